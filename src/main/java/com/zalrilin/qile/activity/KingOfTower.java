/*
 * Relays Android activity lifecycle events and game-side requests to the platfomSDK object
 * inherited from BaseKot, logging each call under the tag KingOfTower. Every lifecycle override
 * calls the superclass method first and then forwards the same arguments, so the base activity has
 * handled each event before the SDK sees it. Most void requests, such as login, recharge, sharing
 * and exit, are wrapped in Runnables given to runOnUiThread. That runs them at once when already
 * on the UI thread and otherwise queues them there. The query methods instead return the SDK's
 * answer directly on the calling thread.
 */
package com.zalrilin.qile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalrilin.qile.util.LogUtil;

public class KingOfTower extends BaseKot {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK receives onCreat and then init, in that order, and only after the superclass has
        // finished its own onCreate.
        super.onCreate(savedInstanceState);

        LogUtil.i("KingOfTower", "执行了onCreate");
        
        platfomSDK.onCreat();
        platfomSDK.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("KingOfTower", "执行了onStart");
        platfomSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("KingOfTower", "执行了onResume");
        platfomSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("KingOfTower", "执行了onPause");
        platfomSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("KingOfTower", "执行了onStop");
        platfomSDK.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i("KingOfTower", "执行了onRestart");
        platfomSDK.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("KingOfTower", "执行了onDestroy");
        platfomSDK.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three values are passed through unchanged, with no filtering by request code here,
        // so every activity result reaches the SDK.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("KingOfTower", "执行了onActivityResult");
        platfomSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.i("KingOfTower", "执行了onBackPressed");
        platfomSDK.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("KingOfTower", "执行了onConfigurationChanged");
        platfomSDK.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("KingOfTower", "执行了onNewIntent");
        platfomSDK.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass writes its state into outState first, and the SDK then receives that same
        // Bundle.
        super.onSaveInstanceState(outState);
        LogUtil.i("KingOfTower", "执行了onSaveInstanceState");
        platfomSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The superclass restores its state first, and the SDK then gets the same Bundle that
        // onCreate was given.
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.i("KingOfTower", "执行了onRestoreInstanceState");
        platfomSDK.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.i("KingOfTower", "执行了onWindowFocusChanged");
        platfomSDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void gameStartFinish() {
        // Unlike the other void requests, this is not posted to the UI thread; the SDK is called
        // on whichever thread the game calls from.
        LogUtil.i("KingOfTower", "执行了gameStartFinish");
        platfomSDK.gameStartFinish();
    }

    @Override
    public boolean userSDK() {
        LogUtil.i("KingOfTower", "执行了userSDK");
        // Returned straight from the SDK on the caller's thread with no UI-thread hop, so the game
        // gets the answer synchronously.
        return platfomSDK.userSDK();
    }

    @Override
    public String getOpenID() {
        LogUtil.i("KingOfTower", "执行了getOpenID");
        // Forwards to the SDK's getOpenid, which is cased differently, and returns its value
        // unchanged.
        return platfomSDK.getOpenid();
    }

    @Override
    public String getToken() {
        LogUtil.i("KingOfTower", "执行了getToken");
        return platfomSDK.getToken();
    }

    @Override
    public String getTimeStamp() {
        LogUtil.i("KingOfTower", "执行了getTimeStamp");
        return platfomSDK.getTimeStamp();
    }
    


    @Override
    public void PlatformLogin(final boolean showUI) {
        LogUtil.i("KingOfTower", "执行了PlatformLogin");
        // showUI is declared final so the anonymous Runnable can capture it; when called off the
        // UI thread, this method returns before the login has run.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.login(showUI);
            }
        });
    }

    @Override
    public void PlatformLoginServer(final String str) {
        LogUtil.i("KingOfTower", "执行了PlatformLoginServer");
        // str is passed to loginServer unchanged; no parsing or checking happens here.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.loginServer(str);
            }
        });
    }

    @Override
    public void rechargeFixedGem(final String str) {
        LogUtil.i("KingOfTower", "执行了rechargeFixedGem");
        // The recharge is queued on the UI thread, so the caller gets no result back; outcomes are
        // reported later through the rechargeResult overloads.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.recharge(str);
            }
        });
    }

    @Override
    public void onVideoFinish() {
        // The base class handles the video end first, and roleRegister is then run on the UI
        // thread.
        super.onVideoFinish();
        LogUtil.i("KingOfTower", "执行了onVideoFinish");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.roleRegister();
            }
        });
    }

    @Override
    public void PlatformLevelUp(final int level) {
        LogUtil.i("KingOfTower", "执行了PlatformLevelUp");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.updateLevel(level);
            }
        });
    }

    @Override
    public void PlatformUpdateNickName(final int pid, final String nickName) {
        LogUtil.i("KingOfTower", "执行了PlatformUpdateNickName");
        // pid and nickName are both captured as finals and passed to the SDK in the same order.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.updateNickName(pid, nickName);
            }
        });
    }
    
    /**
     * 充值
     * @param result 充值结果 true 成功  false 失败
     */
    @Override
    public void PlatformRechargeResult(final boolean result, final String des) {
        // Uses the two-argument rechargeResult overload with the boolean outcome and the text des.
        LogUtil.i("KingOfTower", "执行了PlatformRechargeResult");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.rechargeResult(result, des);
            }
        });
    }

    /**
     * 充值
     */
    @Override
    public void rechargeResultCallback(final int money, final String des, final int type) {
        // Uses the three-argument rechargeResult overload; it differs from PlatformRechargeResult
        // only in which overload is called and which values are carried.
        LogUtil.i("KingOfTower", "执行了rechargeResultCallback");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.rechargeResult(money, des, type);
            }
        });
    }

    /**
     * 分享
     * FB分享的标题
     * FB分享的简介
     * FB分享的内容
     * FB分享的网址
     * FB分享的图片
     */
    @Override
    public void shareGame(final String shareTitle, final String shareExplain, final String shareDescription,
            final String shareUrl, final String shareImageUrl) {
        LogUtil.i("KingOfTower", "执行了shareGame");
        // All five share fields are passed on in the order received, with no validation or
        // defaults applied here.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.shareGame(shareTitle, shareExplain, shareDescription, shareUrl, shareImageUrl);
            }
        });
    }

    /**
     * 注销当前账号,切换平台账号
     */
    @Override
    public void changeAccount() {
        LogUtil.i("KingOfTower", "执行了changeAccount");
        // The account switch runs on the UI thread; this method returns at once without waiting
        // for it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.changeAccount();
            }
        });
    }

    /**
     * 清除最后一次登陆游戏的账号信息
     */
    @Override
    public void clearPlatformLoginInfo() {
        LogUtil.i("KingOfTower", "执行了clearPlatformLoginInfo");
        // Clearing is deferred to the UI thread like the other void requests, so it may not have
        // run when this method returns.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.clearPlatformLoginInfo();
            }
        });
    }

    @Override
    public void PlatformExitGame() {
        LogUtil.i("KingOfTower", "执行了PlatformExitGame");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // exitGame runs on the UI thread; any shutdown it performs happens after this
                // method returns when called from another thread.
                platfomSDK.exitGame();
            }
        });
    }

    @Override
    public boolean showExitGameAlert() {
        LogUtil.i("KingOfTower", "执行了showExitGameAlert");
        // The exit view is shown through the UI thread, but the return value below is read right
        // away on the calling thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.showPlatformExitView();
            }
        });
        // When called off the UI thread, this value is read before the posted showPlatformExitView
        // has necessarily run.
        return platfomSDK.showPlatformExit();
    }

    @Override
    public void openSDKFacebook() {
        // Opening the Facebook screen is deferred to the UI thread like the other void requests.
        LogUtil.i("KingOfTower", "执行了openSDKFacebook");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.openSDKFacebook();
            }
        });
    }

    @Override
    public void openSDKOperat() {
        // Same UI-thread hand-off as openSDKFacebook, calling the SDK's openSDKOperat instead.
        LogUtil.i("KingOfTower", "执行了openSDKOperat");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                platfomSDK.openSDKOperat();
            }
        });
    }

}

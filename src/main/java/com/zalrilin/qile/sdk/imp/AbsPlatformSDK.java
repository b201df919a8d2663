/*
 * Collects role, server and payment parameters from the game, reports game events to DataEye and
 * to uploadGameData, and passes login state back to the native game on the GL thread. Calls from
 * the game such as loginServer, recharge, roleRegister, updateLevel and paySuccess store values in
 * the shared public m_ fields and then post a TYPE_ code to pHandler. pHandler reads those same
 * fields when the message is handled. saveLoginInfo and returnLogin set or clear the sdk login
 * fields and push them through JniHelper. isEnterServer is set by loginServer and cleared by login
 * and clearPlatformLoginInfo, and it decides whether JniHelper.returnLogin runs first. Most
 * lifecycle and platform hooks are empty defaults that subclasses override.
 */
package com.zalrilin.qile.sdk.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.zalrilin.qile.CrashApplication;
import com.zalrilin.qile.JniHelper;
import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.dialog.BackgroundDialog;
import com.zalrilin.qile.dialog.LoadingDialog;
import com.zalrilin.qile.model.UploadUserData;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用来实现第三方游戏平台sdk接入
 * 监听游戏相关操作回调上传
 *
 */
public abstract class AbsPlatformSDK implements IPlatfomSDK {
    /**
     * Latest game parameters, overwritten by each loginServer or recharge call. Messages carry no
     * data, so pHandler reports whatever values these hold when the message is handled, not when
     * it was posted.
     */
    public String m_openId, m_roleId, m_roleName, m_roleLevel, m_serverId, m_serverName, m_army_group_name, m_own_gem, m_storeId, m_storeName, m_storePrice, m_charge_gem, m_additional_gem, m_channel, m_extra, m_roleVip, m_own_money, m_order;
    /**
     * SDK login credentials, empty until saveLoginInfo and reset to empty by returnLogin. recharge
     * compares the game's openId against sdkOpenid.
     */
    public String sdkOpenid = "", sdkToken = "", sdkTimeStamp = "";
    /**
     * isEnterServer becomes true in loginServer and false in login and clearPlatformLoginInfo.
     * m_autoLogin is kept from login and later handed to JniHelper.saveLoginInfo.
     */
    public boolean isEnterServer, m_autoLogin;
    /**
     * Codes used as msg.what for pHandler and passed unchanged to uploadGameData.
     */
    public static final int TYPE_CREAT_ROLE = 1, TYPE_ENTER_SERVER = 2, TYPE_UPDATE_LEVEL = 3, TYPE_SHOW_PAY = 4, TYPE_PAY_SUCCESS = 5;
    public static final String CREAT_ROLE = "CREAT_ROLE", ENTER_SERVER = "ENTER_SERVER", UPDATE_LEVEL = "UPDATE_LEVEL", SHOW_PAY = "SHOW_PAY", PAY_SUCCESS = "PAY_SUCCESS";
    /**
     * handler 用来处理SDK与游戏相关接口调用延迟执行或在子线程调用
     */
    public Handler pHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each case logs, optionally sends a DataEye point, then calls uploadGameData with its
            // own code. A what value outside 1 to 5 falls through the switch and does nothing.
            switch (msg.what) {
                //注册角色
                case TYPE_CREAT_ROLE:
                    // The DataEye call runs only when both app_dataeye_Sign and app_dataeye_key
                    // are non-empty, but uploadGameData runs in every case.
                    LogUtil.i("AbsPlatformSDK", "执行了TYPE_CREAT_ROLE");
                    //提交注册角色回调到DateEye
                    if (!IsEmtry.isEmtry(CrashApplication.app_dataeye_Sign) && !IsEmtry.isEmtry(CrashApplication.app_dataeye_key))
                        DCTrackingPoint.createAccount(m_roleId);

                    //提交注册角色数据
                    uploadGameData(TYPE_CREAT_ROLE);

                    break;

                //进入服务器
                case TYPE_ENTER_SERVER:
                    // Posted only by the background task in loginServer, after m_roleName is
                    // non-empty. Besides tracking and upload, it also sends the role id and server
                    // id to UploadUserData.
                    LogUtil.i("AbsPlatformSDK", "执行了TYPE_ENTER_SERVER");
                    //提交登陆角色回调到DateEye
                    if (!IsEmtry.isEmtry(CrashApplication.app_dataeye_Sign) && !IsEmtry.isEmtry(CrashApplication.app_dataeye_key))
                        DCTrackingPoint.login(m_roleId);

                    //提交登陆角色数据
                    uploadGameData(TYPE_ENTER_SERVER);

                    //提交玩家信息给服务器
                    UploadUserData.getInstance(BaseKot.baseKot).enterServer(m_roleId, m_serverId);

                    break;

                //角色升级
                case TYPE_UPDATE_LEVEL:
                    LogUtil.i("AbsPlatformSDK", "执行了TYPE_UPDATE_LEVEL");
                    //提交角色升级数据
                    uploadGameData(TYPE_UPDATE_LEVEL);

                    break;

                //点击充值
                case TYPE_SHOW_PAY:
                    LogUtil.i("AbsPlatformSDK", "执行了TYPE_SHOW_PAY");
                    //提交点击充值数据
                    uploadGameData(TYPE_SHOW_PAY);

                    break;

                //充值成功
                case TYPE_PAY_SUCCESS:
                    // m_storePrice must already hold a numeric string from recharge, because it is
                    // parsed as a double here. For example, "6" is reported as 6.0 CNY together
                    // with m_order.
                    LogUtil.i("AbsPlatformSDK", "执行了TYPE_PAY_SUCCESS");
                    //提交充值成功回调到DateEye
                    if (!IsEmtry.isEmtry(CrashApplication.app_dataeye_Sign) && !IsEmtry.isEmtry(CrashApplication.app_dataeye_key))
                        DCTrackingPoint.paymentSuccess(m_roleId, m_order, Double.parseDouble(m_storePrice), "CNY", "未知");

                    //提交充值成功数据
                    uploadGameData(TYPE_PAY_SUCCESS);

                    break;
            }
        }

    };

    /**
     * 从第三方回调改过来的游戏参数解析成相应的JONS
     *
     * @param jsonString 游戏参数
     * @return 返回JSONObject
     */
    public JSONObject getGameParams(String jsonString) {
        // Parses the whole string and returns only the nested object under PARAMS_KEY_GAME. For
        // "{}" the length check fails and null is returned. Malformed JSON, or a missing or
        // non-object game key, throws JSONException and also ends in null.
        JSONObject jsonObject = null;
        try {
            JSONObject object = new JSONObject(jsonString);
            if (object.length() > 0) {

                jsonObject = object.getJSONObject(JniHelper.PARAMS_KEY_GAME);
            }
        } catch (JSONException e) {
            // The error is only printed, so every caller must check for a null result.
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void onCreat() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Closes any background dialog shown while paused and resumes the DataEye session for
        // BaseKot.baseKot. onPause pauses the same session.
        BackgroundDialog.stopBackgroundDialog();

        DCTrackingAgent.resume(BaseKot.baseKot);

    }

    @Override
    public void onPause() {
        DCTrackingAgent.pause(BaseKot.baseKot);


    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void gameStartFinish() {
        // Closes both the background and the loading dialog once the game reports that startup has
        // finished.
        LogUtil.i("AbsPlatformSDK", "game初始化结束");
        BackgroundDialog.stopBackgroundDialog();
        LoadingDialog.stopLoadingDialog();
    }

    @Override
    public boolean userSDK() {
        // Default true. recharge only forces a return to login on an openId mismatch while this is
        // true.
        return true;
    }

    @Override
    public void init() {

    }

    @Override
    public String getOpenid() {
        return sdkOpenid;
    }

    @Override
    public String getToken() {
        return sdkToken;
    }

    @Override
    public String getTimeStamp() {
        return sdkTimeStamp;
    }

    @Override
    public void login(boolean autoLogin) {
        // Keeps the flag for the next saveLoginInfo. Clearing isEnterServer means that
        // saveLoginInfo will not call JniHelper.returnLogin first.
        m_autoLogin = autoLogin;
        isEnterServer = false;
    }

    @Override
    public void loginServer(String gameParams) {
        // Set before parsing, so it stays true even when the parameters fail to parse.
        isEnterServer = true;
        //获取游戏参数
        JSONObject jsonObject = getGameParams(gameParams);
        if (jsonObject == null) {
            LogUtil.i("PlatformSDK", "进入服务器获取参数异常");
            return;
        }
        LogUtil.i("PlatformSDK", "进入服务器游戏json : " + jsonObject.toString());
        try {
            // This loop only logs each key and value; it changes no state.
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = jsonObject.getString(key);
                Log.i("PlatformSDK", "进入服务器获取游戏参数 : " + key + " = " + value);
            }

            // Any missing key throws JSONException. The fields assigned before it keep their new
            // values, the rest keep their old ones, and no enter-server report is scheduled.
            m_channel = jsonObject.getString(JniHelper.PARAMS_KEY_CHANNEL);
            m_roleId = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_ID);
            m_roleName = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_NAME);
            m_roleLevel = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_LEVEL);
            // A level of "0" is stored as "1". Any other value, such as "12", is kept as given.
            m_roleLevel = m_roleLevel.equals("0") ? "1" : m_roleLevel;
            m_roleVip = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_VIP);
            m_serverId = jsonObject.getString(JniHelper.PARAMS_KEY_SERVER_ID);
            m_serverName = jsonObject.getString(JniHelper.PARAMS_KEY_SERVER_NAME);
            m_army_group_name = jsonObject.getString(JniHelper.PARAMS_KEY_ARMY_GROUP_NAME);
            m_own_gem = jsonObject.getString(JniHelper.PARAMS_KEY_OWN_GEM);

            /**
             * 开启线程，等待角色名有值后再提交进入服务器
             */
            ThreadPoolUtil.threadCachedPool().execute(new Runnable() {

                @Override
                public void run() {
                    // Polls once per second on a pooled thread until m_roleName is non-empty. The
                    // name may come from this call or from updateNickName. The thread then posts
                    // TYPE_ENTER_SERVER. An interrupt is only printed and polling continues.
                    while (IsEmtry.isEmtry(m_roleName)) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    pHandler.sendEmptyMessage(TYPE_ENTER_SERVER);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.i("PlatformSDK", "进入服务器获取参数异常");
        }

    }

    @Override
    public void recharge(String gameParams) {
        // Uses the same parsing as loginServer and also reads the openId, store and gem fields.
        // Unlike loginServer, it does not turn a level of "0" into "1".
        JSONObject jsonObject = getGameParams(gameParams);
        if (jsonObject == null) {
            LogUtil.i("PlatformSDK", "进入充值界面获取参数异常");
            return;
        }
        LogUtil.i("PlatformSDK", "进入充值界面游戏json : " + jsonObject.toString());
        try {
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = jsonObject.getString(key);
                Log.i("PlatformSDK", "进入充值界面游戏参数 : " + key + " = " + value);
            }
            m_channel = jsonObject.getString(JniHelper.PARAMS_KEY_CHANNEL);
            m_openId = jsonObject.getString(JniHelper.PARAMS_KEY_OPENT_ID);
            m_roleId = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_ID);
            m_roleName = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_NAME);
            m_roleLevel = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_LEVEL);
            m_roleVip = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_VIP);
            m_serverId = jsonObject.getString(JniHelper.PARAMS_KEY_SERVER_ID);
            m_army_group_name = jsonObject.getString(JniHelper.PARAMS_KEY_ARMY_GROUP_NAME);
            m_own_gem = jsonObject.getString(JniHelper.PARAMS_KEY_OWN_GEM);
            m_storeId = jsonObject.getString(JniHelper.PARAMS_KEY_STORE_ID);
            m_storeName = jsonObject.getString(JniHelper.PARAMS_KEY_STORE_NAME);
            m_storePrice = jsonObject.getString(JniHelper.PARAMS_KEY_STORE_PRICE);
            m_charge_gem = jsonObject.getString(JniHelper.PARAMS_KEY_CHARGE_GEM);
            m_additional_gem = jsonObject.getString(JniHelper.PARAMS_KEY_ADDITIONAL_GEM);

            //账号不一致时返回登录，否则调用充值
            if (!m_openId.equals(sdkOpenid) && userSDK()) {
                // Reached when the game's openId differs from sdkOpenid and userSDK() is true. For
                // example, after returnLogin has cleared sdkOpenid to "", any non-empty game
                // openId returns to login instead of reporting the pay click.
                returnLogin();

            } else {
                // Reached on matching openIds, or always when a subclass returns false from
                // userSDK.
                pHandler.sendEmptyMessage(TYPE_SHOW_PAY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.i("PlatformSDK", "进入充值界面获取参数异常");
        }

    }

    @Override
    public void roleRegister() {
        // Reports whatever m_roleId currently holds from the last loginServer or recharge.
        pHandler.sendEmptyMessage(TYPE_CREAT_ROLE);
    }

    @Override
    public void updateLevel(int level) {
        // Level 0 becomes "1". Other values, including negatives such as -3, are stored as their
        // decimal text.
        m_roleLevel = String.valueOf(level);
        m_roleLevel = m_roleLevel.equals("0") ? "1" : m_roleLevel;
        pHandler.sendEmptyMessage(TYPE_UPDATE_LEVEL);
    }

    @Override
    public void updateNickName(int pid, String nickName) {
        // pid is ignored. A null name becomes the text "null" through String.valueOf(Object).
        // Setting the name here is what ends the polling loop that loginServer starts.
        m_roleName = String.valueOf(nickName);
    }

    @Override
    public void rechargeResult(boolean result, String message) {

    }

    @Override
    public void rechargeResult(int money, String unit, int gem) {

    }

    @Override
    public void shareGame(String title, String explain, String description, String apkUrl, String iconUrl) {

    }

    @Override
    public void changeAccount() {
        // With the default userCenter() of false, switching account always clears credentials
        // through returnLogin.
        if (!userCenter()) {
            returnLogin();
        }
    }

    @Override
    public boolean userCenter() {

        return false;
    }

    @Override
    public void clearPlatformLoginInfo() {
        // Only resets isEnterServer; the stored openId, token and timestamp remain.
        isEnterServer = false;
    }

    @Override
    public void exitGame() {
        // Ends the game by finishing the activity held in the static Splash.splash.
        Splash.splash.finish();

    }

    @Override
    public boolean showPlatformExit() {
        return false;
    }

    @Override
    public void showPlatformExitView() {

    }

    /**
     * 提交角色数据
     *
     * @param type 数据类型
     *             TYPE_CREAT_ROLE : 注册角色
     *             TYPE_ENTER_SERVER : 进入服务器
     *             TYPE_UPDATE_LEVEL : 角色升级
     *             TYPE_SHOW_PAY : 点击充值
     *             TYPE_PAY_SUCCESS : 充值成功
     */
    @Override
    public void uploadGameData(int type) {

    }

    /**
     * 执行了Facebook相关操作
     */
    @Override
    public void openSDKFacebook() {
    }

    /**
     * 执行了运营相关操作
     */
    @Override
    public void openSDKOperat() {
    }

    @Override
    public void saveLoginInfo(String openid, String token, String timeStamp) {
        // Credentials are stored before the GL-thread task runs. That task reads the fields when
        // it runs, not when it is posted. A non-empty openId is also sent to
        // UploadUserData.loginSuccess.
        sdkOpenid = openid;
        sdkToken = token;
        sdkTimeStamp = timeStamp;

        LogUtil.i("PlatformSDK", "SDK登录参数openId = " + openid + " ,timesTamp = " + timeStamp);
        //在GL线程回调登录信息到游戏
        BaseKot.baseKot.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // If the player had already entered a server, the game is first sent back to
                // login, then given the new credentials.
                if (isEnterServer) {
                    JniHelper.returnLogin();
                }

                JniHelper.saveLoginInfo(sdkOpenid, sdkToken, sdkTimeStamp, m_autoLogin);
            }
        });

        //非空情况下，登录请求用户信息
        if (!IsEmtry.isEmtry(sdkOpenid))
            UploadUserData.getInstance(BaseKot.baseKot).loginSuccess(sdkOpenid);

    }

    @Override
    public void returnLogin() {
        // The three empty strings are what the game then receives through saveLoginInfo.
        // isEnterServer is left unchanged, so the game is also told to return to login if a server
        // was entered.
        sdkOpenid = "";
        sdkToken = "";
        sdkTimeStamp = "";

        BaseKot.baseKot.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                if (isEnterServer) {
                    JniHelper.returnLogin();
                }

                JniHelper.saveLoginInfo(sdkOpenid, sdkToken, sdkTimeStamp, m_autoLogin);
            }
        });

    }

    @Override
    public void shareGameCallback() {
        // Forwards the share result to the native game on the GL thread.
        BaseKot.baseKot.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                JniHelper.shareGameCallback();
            }
        });
    }

    @Override
    public void reloadConfig() {
        // Tells the native game on the GL thread to reload its configuration.
        BaseKot.baseKot.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                JniHelper.reloadConfig();
            }
        });
    }

    @Override
    public void paySuccess() {
        // The report uses m_roleId, m_order and m_storePrice as they are when the message is
        // handled.
        pHandler.sendEmptyMessage(TYPE_PAY_SUCCESS);
    }

    @Override
    public void isOpenSDKFacebook(final int flag) {
        // flag is final so the GL-thread task can capture it; it is forwarded unchanged to
        // JniHelper.
        BaseKot.baseKot.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.i("AbsPlatformSDK", "执行了isOpenSDKFacebook，flag = " + flag);
                JniHelper.isOpenSDKFacebook(flag);
            }
        });
    }

    @Override
    public void isOpenSDKOperat(final int flag) {
        BaseKot.baseKot.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.i("AbsPlatformSDK", "执行了isOpenSDKOperat，flag = " + flag);
                JniHelper.isOpenSDKOperat(flag);
            }
        });
    }
}

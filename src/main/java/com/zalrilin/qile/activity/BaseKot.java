/*
 * Gives the game a static handle on its running activity and a PlatformSDK instance, then covers
 * the screen with BackgroundDialog. Subclasses supply every bridge call except onVideoFinish,
 * which only logs.
 */
package com.zalrilin.qile.activity;

import android.os.Bundle;

import com.zalrilin.qile.dialog.BackgroundDialog;
import com.zalrilin.qile.sdk.PlatformSDK;
import com.zalrilin.qile.sdk.imp.AbsPlatformSDK;
import com.zalrilin.qile.util.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity as the game's C++ sees it: the bridge methods that it calls.
 */
public abstract class BaseKot extends Cocos2dxActivity {

	public static BaseKot baseKot;
	protected AbsPlatformSDK platfomSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate, so code that runs during Cocos2dxActivity's
		// own start-up already finds baseKot and platfomSDK.
		baseKot = this;
		platfomSDK = new PlatformSDK();
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate has set up the activity; showing the dialog again first
		// dismisses any earlier cover.
		BackgroundDialog.showBackgroundDialog(this);
	}

	public abstract void gameStartFinish();

	public abstract boolean userSDK();

	/**
	 * In LoginTest, getOpenID and getToken both return the SDK uid after a login. getOpenID
	 * returns "" when the dialog is closed with back.
	 */
	public abstract String getOpenID();

	public abstract String getToken();

	public abstract String getTimeStamp();

	public abstract void PlatformLogin(boolean showUI);

	public abstract void PlatformLoginServer(String str);

	public abstract void rechargeFixedGem(String str);

	public void onVideoFinish() {
		LogUtil.i("BaseKot", "开场视频播放结束");
	}

	public abstract void PlatformLevelUp(int level);

	public abstract void PlatformUpdateNickName(int pid, String nickName);

	public abstract void PlatformRechargeResult(boolean result, String des);

	public abstract void rechargeResultCallback(int money, String des, int type);

	public abstract void shareGame(String shareTitle, String shareExplain, String shareDescription,
			String shareUrl, String shareImageUrl);

	public abstract void changeAccount();

	public abstract void clearPlatformLoginInfo();

	public abstract void PlatformExitGame();

	public abstract boolean showExitGameAlert();

	public abstract void openSDKFacebook();

	public abstract void openSDKOperat();
}

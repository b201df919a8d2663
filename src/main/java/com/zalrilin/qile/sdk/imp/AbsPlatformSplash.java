/*
 * Default splash-page hooks: no SDK start page, a black style, and a DataEye session resumed and
 * paused against the static Splash.splash. The start-page finish and animation calls are forwarded
 * to that same Splash activity.
 */
package com.zalrilin.qile.sdk.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.zalrilin.qile.activity.Splash;

/**
 * 该类用来实现第三方闪屏页相关接口
 * 注意！可以只写onCreate() onStart() 等必要的生命周期管理方法 （On。。。）如不需要可以删除
 *
 */
public abstract class AbsPlatformSplash implements IPlatformSplash {
	
	/**
	 * Values returned by style(); the default is STYLE_BLACK.
	 */
	public static final int STYLE_BLACK = 1;
	public static final int STYLE_WHITE = 2;

	@Override
	public boolean isUseSDKStartPage() {
		return false;
	}

	@Override
	public int style() {
		return STYLE_BLACK;
	}

	@Override
	public void init() {
		
	}

	@Override
	public void onCreat() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		DCTrackingAgent.resume(Splash.splash);
	}

	@Override
	public void onPause() {
		DCTrackingAgent.pause(Splash.splash);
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
	public void SDKStartPageFinish() {
		// Hands control back to the Splash activity's intentActivity once the SDK start page is
		// done.
		Splash.splash.intentActivity();
	}

	@Override
	public void showAnimation() {
		Splash.splash.animation();
	}

}

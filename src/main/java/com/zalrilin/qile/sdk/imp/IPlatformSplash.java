/*
 * Lets Splash hand its start-up choices and each lifecycle call to one object. style picks the
 * screen colours, and isUseSDKStartPage decides whether showAnimation is called.
 */
package com.zalrilin.qile.sdk.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 该接口用来实现第三方闪屏页接入
 */
public interface IPlatformSplash {

	boolean isUseSDKStartPage();

	int style();

	void init();

	void onCreat();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onNewIntent(Intent intent);

	void onSaveInstanceState(Bundle outState);

	void SDKStartPageFinish();

	void showAnimation();
}

/*
 * Shows the app name on a screen coloured by the platform splash's style and lets the splash set
 * itself up. Unless the splash uses its own start page, it then asks the splash to show the
 * animation; animation() fades the name in and opens KingOfTower. Each lifecycle callback is
 * passed to the same IPlatformSplash after the Activity's own handling.
 */
package com.zalrilin.qile.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zalrilin.qile.R;
import com.zalrilin.qile.sdk.PlatformSplash;
import com.zalrilin.qile.sdk.imp.AbsPlatformSplash;
import com.zalrilin.qile.sdk.imp.IPlatformSplash;

/**
 * The launcher: the SDK's start page or the game's own start animation, then KingOfTower.
 */
public class Splash extends Activity {

	/**
	 * Static, so code without a reference can reach the latest Splash created, for example to call
	 * animation() or intentActivity().
	 */
	public static Splash splash;
	private IPlatformSplash platformSplash;
	private TextView logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splash = this;
		platformSplash = new PlatformSplash();
		// STYLE_BLACK gives white text on black; any other style value gives black text on white.
		boolean black = platformSplash.style() == AbsPlatformSplash.STYLE_BLACK;
		logo = new TextView(this);
		logo.setText(R.string.app_name);
		logo.setTextSize(32);
		logo.setGravity(Gravity.CENTER);
		logo.setBackgroundColor(black ? Color.BLACK : Color.WHITE);
		logo.setTextColor(black ? Color.WHITE : Color.BLACK);
		setContentView(logo);
		// onCreat runs before init, and both run after setContentView, so the logo is already on
		// screen while they run.
		platformSplash.onCreat();
		platformSplash.init();
		// When this returns true, onCreate starts no animation. KingOfTower opens only when
		// animation() ends or intentActivity() is called.
		if (!platformSplash.isUseSDKStartPage()) {
			platformSplash.showAnimation();
		}
	}

	/**
	 * The game's start animation: the logo fades in, then the game starts.
	 */
	public void animation() {
		// The animation sets the logo fully transparent at its start and reaches full opacity
		// after 1500 ms; KingOfTower opens only when it ends.
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(logo, "alpha", 0f, 1f);
		fadeIn.setDuration(1500);
		fadeIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				intentActivity();
			}
		});
		fadeIn.start();
	}

	public void intentActivity() {
		startActivity(new Intent(this, KingOfTower.class));
	}

	@Override
	protected void onStart() {
		super.onStart();
		platformSplash.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		platformSplash.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		platformSplash.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		platformSplash.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platformSplash.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		platformSplash.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platformSplash.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		platformSplash.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		platformSplash.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		platformSplash.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		platformSplash.onSaveInstanceState(outState);
	}
}

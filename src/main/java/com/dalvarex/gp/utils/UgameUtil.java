/*
 * Holds the SDK's shared settings in one lazily made instance, which sdkInitialize fills.
 */
package com.dalvarex.gp.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class UgameUtil {

	private static UgameUtil instance;
	public String GAME_ID, CLIENT_SECRET, REGURL;

	public static synchronized UgameUtil getInstance() {
		if (instance == null) {
			instance = new UgameUtil();
		}
		return instance;
	}

	/**
	 * True only for portrait; any other orientation gives false.
	 */
	public boolean isVer(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static boolean isNullOrEmpty(String str) {
		// Trims first, so "  " counts as empty.
		return str == null || str.trim().length() == 0;
	}
}

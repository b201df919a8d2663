/*
 * Debug logs under two tags; UgameSDK's post sends raw server answers through k.
 */
package com.dalvarex.gp.utils;

import android.util.Log;

public class LogUtil {

	public static void d(String msg) {
		Log.d("UgameSDK", msg);
	}

	public static void k(String msg) {
		Log.d("UgameSDK-k", msg);
	}
}

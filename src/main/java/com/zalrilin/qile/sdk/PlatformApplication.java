/*
 * Application subclass that adds no behaviour of its own: onCreate only runs CrashApplication's
 * startup.
 */
package com.zalrilin.qile.sdk;

import com.zalrilin.qile.CrashApplication;

public class PlatformApplication extends CrashApplication {

	private static final String TAG = "PlatformApplication";

	@Override
	public void onCreate() {
		super.onCreate();
	}

}

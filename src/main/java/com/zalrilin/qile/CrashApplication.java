/*
 * Copies three manifest meta-data values into static fields when the process starts.
 * UploadUserData prefixes each request with app_server_ip.
 */
package com.zalrilin.qile;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the game's settings from the manifest's meta-data before any activity starts.
 */
public class CrashApplication extends Application {

	/**
	 * Each field is null until onCreate runs, and stays null for any key the manifest leaves out.
	 */
	public static String app_server_ip, app_dataeye_Sign, app_dataeye_key;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			app_server_ip = meta.getString("app_server_ip");
			app_dataeye_Sign = meta.getString("app_dataeye_Sign");
			app_dataeye_key = meta.getString("app_dataeye_key");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}

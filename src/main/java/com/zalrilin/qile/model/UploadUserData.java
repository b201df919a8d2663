/*
 * Posts small JSON bodies to the game's server on pool threads. loginSuccess stores the openid
 * that enterServer later sends, so login must come first for enterServer to carry it.
 */
package com.zalrilin.qile.model;

import android.content.Context;

import com.zalrilin.qile.CrashApplication;
import com.zalrilin.qile.http.HttpManager;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the game's server who logged in and which role entered which server.
 */
public class UploadUserData {

	private static UploadUserData instance;
	private Context context;
	private String openid;

	private UploadUserData(Context context) {
		// Keeps the application context, so the singleton does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The context matters only on the first call; later calls return the same instance and ignore
	 * it.
	 */
	public static synchronized UploadUserData getInstance(Context context) {
		if (instance == null) {
			instance = new UploadUserData(context);
		}
		return instance;
	}

	public void loginSuccess(String openid) {
		this.openid = openid;
		post("/service/user/login", new String[]{"openid", openid});
	}

	public void enterServer(String roleId, String serverId) {
		post("/service/user/enter", new String[]{"openid", openid, "roleid", roleId, "serverid", serverId});
	}

	private void post(final String path, String[] pairs) {
		final JSONObject json = new JSONObject();
		try {
			// pairs must alternate key and value with an even length. For example, {"openid","u1"}
			// becomes {"openid":"u1"}.
			for (int i = 0; i < pairs.length; i += 2) {
				json.put(pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
			@Override
			public void run() {
				// The result is "" on any failure and is only logged; the caller learns nothing of
				// it.
				String result = new HttpManager(context).httpPost(CrashApplication.app_server_ip + path, json.toString(), "json");
				LogUtil.i("UploadUserData", path + " result = " + result);
			}
		});
	}
}

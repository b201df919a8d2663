/*
 * Sends one blocking POST and returns the body as UTF-8 text, so it must run off the main thread;
 * UploadUserData calls it from a pool thread.
 */
package com.zalrilin.qile.http;

import android.content.Context;

import com.zalrilin.qile.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {

	/**
	 * The context is neither kept nor used.
	 */
	public HttpManager(Context context) {
	}

	/**
	 * POSTs params as the given type ("json" or a form) and returns the body, or "" on failure.
	 */
	public String httpPost(String url, String params, String type) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect or read timeout ends in the catch, and "" comes back.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Only the exact type "json" is labelled JSON. Anything else, including null, is
			// labelled as a form, and params are sent as given in both cases.
			conn.setRequestProperty("Content-Type", "json".equals(type)
					? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			// Only 200 counts. A 201 or 204, for example, returns "", the same result a caller
			// sees for an empty body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.i("HttpManager", url + " answered " + conn.getResponseCode());
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.i("HttpManager", url + " failed: " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

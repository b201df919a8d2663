/*
 * Turns a string map into a form body, sends it on OkHttp's threads and hands the result to a
 * UcallBack through a main-looper Handler.
 */
package com.dalvarex.gp.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs to the publisher's server; both callbacks arrive on the main thread.
 */
public class UhttpUtil {

	private static final OkHttpClient client = new OkHttpClient();

	public static void post(String url, Map<String, String> params, final UcallBack callBack) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// A null value is sent as an empty field.
			form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
		}
		final Handler main = new Handler(Looper.getMainLooper());
		client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onError(call, e, 0);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// Only 2xx codes count. A 500, for example, becomes IOException "HTTP 500" and
					// goes through onFailure, so the caller gets onError.
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// The body is read here on the network thread, before the hop to the main
					// thread, because finally closes the response.
					final String body = response.body().string();
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onResponse(body, 0);
						}
					});
				} catch (IOException e) {
					onFailure(call, e);
				} finally {
					response.close();
				}
			}
		});
	}
}

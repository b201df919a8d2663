/*
 * The result of UhttpUtil.post, delivered on the main thread; UhttpUtil passes 0 as id.
 */
package com.dalvarex.gp.utils;

import okhttp3.Call;

public interface UcallBack {

	void onError(Call call, Exception e, int id);

	void onResponse(String response, int id);
}

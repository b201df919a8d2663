/*
 * Sends a registration event with the game id, uid and channel to the ugame_url server. The answer
 * or error is only logged, and the caller gets no result.
 */
package com.dalvarex.gp.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Reports launch-funnel events, such as a new registration, to the publisher's server.
 */
public class LanucherMonitor {

	private static LanucherMonitor instance;

	public static synchronized LanucherMonitor getInstance() {
		if (instance == null) {
			instance = new LanucherMonitor();
		}
		return instance;
	}

	/**
	 * Reads the base URL from resources on each call rather than from UgameSDK. GAME_ID still
	 * comes from UgameUtil, so it is sent empty until sdkInitialize has run.
	 */
	public void registrationTrack(Activity activity, String sdkUid, String channel) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Ugameid", UgameUtil.getInstance().GAME_ID);
		params.put("Sdkuid", sdkUid);
		params.put("Channel", channel);
		String url = activity.getString(MResource.getIdByName(activity, "string", "ugame_url")) + "/track/registration";
		UhttpUtil.post(url, params, new UcallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtil.d("registrationTrack error :" + e);
			}

			@Override
			public void onResponse(String response, int id) {
				LogUtil.d("registrationTrack :" + response);
			}
		});
	}
}

package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for DataEye's tracking agent: it sends nothing, it records each event in EVENTS, in
 * order, and logs it.
 */
public class DCTrackingAgent {

	public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

	static void record(String event) {
		EVENTS.add(event);
		Log.i("DataEye", event);
	}

	public static void resume(Context context) {
		record("resume " + context.getClass().getSimpleName());
	}

	public static void pause(Context context) {
		record("pause " + context.getClass().getSimpleName());
	}
}

package com.sdk.tracking;

/**
 * Stand-in for the tracking library's uid store: it keeps the last uid handed to it.
 */
public class UidTracker {

	private static String sdkUid;

	public static void saveSdkUid(String uid) {
		sdkUid = uid;
	}

	public static String getSdkUid() {
		return sdkUid;
	}
}

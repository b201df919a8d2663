package com.dataeye.tracking.sdk.trackingAPI;

/**
 * Stand-in for DataEye's tracking points: each call is recorded in DCTrackingAgent.EVENTS.
 */
public class DCTrackingPoint {

	public static void createAccount(String accountId) {
		DCTrackingAgent.record("createAccount " + accountId);
	}

	public static void login(String accountId) {
		DCTrackingAgent.record("login " + accountId);
	}

	public static void paymentSuccess(String accountId, String orderId, double amount, String currency, String payType) {
		DCTrackingAgent.record("paymentSuccess " + accountId + " " + orderId + " " + amount + " " + currency + " " + payType);
	}
}

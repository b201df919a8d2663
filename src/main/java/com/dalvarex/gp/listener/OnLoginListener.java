/*
 * Gets login's outcome: the uid on success, or "cancel" or a request failure reason.
 */
package com.dalvarex.gp.listener;

public interface OnLoginListener {

	void onLoginSuccessful(String uid);

	void onLoginFailed(String reason);
}

/*
 * Gets googlePay's outcome: the server's JSON text on success, or a reason on cancel.
 */
package com.dalvarex.gp.listener;

public interface GooglePayListener {

	void success(String res);

	void cancel(String res);
}

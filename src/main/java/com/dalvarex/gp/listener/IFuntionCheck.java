/*
 * Gets the three flags from checkFailBill's answer; each is "" when absent.
 */
package com.dalvarex.gp.listener;

public interface IFuntionCheck {

	void checkFunctionOpen(String fbfalg, String ratefalg, String paymentfalg);
}

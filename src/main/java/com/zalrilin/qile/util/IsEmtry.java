/*
 * Only null and "" count as empty; unlike UgameUtil.isNullOrEmpty, "  " does not.
 */
package com.zalrilin.qile.util;

public class IsEmtry {

	public static boolean isEmtry(String str) {
		return str == null || str.length() == 0;
	}
}

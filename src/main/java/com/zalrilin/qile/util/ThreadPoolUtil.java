/*
 * One shared cached pool that makes threads as tasks arrive and reuses idle ones; UploadUserData
 * runs its requests here.
 */
package com.zalrilin.qile.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

	private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

	public static ExecutorService threadCachedPool() {
		return cachedPool;
	}
}

package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cocos2d-x engine's activity: it draws nothing, and runOnGLThread runs each task,
 * in order, on one "GLThread" of its own, as the engine's render thread would.
 */
public class Cocos2dxActivity extends Activity {

	private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "GLThread");
		thread.setDaemon(true);
		return thread;
	});

	public void runOnGLThread(Runnable runnable) {
		glThread.execute(runnable);
	}
}

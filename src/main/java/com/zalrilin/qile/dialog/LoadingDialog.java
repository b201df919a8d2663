/*
 * Keeps at most one spinner dialog in a static field; showing a new one dismisses the old one
 * first.
 */
package com.zalrilin.qile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner over the game while a request runs; stop may be called from any thread.
 */
public class LoadingDialog {

	private static Dialog dialog;

	/**
	 * Creates a Dialog, so it must be called on the main thread.
	 */
	public static void showLoadingDialog(Context context) {
		stop();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void stopLoadingDialog() {
		// Dismissal is always posted, even from the main thread, so it happens on a later pass of
		// the main loop, not before this returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				stop();
			}
		});
	}

	private static void stop() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}

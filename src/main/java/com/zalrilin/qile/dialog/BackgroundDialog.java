package com.zalrilin.qile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

/**
 * Covers the screen while the game starts, until the SDK resumes or the game reports it has started.
 */
public class BackgroundDialog {

	private static Dialog dialog;

	public static void showBackgroundDialog(Activity activity) {
		stopBackgroundDialog();
		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void stopBackgroundDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}

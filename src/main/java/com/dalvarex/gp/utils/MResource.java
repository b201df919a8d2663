package com.dalvarex.gp.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by type and name in the app that carries them.
 */
public class MResource {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

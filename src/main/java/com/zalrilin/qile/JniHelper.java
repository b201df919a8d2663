/*
 * Holds only constants and native declarations, with no state. Each native call needs the game's
 * native library loaded, or Java throws UnsatisfiedLinkError.
 */
package com.zalrilin.qile;

/**
 * The keys of the game's JSON and the game's C++ functions that the Java side calls.
 */
public class JniHelper {

	public static final String PARAMS_KEY_GAME = "game";
	public static final String PARAMS_KEY_CHANNEL = "channel";
	public static final String PARAMS_KEY_OPENT_ID = "openid";
	public static final String PARAMS_KEY_ROLE_ID = "roleid";
	public static final String PARAMS_KEY_ROLE_NAME = "rolename";
	public static final String PARAMS_KEY_ROLE_LEVEL = "rolelevel";
	public static final String PARAMS_KEY_ROLE_VIP = "rolevip";
	public static final String PARAMS_KEY_SERVER_ID = "serverid";
	public static final String PARAMS_KEY_SERVER_NAME = "servername";
	public static final String PARAMS_KEY_ARMY_GROUP_NAME = "armygroupname";
	public static final String PARAMS_KEY_OWN_GEM = "owngem";
	public static final String PARAMS_KEY_STORE_ID = "storeid";
	public static final String PARAMS_KEY_STORE_NAME = "storename";
	public static final String PARAMS_KEY_STORE_PRICE = "storeprice";
	public static final String PARAMS_KEY_CHARGE_GEM = "chargegem";
	public static final String PARAMS_KEY_ADDITIONAL_GEM = "additionalgem";

	public static native void returnLogin();

	/**
	 * LoginTest expects the SDK uid as both openid and token and an empty timeStamp. It expects
	 * autoLogin false after a registration and true after a login with the saved account.
	 */
	public static native void saveLoginInfo(String openid, String token, String timeStamp, boolean autoLogin);

	public static native void shareGameCallback();

	public static native void reloadConfig();

	public static native void isOpenSDKFacebook(int flag);

	public static native void isOpenSDKOperat(int flag);
}

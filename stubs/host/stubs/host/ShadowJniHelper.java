package stubs.host;

import com.zalrilin.qile.JniHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's C++ side of JniHelper: each call that the game receives is recorded in
 * CALLS, with the thread it arrived on, and printed.
 */
@Implements(value = JniHelper.class, isInAndroidSdk = false)
public class ShadowJniHelper {

	public static final List<String> CALLS = new CopyOnWriteArrayList<String>();

	private static void receive(String call) {
		call += " [" + Thread.currentThread().getName() + "]";
		CALLS.add(call);
		System.out.println("game <- " + call);
	}

	@Implementation
	protected static void returnLogin() {
		receive("returnLogin()");
	}

	@Implementation
	protected static void saveLoginInfo(String openid, String token, String timeStamp, boolean autoLogin) {
		receive("saveLoginInfo(" + openid + ", " + token + ", " + timeStamp + ", " + autoLogin + ")");
	}

	@Implementation
	protected static void shareGameCallback() {
		receive("shareGameCallback()");
	}

	@Implementation
	protected static void reloadConfig() {
		receive("reloadConfig()");
	}

	@Implementation
	protected static void isOpenSDKFacebook(int flag) {
		receive("isOpenSDKFacebook(" + flag + ")");
	}

	@Implementation
	protected static void isOpenSDKOperat(int flag) {
		receive("isOpenSDKOperat(" + flag + ")");
	}
}

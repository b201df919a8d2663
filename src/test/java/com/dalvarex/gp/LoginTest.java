/*
 * Runs KingOfTower's login flow under Robolectric, using the stubs.host helpers to launch the
 * game, fill the register dialog and wait. The tests check the JniHelper calls that
 * ShadowJniHelper records, the LoginCount preferences, the toasts, and what StandInServers
 * received.
 */
package com.dalvarex.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.host.StartGame.await;
import static stubs.host.StartGame.launch;
import static stubs.host.StartGame.received;
import static stubs.host.StartGame.register;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dalvarex.gp.utils.UgameUtil;
import com.sdk.tracking.UidTracker;
import com.zalrilin.qile.activity.KingOfTower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.ShadowJniHelper;
import stubs.host.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static String newName() {
		// nanoTime modulo 10^9 keeps at most nine digits, so 12345678901234 gives "p678901234";
		// this keeps each registration's name fresh.
		return "p" + System.nanoTime() % 1000000000;
	}

	@Test
	public void newPlayerRegistersAndTheSavedAccountLogsInNextTime() throws Exception {
		KingOfTower game = launch().get();
		game.PlatformLogin(false);
		String name = newName();
		register(name, "secret1", "player@example.com");
		assertTrue(await(() -> received("saveLoginInfo")));
		String uid = UidTracker.getSdkUid();
		// The first native call must be saveLoginInfo, made on the GL thread, with the uid as
		// openid and token, an empty timeStamp and autoLogin false.
		assertEquals("saveLoginInfo(" + uid + ", " + uid + ", , false) [GLThread]", ShadowJniHelper.CALLS.get(0));
		assertEquals(uid, game.getOpenID());
		assertEquals(uid, game.getToken());
		assertEquals("", game.getTimeStamp());
		assertTrue(game.userSDK());
		SharedPreferences saved = game.getSharedPreferences("LoginCount", Context.MODE_PRIVATE);
		assertEquals(name, saved.getString("registname", null));
		// The name is stored as typed, but no preference value may equal the typed password.
		assertFalse(saved.getAll().containsValue("secret1"));
		assertTrue(await(() -> StandInServers.RECEIVED.contains("/service/user/login {\"openid\":\"" + uid + "\"}")));

		// A second launch finds the saved account, so PlatformLogin(true) must log in with
		// autoLogin true and show no new dialog.
		KingOfTower again = launch().get();
		int dialogs = ShadowDialog.getShownDialogs().size();
		again.PlatformLogin(true);
		assertTrue(await(() -> received("saveLoginInfo(" + uid + ", " + uid + ", , true)")));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void backButtonEndsTheDialogAndTheGameReceivesNothing() throws Exception {
		KingOfTower game = launch().get();
		game.PlatformLogin(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(game.getResources().getIdentifier("btn_back", "id", game.getPackageName())).performClick();
		assertFalse(dialog.isShowing());
		// Gives any late callback time to reach the main looper and runs it, so the check on JNI
		// calls cannot pass too early.
		Thread.sleep(300);
		shadowOf(game.getMainLooper()).idle();
		assertTrue(ShadowJniHelper.CALLS.isEmpty());
		assertEquals("", game.getOpenID());
	}

	private static void expectToast(KingOfTower game, String name, String password, String email, String message)
			throws InterruptedException {
		ShadowToast.reset();
		register(name, password, email);
		String expected = game.getString(game.getResources().getIdentifier(message, "string", game.getPackageName()));
		assertTrue(message, await(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
	}

	private static boolean tapIconMasks(EditText password) {
		// An ACTION_UP at the field's right edge, half way down, taps its icon. The method returns
		// whether the text is masked afterwards.
		password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - 1,
				password.getHeight() / 2f, 0));
		return password.getTransformationMethod() instanceof PasswordTransformationMethod;
	}

	@Test
	public void registerChecksItsInputAndShowsTheServersAnswer() throws Exception {
		KingOfTower game = launch().get();
		game.PlatformLogin(false);
		EditText password = (EditText) ShadowDialog.getLatestDialog().findViewById(
				game.getResources().getIdentifier("edt_reg_psw", "id", game.getPackageName()));
		password.setText("secret1");
		password.performClick();
		shadowOf(game.getMainLooper()).idle();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		// The field starts masked; one tap shows the text, and a second tap masks it again.
		assertFalse(tapIconMasks(password));
		assertTrue(tapIconMasks(password));
		expectToast(game, "", "secret1", "", "content_can_not_be_empty");
		// An empty name, a 3-letter name, a 5-character password and a malformed email each get
		// their own toast. A 4-letter name, a 6-digit password and an empty email pass.
		expectToast(game, "abc", "secret1", "", "unameinvalid");
		expectToast(game, "abcd", "12345", "", "invalidpw");
		expectToast(game, "abcd", "123456", "not-an-email", "invalidemail");
		String name = newName();
		expectToast(game, name, "123456", "", "successful_registration");

		// Clearing LoginCount makes PlatformLogin open the register dialog again, where reusing
		// the name must give exsituname.
		game.getSharedPreferences("LoginCount", Context.MODE_PRIVATE).edit().clear().commit();
		game.PlatformLogin(false);
		expectToast(game, name, "654321", "", "exsituname");
		// Nothing accepts connections on local port 1, so registration fails with network_error
		// and the dialog stays open.
		UgameUtil.getInstance().REGURL = "http://127.0.0.1:1/register";
		expectToast(game, newName(), "123456", "", "network_error");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

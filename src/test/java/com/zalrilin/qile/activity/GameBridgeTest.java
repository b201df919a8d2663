package com.zalrilin.qile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.host.StartGame.await;
import static stubs.host.StartGame.gameJson;
import static stubs.host.StartGame.launch;
import static stubs.host.StartGame.newPlayer;
import static stubs.host.StartGame.received;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.zalrilin.qile.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.host.ShadowJniHelper;
import stubs.host.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

	/**
	 * Counts the recorded entries that begin with the given prefix. Tests use it to tell "no enter
	 * report" from "exactly one".
	 */
	private static long count(List<String> list, String start) {
		return list.stream().filter(item -> item.startsWith(start)).count();
	}

	@Test
	public void enterServerReportsTheRoleAndHandsTheServersFlagsToTheGame() throws Exception {
		KingOfTower game = launch().get();
		String openid = newPlayer(game);
		game.PlatformLoginServer(gameJson(openid, "Hero", "0", "6"));
		// The JSON gives role level "0", but the stored level is expected to be "1".
		assertEquals("1", game.platfomSDK.m_roleLevel);
		// The "[GLThread]" suffix proves that both flag calls went through runOnGLThread and not
		// through the main thread.
		assertTrue(await(() -> received("isOpenSDKFacebook(1) [GLThread]") && received("isOpenSDKOperat(1) [GLThread]")));
		// roleid 9001 and serverid 3 are the fixed values that gameJson writes.
		String report = "/service/user/enter {\"openid\":\"" + openid + "\",\"roleid\":\"9001\",\"serverid\":\"3\"}";
		assertTrue(await(() -> StandInServers.RECEIVED.contains(report) && DCTrackingAgent.EVENTS.contains("login 9001")));
	}

	@Test
	public void enterServerWaitsForARoleNameAndSkipsBrokenJson() throws Exception {
		KingOfTower game = launch().get();
		String openid = newPlayer(game);
		// The three calls that follow are, in order: JSON without a "game" object, JSON without
		// "servername", and JSON with an empty role name.
		game.PlatformLoginServer("{\"other\":{}}");
		game.PlatformLoginServer(gameJson(openid, "Hero", "5", "6").replace("\"servername\":\"S3\",", ""));
		game.PlatformLoginServer(gameJson(openid, "", "5", "6"));
		// A fixed sleep is used because await can only wait for something to happen, not prove
		// that it never does.
		Thread.sleep(1500);
		assertEquals(0, count(StandInServers.RECEIVED, "/service/user/enter"));
		game.PlatformUpdateNickName(1, "Hero");
		// Once the name arrives, exactly one enter report is expected, from the login that had
		// been held back for lack of a name.
		assertTrue(await(() -> count(StandInServers.RECEIVED, "/service/user/enter") == 1));
		assertEquals("Hero", game.platfomSDK.m_roleName);
	}

	@Test
	public void roleRegisterLevelUpAndExit() throws Exception {
		KingOfTower game = launch().get();
		// This test logs in with an empty openid and never calls newPlayer, so role registration
		// does not need an account.
		game.PlatformLoginServer(gameJson("", "Hero", "3", "6"));
		game.onVideoFinish();
		assertTrue(await(() -> DCTrackingAgent.EVENTS.contains("createAccount 9001")));
		// Level 0 is stored as "1", but level 12 is stored as given.
		game.PlatformLevelUp(0);
		assertEquals("1", game.platfomSDK.m_roleLevel);
		game.PlatformLevelUp(12);
		assertEquals("12", game.platfomSDK.m_roleLevel);
		assertFalse(game.showExitGameAlert());
		game.PlatformExitGame();
		assertTrue(Splash.splash.isFinishing());
	}

	@Test
	public void changeAccountSendsTheGameBackToLoginUnlessTheLoginInfoWasCleared() throws Exception {
		KingOfTower game = launch().get();
		String openid = newPlayer(game);
		game.PlatformLoginServer(gameJson(openid, "Hero", "3", "6"));
		// The record is emptied first so that the size check below counts only the calls made by
		// changeAccount.
		ShadowJniHelper.CALLS.clear();
		game.changeAccount();
		assertTrue(await(() -> ShadowJniHelper.CALLS.size() == 2));
		// After an active login, the game must first get returnLogin and then a saveLoginInfo with
		// empty fields and autoLogin false.
		assertEquals("[returnLogin() [GLThread], saveLoginInfo(, , , false) [GLThread]]", ShadowJniHelper.CALLS.toString());
		assertEquals("", game.getOpenID());
		game.clearPlatformLoginInfo();
		ShadowJniHelper.CALLS.clear();
		game.changeAccount();
		// Once the login info has been cleared, only the emptied saveLoginInfo is expected, with
		// no returnLogin.
		assertTrue(await(() -> received("saveLoginInfo(, , , false)")));
		assertFalse(received("returnLogin"));
	}

	@Test
	public void gameStartFinishClosesTheDialogsAndCallbacksReachTheGame() throws Exception {
		// The activity is built directly, not through launch(), so Splash never runs and the
		// shared records are not emptied.
		KingOfTower game = Robolectric.buildActivity(KingOfTower.class).create().get();
		Dialog background = ShadowDialog.getLatestDialog();
		assertTrue(background.isShowing());
		LoadingDialog.showLoadingDialog(game);
		Dialog loading = ShadowDialog.getLatestDialog();
		game.gameStartFinish();
		// The dialogs are dismissed through posts to the main looper, so it must be idled before
		// they can be checked.
		shadowOf(game.getMainLooper()).idle();
		assertFalse(background.isShowing() || loading.isShowing());
		game.platfomSDK.shareGameCallback();
		game.platfomSDK.reloadConfig();
		assertTrue(await(() -> received("shareGameCallback() [GLThread]") && received("reloadConfig() [GLThread]")));
	}

	/**
	 * Runs the opener, then returns the URL loaded by the WebView that must be the first child of
	 * the newest dialog's content view. Any other first child fails the cast.
	 */
	private static String pageOpenedBy(Runnable open) {
		open.run();
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void facebookAndOperationPagesShowThisGameServerAndAccount() throws Exception {
		KingOfTower game = launch().get();
		String openid = newPlayer(game);
		game.PlatformLoginServer(gameJson(openid, "Hero", "3", "6"));
		// Ugameid is the GAME_ID set at start, Serverid 3 comes from the login JSON, and Sdkuid is
		// the registered openid.
		String query = "?Ugameid=qile&Serverid=3&Sdkuid=" + openid;
		assertEquals("http://127.0.0.1:18632/gift" + query, pageOpenedBy(game::openSDKFacebook));
		assertEquals("http://127.0.0.1:18632/like" + query, pageOpenedBy(game::openSDKOperat));
	}
}

package com.zalrilin.qile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvarex.gp.utils.UgameUtil;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.StartGame;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashAnimationStartsTheGameWhichInitialisesTheSdkAndTracksItsLifecycle() throws Exception {
		// The UgameUtil singleton outlives single tests, so GAME_ID is reset first to prove that
		// this launch sets it.
		UgameUtil.getInstance().GAME_ID = null;
		ActivityController<KingOfTower> game = StartGame.launch();
		assertEquals("qile", UgameUtil.getInstance().GAME_ID);
		assertEquals("http://127.0.0.1:18632/register", UgameUtil.getInstance().REGURL);
		game.pause();
		// launch() empties EVENTS before Splash starts, so the list holds exactly Splash's resume
		// and pause, then the game's, with the last pause coming from game.pause().
		assertEquals("[resume Splash, pause Splash, resume KingOfTower, pause KingOfTower]", DCTrackingAgent.EVENTS.toString());
		assertTrue(Splash.splash != null && BaseKot.baseKot == game.get());
	}
}

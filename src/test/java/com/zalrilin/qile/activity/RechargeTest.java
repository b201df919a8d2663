package com.zalrilin.qile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.host.StartGame.await;
import static stubs.host.StartGame.gameJson;
import static stubs.host.StartGame.launch;
import static stubs.host.StartGame.newPlayer;
import static stubs.host.StartGame.received;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.billing.PlayBilling;
import stubs.host.ShadowJniHelper;
import stubs.host.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * Searches the log lines that Robolectric captured under the PlatformSDK tag for one starting
	 * with the given prefix.
	 */
	private static boolean logged(String start) {
		return ShadowLog.getLogsForTag("PlatformSDK").stream().anyMatch(log -> log.msg.startsWith(start));
	}

	private static boolean serverGot(String start) {
		return StandInServers.RECEIVED.stream().anyMatch(request -> request.startsWith(start));
	}

	@Test
	public void unpaidPurchaseIsCanceledAndRecordsNoPayment() throws Exception {
		KingOfTower game = launch().get();
		String openid = newPlayer(game);
		game.rechargeFixedGem(gameJson(openid, "Hero", "3", "6"));
		assertTrue(await(() -> logged("支付失败res = USER_CANCELED")));
		// The order is still requested from the game server before billing is tried.
		assertTrue(serverGot("/service/pay/mojie {\"serverid\":\"3\",\"openid\":\"" + openid + "\",\"channel\":\"google\"}"));
		assertTrue(logged("充值sdkOpenid ＝ " + openid + " ,sdkToken = " + openid + " ,m_serverId = 3 ,extra = 3|" + openid + "|google ,skuid = com.mjwl.taoyuan.az5.99"));
		assertFalse(serverGot("/pay/google"));
		assertFalse(DCTrackingAgent.EVENTS.stream().anyMatch(event -> event.startsWith("paymentSuccess")));
	}

	@Test
	public void paidPurchaseIsCheckedByThePublisherAndTracked() throws Exception {
		KingOfTower game = launch().get();
		String openid = newPlayer(game);
		// The flag is static, so the finally block switches it back to keep a failing test from
		// leaving later tests paying.
		PlayBilling.setPaying(true);
		try {
			game.rechargeFixedGem(gameJson(openid, "Hero", "3", "6"));
			assertTrue(await(() -> logged("支付成功res")));
		} finally {
			PlayBilling.setPaying(false);
		}
		String order = game.platfomSDK.m_order;
		assertTrue(serverGot("/pay/google "));
		assertTrue(StandInServers.RECEIVED.stream().anyMatch(request -> request.startsWith("/pay/google ")
				&& request.contains("Productid=com.mjwl.taoyuan.az5.99") && request.contains("Order=" + order)));
		// The amount 6.0 is storeprice "6" as a double, and 9001 is the role id from gameJson.
		assertTrue(await(() -> DCTrackingAgent.EVENTS.contains("paymentSuccess 9001 " + order + " 6.0 CNY 未知")));
	}

	@Test
	public void otherAccountUnknownPriceAndNoOrderAreRefused() throws Exception {
		KingOfTower game = launch().get();
		String openid = newPlayer(game);
		// A store price of "3" has no product, so a toast is expected instead of a purchase.
		game.rechargeFixedGem(gameJson(openid, "Hero", "3", "3"));
		assertTrue(await(() -> "商品ID不存在".equals(ShadowToast.getTextOfLatestToast())));

		game.PlatformLoginServer(gameJson(openid, "Hero", "3", "6"));
		ShadowJniHelper.CALLS.clear();
		// Here the openid differs from the logged-in account, which should send the player back to
		// login and show the pay error toast.
		game.rechargeFixedGem(gameJson("someone-else", "Hero", "3", "6"));
		assertTrue(await(() -> ShadowJniHelper.CALLS.size() == 2));
		assertEquals("[returnLogin() [GLThread], saveLoginInfo(, , , false) [GLThread]]", ShadowJniHelper.CALLS.toString());
		assertTrue(await(() -> "open pay error".equals(ShadowToast.getTextOfLatestToast())));
		// CALLS was emptied after login, so this checks that the logged-in openid is not saved
		// again.
		assertFalse(received("saveLoginInfo(" + openid));
	}
}

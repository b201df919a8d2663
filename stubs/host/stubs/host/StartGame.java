package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.zalrilin.qile.activity.KingOfTower;
import com.zalrilin.qile.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start: runs the app in Robolectric with the stand-ins (mvn -q test -Dtest=StartGame) and
 * plays the part of the game's C++ and of a new player, printing what the game and the servers
 * receive.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	/** Starts the servers and Splash, lets its start animation end, and starts the KingOfTower it asks for. */
	public static ActivityController<KingOfTower> launch() throws Exception {
		StandInServers.start();
		ShadowJniHelper.CALLS.clear();
		StandInServers.RECEIVED.clear();
		DCTrackingAgent.EVENTS.clear();
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		System.out.println("Splash started " + next.getComponent().getShortClassName());
		splash.pause().stop();
		return Robolectric.buildActivity(KingOfTower.class, next).setup();
	}

	/** Plays a new player: the game asks for login, the player registers; returns the openid the game received. */
	public static String newPlayer(KingOfTower game) throws InterruptedException {
		game.PlatformLogin(false);
		register("player" + System.nanoTime() % 100000000, "secret1", "");
		await(() -> received("saveLoginInfo"));
		return game.getOpenID();
	}

	/** Fills in the register dialog as a player would and presses its register button. */
	public static void register(String name, String password, String email) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, "edt_reg_username", name);
		type(dialog, "edt_reg_psw", password);
		type(dialog, "edt_reg_ensurepsw", email);
		dialog.findViewById(id(dialog, "btn_regist")).performClick();
	}

	private static void type(Dialog dialog, String view, String text) {
		((EditText) dialog.findViewById(id(dialog, view))).setText(text);
	}

	private static int id(Dialog dialog, String name) {
		return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
	}

	/** Lets the main thread run what the servers' answers and the worker threads post, until done (10 s at most). */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	public static boolean received(String start) {
		return ShadowJniHelper.CALLS.stream().anyMatch(call -> call.startsWith(start));
	}

	public static String gameJson(String openid, String roleName, String level, String price) {
		return "{\"game\":{\"channel\":\"google\",\"openid\":\"" + openid + "\",\"roleid\":\"9001\",\"rolename\":\""
				+ roleName + "\",\"rolelevel\":\"" + level + "\",\"rolevip\":\"0\",\"serverid\":\"3\",\"servername\":\"S3\","
				+ "\"armygroupname\":\"\",\"owngem\":\"50\",\"storeid\":\"11\",\"storename\":\"60 gems\",\"storeprice\":\""
				+ price + "\",\"chargegem\":\"60\",\"additionalgem\":\"6\"}}";
	}

	@Test
	public void play() throws Exception {
		KingOfTower game = launch().get();
		String openid = newPlayer(game);
		game.PlatformLoginServer(gameJson(openid, "Hero", "0", "6"));
		await(() -> received("isOpenSDKOperat"));
		game.PlatformLevelUp(2);
		game.rechargeFixedGem(gameJson(openid, "Hero", "2", "6"));
		await(() -> ShadowLog.getLogsForTag("PlatformSDK").stream().anyMatch(log -> log.msg.startsWith("支付")));
		ShadowLog.getLogsForTag("PlatformSDK").stream().filter(log -> log.msg.contains("支付"))
				.forEach(log -> System.out.println("PlatformSDK: " + log.msg));
		game.PlatformExitGame();
		System.out.println("Splash finished: " + Splash.splash.isFinishing());
		System.out.println("DataEye recorded: " + DCTrackingAgent.EVENTS);
	}
}

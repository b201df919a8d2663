package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-ins for the game's own server (127.0.0.1:18631: pay orders, login and enter-server
 * reports) and the publisher's account and pay server (127.0.0.1:18632: register, login, Google
 * pay check, function check, gift pages, registration tracking), on the ports that the app's
 * settings name. Both keep their state in memory and record each request in RECEIVED.
 */
public class StandInServers {

	public static final List<String> RECEIVED = new CopyOnWriteArrayList<String>();
	/** The function flags that the publisher's server hands out: Facebook, rating, payment. */
	public static String fbFlag = "1", rateFlag = "1", paymentFlag = "0";
	/** Accounts by username: {encrypted password, Sdkuid}. */
	private static final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();
	private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
	private static final AtomicInteger ids = new AtomicInteger(10000);
	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		HttpServer game = HttpServer.create(new InetSocketAddress("127.0.0.1", 18631), 0);
		game.createContext("/", exchange -> serve(exchange, true));
		game.start();
		HttpServer ugame = HttpServer.create(new InetSocketAddress("127.0.0.1", 18632), 0);
		ugame.createContext("/", exchange -> serve(exchange, false));
		ugame.start();
		started = true;
	}

	private static void serve(HttpExchange exchange, boolean game) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		RECEIVED.add(path + " " + (query != null ? query : body));
		System.out.println((game ? "game server" : "publisher server") + " <- " + path + " " + (query != null ? query : body));
		Object answer;
		try {
			answer = game ? gameServer(path, new JSONObject(body)) : ugameServer(path, query != null ? form(query) : form(body));
		} catch (JSONException e) {
			answer = null;
		}
		byte[] bytes = String.valueOf(answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", path.endsWith("gift") || path.endsWith("like") ? "text/html; charset=utf-8" : "application/json");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String gameServer(String path, JSONObject in) throws JSONException {
		if (path.equals("/service/pay/mojie")) {
			String serverId = in.optString("serverid"), openid = in.optString("openid");
			if (serverId.isEmpty() || openid.isEmpty()) {
				return null;
			}
			String order = "QL" + serverId + "-" + ids.incrementAndGet();
			return new JSONObject().put("order_id", order).put("extra", serverId + "|" + openid + "|" + in.optString("channel")).toString();
		}
		return path.startsWith("/service/user/") ? new JSONObject().put("code", 0).toString() : null;
	}

	private static Object ugameServer(String path, Map<String, String> in) throws JSONException {
		String name = in.get("Username"), password = in.get("Password");
		String[] account = name == null ? null : accounts.get(name);
		switch (path) {
			case "/register":
				if (account != null) {
					return status("0", "104");
				}
				String uid = String.valueOf(ids.incrementAndGet());
				accounts.put(name, new String[]{password, uid});
				return status("1", "100").put("Sdkuid", uid);
			case "/login":
				if (account == null) {
					return status("0", "111");
				}
				return account[0].equals(password) ? status("1", "100").put("Sdkuid", account[1]) : status("0", "110");
			case "/pay/google":
				JSONObject purchase = new JSONObject(in.get("Purchase"));
				boolean matches = purchase.optString("productId").equals(in.get("Productid"))
						&& purchase.optString("developerPayload").equals(in.get("Order"));
				if (!matches || !paidOrders.add(in.get("Order"))) {
					return status("0", "162");
				}
				return status("1", "100").put("Order", in.get("Order"));
			case "/function/check":
				return status("1", "100").put("fbfalg", fbFlag).put("ratefalg", rateFlag).put("paymentfalg", paymentFlag);
			case "/track/registration":
				return status("1", "100");
			case "/gift":
			case "/like":
				return "<html><body><h1>" + path.substring(1) + " of game " + in.get("Ugameid") + ", server "
						+ in.get("Serverid") + ", account " + in.get("Sdkuid") + "</h1></body></html>";
			default:
				return null;
		}
	}

	private static JSONObject status(String status, String code) throws JSONException {
		return new JSONObject().put("Status", status).put("Code", code);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}

/*
 * Holds one instance, which sdkInitialize builds from the manifest meta-data and the ugame_url
 * string. A login with the saved account, googlePay and checkFailBill each start from gameParams,
 * add their own fields and go through post, which turns the server's JSON into an Answer's ok or
 * fail on the main thread. The sdkUid that a login or registration stores is later sent with
 * payments and added to the gift and like pages, so a login should come first. showPage opens
 * those pages in a full-screen WebView dialog.
 */
package com.dalvarex.gp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvarex.gp.listener.GooglePayListener;
import com.dalvarex.gp.listener.IFuntionCheck;
import com.dalvarex.gp.listener.OnLoginListener;
import com.dalvarex.gp.ui.RegisterDialog;
import com.dalvarex.gp.utils.LogUtil;
import com.dalvarex.gp.utils.MResource;
import com.dalvarex.gp.utils.UcallBack;
import com.dalvarex.gp.utils.UgameUtil;
import com.dalvarex.gp.utils.UhttpUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.billing.PlayBilling;

/**
 * The publisher's SDK: account login and registration, Google Play payment checked by the
 * publisher's server, the game's function flags and the gift pages.
 */
public class UgameSDK {

	/**
	 * Stays null until sdkInitialize runs, so getInstance returns null before that.
	 */
	private static UgameSDK instance;
	/**
	 * Every request path and page path is appended to this, for example "/login" or "/gift".
	 */
	private String baseUrl;
	/**
	 * Set by a successful login or registration; it stays null until one of them succeeds.
	 */
	private String sdkUid;
	private PlayBilling billing;

	/**
	 * Fills the shared UgameUtil and replaces any earlier instance. If the package lookup fails,
	 * the error is only printed, the keys keep their old values and the instance is still built.
	 */
	public static void sdkInitialize(Activity activity) {
		UgameUtil util = UgameUtil.getInstance();
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			util.GAME_ID = meta.getString("UGAME_GAME_ID");
			util.CLIENT_SECRET = meta.getString("UGAME_CLIENT_SECRET");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		instance = new UgameSDK();
		instance.baseUrl = activity.getString(MResource.getIdByName(activity, "string", "ugame_url"));
		// Registration posts to REGURL; LoginTest points it at a closed local port to force
		// network_error.
		util.REGURL = instance.baseUrl + "/register";
		instance.billing = new PlayBilling();
		LogUtil.d("sdkInitialize GAME_ID:" + util.GAME_ID);
	}

	public static UgameSDK getInstance() {
		return instance;
	}

	/**
	 * Logs in the account that RegisterDialog saved, or lets a new player register.
	 */
	public void login(Activity activity, final OnLoginListener listener) {
		SharedPreferences prefs = activity.getSharedPreferences("LoginCount", Activity.MODE_PRIVATE);
		// Only the exact stored value "2" under "key" logs in without a dialog. No value, or any
		// other value, opens RegisterDialog, whose success hands the uid to the listener without a
		// /login request.
		if (!"2".equals(prefs.getString("key", null))) {
			new RegisterDialog(activity, new RegisterDialog.RegistListener() {
				@Override
				public void onRegistSuccess(String username, String password, String uid, String isOpen,
						String url, String content, String title, String button) {
					sdkUid = uid;
					listener.onLoginSuccessful(uid);
				}

				@Override
				public void onCancel() {
					listener.onLoginFailed("cancel");
				}
			});
			return;
		}
		// A name or password that was never saved is sent as an empty string.
		Map<String, String> params = gameParams();
		params.put("Username", prefs.getString("registname", ""));
		params.put("Password", prefs.getString("registpassword", ""));
		post("/login", params, new Answer() {
			@Override
			void ok(JSONObject json) {
				// optString gives "" when the answer has no Sdkuid, so a success can still report
				// an empty uid.
				sdkUid = json.optString("Sdkuid");
				listener.onLoginSuccessful(sdkUid);
			}

			@Override
			void fail(String reason) {
				listener.onLoginFailed(reason);
			}
		});
	}

	/**
	 * Buys skuid through Google Play; a paid purchase is checked by the publisher's server with
	 * the game's order and extra before success.
	 */
	public void googlePay(Activity activity, final String serverId, final String storeName, final String order,
			final String skuid, final String extra, final GooglePayListener listener) {
		// The server check runs only after Play reports a purchase. A canceled purchase and a
		// rejected check both end in listener.cancel, and a success passes the whole server JSON
		// as text.
		billing.purchase(activity, skuid, order, new PlayBilling.PurchaseListener() {
			@Override
			public void onPurchased(String purchaseData) {
				Map<String, String> params = gameParams();
				// Before any login this is null, and UhttpUtil sends it as an empty field.
				params.put("Sdkuid", sdkUid);
				params.put("Serverid", serverId);
				params.put("Storename", storeName);
				params.put("Order", order);
				params.put("Productid", skuid);
				params.put("Extra", extra);
				params.put("Purchase", purchaseData);
				post("/pay/google", params, new Answer() {
					@Override
					void ok(JSONObject json) {
						listener.success(json.toString());
					}

					@Override
					void fail(String reason) {
						listener.cancel(reason);
					}
				});
			}

			@Override
			public void onCanceled(String reason) {
				listener.cancel(reason);
			}
		});
	}

	/**
	 * Asks the publisher's server which functions are open for this role.
	 */
	public void checkFailBill(Activity activity, String serverId, String roleId, String openid, String extra,
			final IFuntionCheck check) {
		Map<String, String> params = gameParams();
		params.put("Serverid", serverId);
		params.put("Roleid", roleId);
		params.put("Sdkuid", openid);
		params.put("Extra", extra);
		post("/function/check", params, new Answer() {
			@Override
			void ok(JSONObject json) {
				// A flag the server leaves out arrives as "".
				check.checkFunctionOpen(json.optString("fbfalg"), json.optString("ratefalg"), json.optString("paymentfalg"));
			}

			@Override
			void fail(String reason) {
				// On failure the IFuntionCheck gets no call; the reason only reaches the log.
				LogUtil.d("checkFailBill " + reason);
			}
		});
	}

	public void startForGift(Activity activity, String serverId) {
		showPage(activity, "/gift", serverId);
	}

	public void faceStartGift(Activity activity, String serverId) {
		showPage(activity, "/like", serverId);
	}

	private void showPage(Activity activity, String path, String serverId) {
		String url = Uri.parse(baseUrl + path).buildUpon().appendQueryParameter("Ugameid", UgameUtil.getInstance().GAME_ID)
				.appendQueryParameter("Serverid", serverId).appendQueryParameter("Sdkuid", sdkUid).build().toString();
		WebView webView = new WebView(activity);
		// The plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		// The style is looked up by name each time; getIdentifier gives 0 when the app has no
		// Dialog_Fullscreen style.
		Dialog dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
		dialog.setContentView(webView);
		dialog.show();
	}

	public void onResume() {
		LogUtil.d("onResume");
	}

	public void onStop() {
		LogUtil.d("onStop");
	}

	public void onDestroy() {
		// Ends the billing connection made in sdkInitialize; the other lifecycle hooks here only
		// log.
		billing.endConnection();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("onActivityResult " + requestCode + " " + resultCode);
	}

	/**
	 * A fresh map per call, so each request adds its own keys without touching another's.
	 */
	private Map<String, String> gameParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Ugameid", UgameUtil.getInstance().GAME_ID);
		params.put("Ugamekey", UgameUtil.getInstance().CLIENT_SECRET);
		return params;
	}

	/** A server answer: Status 1 with Code 100 is ok, anything else fails with its code. */
	private abstract static class Answer {
		abstract void ok(JSONObject json);

		abstract void fail(String reason);
	}

	/**
	 * UhttpUtil posts both of its callbacks to the main thread, so ok and fail run there too.
	 */
	private void post(final String path, Map<String, String> params, final Answer answer) {
		UhttpUtil.post(baseUrl + path, params, new UcallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
				answer.fail(path + " error: " + e);
			}

			@Override
			public void onResponse(String response, int id) {
				LogUtil.k(path + " " + response);
				try {
					JSONObject json = new JSONObject(response);
					// optString turns numbers into text, so the check passes whether Status and
					// Code arrive as numbers or strings. For example, Status 1 with Code 101 fails
					// as "/login code 101".
					if ("1".equals(json.optString("Status")) && "100".equals(json.optString("Code"))) {
						answer.ok(json);
					} else {
						answer.fail(path + " code " + json.optString("Code"));
					}
				} catch (JSONException e) {
					// A body that is not a JSON object fails here instead of reaching ok.
					answer.fail(path + " " + e);
				}
			}
		});
	}
}

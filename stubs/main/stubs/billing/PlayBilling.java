package stubs.billing;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for Google Play billing: no store is reached. A purchase is answered unpaid (canceled)
 * unless a test has called setPaying(true); then it is answered with a purchase made from the request.
 */
public class PlayBilling {

	private static boolean paying;
	private boolean connected = true;

	public interface PurchaseListener {
		void onPurchased(String purchaseData);

		void onCanceled(String reason);
	}

	/** Only a test's own call may make the stand-in pay. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public void purchase(Activity activity, String productId, String payload, PurchaseListener listener) {
		if (!connected || !paying) {
			listener.onCanceled(connected ? "USER_CANCELED" : "SERVICE_DISCONNECTED");
			return;
		}
		try {
			JSONObject purchase = new JSONObject();
			purchase.put("orderId", "GPA." + UUID.randomUUID());
			purchase.put("packageName", activity.getPackageName());
			purchase.put("productId", productId);
			purchase.put("purchaseTime", System.currentTimeMillis());
			purchase.put("developerPayload", payload);
			listener.onPurchased(purchase.toString());
		} catch (JSONException e) {
			listener.onCanceled(e.toString());
		}
	}

	public void endConnection() {
		connected = false;
	}
}

/*
 * Connects the game's platform hooks to UgameSDK. init starts the SDK, login stores the returned
 * uid, and loginServer asks the SDK for feature flags that switch on gift features. A purchase
 * runs in two stages: recharge fetches an order id and extra data from the game server on a pool
 * thread, then handler maps the store price to a product id, runs the Google Play purchase and
 * calls paySuccess on success. Fields such as sdkOpenid, m_serverId, m_order and m_extra are
 * inherited shared state, so recharge and loginServer send whatever sdkOpenid holds and depend on
 * a successful login first. Lifecycle callbacks and activity results go to the base class first,
 * then to UgameSDK.
 */
package com.zalrilin.qile.sdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;

import com.dalvarex.gp.UgameSDK;
import com.dalvarex.gp.listener.GooglePayListener;
import com.dalvarex.gp.listener.IFuntionCheck;
import com.dalvarex.gp.listener.OnLoginListener;
import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.dialog.LoadingDialog;
import com.zalrilin.qile.http.HttpManager;
import com.zalrilin.qile.sdk.imp.AbsPlatformSDK;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.MakeText;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK extends AbsPlatformSDK {

	private static String TAG = "PlatformSDK";
	/**
	 * Built once, when the class loads, from the application's server address plus the pay path; a
	 * later change to app_server_ip does not change it.
	 */
	private static String payLink = PlatformApplication.app_server_ip + "/service/pay/mojie";

	@Override
	public void init(){
		super.init();
		UgameSDK.sdkInitialize(BaseKot.baseKot);
	}

	@Override
	public void login(boolean autoLogin){
		super.login(autoLogin);
		UgameSDK.getInstance().login(BaseKot.baseKot, new OnLoginListener() {
			@Override
			public void onLoginSuccessful(String uid) {
				LogUtil.i(TAG,"登录成功uid = "+uid);
				// The SDK returns only a uid, so it fills both openid and token; the timestamp
				// saved with them is whatever sdkTimeStamp already holds.
				sdkOpenid = uid;
				sdkToken = uid;
				saveLoginInfo(sdkOpenid,sdkToken,sdkTimeStamp);
			}
			@Override
			public void onLoginFailed(String reason) {
				// Failure is only logged; openid and token keep their previous values.
				LogUtil.i(TAG,"登录失败reason = "+reason);
			}
		});
	}

	@Override
	public void recharge(String gameParams){
		super.recharge(gameParams);
		// The dialog is shown on the calling thread and closed by the worker as soon as the HTTP
		// call returns.
		LoadingDialog.showLoadingDialog(BaseKot.baseKot);
		ThreadPoolUtil.threadCachedPool().execute(new Runnable(){
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("serverid", m_serverId);
					json.put("openid", sdkOpenid);
					json.put("channel", m_channel);
					String params = json.toString();
					// Blocking POST of the JSON body, which is why it runs on the cached pool
					// thread.
					String result = new HttpManager(BaseKot.baseKot).httpPost(payLink, params, "json");
					LogUtil.i(TAG, "获取支付订单result = " + result);
					LoadingDialog.stopLoadingDialog();
					if(IsEmtry.isEmtry(result)){
						handler.sendEmptyMessage(1);
					}else{
						JSONObject jsonResult = new JSONObject(result);
						// getString throws JSONException if either key is missing, which reaches
						// the catch and sends message 1.
						m_order = jsonResult.getString("order_id");
						m_extra = jsonResult.getString("extra");
						// If either value is empty, no message is sent, so the user gets neither
						// an error toast nor a purchase.
						if(!IsEmtry.isEmtry(m_order) && !IsEmtry.isEmtry(m_extra)){
							handler.sendEmptyMessage(2);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed
	 * this object; it carries the worker's result back there to show toasts and start the
	 * purchase.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1 :
					LogUtil.i(TAG, "open pay error");
					MakeText.toast(BaseKot.baseKot, "open pay error");
					break;
				case 2 :
					LogUtil.i(TAG, "open pay success");
					// map the store price to the Google Play product id
					String skuid = "";
					// Example: m_storePrice "6" selects the az5.99 id.
					if(m_storePrice.equals("2")){
						skuid = "com.mjwl.taoyuan.az1.99";
					} else if(m_storePrice.equals("6")){
						skuid = "com.mjwl.taoyuan.az5.99";
					} else if(m_storePrice.equals("11")){
						skuid = "com.mjwl.taoyuan.az10.99";
					} else if(m_storePrice.equals("1")){
						skuid = "com.mjwl.taoyuan.az0.99";
					} else if(m_storePrice.equals("5")){
						skuid = "com.mjwl.taoyuan.az4.99";
					} else if(m_storePrice.equals("7")){
						skuid = "com.mjwl.taoyuan.az6.99";
					} else if(m_storePrice.equals("10")){
						skuid = "com.mjwl.taoyuan.az9.99";
					} else if(m_storePrice.equals("15")){
						skuid = "com.mjwl.taoyuan.az14.99";
					} else if(m_storePrice.equals("29")){
						skuid = "com.mjwl.taoyuan.az28.99";
					} else if(m_storePrice.equals("60")){
						skuid = "com.mjwl.taoyuan.az59.99";
					} else if(m_storePrice.equals("100")){
						skuid = "com.mjwl.taoyuan.az99.99";
					} else {
						MakeText.toast(BaseKot.baseKot, "商品ID不存在");
						// For an unknown price, this break leaves the switch, so googlePay is
						// never called.
						break;
					}
					LogUtil.i(TAG, "充值sdkOpenid ＝ " + sdkOpenid + " ," + "sdkToken = " + sdkToken + " ," + "m_serverId = " + m_serverId +" ," +"extra = "+m_extra+" ," +"skuid = "+skuid);
					// m_order and m_extra come from the server reply in recharge; success calls
					// paySuccess, while cancel only logs.
					UgameSDK.getInstance().googlePay(BaseKot.baseKot, m_serverId, m_storeName,
							m_order, skuid, m_extra, new GooglePayListener() {
						@Override
						public void success(String res) {
							LogUtil.i(TAG, "支付成功res = " + res);
							paySuccess();
						}

						@Override
						public void cancel(String res) {
							LogUtil.i(TAG, "支付失败res = " + res);
						}
					});
					break;

			}
		}
	};

	/**
	 * Each lifecycle hook runs the base class first, then forwards the same event to UgameSDK.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UgameSDK.getInstance().onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		UgameSDK.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UgameSDK.getInstance().onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UgameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void loginServer(String gameParams){
		super.loginServer(gameParams);
		LogUtil.i(TAG,"执行了sdk的checkFailBill活动检查接口");
		// No extra data is sent with the check.
		String extra = "";
		UgameSDK.getInstance().checkFailBill(BaseKot.baseKot, m_serverId, m_roleId, sdkOpenid, extra, new IFuntionCheck(){
			@Override
			public void checkFunctionOpen(String fbfalg, String ratefalg,
										  String paymentfalg) {
				LogUtil.i(TAG,"进入服务器fbfalg = "+ fbfalg+" ,ratefalg = "+ ratefalg+" ,paymentfalg = "+paymentfalg);
				// Only the exact value "1" turns a feature on; any other value, null included,
				// leaves it alone, and paymentfalg is logged but not acted on.
				if("1".equals(fbfalg)){
					isOpenSDKFacebook(1);
				}
				if("1".equals(ratefalg)){
					isOpenSDKOperat(1);
				}
			}
		});
	}

	@Override
	public void openSDKFacebook(){
		super.openSDKFacebook();
		LogUtil.i(TAG,"openSDKFacebook m_serverId = "+m_serverId);
		UgameSDK.getInstance().startForGift(BaseKot.baseKot, m_serverId);
	}

	@Override
	public void openSDKOperat(){
		super.openSDKOperat();
		LogUtil.i(TAG,"openSDKOperat m_serverId = "+m_serverId);
		UgameSDK.getInstance().faceStartGift(BaseKot.baseKot, m_serverId);
	}

	/**
	 * Logs the Base64 SHA hash of each app signature, as used for the Facebook key hash.
	 */
	private void facebookSign(){
		try{
			PackageInfo info = BaseKot.baseKot.getPackageManager().getPackageInfo(BaseKot.baseKot.getPackageName(), PackageManager.GET_SIGNATURES);
			for(Signature signature : info.signatures){
				// In the standard Java providers the "SHA" name selects SHA-1; one hash is logged
				// for each signature.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				byte[] key = Base64.encodeBase64(md.digest());
				LogUtil.i(TAG, "fb key = "+new String(key));
			}
		}catch(PackageManager.NameNotFoundException e){

		}catch(NoSuchAlgorithmException e){

		}
	}
}

/*
 * Shows a full-screen registration dialog that cannot be cancelled by the system back key, checks
 * the username, password and optional email typed into it, and posts them with the game
 * credentials to the registration URL. The JSON reply is turned into a toast or a success
 * callback. Input flows from onClick through UhttpUtil.post to handleRegisterResponse, which
 * stores the reply's fields and posts a numbered message to handler; for 400 the handler dismisses
 * the dialog and calls RegistListener.onRegistSuccess. A null listener means no dialog is built
 * and the other fields stay null.
 */
package com.dalvarex.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sdk.tracking.UidTracker;
import com.dalvarex.gp.utils.AESEncode;
import com.dalvarex.gp.utils.LanucherMonitor;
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

/**
 * 注册弹窗
 * <p>
 * 本类用途：提供有关注册界面的调度显现类
 */
public class RegisterDialog implements View.OnClickListener{
	/**
	 * Set only when the constructor receives a non-null listener; every Toast, resource lookup and
	 * preference write uses it.
	 */
	private Activity activity;
	private Dialog dialog;
	private Button registButton;
	private ImageView backButton;
	private EditText usernameEdit, passwordEdit, ensurePasswordEdit;
	private ProgressWheel progressWheel;
	private LinearLayout resultLayout;
	private RegistListener listener;
	private boolean passwordVisible = false;// 密码显示切换状态
	/**
	 * Replaced by a new Message for each non-empty server reply before its code is set.
	 */
	private Message message;
	/**
	 * This field and isOpen, url, buttonText and sdkUid are filled only by a successful reply and
	 * are then passed to onRegistSuccess.
	 */
	private String content;// 提示内容
	private String title;// 提示标题
	private String isOpen;
	private String url;
	private String buttonText;// 按钮文字
	private String username;// 用户名
	private String password;// 密码
	/**
	 * Read from the reply's "Sdkuid" key and also handed to LanucherMonitor and UidTracker on
	 * success.
	 */
	private String sdkUid;
	private String gameId;
	private String clientSecret;
	/**
	 * Taken from the third input field and sent as the "Email" parameter.
	 */
	private String email;

	/**
	 * Copies the game id and secret from the UgameUtil singleton; they are sent as "Ugameid" and
	 * "Ugamekey" with every registration request.
	 */
	public void loadGameInfo() {
		gameId = UgameUtil.getInstance().GAME_ID;
		clientSecret = UgameUtil.getInstance().CLIENT_SECRET;
		LogUtil.d("GAME_ID:" + gameId);
	}

	/**
	 * 注册监听
	 */
	public interface RegistListener {
		/**
		 * Receives the trimmed plain-text username and password plus the reply's optional fields,
		 * which are empty strings when the reply lacks them because optString defaults to "".
		 */
		public void onRegistSuccess(String username, String password, String sdkUid, String isOpen,
				String url, String content, String title, String button);

		/**
		 * Called only from the back button, right after the dialog is dismissed.
		 */
		public void onCancel();
	}

	/**
	 * 注册接口
	 *
	 * @param activity
	 * @param listener
	 */
	public RegisterDialog(Activity activity, RegistListener listener) {
		// showDialog runs before loadGameInfo, but both run synchronously on this thread, so the
		// ids are set before any click on the shown dialog can be handled.
		this.listener = listener;
		if (this.listener == null) {
			LogUtil.d("onRegistListener 监听失败");
		} else {
			this.activity = activity;
			showDialog();
			loadGameInfo();
		}
	}

	/**
	 *
	 *
	 * 检验邮箱
	 * @param email
	 * @return
	 */
	public boolean isValidEmail(String email){
			return email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	}
	/**
	 * 显示注册弹窗
	 */
	public void showDialog() {
		dialog = new Dialog(activity, MResource.getIdByName(activity, "style",
				"Dialog_Fullscreen"));
		dialog.getWindow().getAttributes().windowAnimations = MResource
				.getIdByName(activity, "style", "dialogAnim");
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Android requires requestWindowFeature before setContentView, so this call must stay
		// ahead of the layout choice below.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		boolean isVer = UgameUtil.getInstance().isVer(activity);
		// When isVer is true the "dialog_register" layout is used, otherwise
		// "dialog_register_ver"; both must define the same view ids looked up next.
		if (isVer) {
			dialog.setContentView(MResource.getIdByName(activity, "layout",
					"dialog_register"));
		} else {
			dialog.setContentView(MResource.getIdByName(activity, "layout",
					"dialog_register_ver"));
		}


		// The back key does nothing; the dialog closes only through the back button or a
		// successful registration.
		dialog.setCancelable(false);
		progressWheel = (ProgressWheel) dialog.findViewById(MResource
				.getIdByName(activity, "id", "progress_wheel"));
		registButton = (Button) dialog.findViewById(MResource.getIdByName(
				activity, "id", "btn_regist"));
		backButton = (ImageView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "btn_back"));
		usernameEdit = (EditText) dialog.findViewById(MResource
				.getIdByName(activity, "id", "edt_reg_username"));
		passwordEdit = (EditText) dialog.findViewById(MResource
				.getIdByName(activity, "id", "edt_reg_psw"));
		ensurePasswordEdit = (EditText) dialog.findViewById(MResource
				.getIdByName(activity, "id", "edt_reg_ensurepsw"));
		resultLayout = (LinearLayout) dialog.findViewById(MResource
				.getIdByName(activity, "id", "layout_res"));
		backButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		// A click on the password field is what installs the show/hide touch handling in
		// setupPasswordToggle.
		passwordEdit.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that built this dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 400 is the success code set by handleRegisterResponse when Status is "1" and Code is
			// "100".
			case 400:
				Toast.makeText(
						activity,
						MResource.getIdByName(activity, "string",
								"successful_registration"), Toast.LENGTH_SHORT)
						.show();
				LanucherMonitor.getInstance().registrationTrack(activity, sdkUid, "Ugame");
				UidTracker.saveSdkUid(sdkUid);
				dialog.dismiss();
				listener.onRegistSuccess(username, password, sdkUid, isOpen, url, content, title, buttonText);
				break;
			case 101:// 用户存在
				Toast.makeText(activity,
						MResource.getIdByName(activity, "string", "exsituname"),
						Toast.LENGTH_SHORT).show();
				break;
			case 102:// 密码错误
				Toast.makeText(activity,
						MResource.getIdByName(activity, "string", "incorrectpw"),
						Toast.LENGTH_SHORT).show();
				break;
			case 103:// 用户不存在
				Toast.makeText(
						activity,
						MResource.getIdByName(activity, "string",
								"notexsituname"), Toast.LENGTH_SHORT).show();
				break;
			case 104:// 游客不存在
				Toast.makeText(
						activity,
						MResource.getIdByName(activity, "string",
								"vistornotexsit"), Toast.LENGTH_SHORT).show();
				break;
			case 105:// 游客已绑定账号
				Toast.makeText(
						activity,
						MResource.getIdByName(activity, "string",
								"vistorhadbind"), Toast.LENGTH_SHORT).show();
				break;
			case 106:// 邮箱已被绑定
				Toast.makeText(activity,
						MResource.getIdByName(activity, "string", "emailhadbind"),
						Toast.LENGTH_SHORT).show();
				break;
			case 107:// 账号已绑定邮箱
				Toast.makeText(
						activity,
						MResource.getIdByName(activity, "string",
								"acchadbindemail"), Toast.LENGTH_SHORT).show();
				break;
			case 108:// 邮箱未绑定
				Toast.makeText(activity,
						MResource.getIdByName(activity, "string", "emailnotbind"),
						Toast.LENGTH_SHORT).show();
				break;
			case 109:// 邮箱发送失败
				Toast.makeText(activity,
						MResource.getIdByName(activity, "string", "sendemailfail"),
						Toast.LENGTH_SHORT).show();
				break;
			case 111:
				Toast.makeText(activity,
						MResource.getIdByName(activity, "string", "invaliduname"),
						Toast.LENGTH_SHORT).show();
				break;
			// Covers 999 for unmapped server codes and 203, which is sent for an empty reply.
			default:
				Toast.makeText(
						activity,
						MResource.getIdByName(activity, "string",
								"contactcustomservice"), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	// ---------------- 以下代码处理页面的相关交互
	/**
	 * 设置点击密码显示的按钮
	 */
	public void setupPasswordToggle() {
		// Compound drawables come in left, top, right, bottom order; index 2 is the eye icon at
		// the right edge.
		final Drawable[] drawables = passwordEdit
				.getCompoundDrawables();
		final Drawable passwordNotSecured = activity.getResources()
				.getDrawable(
						MResource.getIdByName(activity, "drawable", "eye"));
		// The right icon's width fixes the tappable zone; both replacement icons copy its bounds
		// so toggling does not resize it.
		final int passwordIconWidth = drawables[2].getBounds().width();

		final Drawable passwordSecured = activity.getResources()
				.getDrawable(
						MResource
								.getIdByName(activity, "drawable", "zhenyan"));
		passwordSecured.setBounds(drawables[2].getBounds());// 调整图片位置
		passwordNotSecured.setBounds(drawables[2].getBounds());
		passwordEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// With a view width of 600, an icon width of 48 and right padding of 20, only
					// touches with x between 532 and 600 toggle visibility.
					float passwordTouchedWidth = view.getWidth() - passwordIconWidth
							- passwordEdit.getPaddingRight();
					float passwordWidth = view.getWidth();
					float passwordHeight = view.getHeight();
					float touchX = event.getX();
					float touchY = event.getY();
					// 只处理点击右侧图标区域
					if (touchX < passwordWidth && touchX > passwordTouchedWidth && touchY > 0
							&& touchY < passwordHeight) {
						// The flag persists on the dialog, so it stays correct when a later click
						// installs a fresh listener.
						passwordVisible = !passwordVisible;
						LogUtil.k(passwordVisible+"");
						if (passwordVisible) {
							passwordEdit.setCompoundDrawables(
									drawables[0], drawables[1],
									passwordNotSecured, drawables[3]);
							passwordEdit
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());// 输入的是明文
						} else {
							passwordEdit.setCompoundDrawables(
									drawables[0], drawables[1],
									passwordSecured, drawables[3]);
							passwordEdit
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());// 输入的是密文
						}
					}
				}
				// Returning false lets the EditText keep handling the touch, so the cursor and
				// keyboard still respond.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name at each click because the layouts are looked up through
		// MResource rather than compile-time ids.
		if (v.getId() == MResource.getIdByName(activity, "id", "btn_regist")) {
			// 注册输入检查
			username = usernameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			email = ensurePasswordEdit.getText().toString().trim();

			if (UgameUtil.isNullOrEmpty(username)
					|| UgameUtil.isNullOrEmpty(password)) {
				Toast.makeText(
						activity,
						MResource.getIdByName(activity, "string",
								"content_can_not_be_empty"), Toast.LENGTH_SHORT)
						.show();

			} else {
				// A trimmed username must be 4 to 20 characters, so "abc" is rejected; the
				// password check below allows 6 to 12.
				if (username.length() < 4 || username.length() > 20) {
					Toast.makeText(activity,
							MResource.getIdByName(activity, "string", "unameinvalid"),
							Toast.LENGTH_SHORT).show();
				} else {
					if (password.length() < 6 || password.length() > 12) {
						Toast.makeText(activity,
								MResource.getIdByName(activity, "string", "invalidpw"),
								Toast.LENGTH_SHORT).show();
					} else {
						// An empty email is accepted; any other value must pass isValidEmail
						// before the request is sent.
						if ("".equals(email) || isValidEmail(email)){
							showProgress();
							// 提交服务器
							final Map<String, String> params = new HashMap<String, String>();
							params.put("Ugameid", gameId);
							params.put("Ugamekey", clientSecret);
							// If encryption throws, encryptPassword returns "" and that empty
							// value is what the server receives.
							params.put("Password", encryptPassword(password));
							params.put("Username", username);
							params.put("Email", email);
							params.put("Sdktype", "0");
							UhttpUtil.post(UgameUtil.getInstance().REGURL, params, new UcallBack() {
								@Override
								public void onError(Call call, Exception e, int id) {
									// On a network failure only the spinner is hidden and a toast
									// shown; the dialog stays open so the user can retry.
									hideProgress();
									LogUtil.d("Regist error :" + e);
									Toast.makeText(activity, MResource.getIdByName(activity, "string", "network_error"), Toast.LENGTH_SHORT).show();

								}
								@Override
								public void onResponse(String response, int id) {
									LogUtil.k("url=" + UgameUtil.getInstance().REGURL);
									handleRegisterResponse(response);
								}
							});
						}else {
							Toast.makeText(activity, MResource.getIdByName(activity, "string", "invalidemail"), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

		} else if (v.getId() == MResource.getIdByName(activity, "id", "edt_reg_psw")) {
			// Each click replaces the previous touch listener with a new one that captures the
			// current compound drawables.
			setupPasswordToggle();

		} else if (v.getId() == MResource.getIdByName(activity, "id", "btn_back")) {
			 // Dismisses before notifying, so the listener sees a closed dialog.
			 dialog.dismiss();
			 listener.onCancel();
		}
	}

	private void handleRegisterResponse(String response) {
		// 处理注册结果
		if (TextUtils.isEmpty(response)) {
			// An empty reply sends code 203, which the handler's default branch shows as the
			// contact-customer-service toast.
			hideProgress();
			handler.sendEmptyMessage(203);
		} else {

			message = new Message();
			try {
				JSONObject json = new JSONObject(response);
				// getString throws JSONException when "Status" or "Code" is missing; the catch
				// below handles it without any toast.
				String status = json.getString("Status");
				String code = json.getString("Code");
				// Both values are compared as strings, so a numeric 1 in the JSON still matches
				// through getString's conversion.
				if ("1".equals(status) && "100".equals(code)) {// 注册成功
					// Stores the username and the encrypted password under "LoginCount", with
					// "key" set to "2", and commit() writes synchronously.
					SharedPreferences.Editor editor = activity.getSharedPreferences("LoginCount", Activity.MODE_PRIVATE).edit();
					editor.putString("registname", username);
					editor.putString("registpassword", encryptPassword(password));
					editor.putString("key", "2");
					editor.commit();
					sdkUid = json.optString("Sdkuid");
					buttonText = json.optString("btn");
					content = json.optString("content");
					title = json.optString("title");
					url = json.optString("url");
					isOpen = json.optString("isOpen");
					message.what = 400;
					handler.sendMessage(message);
				} else if ("0".equals(status)) {
					if ("104".equals(code)) {
						message.what = 101;
						handler.sendMessage(message);
					} else if ("110".equals(code)) {
						message.what = 102;
						handler.sendMessage(message);
					} else if ("111".equals(code) || "148".equals(code)) {
						message.what = 103;
						handler.sendMessage(message);
					} else if ("151".equals(code)) {
						message.what = 104;
						handler.sendMessage(message);
					} else if ("153".equals(code)) {
						message.what = 105;
						handler.sendMessage(message);
					} else if ("155".equals(code)) {
						message.what = 106;
						handler.sendMessage(message);
					} else if ("156".equals(code) || "163".equals(code)) {
						message.what = 107;
						handler.sendMessage(message);
					} else if ("157".equals(code)) {
						message.what = 108;
						handler.sendMessage(message);
					} else if ("158".equals(code)) {
						message.what = 109;
						handler.sendMessage(message);
					} else if ("161".equals(code)) {
						message.what = 111;
						handler.sendMessage(message);
					} else {
						message.what = 999;
						handler.sendMessage(message);
					}
				}
			} catch (JSONException e) {
				// A malformed reply only prints the stack trace; the finally block still hides the
				// spinner.
				e.printStackTrace();
			} finally {
				// Runs on every path, so the spinner is hidden right after the message is posted
				// rather than when the handler processes it.
				hideProgress();
			}

		}
	}


	/**
	 * Uses a new AESEncode for each call; any exception yields "" instead of propagating.
	 */
	private String encryptPassword(String password) {
		try {
			return new AESEncode().encrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * The null check covers a layout that has no view with the progress_wheel id, since
	 * findViewById then returns null.
	 */
	private void showProgress() {
		if (progressWheel != null) {
			progressWheel.setVisibility(View.VISIBLE);
			progressWheel.spin();
		}
	}

	/**
	 * Stops spinning before hiding, the reverse of showProgress, and is safe to call when the
	 * spinner was never shown.
	 */
	private void hideProgress() {
		if (progressWheel != null) {
			progressWheel.stopSpinning();
			progressWheel.setVisibility(View.GONE);
		}
	}
}

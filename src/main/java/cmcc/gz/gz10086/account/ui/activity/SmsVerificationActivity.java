/*
 * Completes a login by SMS code for a phone number passed in the starting intent. A 60-second
 * countdown and an SMS receiver start at once, and the receiver fills the code field from the
 * first incoming message. After the countdown ends, the resend button requests a new code. Both
 * resend and login go through startAsyncThread, and onExcute tells the two responses apart by
 * request URL. A successful login saves the user info, region and province flag; when position is
 * "1" it then opens LockSetupActivity or LockVerifyActivity, depending on whether a lock key is
 * stored.
 */
package cmcc.gz.gz10086.account.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.SMSCodeBroadcast;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.Gz10086AppUserBean;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.gesture.password.LockSetupActivity;
import cmcc.gz.gz10086.gesture.password.LockVerifyActivity;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsVerificationActivity extends BaseActivity {

	private String TAG = "SmsVerificationActivity";

	private String phoneNum;//手机号
	/**
	 * Any value other than "1" makes back simply close the page and skips opening the lock screens
	 * after login.
	 */
	private String position = "1";//为"1"时返回首页

	private EditText codeEditText;//验证码输入框
	private Button submitButton;//提交按钮
	private Button countTimeButton;//倒计时按钮

	private SmsVerifyCountDownTimer countDownTimer;// 倒计时

	/**
	 * Assigned from each resend response; nothing else in this class reads it.
	 */
	private String mark;//短信验证码标识
	/**
	 * Passed to every ActivityHelper login event; nothing in this class reassigns it.
	 */
	private String loginLogId = "";//登录请求日志id

	private SMSCodeBroadcast smsReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_sms_verification);

		setHeadView(R.drawable.common_return_button, "", "", 0, "", false, null, null, this);
		super.do_Calnenix_log("");

		Bundle bundleExtra = getIntent().getExtras();
		if(bundleExtra != null) {
			// String concatenation turns a missing extra into the text "null", so an absent
			// position never equals "1".
			phoneNum = ""+ bundleExtra.get("phoneNum");
			position = "" + bundleExtra.get("position");
		}

		codeEditText = (EditText) findViewById(R.id.pwd_et);
		submitButton = (Button) findViewById(R.id.bt_userlogin_submit);
		submitButton.setOnClickListener(this);
		countTimeButton = (Button) findViewById(R.id.count_time);
		countTimeButton.setOnClickListener(this);
		// The receiver and the countdown start when the page opens, without any request from here;
		// only when the countdown ends can the button send one.
		registerSmsReceiver();

		countDownTimer = new SmsVerifyCountDownTimer(60000, 1000);
		countDownTimer.start();

		// Disabled at once so the button cannot be pressed before the first onTick runs.
		countTimeButton.setClickable(false);
		countTimeButton.setEnabled(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftImage: {
				super.do_Calnenix_log("", "");
				// With position "1" the main tab page is started before closing, so back lands on
				// home.
				if (position.equals("1")) {
					startActivity(new Intent(context, MainUITabHostActivity.class));

					finish();
				} else {
					finish();
				}
			}
			break;
			case R.id.count_time: {
				super.do_Calnenix_log("", "");
				requestSmsCode();
			}
			break;
			case R.id.rightImage: {
				super.do_Calnenix_log("", "");
				// Submission is skipped when AndroidUtils.isEmpty reports the code text empty; the
				// submit button below applies the same rule.
				if (!AndroidUtils.isEmpty(codeEditText.getText().toString()))
					submitLogin();
			}
			break;

			case R.id.bt_userlogin_submit: {
				super.do_Calnenix_log("", "");
				if (!AndroidUtils.isEmpty(codeEditText.getText().toString()))
					submitLogin();
			}
			break;

			default:
				break;
		}
	}

	private void requestSmsCode() {
		progressDialog.showProgessDialog("", "",true);
		// Only the phone number is sent; the response is handled in the else branch of onExcute.
		Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("phoneNum", phoneNum);
		startAsyncThread(getResources().getString(R.string.http_url_account_getDynamicPwByPhone), params2);
	}

	/**
	 * 验证码登录
	 */
	private void submitLogin() {
		progressDialog.showProgessDialog("", "",true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phoneNum", phoneNum);
		params.put("dynamicPassword", codeEditText.getText().toString().trim());
		// Adds the stored baiduBindUserId, or the given default when none is saved.
		params.put("baiduBindUserId", SharedPreferencesUtils.getStringValue("baiduBindUserId", ""));

		startAsyncThread(getResources().getString(R.string.http_url_account_userLoginDynamic), params);
		// The login event is recorded as soon as the request starts, before any response.
		ActivityHelper.showLoginEvent(loginLogId, "");
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean requestbean) {
		super.onExcute(result, requestbean);
		progressDialog.dismissProgessBarDialog();
		// Any response whose URL is not the login URL is treated as a resend-code response.
		if (getResources().getString(R.string.http_url_account_userLoginDynamic).equals(requestbean.getReqUrl())) {
			try {
				// Both the outer success flag and responseData.success must be true; if either is
				// missing, the Boolean cast or unboxing throws, and the catch shows the message
				// and logs out.
				if ((Boolean) result.get("success")) {
					Map<String, Object> responseData = (Map<String, Object>) result.get("responseData");
					if ((Boolean) responseData.get("success")) {
						String msg = (String) responseData.get("msg");
						// 用户信息保存
						UserUtil.saveUserInfo(result, Gz10086AppUserBean.class);
						Gz10086AppUserBean userInfo = (Gz10086AppUserBean) UserUtil.getUserInfo();
						// regionId is stored as text, so a missing attribute is saved as "null".
						SharedPreferencesUtils.setValue("regionId", userInfo.getUserAttributes().get("regionId")+"");
						String province = responseData.get("isLocalProvince") + "";
						// Keeps "0" or "1" and turns any other value, such as "null" when absent,
						// into "1"; the bean gets this parsed value, while the preference below is
						// always written as "1".
						if (province.equals("0") || province.equals("1")) {
						} else {
							province = "1";
						}
						// 本省标识保存
						SharedPreferencesUtils.setValue("isLocalProvince", "1");
						userInfo.setIsLocalProvince(Integer.parseInt(province));
						showInfo(msg);
						//成功后的处理
						ActivityHelper.showLoginSuccess(loginLogId);
						ActivityHelper.reset(this);
						if ("1".equals(position)) {
							SharedPreferences preferences = getSharedPreferences("lock", MODE_PRIVATE);
							String gesturePwd = preferences.getString("lock_key", null);
							// With no lock_key in the "lock" preferences the setup page opens;
							// otherwise the verify page opens.
							if (gesturePwd == null) {
								openLockSetup();// 实例化lockSetup页面
							} else {
								openLockVerify();// 实例化lockVerify页面
							}
						}
						// Runs in both paths; the lock methods also call finish, so the page
						// closes whether or not position is "1".
						finish();
					} else {
						// A rejected login runs the default logout before showing the server's
						// message and logging the error.
						LogoutHelper.logoutDefault();
						String msg = (String) responseData.get("msg");
						showInfo(msg);
						ActivityHelper.showLoginError(loginLogId, msg);
					}
				} else {
					LogoutHelper.logoutDefault();
					// status is turned into text and mapped to a readable message; the same status
					// and message go into the error log.
					String erroString = ErrorMessageUtil.getErrorMessage(result.get("status") + "");
					showInfo(erroString);
					ActivityHelper.showLoginError(loginLogId, result.get("status") + "" + erroString);
				}

			} catch (Exception e) {
					showInfo(e.getMessage());
				e.printStackTrace();
				LogoutHelper.logoutDefault();
			}
		} else {
			try {
				if ((Boolean) result.get("success")) {
					Map<String, Object> responseData = (Map<String, Object>) result.get("responseData");
					Log.i("",result.toString());
					if ((Boolean) responseData.get("success")) {
						String msg = (String) responseData.get("msg");
						mark = (String) responseData.get("mark");
						ToastUtil.showShortToast(context, msg);
						// Restarting the existing timer begins a fresh 60-second count, and onTick
						// disables the button again; a new receiver replaces the one held in the
						// field.
						countDownTimer.start();
						registerSmsReceiver();
					} else {
						String msg = (String) responseData.get("msg");
						ToastUtil.showShortToast(context, msg);
					}
				} else {
					ToastUtil.showShortToast(context, ErrorMessageUtil.getErrorMessage(result.get("status") + ""));
				}

			} catch (Exception e) {
				ToastUtil.showShortToast(context, e.getMessage() + "");
				e.printStackTrace();
			}
		}
	}
	/**
	 * lock-setup<br>
	 * 到开启密码设置<br>
	 */
	protected void openLockSetup() {
		Intent intent = new Intent(context,LockSetupActivity.class);
		if(intent != null){
			startActivity(intent);
			this.finish();
		}
	}

	/**
	 * lock-verify<br>
	 * 到开启密码校验<br>
	 */
	protected void openLockVerify() {
		Intent intent = new Intent(context,LockVerifyActivity.class);
		if(intent != null){
			startActivity(intent);
			this.finish();
		}
	}
	
	 private void unregisterSmsReceiver() {
		 if(smsReceiver != null){
			 IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			 filter.setPriority(1000);

			 // Registering first ensures the unregister call succeeds even if the receiver was
			 // already removed, as when onDestroy follows the SMS callback.
			 registerReceiver(smsReceiver, filter);
			 unregisterReceiver(smsReceiver);
		 }
	 }

	 private void registerSmsReceiver() {
		 IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		 // Priority 1000 places this receiver early among the ordered receivers of SMS_RECEIVED.
		 filter.setPriority(1000);

		 smsReceiver = new SMSCodeBroadcast(context, new SMSCodeBroadcast.SmsCodeListener() {
			 @Override
			 public void onSmsReceived(String content) {
				 // Removed on the first message, so each receiver fills the code field from one
				 // SMS only.
				 unregisterSmsReceiver();
				 String regex = PropertyUtil.getPropertyValue("app.properties","appSmsPasswordRegular","");
				 String code = extractSmsCode(content,regex);
				 codeEditText.setText(code);
			 }
		 });
		 registerReceiver(smsReceiver, filter);
	 }

		/**
		 * 提取短信正文中的验证码
		 */
		public String extractSmsCode(String sms, String regex) {
			// Reads capturing group 1 of the first match, so the configured regex needs at least
			// one group; the result is null when nothing matches.
			String smsCode = null;
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(sms);
			if (matcher.find()) {
				smsCode = matcher.group(1);
			}
			return smsCode;
		}
	 
		@Override
		protected void onDestroy() {
			super.onDestroy();
			unregisterSmsReceiver();
			// onCreate always creates the timer, so it is non-null here; cancelling it stops
			// onTick from touching the button after destruction.
			countDownTimer.cancel();
		}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {		
				// super is called only on focus gain; losing focus skips both the float window and
				// the base handling.
				if (hasFocus) {
					ViewUtil.createFloatWindow(true, false);
					super.onWindowFocusChanged(hasFocus);
				}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The floating view's position is saved before removal so it can be restored when focus
		// returns.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public void refreshActivity() {

	}

	/**
	 * 验证码计时器
	 */
	class SmsVerifyCountDownTimer extends CountDownTimer {

		public SmsVerifyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			// Re-enables the button when the count ends; this is the only way to request a new
			// code from this page.
			countTimeButton.setText("");
			countTimeButton.setEnabled(true);
			countTimeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			countTimeButton.setClickable(false);
			countTimeButton.setEnabled(false);
			// Whole seconds by integer division: 45500 ms shows 45.
			countTimeButton.setText("" + millisUntilFinished / 1000 + "");
		}
	}
}

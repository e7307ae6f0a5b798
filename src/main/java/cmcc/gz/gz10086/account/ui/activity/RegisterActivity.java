/*
 * Registers a new account from a phone number, an SMS code and a password. The code is requested
 * and the account is created through SsoAuthManager; each TokenListener result is posted to
 * asyncHandler, where the dialog, toasts and finish() are handled. A successful code request
 * starts a 60-second countdown that locks the send button. It also registers an SMS receiver that
 * fills the code field from the incoming message, using a regex read from app.properties. The
 * register button is enabled only while all three inputs hold text, and the receiver is removed
 * again in onStop and onDestroy.
 */
package cmcc.gz.gz10086.account.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.SMSCodeBroadcast;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.cmcc.sso.sdk.auth.TokenListener;
import com.lx100.personal.activity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity  implements TextWatcher{

	// 日志标识
	private String TAG = "RegisterActivity";
	/**
	 * Outer-instance reference used as the Context for toasts and the SMS receiver, so the
	 * anonymous listeners need not qualify RegisterActivity.this.
	 */
	private Activity activity = RegisterActivity.this;
	private EditText phoneEditText;// 手机号输入框
	private EditText codeEditText;// 手机验证码输入框
	private EditText passwordEditText;// 密码输入框
	private Button sendCodeButton;// 发送验证码按钮
	private Button registerButton;// 注册按钮
	private CheckBox agreeCheckBox; // 用户协议是否勾选。
	private TextView agreementTextView;// 用户协议展示
	/**
	 * Null until the first successful code request; each success assigns a new timer here.
	 */
	private RegisterCountDownTimer countDownTimer;// 验证码倒计时

	//短信接收广播
	private SMSCodeBroadcast smsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_register);
		setUpViews();
	}

	/**
	 * Must run after setContentView so findViewById finds the layout's views; clicks go to onClick
	 * and edits to the TextWatcher callbacks below.
	 */
	private void setUpViews() {
		setHeadView(R.drawable.common_return_button, "", "", 0, "", false, null, null, null);
		super.do_Calnenix_log("", null);
		phoneEditText = (EditText) findViewById(R.id.et_phone);
		codeEditText = (EditText) findViewById(R.id.et_dynamic_password);
		passwordEditText = (EditText) findViewById(R.id.et_pwd);
		sendCodeButton = (Button) findViewById(R.id.bt_dynamic_password);
		agreeCheckBox = (CheckBox) findViewById(R.id.is_agree_checkbox);
		agreementTextView = (TextView) findViewById(R.id.user_agreement_tv);
		agreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		registerButton = (Button) findViewById(R.id.bt_register);
		registerButton.setOnClickListener(this);
		findViewById(R.id.bt_dynamic_password).setOnClickListener(this);
		findViewById(R.id.login_ll_selectnumberconn).setOnClickListener(this);
		findViewById(R.id.login_ll_videoflowdcard).setOnClickListener(this);
		agreementTextView.setOnClickListener(this);

		// All three fields share one watcher, so any edit re-evaluates whether the register button
		// may be enabled.
		phoneEditText.addTextChangedListener(this);
		codeEditText.addTextChangedListener(this);
		passwordEditText.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then acts only on this page's own
		// view ids and ignores the rest.
		super.onClick(v);
		switch(v.getId()) {
			case R.id.bt_dynamic_password:{
				super.do_Calnenix_log("", "");
				requestSmsCode();
			}break;
			case R.id.bt_register:{
				super.do_Calnenix_log("", "");
				doRegister();
			}break;
			case R.id.cancellation_btn_exit:{
				LogoutHelper.logoutDefault();
				finish();
			}break;
			case R.id.user_agreement_tv:{
				super.do_Calnenix_log("", "");
				startActivity(new Intent(this, LoginUserAgreementActivity.class));
			}break;
			// This entry and the next open the same web activity and differ only in the url extra
			// passed.
			case R.id.login_ll_selectnumberconn:{
				super.do_Calnenix_log("", "");
				Intent intent = new Intent(context, ParticipateActWebActivity.class);
				intent.putExtra("name", "");
				intent.putExtra("url", "http://www.carrier-portal.example/smphone/simcard/checkIn.do ");
				startActivity(intent);
			}break;
			case R.id.login_ll_videoflowdcard:{
				super.do_Calnenix_log("", "");
				Intent intent = new Intent(context, ParticipateActWebActivity.class);
				intent.putExtra("name", "");
				intent.putExtra("url", "https://dev.carrier-portal.example/wabps/showFlowCard.action?channelId=YOUR_CHANNEL_ID&channelSeqId=GZAPP&pageType=WAP");
				startActivity(intent);
			}break;
			default:break;
		}
	}

	// 注册方法
	private void doRegister() {
		// Checks run in the order phone, code, password, agreement and stop at the first failure
		// with a toast, so the request is sent only when all four pass; the trimmed values are the
		// ones sent.
		String phone = phoneEditText.getText().toString().trim();
		if ("".equalsIgnoreCase(phone)) {
			ToastUtil.showShortToast(activity, "手机号不能为空！");
			return;
		}
		if (!ValidUtil.isMobile(phone)) {
			ToastUtil.showShortToast(activity, "请输入正确的手机号码！");
			return;
		}
		String code = codeEditText.getText().toString().trim();
		if (ContactUtils.isBlank(code)) {
			ToastUtil.showShortToast(activity, "");
			return;
		}
		String password = passwordEditText.getText().toString().trim();
		if (ContactUtils.isBlank(password)) {
			ToastUtil.showShortToast(activity, "");
			return;
		}

		if (!agreeCheckBox.isChecked()) {
			ToastUtil.showShortToast(activity, "请阅读并同意用户协议！");
			return;
		}

		//掌上营业厅注册接口
		progressDialog.showProgessDialog("", "",true);
		// The work in the callback is posted to asyncHandler, so the dialog dismissal, toast and
		// finish run on that handler's thread rather than inside the listener call.
		SsoAuthManager.getInstance(this).registerUser(phone, password, code, new TokenListener() {
			@Override
			public void onGetTokenComplete(final JSONObject json) {
				RegisterActivity.this.asyncHandler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismissProgessBarDialog();
						// optInt returns 0 when resultCode is absent, which matches neither
						// success value, so a missing code ends in the failure branch with the
						// server's message.
						int resultCode = json.optInt("resultCode");
						String resultString = json.optString("resultString");

						// Either value shows the message and closes the page; any other code keeps
						// the form open so the user can correct it.
						if (102000 == resultCode || 103000 == resultCode) {
							//成功后关闭注册页面
							showInfo(resultString);
							finish();
						} else {
							showInfo(resultString);
						}
					}
				});
			}
		});

	}

	// 请求验证码
	private void requestSmsCode() {
		// Same phone checks as doRegister; the code and password fields are not needed to request
		// a code.
		String phone = phoneEditText.getText().toString().trim();
		if ("".equalsIgnoreCase(phone)) {
			ToastUtil.showShortToast(activity, "手机号不能为空！");
			return;
		}
		if (!ValidUtil.isMobile(phone)) {
			ToastUtil.showShortToast(activity, "请输入正确的手机号码！");
			return;
		}
		progressDialog.showProgessDialog("", "",true);
		SsoAuthManager ssoAuthManager = SsoAuthManager.getInstance(this);
		ssoAuthManager.requestSmsCode(phone, "1" , new TokenListener() {
			@Override
			public void onGetTokenComplete(final JSONObject json) {
				RegisterActivity.this.asyncHandler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismissProgessBarDialog();
						Log.d("","json : " + json);
						// A null response is only logged; the dialog is already dismissed and the
						// send button stays usable.
						if (json == null) {
							Log.e("AccountLoginMainActivity","getSmsCode() json is null");
						} else {
							// Defaulting to -1 makes a missing resultCode fail the success check.
							int resultCode = json.optInt("resultCode", -1);
							if (102000 == resultCode) {
								//返回成功
								Toast.makeText(RegisterActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
								// Stores the send time in shared preferences under loginCountTime;
								// this activity does not read it back.
								SharedPreferencesUtils.setValue("loginCountTime", System.currentTimeMillis());
								// 60000 ms in total with 1000 ms ticks gives roughly sixty onTick
								// calls, each updating the button.
								countDownTimer = new RegisterCountDownTimer(60000,1000);
								countDownTimer.start();
								// The receiver is registered only after the server accepts the
								// request, so messages arriving before that are not parsed.
								registerSmsReceiver();
							} else {
								//返回失败
								String resultString = json.optString("resultString");
								Toast.makeText(RegisterActivity.this, resultString, Toast.LENGTH_LONG).show();
							}
						}
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this page as the floating window's current activity; onDestroy clears it again.
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes go to the floating-window manager instead of the
		// default Activity handling.
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// super is called only on focus gain; losing focus skips both the float window and the
		// base handling.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The floating view's position is saved before it is removed, so it can be re-created in
		// place when focus returns.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also called from onDestroy; unregisterSmsReceiver re-registers before unregistering, so
		// this second call does not fail on a receiver already removed.
		unregisterSmsReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
		unregisterSmsReceiver();
	}

	@Override
	public void refreshActivity() {

	}

	/**
	 * 验证码计时器
	 */
	class RegisterCountDownTimer extends CountDownTimer {

		public RegisterCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			// Re-enables the send button once the countdown ends so a new code can be requested.
			sendCodeButton.setText("");
			sendCodeButton.setEnabled(true);
			sendCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeButton.setClickable(false);
			sendCodeButton.setEnabled(false);
			// Integer division shows whole seconds left: 59999 ms gives 59, and 999 ms gives 0.
			sendCodeButton.setText("" + millisUntilFinished / 1000 + "");
		}
	}

	private void registerSmsReceiver() {
		// Priority 1000 places this receiver early among the ordered receivers of SMS_RECEIVED.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(1000);
		smsReceiver = new SMSCodeBroadcast(activity, new SMSCodeBroadcast.SmsCodeListener() {
			@Override
			public void onSmsReceived(String content) {
				// The first message removes the receiver, so only one SMS per request is parsed
				// into the code field.
				unregisterSmsReceiver();
				String regex = PropertyUtil.getPropertyValue("app.properties","appSmsPasswordRegular","");
				// When the regex finds nothing, extractSmsCode returns null, and that value is
				// passed to setText.
				String code = extractSmsCode(content,regex);

				codeEditText.setText(code);
			}
		});
		registerReceiver(smsReceiver, filter);
	}

	private void unregisterSmsReceiver() {
		if (smsReceiver != null) {
			IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			filter.setPriority(1000);
			// Registering first ensures the receiver is registered, so unregisterReceiver does not
			// throw IllegalArgumentException when the SMS callback or onStop has already removed
			// it; smsReceiver itself is never reset to null.
			registerReceiver(smsReceiver, filter);
			unregisterReceiver(smsReceiver);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Lengths are checked untrimmed, so spaces count here even though doRegister trims them;
		// for example, with phone and password filled but the code empty, codeClear is false and
		// the button stays disabled.
		boolean telClear = (phoneEditText.getText().length() > 0);
		boolean codeClear = (codeEditText.getText().length() > 0);
		boolean pwdClear = (passwordEditText.getText().length() > 0);
		//只有当三个都不为空的情况下设置button可点击
		if(telClear && codeClear && pwdClear) {
			registerButton.setEnabled(true);
			registerButton.setClickable(true);
		} else {
			registerButton.setEnabled(false);
			registerButton.setClickable(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 提取短信正文中的验证码
	 */
	public String extractSmsCode(String sms, String regex) {
		// Reads capturing group 1 of the first match, so the configured regex needs at least one
		// group, or group(1) throws IndexOutOfBoundsException; with no match the result stays
		// null.
		String smsCode = null;
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(sms);
		if (matcher.find()) {
			smsCode = matcher.group(1);
		}
		return smsCode;
	}
}

/*
 * Runs a login screen with two forms switched by a radio group: phone plus six-digit password, and
 * phone plus SMS code. Each input field shows a RandomNumberKeyboard on touch, and text watchers
 * and two agreement checkboxes set the submit buttons' enabled or grey background. Requests go out
 * through startAsyncThread, and onExcute routes each result by request URL, and for logins by
 * loginSort "01" or "02", to the matching response handler. On success the handler saves user info
 * and preferences, opens MainUITabHostActivity when sourceTag is "", and finishes. A 60-second
 * code countdown is kept in the "loginCountTime" preference so that reopening the screen resumes
 * it, and an SMS receiver fills in the code.
 */
package cmcc.gz.gz10086.account.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.agreement.LoginAgreementHelper;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.RandomNumberKeyboard;
import cmcc.gz.gz10086.common.SMSCodeBroadcast;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.XorCipher;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.Gz10086AppUserBean;
import cmcc.gz.gz10086.common.parent.util.FxService;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.deputyphone.ui.view.SwitchButton;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;
import cmcc.gz.gz10086.welcome.ui.activity.LoginAgreementActivity;

import com.veltazo.EncryptPhoneNum;
import com.lx100.personal.activity.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener so that most buttons, checkbox images and links share one onClick
 * switch, keyed by view id.
 */
public class AccountLoginMainActivity extends BaseActivity implements
		 OnClickListener{
	// 获取验证码倒计时
	private DynamicPasswordTimer countDownTimer;
	/**
	 * Stays null until registerSmsReceiver runs after a successful code request, and
	 * unregisterSmsReceiver checks for that null before touching it.
	 */
	private SMSCodeBroadcast smsCodeReceiver;
	/**
	 * Alias for this, used as the Context inside anonymous listeners and the timer, where this
	 * would mean the inner object.
	 */
	private Activity activity = this;
	private EditText loginPhoneEditText;
	private EditText loginPasswordEditText;
	private RadioGroup loginTypeGroup = null;
	private LinearLayout passwordLoginLayout;
	private LinearLayout dynamicLoginLayout;

	private SwitchButton autoLoginSwitch;
	private SwitchButton rememberPasswordSwitch;
	private Button passwordSubmitButton;
	private Button dynamicSubmitButton;

	private Button getDynamicPasswordButton;

	/**
	 * Static so every touch listener can reach it; any input field reveals it on first touch and
	 * nothing here hides it again.
	 */
	public static TextView loginPromptText;
	/**
	 * Read from an extra with an empty key. Only the exact value "" marks this as the entry login:
	 * no header back icon, double back press to exit, and MainUITabHostActivity launched on
	 * success. If the extra is absent, getStringExtra gives null, and "".equals(null) is false, so
	 * the screen acts as a sub-page.
	 */
	private String sourceTag;
	private EditText phoneEditText;
	private EditText dynamicPasswordEditText;
	private Context hostContext;
	/**
	 * Starts at "2" and is replaced by the "mark" field of a successful code response;
	 * submitDynamicLogin falls back to "2" if that field was empty.
	 */
	private String markCode = "2";
	private RelativeLayout dynamicLoginPanel;
	private RelativeLayout passwordLoginPanel;
	private RelativeLayout selectNumberLayout;
	private RelativeLayout videoFlowCardLayout;
	private LoginAgreementHelper agreementHelper;
	private TextView protocol1TextView;
	private TextView protocol2TextView;
	private ImageView protocol1CheckImage;
	private ImageView protocol2CheckImage;
	/**
	 * Set true on submit and reset to false on validation errors or failed responses; while true,
	 * an agreement response hides the dynamic agreement panel.
	 */
	private boolean dynamicLoginInProgress;
	private boolean passwordLoginInProgress;

	/**
	 * Time of the last back press that showed the exit toast; compared against a 2000 ms window in
	 * handleBackExit.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Holds the "fromAct" extra; "wapLogin" and "shopWapLogin" choose the result code set in
	 * finish.
	 */
	private String fromActivity = "";
	/**
	 * Passed to the logging and tracking helpers, and reset to "" whenever either submit button is
	 * pressed.
	 */
	private String calnenixTag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_login_main, false);

		// Both extras are read before the header is built, because setHeadView depends on
		// sourceTag.
		if (getIntent() != null) {
			// 此activity启动时供 其他activity调用come_Activity
			sourceTag = getIntent().getStringExtra("");
			fromActivity = getIntent().getStringExtra("fromAct");

		}
		hostContext = AccountLoginMainActivity.this;
		// With sourceTag "" the header gets no left icon (resource 0); otherwise it shows the
		// return button.
		if ("".equals(sourceTag)) {
			this.setHeadView(0, "", "",0,
					"", false, null, null,null);
		} else {
			this.setHeadView(R.drawable.common_return_button, "", "",0, "",
					false, null, null,null);
		}
		// Called before initViews, so calnenixTag still holds its initial "".
		this.do_Calnenix_log(calnenixTag, null);
		/*关闭软键盘*/
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run after setContentView, because every findViewById in initViews depends on the
		// inflated layout.
		this.initViews();
	}

	/**
	 * Finds every view, installs listeners and text watchers, restores the countdown and the saved
	 * phone and password values, and registers the home-key receiver. The order matters: watchers
	 * are attached before the saved values are set, so those setText calls run the watchers.
	 */
	private void initViews() {
		loginPromptText = (TextView) findViewById(R.id.tv_login_pmpt);
		passwordSubmitButton = (Button) findViewById(R.id.bt_userlogin_submit);
		passwordSubmitButton.setOnClickListener(this);
		
		loginPhoneEditText = (EditText) findViewById(R.id.et_userlogin_phone);
		autoLoginSwitch = (SwitchButton) findViewById(R.id.aotulogin);

		rememberPasswordSwitch = (SwitchButton) findViewById(R.id.remenberpwd);
		dynamicLoginPanel = (RelativeLayout) findViewById(R.id.rl_dynamic_login);
		passwordLoginPanel = (RelativeLayout) findViewById(R.id.rl_userpwd_login);
		protocol1CheckImage = (ImageView) findViewById(R.id.image_protocol1_selected);
		protocol1CheckImage.setOnClickListener(this);
		findViewById(R.id.tv_protocol1).setOnClickListener(this);
		protocol2CheckImage = (ImageView) findViewById(R.id.image_protocol2_selected);
		protocol2CheckImage.setOnClickListener(this);
		findViewById(R.id.tv_protocol2).setOnClickListener(this);
		protocol1TextView = (TextView) findViewById(R.id.user_protocol1);
		underlineText(protocol1TextView);
		protocol1TextView.setOnClickListener(this);
		protocol2TextView = (TextView) findViewById(R.id.user_protocol2);
		underlineText(protocol2TextView);
		protocol2TextView.setOnClickListener(this);
		findViewById(R.id.personal_protocol_tv).setOnClickListener(this);
		findViewById(R.id.hjh_client_protocol_tv).setOnClickListener(this);
		 selectNumberLayout=(RelativeLayout)findViewById(R.id.login_ll_selectnumberconn);
		videoFlowCardLayout=(RelativeLayout)findViewById(R.id.login_ll_videoflowdcard);
	
		// Both promo rows open ParticipateActWebActivity with a fixed page URL passed as the "url"
		// extra.
		selectNumberLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				do_Calnenix_log("", "");
				Intent intent=new Intent(context,ParticipateActWebActivity.class);
				intent.putExtra("name","");
		        intent.putExtra("url", "http://www.carrier.example/smphone/simcard/checkIn.do ");
				startActivity(intent);
			}
		});
		videoFlowCardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				do_Calnenix_log("", "");
				Intent intent=new Intent(context,ParticipateActWebActivity.class);
				intent.putExtra("name","");
				intent.putExtra("url","https://dev.carrier.example/wabps/showFlowCard.action?channelId=C10000000180&channelSeqId=GZAPP&pageType=WAP");
				startActivity(intent);
			}
		});
		
		// Calls setShowSoftInputOnFocus(false) through reflection so focusing this field does not
		// open the system keyboard. If the method is missing, the NoSuchMethodException is caught
		// and printed, and the field keeps its default keyboard behaviour.
		try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(loginPhoneEditText, false);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every touch event it receives, building and showing a new RandomNumberKeyboard
		// each time. Returning false lets the EditText still handle the touch, so it takes focus
		// and places the cursor.
		loginPhoneEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (loginPromptText.getVisibility() != View.VISIBLE) {
					loginPromptText.setVisibility(View.VISIBLE);
				}
				RandomNumberKeyboard nk = new RandomNumberKeyboard(activity,hostContext,loginPhoneEditText);
				nk.show();
				FloatWindowManager.hideMenu();
				return false;
			}
		});

		loginTypeGroup = (RadioGroup) findViewById(R.id.rb_login_radiobutton);
		this.dynamicLoginLayout = ((LinearLayout) findViewById(R.id.ly_account_user_login_dynamic));
		passwordLoginLayout = ((LinearLayout) findViewById(R.id.ly_account_user_login));
		loginPasswordEditText = (EditText) findViewById(R.id.et_userlogin_password);
		try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(loginPasswordEditText, false);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same keyboard hookup as the phone field, but bound to the password field.
		loginPasswordEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (loginPromptText.getVisibility() != View.VISIBLE) {
					loginPromptText.setVisibility(View.VISIBLE);
				}
				RandomNumberKeyboard nk = new RandomNumberKeyboard(activity,hostContext,loginPasswordEditText);
				nk.show();
				FloatWindowManager.hideMenu();
				return false;
			}
		});
		loginPasswordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The password button needs a phone of exactly 11 characters and a password of
				// exactly 6. When the agreement panel is visible, protocol2Agreed is also
				// required. For example, an 11-digit phone with "12345" stays grey, and typing a
				// sixth digit switches to ring_btn_shape. Only the background changes, so clicks
				// still reach submitPasswordLogin, which validates again.
				if (11 == loginPhoneEditText.length()
						&& 6 == loginPasswordEditText.length()) {
					if(passwordLoginPanel.getVisibility()==View.VISIBLE){
						if(protocol2Agreed){
							setButtonEnabledStyle(passwordSubmitButton,true);
						}else{
							setButtonEnabledStyle(passwordSubmitButton,false);
						}
						
					}else{
						setButtonEnabledStyle(passwordSubmitButton,true);
					}
				} else {
					setButtonEnabledStyle(passwordSubmitButton,false);
				}
			}
		});

		getDynamicPasswordButton = (Button) findViewById(R.id.bt_dynamic_password);

		dynamicPasswordEditText = (EditText) findViewById(R.id.et_dynamic_password);
		try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(dynamicPasswordEditText, false);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dynamicPasswordEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (loginPromptText.getVisibility() != View.VISIBLE) {
					loginPromptText.setVisibility(View.VISIBLE);
				}
				RandomNumberKeyboard nk = new RandomNumberKeyboard(activity,hostContext,dynamicPasswordEditText);
				nk.show();
				FloatWindowManager.hideMenu();
				return false;
			}
		});
		// This watcher reads phoneEditText, which is assigned further down; it only fires on later
		// edits of the code field, after that assignment.
		dynamicPasswordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String vercode = dynamicPasswordEditText.getText().toString()
						.trim();
				// Same rule as the password form but for the SMS code: trimmed code of 6
				// characters, an 11-character phone, and protocol1Agreed when the dynamic
				// agreement panel is visible.
				if (11 == phoneEditText.length() && 6 == vercode.length()) {
					if (dynamicLoginPanel.getVisibility() == View.VISIBLE) {
						if (protocol1Agreed) {
							setButtonEnabledStyle(dynamicSubmitButton, true);
						} else {
							setButtonEnabledStyle(dynamicSubmitButton, false);
						}
					} else {
						setButtonEnabledStyle(dynamicSubmitButton, true);
					}
				} else {
					setButtonEnabledStyle(dynamicSubmitButton, false);
				}
			}
		});

		phoneEditText = (EditText) findViewById(R.id.et_phone);
		try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(phoneEditText, false);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		phoneEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (loginPromptText.getVisibility() != View.VISIBLE) {
					loginPromptText.setVisibility(View.VISIBLE);
				}
				RandomNumberKeyboard nk = new RandomNumberKeyboard(activity,hostContext,phoneEditText);
				nk.show();
				FloatWindowManager.hideMenu();
				return false;
			}
		});
		// Setting saved text on this field at the end of initViews also runs this watcher, so a
		// remembered number enables the get-code button at once.
		phoneEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String phoneStr = phoneEditText.getText().toString().trim();
				// A number is accepted only if it starts with "1" and has exactly 11 characters.
				// For example, "13800000000" enables the button and "23800000000" disables it.
				// Each accepted keystroke installs a fresh click listener that shows the progress
				// dialog and calls requestDynamicPassword.
				if (phoneStr.startsWith("1")&& phoneStr.length() == 11) {
					getDynamicPasswordButton.setEnabled(true);
					getDynamicPasswordButton.setClickable(true);
					getDynamicPasswordButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							do_Calnenix_log("", "");
							progressDialog.showProgessDialog("", "", true);
							requestDynamicPassword();
						}
					});
				} else {
					getDynamicPasswordButton.setEnabled(false);
					getDynamicPasswordButton.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// 获取验证码倒计时
		long thisTime = System.currentTimeMillis();
		// Restores a running countdown. If the last code was requested 20000 ms ago, the timer
		// starts with 60000 - 20000 = 40000 ms left. A gap over 60000 ms, or a negative gap from a
		// clock moved backwards, builds a full 60-second timer without starting it, so onDestroy
		// always has a timer to cancel.
		long lastTime = SharedPreferencesUtils.getLongValue("loginCountTime", 0);
		if (thisTime - lastTime <= 60000L
				&& thisTime - lastTime >= 0) {
			countDownTimer = new DynamicPasswordTimer(60000L
					- (thisTime - lastTime), 1000);
			countDownTimer.start();
		} else {
			countDownTimer = new DynamicPasswordTimer(60000L,
							1000);
		}

		// At first this routes to onClick, whose case for this id does nothing; the phone watcher
		// replaces the listener once a valid number is typed.
		this.findViewById(R.id.bt_dynamic_password).setOnClickListener(this);
		dynamicSubmitButton = ((Button) findViewById(R.id.bt_dynamic_submit));
		dynamicSubmitButton.setOnClickListener(this);


		loginTypeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Switching tabs carries the phone number across. Going to the password
						// tab with a different number also clears the password, so a stored
						// password is not sent for another phone.
						switch (loginTypeGroup.getCheckedRadioButtonId()) {
						case R.id.rb_login_dynamiclogin:
							if (AndroidUtils.isNotEmpty(loginPhoneEditText
									.getText().toString().trim())) {
								phoneEditText.setText(loginPhoneEditText
										.getText().toString().trim());
							}
							dynamicLoginLayout.setVisibility(View.VISIBLE);
							passwordLoginLayout.setVisibility(View.GONE);
							break;

						case R.id.rb_login_userlogin:
							if(AndroidUtils.isNotEmpty(phoneEditText
									.getText().toString().trim())&&!phoneEditText
									.getText().toString().trim().equals(loginPhoneEditText.getText().toString().trim())){
							loginPhoneEditText.setText(phoneEditText.getText()
									.toString().trim());
							loginPasswordEditText.setText("");
							}
							passwordLoginLayout.setVisibility(View.VISIBLE);
							dynamicLoginLayout.setVisibility(View.GONE);
							break;
						}
					}
				});

		// Auto-login defaults to on. The saved phone is decoded with EncryptPhoneNum, and the
		// saved password is put back into the field as stored.
		autoLoginSwitch
				.setChecked(SharedPreferencesUtils.getBooleanValue("autologinFlag", true));
		if (autoLoginSwitch.isChecked()) {
			if (AndroidUtils.isNotEmpty(SharedPreferencesUtils.getStringValue(
					"autologinPhonenum", ""))) {
				loginPhoneEditText.setText(EncryptPhoneNum.getDecode(
						SharedPreferencesUtils.getStringValue("autologinPhonenum")));
				loginPasswordEditText.setText(SharedPreferencesUtils.getStringValue(
						"autologinPassword"));
			}
		}

		// Remembering the number for the SMS form defaults to off, and only the phone is restored,
		// never a code.
		rememberPasswordSwitch
				.setChecked(SharedPreferencesUtils.getBooleanValue("dynamicRemenberFlag", false));
		if (rememberPasswordSwitch.isChecked()
				&& AndroidUtils.isNotEmpty(SharedPreferencesUtils.getStringValue(
						"dynamicremenberPhonenum", ""))) {
			phoneEditText.setText(EncryptPhoneNum.getDecode(
					SharedPreferencesUtils.getStringValue("dynamicremenberPhonenum")));
		}
		// 过滤home键
		this.registerReceiver(homeKeyReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// 忘记密码
		findViewById(R.id.tv_forgetpass1).setOnClickListener(this);
		findViewById(R.id.tv_forgetpass2).setOnClickListener(this);
		// 从wap页面跳转登录
		if (AndroidUtils.isNotEmpty(fromActivity)
				&& fromActivity.equals("wapLogin")) {
			// The header's left image is wired to close the screen only when it was opened from a
			// wap page.
			findViewById(R.id.leftImage).setOnClickListener(this);
		}
		// 每进一个页面调用一次Webtrends统计
		ActivityHelper.showLoginEvent(calnenixTag, "");
	}
	
	/**
	 * Records which agreement panel the last operate "1" request was for: 1 means the dynamic
	 * panel and 2 means the password panel, as read by onExcute.
	 */
	private int position=1;
	
	/**
	 * Asks for the agreement text with operate "1"; onExcute stores its content and shows or hides
	 * the panel chosen by position.
	 */
	private void requestAgreement(EditText mobileEditText,int position) {
		this.position=position;
		Map<String,Object> paramMap = new HashMap<String, Object>();
		paramMap.put("chanCode", "");
		paramMap.put("protocol", "1");
		paramMap.put("operate", "1");
		paramMap.put("phoneNum", mobileEditText.getText().toString().trim());
		startAsyncThread("/app/getClientAgreement.app", paramMap);
	}
	
	/**
	 * Same request with operate "2"; onExcute only logs its result.
	 */
	private void requestAgreementInfo(EditText mobileEditText) {
		Map<String,Object> paramMap = new HashMap<String, Object>();
		paramMap.put("chanCode", "");
		paramMap.put("protocol", "1");
		paramMap.put("operate", "2");
		paramMap.put("phoneNum", mobileEditText.getText().toString().trim());
		startAsyncThread("/app/getClientAgreement.app", paramMap);
	}
	
	/**
	 * All touches the views do not consume go to FloatWindowManager, which decides whether the
	 * event is handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		return FloatWindowManager.handleTouchEvent(event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Makes the floating window target this screen; onDestroy clears it again.
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The floating view is created only when focus is gained, and super is called only in that
		// case too.
		if(hasFocus)
		{
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the floating view's position before removing it, so the next focus gain can
		// rebuild it in place.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();

		if (!(getTopActivityName(activity).contains(""))) {
			showInfo("" + SysApplication.getInstance().getAppName()
					+ "");
		}
	}
	
	/**
	 * 文字加下划线
	 */
	private void underlineText(TextView textView)
	{
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textView.getPaint().setAntiAlias(true);
	}

	/**
	 * getRunningTasks(1) returns at most one task, the foreground one, and this takes its top
	 * activity's class name; a null list gives "".
	 */
	public String getTopActivityName(Activity activity) {
		ActivityManager manager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			return (runningTaskInfos.get(0).topActivity).getClassName();
		} else
			return "";
	}

	/**
	 * Clears both password fields when the system closes its dialogs because Home was pressed
	 * ("homekey") or the recent-apps list opened ("recentapps"), so a typed secret is not left on
	 * screen.
	 */
	private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 表示按了home键
					loginPasswordEditText.setText("");
					dynamicPasswordEditText.setText("");

				} else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
					// 表示长按home键

					loginPasswordEditText.setText("");
					dynamicPasswordEditText.setText("");
				}
			}
		}
	};

	/**
	 * countDownTimer is never null here, because both branches in initViews assign it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (homeKeyReceiver != null) {
			this.unregisterReceiver(homeKeyReceiver);
		}
		unregisterSmsReceiver();
		countDownTimer.cancel();

		FloatWindowManager.currentActivity = null;
	}

	private String agreementContent;
	/**
	 * Agreement checkbox states, both starting as agreed; tapping either the image or its label
	 * toggles them in onClick.
	 */
	private boolean protocol1Agreed = true;
	private boolean protocol2Agreed = true;
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		// BaseActivity sees every click first, and then this switch handles the ids it knows.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_forgetpass1:
		case R.id.tv_forgetpass2:
			do_Calnenix_log("", "");
			Intent intent=new Intent(activity, BusinessHandelLevelData.class);
			intent.putExtra("levelcode","");
			startActivity(intent);
			break;
		case R.id.bt_dynamic_password:
			
			break;
		case R.id.bt_dynamic_submit:
			// 动态密码登录
			do_Calnenix_log("", "动态密码登录");
			// Tracking tag is reset before submitting; the submit methods and response handlers
			// pass it to ActivityHelper.
			calnenixTag="";
			dynamicLoginInProgress=true;
			submitDynamicLogin();
			break;
		case R.id.bt_userlogin_submit:
			// 密码登录
			do_Calnenix_log("", "");
			calnenixTag="";
			passwordLoginInProgress=true;
			submitPasswordLogin();
			break;
		case R.id.image_protocol1_selected:
		case R.id.tv_protocol1:
			if(protocol1Agreed){
				protocol1Agreed=false;
				protocol1CheckImage.setImageResource(R.drawable.login_xieyi_unselected);
				setButtonEnabledStyle(dynamicSubmitButton,false);
			}else{
				protocol1Agreed=true;
				protocol1CheckImage.setImageResource(R.drawable.login_xieyi_selected);
				// Re-checking after agreeing only needs both fields non-empty, not the 11 and 6
				// lengths the text watcher uses; for example, phone "138" and code "1" turn the
				// background on here.
				if(!"".equalsIgnoreCase(phoneEditText.getText().toString().trim())&&!"".equalsIgnoreCase(dynamicPasswordEditText.getText().toString().trim())){
					setButtonEnabledStyle(dynamicSubmitButton,true);
				}
				
			}
			break;
		case R.id.image_protocol2_selected:
		case R.id.tv_protocol2:
			if(protocol2Agreed){
				protocol2Agreed=false;
				protocol2CheckImage.setImageResource(R.drawable.login_xieyi_unselected);
				setButtonEnabledStyle(passwordSubmitButton,false);
			}else{
				protocol2Agreed=true;
				protocol2CheckImage.setImageResource(R.drawable.login_xieyi_selected);
				// Re-enabling the password button needs an 11-character phone and a non-empty
				// password; the password length is not checked here.
				if(!"".equalsIgnoreCase(loginPhoneEditText.getText().toString().trim())&&loginPhoneEditText.length()==11&&!"".equalsIgnoreCase(loginPasswordEditText.getText().toString().trim())){
					setButtonEnabledStyle(passwordSubmitButton,true);
				}
				
			}
			break;
		case R.id.personal_protocol_tv:
			openAgreementPage(1);
			break;
		case R.id.hjh_client_protocol_tv:
			openAgreementPage(2);
			break;
		case R.id.user_protocol1:
		case R.id.user_protocol2:
			// Uses agreementContent from the last operate "1" response and the tapped link's own
			// text as the title; before any such response the extra is null.
			intent = new Intent(this, LoginAgreementActivity.class);
			intent.putExtra("protocol",
					agreementContent);
			intent.putExtra("title", ((TextView) v).getText().toString());
			startActivity(intent);
			break;
		case R.id.leftImage:
			activity.finish();
			break;
		}
	}
	
	/**
	 * Value 1 shows the personal_protocol_tv string, taken through getText so styled text becomes
	 * plain, and any other value shows the hjh_client_protocol_tv string. The title stays "" in
	 * both cases.
	 */
	private void openAgreementPage(int agreementNum){
		String agreementTitle = "";
		String protocolText = "";
		if(agreementNum==1){
			agreementTitle = "";
			protocolText = getResources().getText(R.string.personal_protocol_tv).toString();
		}else{
			agreementTitle = "";
			protocolText = getResources().getString(R.string.hjh_client_protocol_tv);
		}
		Intent intent = new Intent(this,
				LoginAgreementActivity.class);
		intent.putExtra("protocol",protocolText);
		intent.putExtra("title",agreementTitle);
		startActivity(intent);
	}	

	@Override
	protected void onStop() {
		super.onStop();
		// The SMS receiver is dropped whenever the screen stops, so codes are filled in only while
		// it is visible.
		unregisterSmsReceiver();
	}

	/**
	 * Only checks for empty input; the 11-digit rule starting with "1" is enforced by the phone
	 * watcher, which is what enables this button.
	 */
	public void requestDynamicPassword() {
		if ("".equalsIgnoreCase(phoneEditText.getText().toString().trim())) {
			ToastUtil.showShortToast(activity, "请输入11位示例运营商手机号码！");
		} else {
			Map<String, Object> loginParameters = new HashMap<String, Object>();
			loginParameters.put("phoneNum", phoneEditText.getText()
					.toString().trim());
			startAsyncThread((getResources().getString(R.string.http_url_account_getDynamicPwByPhone_new)),loginParameters);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onDynamicPasswordResponse(Map response) {
		progressDialog.dismiss();
		try {
			if ((Boolean) response.get("success")) {
				Map responseData = (Map) response.get("responseData");
				if ((Boolean) responseData.get("success")) {
					String msg = (String)responseData.get("msg");
					markCode = (String)responseData.get("mark");
					ToastUtil.showShortToast(activity, msg);
					SharedPreferencesUtils.setValue(
							"loginCountTime", System.currentTimeMillis());
					// 获取验证码倒计时
					countDownTimer = new DynamicPasswordTimer(
							60000,1000);
					countDownTimer.start();
					
					// 注册获取验证码广播
					registerSmsReceiver();
				} else {
					String msg = (String)responseData.get("msg");
					ToastUtil.showShortToast(activity, msg);
				}
			} else {
				ToastUtil.showShortToast(activity, ErrorMessageUtil.getErrorMessage(response.get("status")+""));
			}
		} catch (Exception e) {
			ToastUtil.showShortToast(activity, e.getMessage()+"");
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void submitDynamicLogin() {
		// Looks the phone field up again before reading it.
		phoneEditText = (EditText) findViewById(R.id.et_phone);
		if ("".equalsIgnoreCase(phoneEditText.getText().toString().trim())) {
			ToastUtil.showShortToast(activity, "请输入手机号！");
			dynamicLoginInProgress=false;
		} else if ("".equalsIgnoreCase(dynamicPasswordEditText.getText()
				.toString().trim())) {
			ToastUtil.showShortToast(activity, "");
			dynamicLoginInProgress=false;
		} else {
			if (dynamicLoginPanel.getVisibility() == View.VISIBLE) {
			}
			// 动态密码
			Map map = new HashMap();
			map.put("phoneNum", phoneEditText.getText().toString().trim());
			map.put("dynamicPassword",dynamicPasswordEditText.getText().toString().trim());
			if(AndroidUtils.isEmpty(markCode)){
				map.put("mark","2");
			}else{
				map.put("mark",markCode);
			}
			map.put("baiduBindUserId", SharedPreferencesUtils.getStringValue(
					"baiduBindUserId", ""));
			map.put("isSms", SharedPreferencesUtils.getBooleanValue(
					"SettingTssdLogin", true) == true ? "1" : "0");

			progressDialog.showProgessDialog("", "", true);

			// The SMS code is sent in the "password" parameter, and loginSort "02" is how onExcute
			// later routes the result to onDynamicLoginResponse.
			Map<String, Object> loginParameters = new HashMap<String, Object>();
			loginParameters.put("phoneNum", phoneEditText.getText()
					.toString().trim());
			loginParameters.put("password",
					dynamicPasswordEditText.getText().toString().trim());
			loginParameters.put("loginSort", "02");
			startAsyncThread(getResources().getString(R.string.http_url_Login_new),loginParameters);
			ActivityHelper.trackPage("", calnenixTag, "", "", "");
		}
	}
	
	/**
	 * Changes only the background drawable; it does not call setEnabled, so the button stays
	 * clickable either way.
	 */
	private void setButtonEnabledStyle(Button button,boolean enabled){
		if(enabled){
			button.setBackgroundResource(R.drawable.ring_btn_shape);
		}else{
			button.setBackgroundResource(R.drawable.grey_btn);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onDynamicLoginResponse(Map response) {
		progressDialog.dismiss();
		try {
			if ((Boolean) response.get("success")) {
				Map responseData = (Map) response.get("responseData");
				if ((Boolean) responseData.get("success")) {
					String msg = responseData.get("msg")+"";
					// 获取用户基本信息
					UserUtil.saveUserInfo(response, Gz10086AppUserBean.class);
					Gz10086AppUserBean bean = (Gz10086AppUserBean) UserUtil.getUserInfo();

					SharedPreferencesUtils.setValue("regionId", bean
							.getUserAttributes().get("regionId")+"");
					
					if (AndroidUtils.isNotEmpty(msg)) {
						showInfo(msg);
					} else {
						showInfo("");
					}
					ActivityHelper.showLoginSuccess(calnenixTag);
					ActivityHelper.reset(activity);

					String isLocalProvince=responseData.get("isLocalProvince")+"";
					// A missing key turns into the string "null" through the concatenation, and
					// any value other than "0" or "1" becomes "1", so parseInt below cannot fail.
					// The preference is always written as "1", while the bean gets the normalized
					// server value.
					if(!isLocalProvince.equals("0")&&!isLocalProvince.equals("1")){
						isLocalProvince="1";
					}
					/*统一按本省用户保存*/
					SharedPreferencesUtils.setValue("isLocalProvince", "1");
					bean.setIsLocalProvince(Integer.parseInt(isLocalProvince));
					// The number is stored encoded with EncryptPhoneNum.getEncrypt, which matches
					// the getDecode call used when initViews restores it.
					if (rememberPasswordSwitch.isChecked()) {
						SharedPreferencesUtils.setValue(
								"dynamicremenberPhonenum", EncryptPhoneNum
										.getEncrypt(phoneEditText.getText().toString()
												.trim()));
						SharedPreferencesUtils.setValue("dynamicRemenberFlag",
								true);
					} else {
						SharedPreferencesUtils
								.setValue("dynamicremenberPhonenum", "");
						SharedPreferencesUtils
								.setValue("dynamicRemenberFlag", false);
					}
					if ("".equals(sourceTag)) {
						// 登录成功后将锁屏状态改为未锁屏
						SharedPreferences userinfo = getSharedPreferences(
								"lock", 0);
						// Clears the "lock_key" entry in the "lock" preferences; only an entry
						// login (sourceTag "") does this and opens the main tab screen.
						userinfo.edit().putString("lock_key", null).commit();
						Intent intent = new Intent(activity,
								MainUITabHostActivity.class);
						if (intent != null) {
							startActivity(intent);
						}
					}
					HandlerRegistry.send(101001);
					Gz10086Application.enabled=true;
					// Goes through the overridden finish, so a wap caller still receives its
					// result code.
					finish();
				} else {
					dynamicLoginInProgress=false;
					//防止登陆失败  dologin值还是true
					LogoutHelper.logoutDefault();		
					String msg = responseData.get("msg")+"";
					showInfo(msg);
					ActivityHelper.showLoginError(calnenixTag, ""+responseData.get("msg"));
				}
			} else {
				dynamicLoginInProgress=false;
				//防止登陆失败  dologin值还是true
				LogoutHelper.logoutDefault();	
				String err=ErrorMessageUtil.getErrorMessage(response.get("status")+"");
				showInfo(err);
				ActivityHelper.showLoginError(calnenixTag, ""+response.get("status")+err);
			}
		} catch (Exception e) {
			dynamicLoginInProgress=false;
			ToastUtil.showShortToast(activity, e.getMessage()+"");
			e.printStackTrace();
			//防止登陆失败  dologin值还是true
			LogoutHelper.logoutDefault();
			
		}
	}
	/**
	 * Dismisses the progress bar first, then compares the request URL against each known endpoint
	 * in separate checks, so each response reaches exactly one handler.
	 */
	@Override
	public void onExcute(Map<String, Object> result, RequestBean request) {
		super.onExcute(result, request);
		progressDialog.dismissProgessBarDialog();
		
		// 动态密码
		if (getResources().getString(R.string.http_url_account_getDynamicPwByPhone_new).equals(request.getReqUrl())) {
			onDynamicPasswordResponse(result);
		}
		// 密码/动态密码登录
		if (getResources().getString(R.string.http_url_Login_new).equals(request.getReqUrl())) {
			// Reads loginSort back from the original request parameters, because both login forms
			// post to the same URL.
			String loginType = request.getReqParamMap().get("loginSort")+"";
			// 密码登录
			if ("01".equals(loginType)) {
				onPasswordLoginResponse(result);
			} else if ("02".equals(loginType)) {	
				// 动态登录
				onDynamicLoginResponse(result);
			}
		}
		if("/app/getClientAgreement.app".equals(request.getReqUrl())){
			// "operate" tells the two agreement requests apart: "1" updates the panel and "2" is
			// only logged.
			String agreementType = request.getReqParamMap().get("operate")+"";
			if("1".equals(agreementType)){
				Log.i("", result.toString()+"");
				if ((Boolean) result.get("success")) {
					Map responseData = (Map) result.get("responseData");
					if ((Boolean) responseData.get("success")) {
						if(AndroidUtils.isNotEmpty(responseData.get("agreementInfo")+"")){
							Map agreementInfo = (Map) responseData.get("agreementInfo");
							agreementContent = agreementInfo.get("AGREEMENTCONTENT")+"";
							// The panel for the form that requested the agreement is shown, unless
							// that form's login is already running, in which case it is hidden.
							if(position==1){
								if (dynamicLoginInProgress) {
									dynamicLoginPanel.setVisibility(View.GONE);
								} else {
									dynamicLoginPanel.setVisibility(View.VISIBLE);
								}
							}else if(position==2){
								if (passwordLoginInProgress) {
									passwordLoginPanel.setVisibility(View.GONE);
								} else {
									passwordLoginPanel.setVisibility(View.VISIBLE);
								}
							}
							
						}else{
							// When the response carries no agreement info, the panel for the
							// requesting form is hidden.
							if(position==1){
								dynamicLoginPanel.setVisibility(View.GONE);
							}else if(position==2){
								passwordLoginPanel.setVisibility(View.GONE);
							}
						}
					} else {
						showInfo(responseData.get("msg")+"");
					}
				}
			}else if("2".equals(agreementType)){
				Log.i("", result.toString()+"");
			}
			
		}
	}

	// 动态密码倒计时
	class DynamicPasswordTimer extends CountDownTimer {
		/**
		 * Both fields take this timer: 60000 ms total with 1000 ms ticks, or the remaining time
		 * when a countdown is resumed.
		 */
		public DynamicPasswordTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Puts the get-code button back into a usable state once the countdown ends.
		 */
		@Override
		public void onFinish() {
			getDynamicPasswordButton
					.setText("");
			getDynamicPasswordButton.setEnabled(true);
			getDynamicPasswordButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getDynamicPasswordButton.setClickable(false);
			getDynamicPasswordButton.setEnabled(false);
			getDynamicPasswordButton.setText("" + (millisUntilFinished / 1000)
					+ "");
		}
	}

	// 注册获取验证码广播
	private void registerSmsReceiver() {
		// Listens for incoming SMS broadcasts at priority 1000. The first code received
		// unregisters the listener, is cut out of the message with the "appSmsPasswordRegular"
		// pattern from app.properties, and is written into the code field.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(1000);
		smsCodeReceiver = new SMSCodeBroadcast(activity,
				new SMSCodeBroadcast.SmsCodeListener() {
					@Override
					public void onCodeReceived(String smsCode) {
						unregisterSmsReceiver();
						// 短信内容中截取验证码规则
						String smsPasswordRegular = PropertyUtil.getPropertyValue("app.properties", "appSmsPasswordRegular", "");
						dynamicPasswordEditText.setText(extractSmsCode(smsCode,smsPasswordRegular));
						// Writing the code also runs the code watcher; this line additionally sets
						// the enabled background whenever the dynamic agreement is accepted.
						if (protocol1Agreed) {
							setButtonEnabledStyle(dynamicSubmitButton,true);
						} 
					}
				});
		registerReceiver(smsCodeReceiver, filter);
	}

	// 取消注册短信广播
	private void unregisterSmsReceiver() {
		if (smsCodeReceiver != null) {
			IntentFilter filter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			filter.setPriority(1000);
			// The receiver is registered again just before unregistering, so unregisterReceiver
			// finds it registered even when an earlier call already removed it; otherwise that
			// call would throw IllegalArgumentException.
			registerReceiver(smsCodeReceiver, filter);
			unregisterReceiver(smsCodeReceiver);
		}
	}

	/**
	 * ValidUtil.isMobile runs first and returns early on a bad number. The request is sent only
	 * for a six-character trimmed password, with loginSort "01" so onExcute routes the result to
	 * onPasswordLoginResponse. Every rejected branch resets passwordLoginInProgress.
	 */
	private void submitPasswordLogin() {
		String phoneStr = loginPhoneEditText.getText().toString().trim();
		String passwordStr = loginPasswordEditText.getText().toString().trim();
		if (!ValidUtil.isMobile(phoneStr)) {
			ToastUtil.showShortToast(activity,
					"请输入正确的手机号码！");
			passwordLoginInProgress=false;
            return;
		}

		if ("".equalsIgnoreCase(phoneStr)) {
			ToastUtil.showShortToast(activity,
					"手机号不能为空！");
			passwordLoginInProgress=false;
		} else if ("".equalsIgnoreCase(passwordStr)) {
			ToastUtil.showShortToast(activity,
					"密码不能为空！");
			passwordLoginInProgress=false;
		} else if (passwordStr != null && passwordStr.length() == 6) {
			if(passwordLoginPanel.getVisibility()==View.VISIBLE){
			}
			Map map = new HashMap();
			map.put("phoneNum", phoneStr);
			map.put("password", XorCipher.encrypt(passwordStr));
			map.put("baiduBindUserId", SharedPreferencesUtils.getStringValue(
					"baiduBindUserId", ""));
			map.put("isSms", SharedPreferencesUtils.getBooleanValue(
					"SettingTssdLogin", true) == true ? "1" : "0");

			progressDialog.showProgessDialog("", "", true);

			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("phoneNum", phoneStr);
			dataMap.put("password", passwordStr);
			dataMap.put("loginSort", "01");
			startAsyncThread(getResources().getString(R.string.http_url_Login_new),dataMap);
			ActivityHelper.trackPage("", calnenixTag, "", "", "");
		} else {
			ToastUtil.showShortToast(activity,
					"");
			passwordLoginInProgress=false;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onPasswordLoginResponse(Map response) {
		String phoneStr = loginPhoneEditText.getText().toString().trim();
		String passwordStr = loginPasswordEditText.getText().toString().trim();
		try {
			if ((Boolean) response.get("success")) {
				Map responseData = (Map) response.get("responseData");

				if ((Boolean) responseData.get("success")) {
					String msg = responseData.get("msg")+"";
					// 获取用户基本信息
					UserUtil.saveUserInfo(response, Gz10086AppUserBean.class);
					Gz10086AppUserBean bean = (Gz10086AppUserBean) UserUtil.getUserInfo();

					SharedPreferencesUtils.setValue("regionId", bean
							.getUserAttributes().get("regionId")+"");
						
					String isLocalProvince=responseData.get("isLocalProvince")+"";
					if(!isLocalProvince.equals("0")&&!isLocalProvince.equals("1")){
						isLocalProvince="1";
					}
					SharedPreferencesUtils.setValue("isLocalProvince", "1");
					bean.setIsLocalProvince(Integer.parseInt(isLocalProvince));
					// With auto-login on, the encoded phone and the password are saved for
					// initViews to restore; otherwise both are blanked and the flag is stored as
					// false.
					if (autoLoginSwitch.isChecked()) {
						SharedPreferencesUtils.setValue("autologinPhonenum",
								EncryptPhoneNum.getEncrypt(phoneStr));
						SharedPreferencesUtils.setValue("autologinPassword",
								passwordStr);
						SharedPreferencesUtils.setValue("autologinFlag", true);
					} else {
						SharedPreferencesUtils.setValue("autologinPhonenum", "");
						SharedPreferencesUtils.setValue("autologinPassword", "");
						SharedPreferencesUtils.setValue("autologinFlag", false);
					}
					if (AndroidUtils.isNotEmpty(msg)) {
						showInfo(msg);
					} else {
						showInfo("");
					}
					ActivityHelper.showLoginSuccess(calnenixTag);
					ActivityHelper.reset(activity);
					
					HandlerRegistry.send(101001);
					
					// 一般密码登录成功入口
					if ("".equals(sourceTag)) {
						// 登录成功后将锁屏状态改为未锁屏
						SharedPreferences userinfo = getSharedPreferences(
								"lock", 0);
						userinfo.edit().putString("lock_key", null).commit();
						Intent intent = new Intent(activity,
								MainUITabHostActivity.class);
						if (intent != null) {
							startActivity(intent);
						}
					}

					Gz10086Application.enabled=true;
					FxService.resetFlow();
					
					finish();
				} else if(responseData.get("flag")!=null&&(""+responseData.get("flag")).equals("1")){
				//跳转到短信密码验证页面
					Intent intent = new Intent(context, SmsVerificationActivity.class);
					// Passes the phone number to the verification page and closes this one.
					intent.putExtra("position", "2");
					intent.putExtra("phoneNum",phoneStr+"");
			        startActivity(intent);
			        finish();
				}else {
					String msg = (String) responseData.get("msg");
					dialogShow(msg);
					ActivityHelper.showLoginError(calnenixTag, msg);
					//防止登陆失败  dologin值还是true
					LogoutHelper.logoutDefault();				
				}
			} else {
				passwordLoginInProgress=false;
				//防止登陆失败  dologin值还是true
				LogoutHelper.logoutDefault();		
				String err=ErrorMessageUtil.getErrorMessage(response.get("status")+"");
				showInfo(err);
				ActivityHelper.showLoginError(calnenixTag, ""+response.get("status")+err);
			}
		} catch (Exception e) {
			passwordLoginInProgress=false;
			//防止登陆失败  dologin值还是true
			LogoutHelper.logoutDefault();							
			ToastUtil.showShortToast(activity, e.getMessage()+"");
			e.printStackTrace();
		}
	}

	/**
	 * 从短信中提取验证码<br/>
	 */
	public String extractSmsCode(String smsContext, String matchRegular) {
		Pattern p = Pattern.compile(matchRegular);
		Matcher m = p.matcher(smsContext);
		String password = null;
		if (m.find()) {
			password = m.group(1);
		}
		return password;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public void onBackPressed() {
		if ("".equals(sourceTag)) {
			handleBackExit();
		} else {
			if (AndroidUtils.isNotEmpty(fromActivity)
					&& fromActivity.equals("wapLogin")) {
				activity.finish();
			} else {
				activity.finish();
			}
		}
	}

	public void handleBackExit() {
		// A press more than 2000 ms after the last one only shows the toast and records the time.
		// For example, presses at 10000 and 11500 ms are 1500 ms apart, so the second calls
		// SysApplication.exit.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(),
					"再点一次返回将退出系统", Toast.LENGTH_SHORT)
					.show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			SysApplication.getInstance().exit();
		}
	}

	@Override
	public void refreshActivity() {

	}
	
	// 从wap页面跳转登录时 finish前设置返回结果
	@Override
	public void finish() {
		if (AndroidUtils.isNotEmpty(fromActivity)
				&& fromActivity.equals("wapLogin")) {
			setResult(1001, getIntent());
			super.finish();
		} else if (AndroidUtils.isNotEmpty(fromActivity)
				&& fromActivity.equals("shopWapLogin")) {
			setResult(1003, getIntent());
			super.finish();
		} else {
			super.finish();
		}
	}
}

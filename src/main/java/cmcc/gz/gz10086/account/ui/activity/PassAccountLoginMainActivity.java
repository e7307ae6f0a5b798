/*
 * Runs the login screen, which offers three ways in: phone plus password, phone plus SMS code, and
 * one-tap login without typing anything. Each way asks SsoAuthManager for a token: the password
 * uses condition type 2, the SMS code uses type 3, and one-tap sends no phone at all.
 * handleTokenResponse stores the token, validateToken posts it to "/app/loginByStaticAndLive.app",
 * and onExcute routes the reply by request URL to handleLiveLoginResponse, which saves the user
 * and finishes. Phone and code fields use RandomNumberKeyboard, while the password field uses the
 * system keyboard. A LoginCountDownTimer backed by the "loginCountTime" preference limits SMS code
 * requests to one per 60 seconds, even across activity re-creation.
 */
package cmcc.gz.gz10086.account.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ClearEditText;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.RandomNumberKeyboard;
import cmcc.gz.gz10086.common.SMSCodeBroadcast;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.XorCipher;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.Gz10086AppUserBean;
import cmcc.gz.gz10086.common.parent.util.FxService;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.UserIdEncoder;
import cmcc.gz.gz10086.welcome.ui.activity.AgreementActivity;

import com.veltazo.EncryptPhoneNum;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.lx100.personal.activity.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 登录注册页面的主页面
 */
public class PassAccountLoginMainActivity extends BaseActivity implements OnClickListener{

    /**
     * Fixed reference to this activity, so the anonymous listeners and callbacks below can pass it
     * as a Context or call finish on it without writing the outer-class this.
     */
    private Activity activity = this;
    /**
     * Set in onCreate and handed to every RandomNumberKeyboard created by the touch listeners.
     */
    private Context activityContext;
    private RadioGroup loginTypeGroup = null;
    private ClearEditText phoneInput;  // 密码登录手机号输入框
    private ClearEditText phoneEditText; // 动态登录手机号输入框
    private ClearEditText dynamicPasswordEdit;  // 动态密码输入框
    private EditText passwordEdit; // 登录密码输入框
    private LinearLayout dynamicLoginLayout;
    private LinearLayout accountLoginLayout;
    private Button loginSubmitButton;
    private Button dynamicSubmitButton;
    private Button getCodeButton;
    private CheckBox autoLoginCheckBox;// 自动登录记住手机号
    private CheckBox rememberNumberCheckBox;// 动态登录记住手机号
    private CheckBox dynamicAgreeCheckBox; // 动态登录 用户协议
    private CheckBox agreeCheckBox; // 登录用户协议

    /**
     * Static, so it is shared by all instances and points at the view of whichever instance ran
     * onCreate last. The touch listeners make it visible whenever the custom keyboard opens.
     */
    public static TextView promptText;
    private TextView tipsText; // 登录提示信息

    /**
     * Sent back as "mark" by submitDynamicLogin. handleDynamicPasswordResponse replaces it with
     * the server's "mark" value, and if that value is empty or null the request falls back to "2".
     */
    private String markCode = "2";
    /**
     * Read from the launch intent. It decides whether the header gets a return button, whether
     * back press needs a double tap to exit, and whether a successful login opens
     * MainUITabHostActivity. When the extra is absent it is null, so every comparison with it
     * fails and the return-button branch runs.
     */
    private String pageFlag;
    /**
     * Time of the previous back press in milliseconds. It starts at 0, so the first press always
     * falls outside the 2000 ms window in handleBackPress.
     */
    private long lastBackTime = 0l;// 上次按返回键的时间
    /**
     * finish() compares it with "wapLogin" and "shopWapLogin" to choose the result code returned
     * to the caller.
     */
    private String fromAct = "";// 从哪个页面跳转过来
    /**
     * Passed to the ActivityHelper tracking calls. It is reset only in onClick, just before a
     * login is submitted.
     */
    private String logSource = ""; // 行为收集用到的日志来源
    /**
     * Replaced by a fresh 60-second timer every time a code request succeeds. It is cancelled and
     * set to null in onStop and onDestroy, and only onCreate or a new successful request creates
     * another one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created by registerSmsReceiver and never set back to null. unregisterSmsReceiver does
     * nothing only while no receiver has ever been created.
     */
    private SMSCodeBroadcast smsCodeBroadcast;
    /**
     * Container of the custom number keyboard. The phone and code fields show it, and the password
     * field hides it before opening the system keyboard.
     */
    private RelativeLayout keyboardLayout;   // 自定义键盘
    private RelativeLayout selectNumberLayout;
    private RelativeLayout videoFlowLayout;

    /**
     * 当系统关键长按Home键 等操作后，该广播用于清除之前输入的密码
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        // Extra key and the two reason values carried by ACTION_CLOSE_SYSTEM_DIALOGS that this
        // receiver reacts to.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Both handled reasons clear the password and the SMS code the same way. Any other
                // reason, or a missing one, leaves the fields untouched. Registered in onCreate
                // and unregistered in onDestroy.
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 表示按了home键，程序到了后台
                    passwordEdit.setText("");
                    dynamicPasswordEdit.setText("");
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    // 表示recent apps键，程序到了后台
                    passwordEdit.setText("");
                    dynamicPasswordEdit.setText("");
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated before any findViewById below. Every listener setup in this
        // method depends on that.
        setContentView(R.layout.pass_account_login_main, false);
        // Both extras are read once here. pageFlag uses an empty key, and fromAct stays "" only
        // when there is no intent.
        if (getIntent() != null) {
            pageFlag = getIntent().getStringExtra("");
            fromAct = getIntent().getStringExtra("fromAct");
        }
        activityContext = this;
        // Without a matching pageFlag the header gets the common_return_button image, so the
        // screen can be left like an ordinary page. The matching case gets no image.
        if ("".equals(pageFlag)) {
            setHeadView(0, "", "", 0, "", false, null, null, null);
        } else {
            setHeadView(R.drawable.common_return_button, "", "", 0, "", false, null, null, null);
        }
        do_Calnenix_log("", null);
        // Keeps the system keyboard closed on entry, because the first fields the user meets take
        // input from RandomNumberKeyboard.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        promptText = (TextView) this.findViewById(R.id.tv_login_pmpt);
        loginSubmitButton = (Button) this.findViewById(R.id.bt_userlogin_submit);
        loginSubmitButton.setOnClickListener(this);
        phoneInput = (ClearEditText) this.findViewById(R.id.et_userlogin_phone);
        autoLoginCheckBox = (CheckBox) this.findViewById(R.id.login_aotulogin_checkbox);
        rememberNumberCheckBox = (CheckBox) this.findViewById(R.id.login_dynamic_remenber_number);
        keyboardLayout = (RelativeLayout) this.findViewById(R.id.keyboard_layout);

        selectNumberLayout = (RelativeLayout)this.findViewById(R.id.login_ll_selectnumberconn);
        videoFlowLayout = (RelativeLayout)this.findViewById(R.id.login_ll_videoflowdcard);

        // Each banner logs the click and opens ParticipateActWebActivity with a fixed page address
        // under the "url" extra.
        selectNumberLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                do_Calnenix_log("", "");
                Intent intent = new Intent(context, ParticipateActWebActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("url", "http://www.portal.example/smphone/simcard/checkIn.do ");
                startActivity(intent);
            }
        });
        videoFlowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                do_Calnenix_log("", "");
                Intent intent = new Intent(context, ParticipateActWebActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("url",
                        "https://dev.portal.example/wabps/showFlowCard.action?channelId=YOUR_CHANNEL_ID&channelSeqId=YOUR_CHANNEL_SEQ_ID&pageType=WAP");
                startActivity(intent);
            }
        });
        // Calls setShowSoftInputOnFocus(false) by reflection so that focusing the field does not
        // open the system keyboard. If the method is missing, the exception is printed and the
        // field keeps its default behaviour, and the touch listener still hides the keyboard by
        // hand.
        try {
            Method method = phoneInput.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(phoneInput, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On every touch the system keyboard is hidden, the custom keyboard area and promptText
        // are shown, and a new RandomNumberKeyboard bound to phoneInput is built and shown.
        // Returning false reports the touch as not consumed.
        phoneInput.setmOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("", "et_nor_phone==>onTouch" + event.getAction());
                // 隐藏键盘
                hideKeyboard(phoneInput, activity);
                keyboardLayout.setVisibility(View.VISIBLE);
                RandomNumberKeyboard keyboard;
                if (promptText.getVisibility() != View.VISIBLE) {
                    promptText.setVisibility(View.VISIBLE);
                }

                // A new keyboard object is created on each touch rather than reused, so any
                // keyboard state lives only until the next touch.
                keyboard = new RandomNumberKeyboard(activity, activityContext, phoneInput);
                keyboard.show();
                FloatWindowManager.refresh();
                return false;
            }
        });
        // Re-checks the password-login button after every edit, including programmatic setText
        // calls such as the saved-number restore below.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginSubmitState();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginTypeGroup = (RadioGroup) findViewById(R.id.rb_login_radiobutton);
        dynamicLoginLayout = (LinearLayout) this.findViewById(R.id.ly_account_user_login_dynamic);
        accountLoginLayout = (LinearLayout) this.findViewById(R.id.ly_account_user_login);
        passwordEdit = (EditText) this.findViewById(R.id.et_userlogin_password);
        // The password field uses the system keyboard: the custom keyboard area is hidden first,
        // then the input method is asked to show itself for this field.
        passwordEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardLayout.setVisibility(View.GONE);
                showKeyboard(passwordEdit, activity);
                return false;
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getCodeButton = (Button) findViewById(R.id.bt_dynamic_password);
        dynamicPasswordEdit = (ClearEditText) findViewById(R.id.et_dynamic_password);
        // Same reflection step as for phoneInput, so the SMS code field also takes its digits from
        // the custom keyboard.
        try {
            Method method = dynamicPasswordEdit.getClass().getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(dynamicPasswordEdit, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the system keyboard through phoneInput's window token, which belongs to this same
        // window, then shows a RandomNumberKeyboard bound to the code field.
        dynamicPasswordEdit.setmOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏键盘
                hideKeyboard(phoneInput, activity);
                keyboardLayout.setVisibility(View.VISIBLE);
                RandomNumberKeyboard keyboard;
                if (promptText.getVisibility() != View.VISIBLE) {
                    promptText.setVisibility(View.VISIBLE);
                }

                keyboard = new RandomNumberKeyboard(activity, activityContext,
                        dynamicPasswordEdit);
                keyboard.show();
                FloatWindowManager.refresh();
                return false;
            }
        });
        // The dynamic submit button depends on both the phone and the code field, so each watcher
        // re-evaluates it.
        dynamicPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDynamicSubmitState();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same reflection step for the dynamic-login phone field.
        phoneEditText = (ClearEditText) findViewById(R.id.et_phone);
        try {
            Method method = phoneEditText.getClass().getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(phoneEditText, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same custom-keyboard handling as the other phone field, bound to phoneEditText.
        phoneEditText.setmOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏键盘
                hideKeyboard(phoneInput, activity);
                keyboardLayout.setVisibility(View.VISIBLE);
                RandomNumberKeyboard keyboard;
                if (promptText.getVisibility() != View.VISIBLE) {
                    promptText.setVisibility(View.VISIBLE);
                }

                keyboard = new RandomNumberKeyboard(activity, activityContext,
                        phoneEditText);
                keyboard.show();
                FloatWindowManager.refresh();
                return false;
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the get-code button only for trimmed text of exactly 11 characters that
                // starts with "1". For example, "13800000000" enables it, while "1380000000" (10
                // characters) or "23800000000" disables it. Each qualifying edit installs a new
                // click listener that replaces the one set later in onCreate, because onClick has
                // no case for this button.
                String FirstPhoneNum = phoneEditText.getText().toString().trim();
                if (FirstPhoneNum.startsWith("1") && (FirstPhoneNum.length() == 11)) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setClickable(true);
                    getCodeButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            do_Calnenix_log("", "");
                            // The progress dialog opened here is dismissed inside fetchSmsCode's
                            // callback. "3" is the login type passed on to requestSmsCode.
                            progressDialog.showProgessDialog("",
                                    "", true);
                            fetchSmsCode("3");
                        }
                    });
                } else {
                    getCodeButton.setEnabled(false);
                    getCodeButton.setClickable(false);
                }
                updateDynamicSubmitState();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Restores a countdown that was running before re-creation. If a code was sent 15,000 ms
        // ago, a 45,000 ms timer starts and ticks every second. A gap over 60,000 ms, or a
        // negative gap from a clock change, builds a full 60-second timer without starting it; the
        // default 0 always lands in that branch.
        long nowTime = System.currentTimeMillis();
        long loginCountTime = SharedPreferencesUtils.getLongValue("loginCountTime", 0);
        if ((nowTime - loginCountTime) <= 60000 && (nowTime - loginCountTime) >= 0) {
            countDownTimer = new LoginCountDownTimer(60000 - (nowTime - loginCountTime), 1000);
            countDownTimer.start();
        } else {
            countDownTimer = new LoginCountDownTimer(60000, 1000);
        }
        // Registers the activity as listener, but the phone watcher replaces it with its own
        // listener as soon as a valid number is typed or restored.
        findViewById(R.id.bt_dynamic_password).setOnClickListener(this);
        dynamicSubmitButton = (Button) findViewById(R.id.bt_dynamic_submit);
        dynamicSubmitButton.setOnClickListener(this);

        // Moving between tabs carries the typed number across. Going to password login with a
        // different number also clears the password, since that password belonged to the number
        // that was there before.
        loginTypeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group itself. That equals checkedId whenever the
                // change comes from a user tap.
                switch (loginTypeGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_login_dynamiclogin://动态密码登录
                        if (AndroidUtils.isNotEmpty(phoneInput.getText().toString().trim())) {
                            phoneEditText.setText(phoneInput
                                    .getText().toString().trim());
                        }
                        dynamicLoginLayout.setVisibility(View.VISIBLE);
                        accountLoginLayout.setVisibility(View.GONE);
                        // tipsText is assigned at the end of onCreate. This listener only runs on
                        // later user taps, so it is already set by then.
                        tipsText.setVisibility(View.GONE);
                        break;
                    case R.id.rb_login_userlogin://用户登录
                        if (AndroidUtils.isNotEmpty(phoneEditText.getText().toString().trim()) &&
                                !phoneEditText.getText().toString().trim().equals(phoneInput
                                        .getText().toString().trim())) {
                            phoneInput.setText(phoneEditText
                                    .getText().toString().trim());
                            passwordEdit.setText("");
                        }
                        accountLoginLayout.setVisibility(View.VISIBLE);
                        dynamicLoginLayout.setVisibility(View.GONE);
                        tipsText.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // The remember flag defaults to true. When it is set and a number is saved, the number is
        // decoded with EncryptPhoneNum and the password with UserIdEncoder. A failed password
        // decode is printed and leaves the field empty. These setText calls fire the watchers, so
        // the submit button matches the restored values.
        autoLoginCheckBox.setChecked(SharedPreferencesUtils.getBooleanValue("autologinFlag", true));
        if (autoLoginCheckBox.isChecked() && AndroidUtils.isNotEmpty(SharedPreferencesUtils.getStringValue("autologinPhonenum", ""))) {
            phoneInput.setText(EncryptPhoneNum.getDecode(SharedPreferencesUtils.getStringValue("autologinPhonenum")));
            try {
                passwordEdit.setText(UserIdEncoder.decode(SharedPreferencesUtils.getStringValue("autologinPassword")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same restore for the dynamic tab. By this point getCodeButton and dynamicSubmitButton
        // exist, which the phone watcher fired by setText needs.
        rememberNumberCheckBox.setChecked(SharedPreferencesUtils.getBooleanValue("dynamicRemenberFlag", true));
        if (rememberNumberCheckBox.isChecked() && AndroidUtils.isNotEmpty(SharedPreferencesUtils.getStringValue("dynamicremenberPhonenum", ""))) {
            phoneEditText.setText(EncryptPhoneNum.getDecode(SharedPreferencesUtils.getStringValue("dynamicremenberPhonenum")));
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(closeDialogReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        findViewById(R.id.tv_forgetpass1).setOnClickListener(this);
        findViewById(R.id.tv_forgetpass2).setOnClickListener(this);
        // leftImage is routed to onClick only when the caller passed "wapLogin". onClick then
        // calls finish, which returns result 1001.
        if (AndroidUtils.isNotEmpty(fromAct)) {
            if (fromAct.equals("wapLogin")) {
                findViewById(R.id.leftImage).setOnClickListener(this);
            }
        }
        // logSource still holds its initial value here, because only onClick changes it.
        ActivityHelper.showLoginEvent(logSource, "");

        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.quikly_login1).setOnClickListener(this);
        findViewById(R.id.quikly_login2).setOnClickListener(this);

        // Each tab has its own agreement box. Password and one-tap login on a tab check that tab's
        // box before any request is sent.
        agreeCheckBox = (CheckBox) findViewById(R.id.is_agree_checkbox);
        dynamicAgreeCheckBox = (CheckBox) findViewById(R.id.is_login_dynamic_checkbox);

        TextView dynamicAgreementTv = (TextView) findViewById(R.id.login_dynamic_user_agreement_tv);
        // setFlags replaces every paint flag with the underline flag alone, so the agreement links
        // are drawn underlined.
        dynamicAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView userLoginAgreementTv = (TextView) findViewById(R.id.user_agreement_tv);
        userLoginAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dynamicAgreementTv.setOnClickListener(this);
        userLoginAgreementTv.setOnClickListener(this);

        tipsText = (TextView) findViewById(R.id.tv_login_tips);
    }

    /**
     * 更新动态登录提交按钮状态
     */
    private void updateDynamicSubmitState() {
        // 提交按钮事件
        if (phoneEditText.getText().length() > 0 && dynamicPasswordEdit.getText().length() > 0) {
            // Uses raw lengths without trimming, so a lone space in either field is enough to
            // enable the button. The submit path trims and validates again.
            dynamicSubmitButton.setEnabled(true);
            dynamicSubmitButton.setClickable(true);
        } else {
            dynamicSubmitButton.setEnabled(false);
            dynamicSubmitButton.setClickable(false);
        }
    }

    /**
     * 更新密码登录提交按钮状态
     */
    private void updateLoginSubmitState() {
        // 提交按钮事件
        if (phoneInput.getText().length() > 0 && passwordEdit.getText().length() > 0) {
            // Same rule for the password tab: both phoneInput and passwordEdit must be non-empty,
            // untrimmed.
            loginSubmitButton.setEnabled(true);
            loginSubmitButton.setClickable(true);
        } else {
            loginSubmitButton.setEnabled(false);
            loginSubmitButton.setClickable(false);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(EditText edit, Context context) {
        // Does nothing if either argument is null. Otherwise the input method is asked to hide the
        // keyboard attached to the field's window.
        if (edit != null && context != null) {
            ((InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText edit, Context context) {
        // Asks the input method to open the keyboard for this field, with no flags. Null arguments
        // make it a no-op.
        if (edit != null && context != null) {
            ((InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not handled by any view go to FloatWindowManager, and its return value tells the
        // framework whether the event was consumed.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as the floating window's host while it is in front. It is cleared in
        // onDestroy.
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The floating window is created each time the window gains focus. onPause saves its
        // position and removes it again.
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the floating view's position before removing it, so the next createFloatWindow can
        // place it where it was.
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
        String topActivityName = getTopActivityName(activity);
        if (topActivityName.contains("")) {
            return;
        }
        showInfo(""
                + SysApplication.getInstance().getAppName()
                + "");
    }

    public String getTopActivityName(Activity activity) {
        String className = "";
        // Asks for only the single most recent task and returns its top activity's class name. A
        // null task list yields "".
        ActivityManager am = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            className = cn.getClassName();
        }
        return className;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate. After that, the SMS receiver and the
        // countdown are released and the floating window host is cleared.
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
        unregisterSmsReceiver();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        FloatWindowManager.currentActivity = null;
    }


    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, then the switch handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_userlogin_submit:// 密码登录
                do_Calnenix_log("", "");
                // logSource is set before the submit call, so the tracking calls made during the
                // request see this value.
                logSource = "";
                // Password login goes through the token flow with condition type 2;
                // submitStaticLogin is not used from here.
                submitPasswordLogin();
                break;
            case R.id.bt_dynamic_submit:// 动态密码登录
                do_Calnenix_log("", "动态密码登录");
                logSource = "";
                // Dynamic login also goes through the token flow, with the SMS code as the
                // condition.
                submitDynamicLoginWithToken();
                break;
            case R.id.leftImage:
                // Reached only when fromAct is "wapLogin", since only then was this listener
                // attached. finish() returns result 1001.
                activity.finish();
                break;
            case R.id.tv_forgetpass1:// 忘记密码
            case R.id.tv_forgetpass2:
                do_Calnenix_log("", "");
                // Both forgot-password links open BusinessHandelLevelData with a "levelcode"
                // extra.
                Intent userServiceProtocol1 = new Intent(activity, BusinessHandelLevelData.class);
                userServiceProtocol1.putExtra("levelcode", "");
                startActivity(userServiceProtocol1);
                break;
            case R.id.login_dynamic_user_agreement_tv: // 查看用户协议
            case R.id.user_agreement_tv:
                do_Calnenix_log("", "查看用户协议");
                Intent userAgreement = new Intent(this, AgreementActivity.class);
                startActivity(userAgreement);
                break;
            case R.id.quikly_login1:// 动态登录之一键登录
                do_Calnenix_log("", "");
                // One-tap login from the dynamic tab requires that tab's agreement box. A null box
                // is treated as agreed.
                if (dynamicAgreeCheckBox != null && !dynamicAgreeCheckBox.isChecked()) {
                    ToastUtil.showShortToast(activity, "请阅读并同意用户协议！");
                } else {
                    startTokenLogin();
                }
                break;
            case R.id.quikly_login2:// 密码登录之一键登录
                do_Calnenix_log("", "");
                // One-tap login from the password tab checks the password tab's own agreement box
                // instead.
                if (agreeCheckBox != null && !agreeCheckBox.isChecked()) {
                    ToastUtil.showShortToast(activity, "请阅读并同意用户协议！");
                } else {
                    startTokenLogin();
                }
                break;
            case R.id.tv_register:// 立即注册
                do_Calnenix_log("", "");
                Intent register = new Intent(activity, RegisterActivity.class);
                startActivity(register);
                break;
            default:
                break;
        }
    }


    /**
     * 开始一键登录
     */
    private void startTokenLogin() {
        // The dialog stays open until handleTokenResponse fails or onExcute receives the
        // validation reply. One-tap passes empty phone and password with login sort "4".
        progressDialog.showProgessDialog(
                "", "", true);
        SsoAuthManager.getInstance(activity).requestAccessToken(
                new TokenListener() {
                    public void onGetTokenComplete(JSONObject jsonObject) {
                        handleTokenResponse("", "", "4", jsonObject);
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the SMS receiver and the timer whenever the activity leaves the screen. They
        // are not rebuilt on restart, only by onCreate or a new successful code request.
        unregisterSmsReceiver();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 请求动态密码
     */
    public void requestDynamicPassword() {
        // Only an empty number is rejected here. The reply comes back through onExcute to
        // handleDynamicPasswordResponse.
        if ("".equalsIgnoreCase(phoneEditText.getText().toString().trim())) {
            ToastUtil.showShortToast(activity, "请输入11位贵州移动手机号码！");
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("phoneNum", phoneEditText.getText().toString().trim());
            startAsyncThread(getResources().getString(R.string.http_url_account_getDynamicPwByPhone), params);
        }
    }

    public void handleDynamicPasswordResponse(Map result) {
        // The outer "success" reports the request itself, and responseData's "success" reports the
        // business result. A missing flag unboxes null and throws, which the catch turns into a
        // toast of the exception message.
        progressDialog.dismiss();
        try {
            Boolean success = (Boolean) result.get("success");
            if (success) {
                Map responseDataMap = (Map) result.get("responseData");
                Boolean success2 = (Boolean) responseDataMap.get("success");
                if (success2) {
                    String msg = (String) responseDataMap.get("msg");
                    // Stored for submitDynamicLogin. The countdown and SMS listener then start,
                    // just as after a successful fetchSmsCode.
                    markCode = (String) responseDataMap.get("mark");
                    ToastUtil.showShortToast(activity, msg);
                    SharedPreferencesUtils.setValue("loginCountTime", System.currentTimeMillis());
                    countDownTimer = new LoginCountDownTimer(60000, 1000);
                    countDownTimer.start();
                    registerSmsReceiver();
                } else {
                    String msg = (String) responseDataMap.get("msg");
                    ToastUtil.showShortToast(activity, msg);
                }
            } else {
                // A failed request is described by its "status" code, looked up through
                // ErrorMessageUtil.
                String errorCode = result.get("status") + "";
                ToastUtil.showShortToast(activity, ErrorMessageUtil.getMessage(errorCode));
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(activity, e.getMessage() + "");
            e.printStackTrace();
        }
    }

    private void submitDynamicLogin() {
        // Looks the field up again before reading it. It is the same view assigned in onCreate.
        phoneEditText = (ClearEditText) findViewById(R.id.et_phone);
        if ("".equalsIgnoreCase(phoneEditText.getText().toString().trim())) {
            ToastUtil.showShortToast(activity, "请输入手机号！");
        } else if ("".equalsIgnoreCase(dynamicPasswordEdit.getText().toString().trim())) {
            ToastUtil.showShortToast(activity, "");
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("phoneNum", phoneEditText.getText().toString().trim());
            params.put("dynamicPassword", dynamicPasswordEdit.getText().toString().trim());
            if (AndroidUtils.isEmpty(markCode)) {
                params.put("mark", "2");
            } else {
                params.put("mark", markCode);
            }
            params.put("baiduBindUserId", SharedPreferencesUtils.getStringValue("baiduBindUserId", ""));
            // "1" or "0" from the SettingTssdLogin preference, which defaults to "1".
            params.put("isSms", SharedPreferencesUtils.getBooleanValue("SettingTssdLogin", true) ? "1" : "0");
            progressDialog.showProgessDialog("", "", true);
            startAsyncThread(getResources().getString(R.string.http_url_account_userLoginDynamic), params);
            ActivityHelper.trackPage("", logSource, "", "", "");
        }
    }

    public void handleDynamicLoginResponse(Map result) {
        progressDialog.dismiss();
        try {
            Boolean success = (Boolean) result.get("success");
            if (success) {
                Map responseDataMap = (Map) result.get("responseData");
                Boolean success2 = (Boolean) responseDataMap.get("success");
                if (success2) {
                    String msg = (String) responseDataMap.get("msg");
                    // The whole reply is saved as the user bean, then adjusted. isLocalProvince
                    // "0" or "1" is kept, and anything else, including "null" for a missing key
                    // (null + "" gives "null"), becomes 1.
                    UserUtil.saveUserInfo(result, Gz10086AppUserBean.class);
                    Gz10086AppUserBean userBean = (Gz10086AppUserBean) UserUtil.getUserInfo();
                    String isLocalProvince = responseDataMap.get("isLocalProvince") + "";
                    if (isLocalProvince.equals("0") || isLocalProvince.equals("1")) {
                        userBean.setIsLocalProvince(Integer.parseInt(isLocalProvince));
                    } else {
                        userBean.setIsLocalProvince(Integer.parseInt("1"));
                    }
                    SharedPreferencesUtils.setValue("regionId", userBean.getUserAttributes().get("regionId") + "");
                    showInfo(msg);
                    ActivityHelper.showLoginSuccess(logSource);
                    ActivityHelper.reset(activity);
                    // Saves the encrypted number only when remembering is on. Otherwise it clears
                    // the number and stores the flag as false, which onCreate reads back as the
                    // box state.
                    if (rememberNumberCheckBox.isChecked()) {
                        SharedPreferencesUtils.setValue("dynamicremenberPhonenum", EncryptPhoneNum.getEncrypt(phoneEditText.getText().toString().trim()));
                        SharedPreferencesUtils.setValue("dynamicRemenberFlag", true);
                    } else {
                        SharedPreferencesUtils.setValue("dynamicremenberPhonenum", "");
                        SharedPreferencesUtils.setValue("dynamicRemenberFlag", false);
                    }
                    if ("".equals(pageFlag)) {
                        // putString with null removes "lock_key" from the "lock" preferences.
                        // commit writes it synchronously before the main screen starts.
                        SharedPreferences lock = getSharedPreferences("lock", Context.MODE_PRIVATE);
                        lock.edit().putString("lock_key", null).commit();
                        Intent intent = new Intent(activity, MainUITabHostActivity.class);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    HandlerRegistry.send(101001);
                    Gz10086Application.enabled = true;
                    // finish() is this class's override, so a caller that started it as "wapLogin"
                    // or "shopWapLogin" still gets its result code after a successful login.
                    finish();
                } else {
                    // Every failure branch calls logoutDefault, so no half-saved session survives
                    // a rejected login.
                    LogoutHelper.logoutDefault();
                    String msg = responseDataMap.get("msg") + "";
                    showInfo(msg);
                    ActivityHelper.showLoginError(logSource, msg);
                }
            } else {
                LogoutHelper.logoutDefault();
                String errorMessage = ErrorMessageUtil.getMessage(result.get("status") + "");
                showInfo(errorMessage);
                ActivityHelper.showLoginError(logSource, result.get("status") + "" + errorMessage);
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(activity, e.getMessage() + "");
            e.printStackTrace();
            LogoutHelper.logoutDefault();
        }
    }

    @Override
    public void onExcute(Map<String, Object> result, RequestBean request) {
        super.onExcute(result, request);
        // The progress dialog is closed for every reply before routing. Each handler is chosen by
        // comparing the request URL with one of four known addresses.
        progressDialog.dismissProgessBarDialog();
        if (getResources().getString(R.string.http_url_account_userLoginDynamic).equals(request.getReqUrl())) {
            handleDynamicLoginResponse(result);
        }
        if ("/app/loginByStatic.app".equals(request.getReqUrl())) {
            handleStaticLoginResponse(result);
        }
        if (getResources().getString(R.string.http_url_account_getDynamicPwByPhone).equals(request.getReqUrl())) {
            handleDynamicPasswordResponse(result);
        }
        // 令牌登录响应
        if ("/app/loginByStaticAndLive.app".equals(request.getReqUrl())) {
            // A second dismissal for the token-validation reply. handleLiveLoginResponse itself
            // never touches the dialog.
            progressDialog.dismissProgessBarDialog();
            handleLiveLoginResponse(result);
        }
    }


    // 注册动态密码广播
    private void registerSmsReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        // Listens for incoming SMS at priority 1000. Each call builds a new SMSCodeBroadcast and
        // overwrites the field.
        mIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        mIntentFilter.setPriority(1000);
        smsCodeBroadcast = new SMSCodeBroadcast(activity, new SMSCodeBroadcast.SmsCodeListener() {

            @Override
            public void onSmsReceived(String content) {
                // The receiver removes itself after the first message, so later SMS do not
                // overwrite the code field.
                unregisterSmsReceiver();
                // The code pattern comes from "appSmsPasswordRegular" in app.properties.
                // extractSmsCode needs it to contain a capturing group.
                String patternCoder = PropertyUtil.getPropertyValue("app.properties", "appSmsPasswordRegular", "");
                dynamicPasswordEdit.setText(extractSmsCode(content, patternCoder));
            }
        });
        // 注册接收广播
        registerReceiver(smsCodeBroadcast, mIntentFilter);
    }

    private void unregisterSmsReceiver() {
        // Because the field is never cleared, every later call repeats the
        // register-then-unregister pair on the last receiver created.
        if (smsCodeBroadcast != null) {
            // 先注册再注销，避免接收器未注册时注销出错
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            mIntentFilter.setPriority(1000);
            registerReceiver(smsCodeBroadcast, mIntentFilter);
            unregisterReceiver(smsCodeBroadcast);
        }
    }

    private void submitStaticLogin() {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Phone format is checked before emptiness, and the password must be exactly 6 characters.
        // This path sends the password through XorCipher, unlike the token path.
        if (!ValidUtil.isMobile(phone)) {
            ToastUtil.showShortToast(activity, "请输入正确的手机号码！");
        } else if ("".equalsIgnoreCase(phone)) {
            ToastUtil.showShortToast(activity, "手机号不能为空！");
        } else if ("".equalsIgnoreCase(password)) {
            ToastUtil.showShortToast(activity, "密码不能为空！");
        } else if (password == null || password.length() != 6) {
            ToastUtil.showShortToast(activity, "");
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("phoneNum", phone);
            params.put("password", XorCipher.encrypt(password));
            params.put("baiduBindUserId", SharedPreferencesUtils.getStringValue("baiduBindUserId", ""));
            params.put("isSms", SharedPreferencesUtils.getBooleanValue("SettingTssdLogin", true) ? "1" : "0");
            progressDialog.showProgessDialog("", "", true);
            // Its reply is routed by onExcute to handleStaticLoginResponse.
            startAsyncThread("/app/loginByStatic.app", params);
            ActivityHelper.trackPage("", logSource, "", "", "");
        }
    }

    public void handleStaticLoginResponse(Map result) {
        // Phone and password are read from the fields when the reply arrives, not captured at
        // submit time. Any edit in between is what gets saved.
        String phone = phoneInput.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        try {
            Boolean success = (Boolean) result.get("success");
            if (success) {
                Map responseDataMap = (Map) result.get("responseData");
                Boolean success2 = (Boolean) responseDataMap.get("success");
                if (success2) {
                    String msg = (String) responseDataMap.get("msg");
                    UserUtil.saveUserInfo(result, Gz10086AppUserBean.class);
                    Gz10086AppUserBean userBean = (Gz10086AppUserBean) UserUtil.getUserInfo();
                    String isLocalProvince = responseDataMap.get("isLocalProvince") + "";
                    if (isLocalProvince.equals("0") || isLocalProvince.equals("1")) {
                        userBean.setIsLocalProvince(Integer.parseInt(isLocalProvince));
                    } else {
                        userBean.setIsLocalProvince(Integer.parseInt("1"));
                    }
                    SharedPreferencesUtils.setValue("regionId", userBean.getUserAttributes().get("regionId") + "");
                    // With auto-login on, the number is stored through EncryptPhoneNum and the
                    // password through UserIdEncoder, the same pair onCreate decodes. With it off,
                    // all three keys are reset.
                    if (autoLoginCheckBox.isChecked()) {
                        SharedPreferencesUtils.setValue("autologinPhonenum", EncryptPhoneNum.getEncrypt(phone));
                        SharedPreferencesUtils.setValue("autologinPassword", UserIdEncoder.encode(password));
                        SharedPreferencesUtils.setValue("autologinFlag", true);
                    } else {
                        SharedPreferencesUtils.setValue("autologinPhonenum", "");
                        SharedPreferencesUtils.setValue("autologinPassword", "");
                        SharedPreferencesUtils.setValue("autologinFlag", false);
                    }
                    showInfo(msg);
                    ActivityHelper.showLoginSuccess(logSource);
                    ActivityHelper.reset(activity);
                    HandlerRegistry.send(101001);
                    if ("".equals(pageFlag)) {
                        SharedPreferences lock = getSharedPreferences("lock", Context.MODE_PRIVATE);
                        lock.edit().putString("lock_key", null).commit();
                        Intent intent = new Intent(activity, MainUITabHostActivity.class);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    Gz10086Application.enabled = true;
                    FxService.resetFlow();
                    finish();
                } else {
                    // A "flag" of "1" in a rejected reply sends the user to
                    // SmsVerificationActivity with position "2" and the phone number, and closes
                    // this screen instead of showing an error.
                    if (responseDataMap.get("flag") != null && (responseDataMap.get("flag") + "").equals("1")) {
                        Intent intent1 = new Intent(context, SmsVerificationActivity.class);
                        intent1.putExtra("position", "2");
                        intent1.putExtra("phoneNum", phone + "");
                        startActivity(intent1);
                        finish();
                    } else {
                        String resultMsg = (String) responseDataMap.get("msg");
                        dialogShow(resultMsg);
                        ActivityHelper.showLoginError(logSource, resultMsg);
                        // 登出
                        LogoutHelper.logoutDefault();
                    }
                }
            } else {
                LogoutHelper.logoutDefault();
                String errorMessage = ErrorMessageUtil.getMessage(result.get("status") + "");
                showInfo(errorMessage);
                ActivityHelper.showLoginError(logSource, result.get("status") + "" + errorMessage);
            }
        } catch (Exception e) {
            LogoutHelper.logoutDefault();
            ToastUtil.showShortToast(activity, e.getMessage() + "");
            e.printStackTrace();
        }
    }

    public String extractSmsCode(String content, String patternCoder) {//提取短信验证码
        // The first match's group 1 is returned, or null if nothing matches; setText(null) then
        // shows an empty field. For example, pattern "(\\d{6})" on "code 123456 valid" gives
        // "123456". A pattern without a group throws IndexOutOfBoundsException.
        Pattern p = Pattern.compile(patternCoder);
        Matcher m = p.matcher(content);
        String code = null;
        if (m.find()) {
            code = m.group(1);
        }
        return code;
    }


    @TargetApi(8)
    @Override
    public void onBackPressed() {
        // Only the screen opened with the matching pageFlag needs a double back press to exit the
        // app. Every other branch simply finishes, whatever fromAct holds.
        if ("".equals(pageFlag)) {
            handleBackPress();
        } else {
            if (AndroidUtils.isNotEmpty(fromAct)) {
                if (fromAct.equals("wapLogin")) {
                    activity.finish();
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    public void handleBackPress() {
        long moment = System.currentTimeMillis();
        // For example, a first press at 10,000 ms shows the toast and records the time. A second
        // at 11,500 ms (gap 1,500) exits the app, but a second at 12,500 ms (gap 2,500) only shows
        // the toast again.
        if (moment - lastBackTime > 2000l) {
            Toast.makeText(this.getApplicationContext(),
                    "再点一次返回将退出系统", Toast.LENGTH_SHORT).show();
            lastBackTime = moment;
        } else {
            SysApplication.getInstance().exit();
        }
    }

    @Override
    public void refreshActivity() {
    }

    @Override
    public void finish() {
        // "wapLogin" returns 1001 and "shopWapLogin" returns 1003, each with the launch intent as
        // data. Other values and an empty fromAct finish without setting a result.
        if (AndroidUtils.isNotEmpty(fromAct)) {
            if (fromAct.equals("wapLogin")) {
                setResult(1001, getIntent());
                super.finish();
            } else if (fromAct.equals("shopWapLogin")) {
                setResult(1003, getIntent());
                super.finish();
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    private void submitPasswordLogin() {
        // Final so the token callback can capture them. This check only requires at least 6
        // characters, while submitStaticLogin requires exactly 6.
        final String phone = phoneInput.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (!ValidUtil.isMobile(phone)) {
            ToastUtil.showShortToast(activity, "请输入正确的手机号码！");
        } else if ("".equalsIgnoreCase(phone)) {
            ToastUtil.showShortToast(activity, "手机号不能为空！");
        } else if ("".equalsIgnoreCase(password)) {
            ToastUtil.showShortToast(activity, "密码不能为空！");
        } else if (password == null || password.length() < 6) {
            ToastUtil.showShortToast(activity, "");
        } else {
            if (agreeCheckBox != null && !agreeCheckBox.isChecked()) {
                ToastUtil.showShortToast(activity, "请阅读并同意用户协议！");
            } else {
                progressDialog.showProgessDialog("", "", true);
                // Condition type 2 sends the password to SsoAuthManager. The callback passes login
                // sort "5" and the same phone and password, which validateToken forwards to the
                // server.
                SsoAuthManager.getInstance(this).requestAccessTokenByCondition(
                        phone, password, 2, new TokenListener() {

                            public void onGetTokenComplete(JSONObject jsonobj) {
                                Log.e("", "paramJSONObject resultCode:"
                                        + jsonobj.optInt("resultCode", -1));
                                handleTokenResponse(phone, password, "5",
                                        jsonobj);
                            }

                        });
                ActivityHelper.trackPage("", logSource, "", "", "");
            }
        }
    }

    /**
     * 获得tokenid 后处理
     *
     * @param loginSort 动态：6 ，密码:5 ，一键登录：4
     */
    public void handleTokenResponse(final String phone, final String password,
                                    final String loginSort, final JSONObject json) {
        // The SDK callback may arrive on another thread. The work is posted to asyncHandler, and
        // the two thread-name logs show the thread before and after the hand-off.
        Log.e("", "handlerGetTokenResponse():threadName:"
                + Thread.currentThread().getName());
        asyncHandler.post(new Runnable() {
            public void run() {
                Log.e("", "handlerGetTokenResponse():threadName2:"
                        + Thread.currentThread().getName());
                if (json == null) {
                    // A null reply only closes the dialog, with no message to the user.
                    progressDialog.dismissProgessBarDialog();
                } else {
                    int resultCode = json.optInt("resultCode", -1);
                    Log.e("", "resultCode:" + resultCode);
                    if (102000 == resultCode || 103000 == resultCode) {
                        // 获得AppToken成功
                        String appToken = json.optString("token", "");
                        // The token is saved under "authn_token" before server validation, so it
                        // stays saved even if validation then fails.
                        SharedPreferencesUtils.setValue("authn_token", appToken);
                        validateToken(phone, password, appToken, loginSort);
                    } else {
                        // Every failure closes the dialog. 103103 and 103105 show the SDK's
                        // resultString, 102205 shows a fixed no-SIM message, and any other code
                        // shows resultString too.
                        progressDialog.dismissProgessBarDialog();
                        String resultString = json.optString("resultString", "");
                        if (103103 == resultCode) {
                            String message = resultString + "";
                            ToastUtil
                                    .showShortToast(activity, message);
                        } else if (103105 == resultCode) {
                            String message = resultString + "";
                            ToastUtil
                                    .showShortToast(activity, message);
                        } else if (102205 == resultCode) {
                            // 当前设备下没有SIM卡、不支持的运营商需作出提示
                            String message = "您当前手机没有卡或不是移动卡,不能进行一键登录";
                            ToastUtil.showShortToast(activity, message);
                        } else {
                            ToastUtil.showShortToast(activity, resultString);
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交到服务器检查
     */
    private void validateToken(String phone, String password, String appToken,
                               String loginSort) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends phone, password, token and login sort. The sort tells the server which way the
        // token was obtained: 4, 5 or 6. One-tap sends empty phone and password.
        params.put("phoneNum", phone);
        params.put("password", password);
        params.put("appToken", appToken);
        params.put("loginSort", loginSort);
        Log.e("", "TokenValidate():" + params.keySet());
        // The reply arrives in onExcute, which closes the dialog and calls
        // handleLiveLoginResponse.
        startAsyncThread("/app/loginByStaticAndLive.app", params);
    }

    /**
     * 处理令牌登录的响应
     */
    private void handleLiveLoginResponse(Map<String, Object> result) {
        try {
            Boolean success = (Boolean) result.get("success");
            if (success) {
                Map<String, Object> responseDataMap = (Map<String, Object>) result.get("responseData");
                Boolean success2 = (Boolean) responseDataMap.get("success");
                if (success2) {
                    String msg = (String) responseDataMap.get("msg");
                    Log.e("", "responseDataMap:" + responseDataMap.keySet());
                    String isLocalProvince = responseDataMap.get("isLocalProvince") + "";
                    String respTokenData = responseDataMap.get("respTokenData") + "";
                    // Both values are stored as strings, so a missing key stores the text "null".
                    // The bean's isLocalProvince then falls back to 1 for anything other than "0"
                    // or "1".
                    SharedPreferencesUtils.setValue("isLocalProvince", isLocalProvince);
                    SharedPreferencesUtils.setValue("respTokenData", respTokenData);
                    Log.e("", "isLocalProvince:" + SharedPreferencesUtils.getStringValue("isLocalProvince"));
                    UserUtil.saveUserInfo(result, Gz10086AppUserBean.class);
                    Gz10086AppUserBean userBean = (Gz10086AppUserBean) UserUtil.getUserInfo();
                    if (isLocalProvince.equals("0") || isLocalProvince.equals("1")) {
                        userBean.setIsLocalProvince(Integer.parseInt(isLocalProvince));
                    } else {
                        userBean.setIsLocalProvince(Integer.parseInt("1"));
                    }
                    SharedPreferencesUtils.setValue("regionId", userBean.getUserAttributes().get("regionId") + "");
                    // The saved auto-login pair always comes from the password tab's fields,
                    // whichever way the user logged in. After one-tap or SMS login it stores
                    // whatever those fields hold.
                    if (autoLoginCheckBox.isChecked()) {
                        String phone = phoneInput.getText().toString().trim();
                        String password = passwordEdit.getText().toString().trim();
                        SharedPreferencesUtils.setValue("autologinPhonenum", EncryptPhoneNum.getEncrypt(phone));

                        Log.e("", "is autologin");
                        SharedPreferencesUtils.setValue("autologinPassword", UserIdEncoder.encode(password));
                        SharedPreferencesUtils.setValue("autologinFlag", true);
                    } else {
                        SharedPreferencesUtils.setValue("autologinPhonenum", "");
                        SharedPreferencesUtils.setValue("autologinPassword", "");
                        SharedPreferencesUtils.setValue("autologinFlag", false);
                    }

                    // The dynamic tab's number is remembered the same way, from phoneEditText, on
                    // every successful token login.
                    if (rememberNumberCheckBox.isChecked()) {
                        SharedPreferencesUtils.setValue("dynamicremenberPhonenum",
                                EncryptPhoneNum.getEncrypt(phoneEditText.getText().toString().trim()));
                        SharedPreferencesUtils.setValue("dynamicRemenberFlag", true);
                    } else {
                        SharedPreferencesUtils.setValue("dynamicremenberPhonenum", "");
                        SharedPreferencesUtils.setValue("dynamicRemenberFlag", false);
                    }
                    showInfo(msg);
                    // 登录成功统计
                    ActivityHelper.showLoginSuccess(logSource);
                    ActivityHelper.reset(activity);
                    HandlerRegistry.send(101001);
                    if ("".equals(pageFlag)) {
                        SharedPreferences lock = getSharedPreferences("lock", Context.MODE_PRIVATE);
                        lock.edit().putString("lock_key", null).commit();
                        Intent intent = new Intent(activity, MainUITabHostActivity.class);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    Gz10086Application.enabled = true;
                    FxService.resetFlow();
                    // Same completion as the other handlers: register the result, optionally open
                    // the main screen, enable the application, reset FxService flow and finish
                    // with any caller result code.
                    finish();
                } else {
                    String resultMsg = (String) responseDataMap.get("msg");
                    dialogShow(resultMsg);
                    ActivityHelper.showLoginError(logSource, resultMsg);
                    // 登出
                    LogoutHelper.logoutDefault();
                }
            } else {
                // 登出
                LogoutHelper.logoutDefault();
                // A failed request shows the reply's own "msg" here, while the other handlers map
                // "status" through ErrorMessageUtil.
                String errorMessage = (String) result.get("msg");
                showInfo(errorMessage);
                ActivityHelper.showLoginError(logSource, result.get("status") + "" + errorMessage);
            }
        } catch (Exception e) {
            LogoutHelper.logoutDefault();
            ToastUtil.showShortToast(activity, e.getMessage() + "");
            e.printStackTrace();
        }
    }

    /**
     * 获取短信验证码
     *
     * @param loginType 登录方式标识
     */
    private void fetchSmsCode(final String loginType) {
        String phone = phoneEditText.getText().toString().trim();
        // A blank number and a length other than 11 are rejected before any request. The phone
        // watcher has already required a leading "1" before this button works.
        if (ContactUtils.isBlank(phone)) {
            ToastUtil.showShortToast(activity, "手机号码不能为空！");
        } else if (phone.length() != 11) {
            ToastUtil.showShortToast(activity, "");
        } else {
            SsoAuthManager.getInstance(this).requestSmsCode(phone, loginType, new TokenListener() {

                public void onGetTokenComplete(final JSONObject json) {
                    asyncHandler.post(new Runnable() {
                        public void run() {
                            progressDialog.dismissProgessBarDialog();
                            Log.d("", "json : " + String.valueOf(json));
                            if (json == null) {
                                Log.e("AccountLoginMainActivity", "getSmsCode() json is null");
                            } else {
                                String result = "";
                                int resultCode = json.optInt("resultCode", -1);
                                // Only 102000 counts as success. It records the send time for the
                                // countdown restore in onCreate, starts a new 60-second timer and
                                // listens for the incoming code SMS.
                                if (102000 == resultCode) {
                                    result = "获取验证码成功";
                                    Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
                                    SharedPreferencesUtils.setValue("loginCountTime", System.currentTimeMillis());
                                    countDownTimer = new LoginCountDownTimer(60000, 1000);
                                    countDownTimer.start();
                                    registerSmsReceiver();
                                } else {
                                    // Any other code shows the SDK's resultString in a long toast.
                                    result = json.optString("resultString");
                                    Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 填写手机号码及动态密码后提交动态密码登录
     */
    public void submitDynamicLoginWithToken() {
        // Checks run in order: empty number, number format, empty code, then the agreement box.
        // Only when all pass does the progress dialog open.
        phoneEditText = (ClearEditText) findViewById(R.id.et_phone);
        String phone = phoneEditText.getText().toString().trim();
        if ("".equalsIgnoreCase(phone)) {
            ToastUtil.showShortToast(activity, "请输入手机号！");
        } else if (!ValidUtil.isMobile(phone)) {
            ToastUtil.showShortToast(activity, "请输入正确的手机号码！");
        } else if ("".equalsIgnoreCase(dynamicPasswordEdit.getText().toString().trim())) {
            ToastUtil.showShortToast(activity, "");
        } else {
            if (dynamicAgreeCheckBox != null && !dynamicAgreeCheckBox.isChecked()) {
                ToastUtil.showShortToast(activity, "请阅读并同意用户协议！");
            } else {
                final String phoneNum = phoneEditText.getText().toString().trim();
                String smsCode = dynamicPasswordEdit.getText().toString().trim();
                Log.e("", "phone:" + phoneNum);
                progressDialog.showProgessDialog("", "", true);
                // Condition type 3 uses the SMS code as the credential. The callback passes login
                // sort "6" with an empty password, since the code itself is not sent to
                // validateToken.
                SsoAuthManager.getInstance(this).requestAccessTokenByCondition(
                        phoneNum, smsCode, 3, new TokenListener() {

                            public void onGetTokenComplete(JSONObject jsonobj) {
                                handleTokenResponse(phoneNum, "", "6",
                                        jsonobj);
                            }
                        });
                ActivityHelper.trackPage("", logSource, "", "", "");
            }
        }
    }


    /**
     * Inner class, so it reads getCodeButton from the enclosing activity. It must not be created
     * before onCreate has found that button.
     */
    class LoginCountDownTimer extends CountDownTimer {

        public LoginCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is enabled again so a new code can be requested.
            getCodeButton.setText("");
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the button disabled for the whole countdown and shows whole seconds left. For
            // example, 45,300 ms remaining shows 45, since long division drops the remainder.
            getCodeButton.setClickable(false);
            getCodeButton.setEnabled(false);
            getCodeButton.setText("" + millisUntilFinished / 1000 + "");
        }
    }
}

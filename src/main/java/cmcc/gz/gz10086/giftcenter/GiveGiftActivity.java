/*
 * Transfers a won gift to another phone number, using the gift title, lottery_id and g_code passed
 * in the Intent. The code button asks the server to text a verification code to the signed-in
 * user's own number. On success it disables that button for a 60-second countdown and registers an
 * SMS receiver that fills in the code field. Submitting sends the lottery id, gift code, target
 * number and code to the give endpoint. onExcute tells the two replies apart by request URL and
 * either shows a success dialog that closes the screen or toasts the server or error message.
 */
package cmcc.gz.gz10086.giftcenter;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SMSCodeBroadcast;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.deputyphone.ui.view.CustomDialog;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//礼品转增
public class GiveGiftActivity extends BaseActivity{

	private Button codeButton,submitButton;
	private EditText phoneInput,codeInput;
	private String lotteryId;//中奖的唯一标识
	private String giftCode ;	//唯一的礼品代码
	private BroadcastReceiver smsReceiver;
	private String giftTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 // Missing extras come back as null; a null title shows as "null" before the suffix in the
		 // header.
		 giftTitle  = getIntent().getStringExtra("title");
		 lotteryId = getIntent().getStringExtra("lottery_id");
		 giftCode = getIntent().getStringExtra("g_code");
		
		setContentView(R.layout.ui_my_gift_grived);
		setHeadView(R.drawable.common_return_button, "", giftTitle+"转增", 0, "",true, null, null, null);
		
		this.phoneInput = (EditText)findViewById(R.id.et_phone);
		this.codeInput = (EditText)findViewById(R.id.et_vcode);
		this.codeButton = (Button)findViewById(R.id.bt_vcode);
		this.submitButton = (Button)findViewById(R.id.bt_submit);
		
		progressDialog = new ProgressBarUtil(this);
		
		this.codeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The code goes to the logged-in user's number, not to the number typed in
				// phoneInput.
				String userMobile = UserUtil.getUserInfo().getUserMobile();
				Log.i("userMobile", userMobile);
				progressDialog.showProgessDialog("", "", true);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phoneNum", userMobile);
				params.put("type", "8");// 短信接口的接口类型，固定值
				startAsyncThread("/app/getDynamicCode.app", true, params);
			}
		});
		this.submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phoneNum = phoneInput.getText().toString().trim();
				String code = codeInput.getText().toString().trim();
				// trim never returns null, so only the empty checks matter; with both fields empty
				// only the phone message is shown.
				if(phoneNum == null || "".equals(phoneNum)){
					Toast.makeText(getBaseContext(), "手机号不能为空", Toast.LENGTH_LONG).show();
				}else if(code == null || "".equals(code)){
					Toast.makeText(getBaseContext(), "验证码不能为空", Toast.LENGTH_LONG).show();
				}else{
					progressDialog.showProgessDialog("", "", true);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("lottery_id", lotteryId);
					params.put("g_code", giftCode);
					params.put("newPhone", phoneNum);
					params.put("code", code);
					startAsyncThread("/app/giftGive.app", true, params);
				}
			}
		});
	}
	@Override
	public void onExcute(Map<String, Object> orginData, RequestBean rb) {
		// Both requests share this callback; the request URL selects the branch and any other URL
		// is ignored.
		if(rb.getReqUrl().equals("/app/getDynamicCode.app")){
			progressDialog.dismissProgessBarDialog();
			// The outer flag reports the call itself and the inner one the server's answer; each
			// is unboxed, so it must be present.
			if((Boolean)orginData.get("success")==true){
				Map<String, Object> responseData = (Map<String, Object>) orginData.get("responseData");
				
				if((Boolean)responseData.get("success")==true){
					ToastUtil.showShortToast(this, (String)responseData.get("msg"));
					this.codeButton.setEnabled(false);
					// 60000 ms with 1000 ms ticks; the button stays disabled until onFinish
					// re-enables it.
					new ResendCodeTimer(60000, 1000).start();
					// The receiver is registered only after the server confirms the code was sent.
					registerSmsReceiver();
				}else{
					ToastUtil.showShortToast(this, (String)responseData.get("msg"));
				}
			}else{
				// The status is turned into a string for the message lookup, so a missing status
				// becomes "null".
				ToastUtil.showShortToast(this, ErrorMessageUtil.getMessage(orginData.get("status")+""));
			}
		}else if(rb.getReqUrl().equals("/app/giftGive.app")) {
			progressDialog.dismissProgessBarDialog();
			if((Boolean)orginData.get("success")==true){
				Map<String, Object> responseData = (Map<String, Object>) orginData.get("responseData");
				if((Boolean)responseData.get("success")==true){
					new CustomDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("恭喜，赠送成功")
					.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The screen closes only when the user dismisses the dialog, not when
							// the reply arrives.
							GiveGiftActivity.this.finish();
						}
					})
					.show();
				}else{
					ToastUtil.showShortToast(this, (String)responseData.get("msg"));
				}
			}else{
				ToastUtil.showShortToast(this, ErrorMessageUtil.getMessage(orginData.get("status")+""));
			}
		}
		
	}
	
	private void registerSmsReceiver() {
		// 访问短信内容

		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(1000);// 设置优先级
		smsReceiver = new SMSCodeBroadcast(this, new SMSCodeBroadcast.SmsCodeListener() {
			public void onCodeReceived(String content) {
				// Unregistering on the first SMS means later messages cannot overwrite the code
				// field.
				unregisterSmsReceiver();
				// The regex comes from app.properties; its group 1 is the code.
				String rule = PropertyUtil.getPropertyValue("app.properties", "appSmsPasswordRegular", "");
				// extractCode returns null when nothing matches, and setText(null) leaves the
				// field empty.
				String code = extractCode(content, rule);
				codeInput.setText(code);
			}
		});
		registerReceiver(smsReceiver, filter);
	}
	
	private void unregisterSmsReceiver() {
		if (smsReceiver != null) {
			IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			filter.setPriority(1000);
			registerReceiver(smsReceiver, filter);
			unregisterReceiver(smsReceiver);
		}
	}
	
	/**
	 * Returns group 1 of the first match or null, so the rule needs at least one capturing group;
	 * e.g. rule "(\d{6})" on "code 123456 valid" yields "123456".
	 */
	public String extractCode(String content, String rule) {
		Pattern p = Pattern.compile(rule);
		Matcher m = p.matcher(content);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}
	

	@Override
	public void refreshActivity() {
	}
	
	/**
	 * Inner class so its callbacks can update codeButton on the enclosing activity.
	 */
	public class ResendCodeTimer extends CountDownTimer {

		public ResendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			// Restores the label and re-enables the button once the countdown ends.
			if (codeButton != null) {
				codeButton.setText("获取验证码");
				codeButton.setEnabled(true);
			}
		}

		public void onTick(long millisUntilFinished) {
			// The 60 in the label is fixed whatever length the timer was given; remaining seconds
			// use integer division, e.g. 45300 ms shows "(45)".
			codeButton.setText("请等待" + String.valueOf(60) + "秒(" + (millisUntilFinished / 1000) + ")...");
			long second = millisUntilFinished / 1000;
		}
	}
}

/*
 * Recharges a phone number with a recharge card password. The number can be typed or picked from
 * ContactListActivity, whose result fills the phone field. The recharge button checks both fields,
 * shows a progress dialog and sends "/app/payRechargeCard.app" with the logged-in user as
 * requester. onExcute dismisses the dialog and shows the server's message with the amount divided
 * by 100. Lifecycle hooks create and remove the floating window and register the screen with
 * FloatWindowManager.
 */
package cmcc.gz.gz10086.myZone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityAnimator;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.lx100.personal.activity.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @describe 账户充值缴费
 */
public class RechargePayActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	private EditText passwordInput;
	private Button contactsButton;
	private Button rechargeButton;
	private String phoneNumber;
	private String password;
	/**
	 * Holds this activity so the anonymous listeners can use it as a Context.
	 */
	private Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_card_pay);
		phoneInput = (EditText) findViewById(R.id.et_recharge_tel);
		passwordInput = (EditText) findViewById(R.id.et_recharge_pass);
		contactsButton = (Button) findViewById(R.id.btn_recharge_contacts);
		rechargeButton = (Button) findViewById(R.id.btn_recharge);
		findViewById(R.id.leftImage).setOnClickListener(this);

		super.do_Calnenix_log("",null);
		contactsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ContactListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 100 is never checked in onActivityResult, so any returned result
				// carrying data fills the phone field.
				startActivityForResult(intent, 100);
			}
		});
		rechargeButton.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null data, such as after backing out of the picker, leaves the field as it was;
		// otherwise the extras must exist and hold "number".
		if (data != null) {
			Bundle bundle = data.getExtras();
			String number = bundle.getString("number");
			phoneInput.setText(number);
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		cmcc.gz.gz10086.main.ui.activity.FloatWindowManager.currentActivity = this;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return cmcc.gz.gz10086.main.ui.activity.FloatWindowManager.handleTouchEvent(event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cmcc.gz.gz10086.main.ui.activity.FloatWindowManager.currentActivity = null;
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch then handles this screen's own ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_recharge:
			// Only an empty field is rejected here; length and format are not checked.
			phoneNumber = phoneInput.getText() + "";
			if ("".equals(phoneNumber)) {
				ToastUtil.showShortToast(activity, "请输入11位贵州移动手机号码！");
				break;
			}

			password = passwordInput.getText() + "";
			if ("".equals(password)) {
				ToastUtil.showShortToast(activity, "");
				break;
			}

			Map<String, Object> conditions = new HashMap<String, Object>();

			// The requester is the logged-in user, while userNumber is the number being recharged,
			// which may be another phone.
			conditions.put("requestNumber", UserUtil.getUserInfo().getUserId());
			conditions.put("userNumber", phoneNumber);
			conditions.put("passWord", password);
			progressDialog.showProgessDialog("", "", true);
			startAsyncThread("/app/payRechargeCard.app", conditions);
			break;

		case R.id.leftImage:
			finish();
			// The slide animation is applied right after finish so the exit slides to the right.
			ActivityAnimator.overrideSlideRight(this);
			break;
		case R.id.rightImage:
			Intent intent = new Intent(activity, ParticipateActWebActivity.class);
			intent.putExtra("activityType", "recharge");
			intent.putExtra("url", "");
			intent.putExtra("name", "");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Override
	public void onExcute(Map<String, Object> result, RequestBean request) {
		super.onExcute(result, request);
		progressDialog.dismissProgessBarDialog();
			// No URL check is made, so every response delivered here is treated as the recharge
			// result.
			boolean success = (Boolean) result.get("success");
			if (success) {
				Map<String, Object> response = (Map<String, Object>) result.get("responseData");
				success = (Boolean) response.get("success");
				if (success) {
					// Example: amount "1050" becomes 1050 / 100 = 10.5 after the message; division
					// by 100 always ends, so divide needs no rounding mode, but a non-integer
					// amount throws NumberFormatException.
					Toast.makeText(activity,response.get("msg")+ "" + 
							BigDecimal.valueOf(Long.parseLong(response.get("amount") + ""))
							.divide(new BigDecimal(100)) + "", Toast.LENGTH_SHORT).show();
				} else {
					showInfo(response.get("msg") + "");
				}
			} else {
				Toast.makeText(activity, ErrorMessageUtil.getErrorMessage("" + result.get("status")), Toast.LENGTH_SHORT)
						.show();
			}
	}
	@Override
	public void refreshActivity() {
		do_Calnenix_log("");
		// Refresh reruns onCreate with no saved state, which inflates the layout again and rebinds
		// every view and listener, dropping typed text.
		onCreate(null);
	}
}

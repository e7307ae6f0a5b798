/*
 * Screen for adding one number to the family network. The number is typed, or picked by tapping
 * the icon on the right of the field, which opens ContactListActivity and fills the field from its
 * result. The local button sends groupType 0 and the province button sends 1, both with operType
 * 2, to /app/orderFriendsNetNew.app. onExcute then shows a share dialog with the server message,
 * or an error message for the returned status.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.myZone.ContactListActivity;
import cmcc.gz.gz10086.myZone.multiterminal.MultiTerminalShareActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

public class FamilyNetworkAddActivity extends BaseAppActivity {
	private EditText phoneEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_family_network_add_layout);

		initViews();
		loadData();
		bindListeners();
	}

	private void initViews() {
		do_Calnenix_log("增加成员");
		setHeadView(R.drawable.common_return_button, "", "增加成员", 0, "", false,
				null, null, null);
		phoneEditText = (EditText) findViewById(R.id.phone_et);
	}

	private void loadData() {
	}

	private void bindListeners() {
		findViewById(R.id.open_local_btn).setOnClickListener(this);
		findViewById(R.id.open_province_btn).setOnClickListener(this);

		// The touch listener only detects taps on the right drawable; it does not replace the
		// field's normal touch handling.
		phoneEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击右侧图标时打开通讯录选择号码
				if (phoneEditText.getCompoundDrawables()[2] != null) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// The tap must land inside the icon's horizontal span. For example, with
						// width 600, right padding 20 and icon width 48, x must lie strictly
						// between 532 and 580.
						boolean touchable = event.getX() > (phoneEditText
								.getWidth()
								- phoneEditText.getPaddingRight() - phoneEditText
									.getCompoundDrawables()[2]
								.getIntrinsicWidth())
								&& (event.getX() < (phoneEditText.getWidth() - phoneEditText
										.getPaddingRight()));
						if (touchable) {
							Intent infoIntent = new Intent(
									FamilyNetworkAddActivity.this,
									ContactListActivity.class);
							infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Request code 100 is sent, but onActivityResult does not check it.
							startActivityForResult(infoIntent, 100);
						}
					}
				}
				// Returning false lets the EditText still handle the touch, so focus and cursor
				// placement keep working.
				return false;
			}
		});
	}

	private void submitOrder(int groupType, int operType, String members) {
		// The dialog stays up until onExcute dismisses it.
		progressDialog.showProgessDialog("", "", true);

		Map map = new HashMap();
		// The ints are sent as strings, so 0 becomes "0".
		map.put("groupType", ""+groupType);
		map.put("operType", ""+operType);
		map.put("members", members);
		Log.e("fnet","新增："+map);
		startAsyncThread("/app/orderFriendsNetNew.app", map);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.open_local_btn:
			submitAdd(0);
			break;
		case R.id.open_province_btn:
			submitAdd(1);
			break;
		}
	}

	private void submitAdd(int internalOrProvinceMark) {
		// Trimming makes a field holding only spaces count as blank.
		String phoneNumber = phoneEditText.getText().toString().trim();
		if (ContactUtils.isBlank(phoneNumber)) {
			Toast.makeText(FamilyNetworkAddActivity.this, "请输入您要添加的亲友网号码",
					Toast.LENGTH_SHORT).show();
		} else {
			// The button's mark becomes groupType, and operType 2 is the value this add screen
			// always sends.
			submitOrder(internalOrProvinceMark, 2, phoneNumber);
		}

	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean param) {
		super.onExcute(result, param);
		progressDialog.dismissProgessBarDialog();
		// Unboxing needs a Boolean under "success"; this happens before the URL check, for every
		// response.
		boolean success = (Boolean) result.get("success");
		if (param.getReqUrl().equals(
				"/app/orderFriendsNetNew.app")) {
			if (success) {
				Map resultData = (Map) result.get("responseData");
				String msg = (String) resultData.get("msg");
				showShareDialog(msg);
			} else {
				// The status is turned into text with ""+, so a missing status is looked up as
				// "null".
				showInfo(ErrorMessageUtil.getErrorMessage("" + result.get("status")));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data fills the field, whatever the request or result code; a
		// cancelled pick that returns no data leaves the field unchanged.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String number = bundle.getString("number");
			phoneEditText.setText(number);
		}
	}

	private void showShareDialog(String msg) {
		// Pressing the dialog's button opens MultiTerminalShareActivity.
		dialogShow(msg, "1份流量多人共享，看看吧!", "", null, null,
				new CommonDialogClick() {

					@Override
					public void dialogClick(View v) {
						startActivity(new Intent(FamilyNetworkAddActivity.this,
								MultiTerminalShareActivity.class));
					}
				});
	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void refreshActivity() {
	}
}

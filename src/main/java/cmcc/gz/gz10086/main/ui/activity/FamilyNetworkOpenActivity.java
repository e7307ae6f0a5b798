/*
 * Screen for adding a phone number to a family network group. On creation it asks the server for
 * the current membership. If the logged-in user's id is among the returned members, it switches to
 * FamilyNetworkLookActivity and finishes. Otherwise the user types a number, or taps the input's
 * right-hand icon to pick one from ContactListActivity, and presses one of two buttons to submit
 * an order. Both requests go through startAsyncThread, and onExcute tells the two responses apart
 * by request URL. The progress dialog is shown before each request and dismissed there.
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
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.myZone.ContactListActivity;
import cmcc.gz.gz10086.myZone.multiterminal.MultiTerminalShareActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 开通亲友网界面
 */
public class FamilyNetworkOpenActivity extends BaseAppActivity {
	private EditText phoneInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_family_network_open_layout);
		initView();
		initData();
		bindListeners();
	}

	@Override
	protected String getShareAct() {
		return "15";
	}

	private void initView() {
		super.do_Calnenix_log("开通亲友网");
		setHeadView(R.drawable.common_return_button, "", "开通亲友网", 0, "", false, null, null, null);

		phoneInput = (EditText) findViewById(R.id.phone_et);
	}

	private void initData() {
		queryFamilyNetInfo();
	}

	private void bindListeners() {
		findViewById(R.id.open_local_btn).setOnClickListener(this);
		findViewById(R.id.open_province_btn).setOnClickListener(this);

		// The listener always returns false, so the EditText still gets focus and cursor handling
		// for every touch, including taps on the icon.
		phoneInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean returnBl = false;

				// Index 2 of getCompoundDrawables is the right-hand drawable (the order is left,
				// top, right, bottom). With no right icon there is nothing to hit-test.
				if (phoneInput.getCompoundDrawables()[2] == null) {
					return false;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A hit is an ACTION_UP strictly between the icon's left edge and the right
					// padding. For example, width 600, paddingRight 20 and icon width 48 accept x
					// in (532, 580).
					returnBl = event.getX() > phoneInput.getWidth()
							- phoneInput.getPaddingRight() - phoneInput.getCompoundDrawables()[2].getIntrinsicWidth()
							&& event.getX() < (phoneInput.getWidth() - phoneInput
									.getPaddingRight());
				}

				if (returnBl) {
					// 点击右侧图标时打开联系人列表
					Intent intent = new Intent(FamilyNetworkOpenActivity.this, ContactListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 100 is not checked in onActivityResult, so any result carrying
					// "number" fills the input.
					FamilyNetworkOpenActivity.this.startActivityForResult(intent, 100);
				}

				return false;
			}
		});
	}

	private void submitFamilyNetOrder(final int groupType, final int operType, final String members) {
		progressDialog.showProgessDialog("", "", true);
		Map<String, Object> params = new HashMap<String, Object>();
		// All parameter values are sent as strings, so the ints are converted by concatenation.
		params.put("groupType", groupType + "");
		params.put("operType", operType + "");
		params.put("members", members);
		// The reply arrives later in onExcute, matched by this same URL.
		startAsyncThread("/app/orderFriendsNetNew.app", params);
	}

	private void queryFamilyNetInfo() {
		progressDialog.showProgessDialog("", "", true);
		startAsyncThread("/app/queryFriendsNetInfo.app", null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.open_local_btn:
			// The local button maps to group type 0 and the province button to group type 1. Both
			// submit with operation type 0.
			openFamilyNet(0);
			break;
		case R.id.open_province_btn:
			openFamilyNet(1);
			break;
		}
	}

	private void openFamilyNet(int groupType) {
		String number = phoneInput.getText().toString().trim();
		
		// The input is trimmed before this check, so a value of only spaces is rejected with the
		// toast.
		if(ContactUtils.isBlank(number)){
			Toast.makeText(this, "请输入您要开通的亲友网号码", Toast.LENGTH_SHORT).show();
		}else{
			submitFamilyNetOrder(groupType, 0, number);
		}
	}

	@Override
	public void onExcute(Map<String, Object> data, RequestBean reqBean) {
		super.onExcute(data, reqBean);
		progressDialog.dismissProgessBarDialog();
		// The outer success flag is unboxed directly, so the response must always carry a Boolean
		// under "success".
		boolean success = (Boolean) data.get("success");
		if (reqBean.getReqUrl().equals("/app/orderFriendsNetNew.app")) {
			if (success) {
				Map<String, Object> responseData = (Map<String, Object>) data.get("responseData");
				showShareDialog((String)(responseData.get("msg")), "1份流量多人共享，看看吧");
			} else {
				// The status is turned into a string by concatenation, so a missing status is
				// looked up as "null".
				showErrorDialog(ErrorMessageUtil.getErrorMessage(data.get("status")+""));
			}
		} else if (reqBean.getReqUrl().equals("/app/queryFriendsNetInfo.app")) {
			if (success) {
				Map<String, Object> r = (Map<String, Object>) data.get("responseData");
				Log.e("hrx", "map:" + r);
				// The query payload carries its own success flag, checked separately from the
				// outer request flag.
				boolean status = (Boolean) r.get("success");
				if (status) {
					List<Map<String, String>> list = (List<Map<String, String>>) r.get("MemberInfo");
					if (list != null && list.size() > 0) {
						// The member list is compared only when a user is logged in with a
						// non-empty id.
						if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
							for (Map<String, String> info : list) {
								// A member without "MemberNum" becomes the string "null", which
								// does not match a real user id.
								String number = info.get("MemberNum") + "";
								if (UserUtil.getUserInfo().getUserId().equals(number)) {
									startActivity(new Intent(this, FamilyNetworkLookActivity.class));
									finish();
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * ActivityForResult回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The intent is null when the contact picker returns without a result, for example on
		// back, and the input is then left unchanged.
		if (data!=null) {
			Bundle extras = data.getExtras();
			String string = extras.getString("number");
			this.phoneInput.setText(string);
		}
	}

	@Override
	protected boolean handleMessage(Message msg) {
		// Returning false leaves every message unconsumed.
		return false;
	}

	@Override
	public void refreshActivity() {

	}
	
	private void showShareDialog(String title, String content) {
		dialogShow(title, content, "我知道了", null, null, new CommonDialogClick() {

			@Override
			public void dialogClick(View view) {
				// The share screen opens from the dialog's "我知道了" button.
				Intent shareIntent = new Intent(context,
						MultiTerminalShareActivity.class);
				startActivity(shareIntent);
			}
		});
	}

	private void showErrorDialog(String content) {
		dialogShow(content);
	}
}

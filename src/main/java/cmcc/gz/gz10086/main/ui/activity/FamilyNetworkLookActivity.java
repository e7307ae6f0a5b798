/*
 * Read-only view of the family network members. It sends /app/queryFriendsNetInfo.app, passes the
 * main number and the member list to FamilyMemberAdapter, and closes itself when the request
 * fails, when the inner success flag is false, or when there are no members.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.os.Bundle;
import android.os.Message;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.adapter.FamilyMemberAdapter;
import cmcc.gz.gz10086.myZone.view.MyListView;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class FamilyNetworkLookActivity extends BaseAppActivity {
	private FamilyMemberAdapter adapter;
	private MyListView memberListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_family_network_look_layout);

		initViews();
		loadData();
	}

	private void initViews() {
		do_Calnenix_log("查看成员");
		setHeadView(R.drawable.common_return_button, "", "查看成员", 0, "", false,
				null, null, null);
		// The layout's list is a MyListView, and the cast needs the view to be that class.
		memberListView = (MyListView) findViewById(R.id.family_network_listview);
		
		adapter = new FamilyMemberAdapter(this, null);
		memberListView.setAdapter(adapter);
	}

	private void loadData() {
		queryMembers();
	}

	private void queryMembers() {
		progressDialog.showProgessDialog("", "", true);
		startAsyncThread("/app/queryFriendsNetInfo.app", null);
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean param) {
		super.onExcute(result, param);
		progressDialog.dismissProgessBarDialog();
		// Unboxing needs a Boolean under "success" in every response.
		boolean success = (Boolean) result.get("success");
		if (param.getReqUrl().equals("/app/queryFriendsNetInfo.app")) {
			if (success) {
				Map response = (Map) result.get("responseData");
				if ((Boolean) response.get("success")){
					// The main number is turned into text with ""+, so a missing value reaches the
					// adapter as "null".
					adapter.setMainNumber(""+response.get("MainNumber"));
					List<Map> memberInfo = (List<Map>) response.get("MemberInfo");
					if (memberInfo != null && memberInfo.size() > 0) {
						adapter.notifyDataSetChanged((List) memberInfo);
					} else {
						// With no members there is nothing to show, so the screen closes.
						finish();
					}
				} else {
					showInfo(""+response.get("msg"));
					finish();
				}
			} else {
				showInfo(ErrorMessageUtil.getErrorMessage("" + result.get("status")));
				finish();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// super is only called on gaining focus, and the float window is created each time focus
		// is gained.
		if (hasFocus) { // 加载块布局完成后会得到焦点
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void refreshActivity() {
		// Repeats the initial query so the list reflects the server's current members.
		queryMembers();
	}
}

/*
 * Screen for removing family network members. It first loads the group with
 * /app/queryFriendsNetInfo.app and closes itself on failure or when there are no members. The
 * static selectedMembers set holds the chosen numbers; this class resets and reads it but never
 * adds to it. The delete button joins the selection into a comma list and asks for confirmation.
 * It then sends /app/orderFriendsNetNew.app with operType 1 when the main number is selected,
 * otherwise 3. onExcute handles both requests by URL.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.main.adapter.FamilyMemberDeleteAdapter;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FamilyNetworkDeleteActivity extends BaseAppActivity {
	private FamilyMemberDeleteAdapter adapter;
	private ListView memberListView;
	/**
	 * The set is public and static so code outside this screen can fill it; it is replaced with a
	 * new set each time initViews runs.
	 */
	public static Set selectedMembers; // 需要删除的成员集合
	private String groupType;
	private String mainNumber;
	private String userId;
	/**
	 * Set to true only inside confirmDelete, so onClick resets it before each attempt.
	 */
	private boolean mainNumberSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_family_network_delete_layout);

		initViews();
		loadData();
	}

	private void initViews() {
		do_Calnenix_log("删除成员");
		setHeadView(R.drawable.common_return_button, "", "删除成员", 0, "", false,
				null, null, null);
		memberListView = (ListView) findViewById(R.id.family_network_delete_listview);
		adapter = new FamilyMemberDeleteAdapter(this, null);
		memberListView.setAdapter(adapter);

		selectedMembers = new HashSet();

		findViewById(R.id.family_delete_btn).setOnClickListener(this);
	}

	private void loadData() {
		queryMembers();
	}

	private void queryMembers() {
		progressDialog.showProgessDialog("", "", true);
		// A null parameter map sends the query with no extra fields.
		startAsyncThread("/app/queryFriendsNetInfo.app", null);
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean param) {
		super.onExcute(result, param);
		Log.e("fnet", "queryFriendsNetInfoNew():" + result);
		progressDialog.dismissProgessBarDialog();
		boolean success = (Boolean) result.get("success");
		if (param.getReqUrl().equals("/app/queryFriendsNetInfo.app")) {
			if (success) {
				Map response = (Map) result.get("responseData");
				// The response carries its own success flag, checked after the outer one; a false
				// value shows the server message and closes the screen.
				if ((Boolean) response.get("success")) {
					groupType = "" + response.get("GroupType");
					mainNumber = "" + response.get("MainNumber");
					userId = UserUtil.getUserInfo().getUserId();

					// The third argument is true only when the logged-in user id equals the
					// trimmed main number.
					adapter.setMainNumber(mainNumber, userId,
							userId.equals(mainNumber.trim()));

					List<Map> memberInfo = (List<Map>) response
							.get("MemberInfo");
					if (memberInfo != null && memberInfo.size() > 0) {
						adapter.notifyDataSetChanged((List) memberInfo);
					} else {
						// An empty or missing member list closes the screen, since there is
						// nothing to delete.
						finish();
					}
				} else {
					showInfo("" + response.get("msg"));
					finish();
				}
			} else {
				showInfo(ErrorMessageUtil.getErrorMessage("" + result.get("status")));
				finish();
			}
		} else if (param.getReqUrl().equals(
				"/app/orderFriendsNetNew.app")) {
			if (success) {
				Map resultData = (Map) result.get("responseData");
				String msg = (String) resultData.get("msg");
				showResult(msg);
			} else {
				// Both outcomes of the order request go through the same dialog, with the server
				// message or the mapped error text.
				showResult(ErrorMessageUtil.getErrorMessage("" + result.get("status")));
			}
		}
	}

	private void showResult(String msg) {
		dialogShow(msg);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.family_delete_btn:
			mainNumberSelected = false;
			confirmDelete();
			break;
		}
	}

	private void confirmDelete() {
		if (selectedMembers == null || selectedMembers.size() == 0) {
			dialogShow("请选择要删除的亲友网成员！");
			return;
		}
		if (ContactUtils.isBlank(groupType)) {
			showInfo("亲友网类型为空！");
			return;
		}
		Iterator it = selectedMembers.iterator();
		// Builds "a,b," from the set; iteration order is whatever the HashSet gives.
		StringBuffer sb = new StringBuffer();
		while (it.hasNext()) {
			Object number = it.next();
			sb.append(number).append(",");
			// The comparison uses the untrimmed mainNumber and the selection's toString.
			if (number.toString().equals(mainNumber)) {
				mainNumberSelected = true;
			}
		}
		// Drops the trailing comma: for "111" and "222", "111,222," has length 8, and substring(0,
		// 7) gives "111,222". The empty check above guarantees at least one entry.
		final String members = sb.toString().substring(0, sb.length() - 1);

		// Selecting the main number asks whether to cancel the whole family network service, and
		// uses operType 1.
		if (mainNumberSelected) {
			dialogConfirm("尊敬的客户，请确认是否取消亲友网业务？", "否", "是", null,
					new CommonDialogClick() {

						@Override
						public void dialogClick(View v) {
							submitOrder(groupType, 1, members);
						}
					});
		} else {
			// When the user is the main number, the prompt lists the friends being deleted;
			// otherwise it asks whether to leave the network. Both paths send operType 3.
			if (mainNumber.equals(userId)) {
				dialogConfirm(
						"尊敬的客户端，请确认是否删除号码为" + members + "的亲友网好友？",
						"否", "是", null, new CommonDialogClick() {

							@Override
							public void dialogClick(View v) {
								submitOrder(groupType, 3, members);
							}
						});
			} else {
				dialogConfirm("尊敬的客户，请确认是否退出亲友网？", "否", "是", null,
						new CommonDialogClick() {

							@Override
							public void dialogClick(View v) {
								submitOrder(groupType, 3, members);
							}
						});
			}
		}
	}

	private void submitOrder(String groupType, int operType, String members) {
		progressDialog.showProgessDialog("", "", true);

		Map map = new HashMap();
		// groupType is sent exactly as the query returned it, already a string.
		map.put("groupType", groupType);
		map.put("operType", "" + operType);
		map.put("members", members);

		startAsyncThread("/app/orderFriendsNetNew.app", map);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// super is only called when focus is gained, and the float window is created on every gain
		// of focus.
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
		// Reloads the member list from the server.
		queryMembers();
	}
}

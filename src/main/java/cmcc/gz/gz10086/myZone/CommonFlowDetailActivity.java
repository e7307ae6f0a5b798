/*
 * Shows one month's data-traffic figures for either the common or the special category, chosen by
 * an int extra, and fetches them from the server each time it is created or refreshed. start()
 * puts the category into the intent; onCreate calls initViews, which reads it and sets the titles,
 * then initData, which resets the seek bar and sends the "/app/getGPRSDetail.app" request. The
 * reply comes back through onExcute, which fills the text views, turns the used and total strings
 * into seek-bar numbers and rebuilds detailList in place for NightFlowAdapter. flowType is set
 * once in initViews and read again in onExcute, so both branch on the same category.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.myZone.adapter.NightFlowAdapter;
import cmcc.gz.gz10086.myZone.bean.MemberBean;
import cmcc.gz.gz10086.myZone.view.CommonSeekBar;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonFlowDetailActivity extends BaseActivity {
	/**
	 * The two values flowType can take; TYPE_COMMON is also the fallback when the extra is
	 * missing.
	 */
	public static final int TYPE_COMMON = 0x1;
	public static final int TYPE_SPECIAL = 0x2;

	public static final String FROM_EXTRA_KEY = "from_extra";

	private TextView currentFlowView, lastMonthFlowView, usedFlowView, totalFlowView, currentFlowTitleView, lastFlowTitleView;
	private LinearLayout specialDescLayout;
	private CommonSeekBar flowSeekBar;
	private ListView trafficListView;
	private NightFlowAdapter flowAdapter;
	private ArrayList<MemberBean> detailList;
	private int flowType;

	/**
	 * Pass TYPE_COMMON or TYPE_SPECIAL; any other value matches no case in initViews or onExcute,
	 * so titles stay unset, no detail list is chosen and the bar ends at max 1, progress 0.
	 */
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, CommonFlowDetailActivity.class);
		intent.putExtra(FROM_EXTRA_KEY, type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_common_detail);
		initViews();
		initData();
	}

	private void initViews() {
		if (getIntent() != null) {
			// If getIntent() returned null, flowType would stay 0, which matches neither case
			// below.
			flowType = getIntent().getIntExtra(FROM_EXTRA_KEY, TYPE_COMMON);
		}
		Log.i("chen", "initView()");
		flowSeekBar = (CommonSeekBar) findViewById(R.id.common_seekbar);
		totalFlowView = (TextView) findViewById(R.id.common_total_flow);
		usedFlowView = (TextView) findViewById(R.id.common_userd_flow);
		currentFlowView = (TextView) findViewById(R.id.text_current_flow);
		lastMonthFlowView = (TextView) findViewById(R.id.text_last_month_flow);
		currentFlowTitleView = (TextView) findViewById(R.id.text_cur_flow_title);
		lastFlowTitleView = (TextView) findViewById(R.id.text_last_flow_title);
		specialDescLayout = (LinearLayout) findViewById(R.id.special_flow_discript);

		trafficListView = (ListView) findViewById(R.id.listview_traffic);
		detailList = new ArrayList<MemberBean>();
		// The adapter keeps this exact list, so onExcute must clear and refill it rather than
		// assign a new one, or the ListView would never see the rows.
		flowAdapter = new NightFlowAdapter(CommonFlowDetailActivity.this, detailList);
		trafficListView.setAdapter(flowAdapter);

		switch (flowType) {
			case TYPE_COMMON:
				do_Calnenix_log("通用流量");
				setHeadView(R.drawable.common_return_button, "", "通用流量", 0, "", true, null, this, null);
				specialDescLayout.setVisibility(View.GONE);
				currentFlowTitleView.setText("本月通用流量");
				lastFlowTitleView.setText("上月剩余通用流量");
				break;
			case TYPE_SPECIAL:
				do_Calnenix_log("专用流量");
				setHeadView(R.drawable.common_return_button, "", "专用流量", 0, "", true, null, this, null);
				specialDescLayout.setVisibility(View.VISIBLE);
				currentFlowTitleView.setText("本月专用流量");
				lastFlowTitleView.setText("上月剩余专用流量");
				// Only the special view gets this extra padding, in pixels, with 210 at the
				// bottom; the common case leaves the layout padding as it is.
				trafficListView.setPadding(0, 16, 0, 210);
				break;
		}
	}

	private void initData() {
		Log.i("chen", "initData)");
		// Resets the bar before each request, so a refresh does not keep showing the previous
		// figures while the reply is pending.
		flowSeekBar.setMax(0);
		flowSeekBar.setProgress(1);
		requestGprsDetail();

	}

	/**
	 * 查询专用或通用流量接口
	 */
	private void requestGprsDetail() {
		// The request is only sent for a user with a non-empty id; otherwise no dialog is shown
		// and onExcute is never reached for this screen.
		if ((UserUtil.getUserInfo() != null) && !(UserUtil.getUserInfo().getUserId().equals(""))) {
			Log.i("chen", "getGprs  phone: " + UserUtil.getUserInfo().getUserId());
			progressDialog.showProgessDialog("", "", true);
			// The reply is delivered to onExcute with a RequestBean whose getReqUrl() equals this
			// same path, which is how the response is matched below.
			startAsyncThread("/app/getGPRSDetail.app", null);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean requestBean) {
		super.onExcute(resultMap, requestBean);
		// Dismissed before the URL check, so the dialog closes for any reply routed here.
		progressDialog.dismissProgessBarDialog();
		Log.i("chen", "onExtra:  resultMap: " + resultMap);
		if ("/app/getGPRSDetail.app".equals(requestBean.getReqUrl())) {
			// Two success flags are checked: a false outer flag shows the status message as a
			// toast, while a false or missing inner responseData leaves the screen unchanged.
			if ((Boolean) resultMap.get("success")) {
				Map<String, Object> responseData = (Map<String, Object>) resultMap
						.get("responseData");
				if (responseData != null && (Boolean) responseData.get("success")) {
					// Concatenating with "" turns each Object into its text form so it can go
					// through ContactUtils.isBlank and setText.
					String lastCommonGprs = responseData.get("lastCommonGPRS")
							+ "";
					String commonGprs = responseData.get("commonGPRS") + "";
					String lastSpecialGprs = responseData.get("lastSpecialGPRS")
							+ "";
					String specialGprs = responseData.get("specialGPRS") + "";
					String usedCommonGprs = responseData.get("usedCommonGPRS")
							+ "";
					String usedSpecialGprs = responseData.get("usedSpecialGPRS")
							+ "";
					String totalCommonGprs = responseData.get("totalCommonGPRS")
							+ "";
					String totalSpecialGprs = responseData
							.get("totalSpecialGPRS") + "";
					// Defaults used when the matching field is blank: the bar then gets max 1 and
					// progress 0.
					int totalFlow = 1, usedFlow = 0;
					List<Map<String, Object>> commonGprsDetailList = null;

					switch (flowType) {
						case TYPE_COMMON:
							commonGprsDetailList = (List<Map<String, Object>>) responseData
									.get("commonGprsDetailList");

							currentFlowView.setText(ContactUtils.isBlank(commonGprs) ? "0M" : commonGprs);

							lastMonthFlowView.setText(ContactUtils.isBlank(lastCommonGprs) ? "0M" : lastCommonGprs);

							usedFlowView.setText(ContactUtils.isBlank(usedCommonGprs) ? "0M" : usedCommonGprs);

							totalFlowView.setText(ContactUtils.isBlank(totalCommonGprs) ? "0M" : totalCommonGprs);
							if (!ContactUtils.isBlank(usedCommonGprs)) {
								// A trailing unit is stripped before parsing, e.g. "512M" becomes
								// "512" and then 512; a value without "M" is parsed unchanged.
								usedFlow = Integer.valueOf(usedCommonGprs.contains("M") ? usedCommonGprs.replace("M", "") : usedCommonGprs);
							}
							if (!ContactUtils.isBlank(totalCommonGprs)) {
								totalFlow = Integer.valueOf(totalCommonGprs.contains("M") ? totalCommonGprs.replace("M", "") : totalCommonGprs);
							}

							break;
						case TYPE_SPECIAL:
							commonGprsDetailList = (List<Map<String, Object>>) responseData
									.get("specialGprsDetailList");
							currentFlowView.setText(ContactUtils
									.isBlank(specialGprs) ? "0M" : specialGprs);
							lastMonthFlowView.setText(ContactUtils
									.isBlank(lastSpecialGprs) ? "0M"
									: lastSpecialGprs);
							usedFlowView.setText(ContactUtils
									.isBlank(usedSpecialGprs) ? "0M"
									: usedSpecialGprs);
							totalFlowView.setText(ContactUtils
									.isBlank(totalSpecialGprs) ? "0M"
									: totalSpecialGprs);

							if (!ContactUtils.isBlank(usedSpecialGprs)) {
								usedFlow = Integer.valueOf(usedSpecialGprs.contains("M") ? usedSpecialGprs.replace("M", "") : usedSpecialGprs);
							}
							if (!ContactUtils.isBlank(totalSpecialGprs)) {
								totalFlow = Integer.valueOf(totalSpecialGprs.contains("M") ? totalSpecialGprs.replace("M", "") : totalSpecialGprs);
							}
							break;
					}

					// detailList is cleared before rows are appended, so a refresh that
					// reloads data replaces the earlier rows.
					detailList.clear();
					if (commonGprsDetailList != null
							&& commonGprsDetailList.size() > 0) {
						for (Map<String, Object> each : commonGprsDetailList) {
							MemberBean data = new MemberBean();
							// MemberBean's fields are reused to carry traffic data: memberName
							// holds isJZSY, joinTime amountDetail, role gPRSName, memberPhone
							// remain and expireTime used, and NightFlowAdapter reads them back
							// through these setters' fields.
							data.setMemberName("" + each.get("isJZSY"));
							data.setJoinTime("" + each.get("amountDetail"));
							data.setRole("" + each.get("gPRSName"));
							data.setMemberPhone("" + each.get("remain"));
							data.setExpireTime("" + each.get("used"));
							detailList.add(data);
						}
					}

					if (detailList != null) {
						flowAdapter.notifyDataSetChanged();
					}

					// Max is set before progress, so the used amount is applied against the new
					// total rather than the previous one.
					flowSeekBar.setMax(totalFlow);
					flowSeekBar.setProgress(usedFlow);
				}
			} else {
				Toast.makeText(
						this,
						ErrorMessageUtil.getStatusMessage(resultMap.get("status")
								+ ""),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void refreshActivity() {
		// Rerunning initData resets the bar and resends the request; the reply then clears and
		// refills detailList.
		initData();
	}
}

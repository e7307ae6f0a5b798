/*
 * Shows mobile data usage: in-package and out-of-package entries in a list, the remaining data
 * passed in by the caller, and the time of display. onCreate binds the views, sends
 * "/app/queryNetBillInfo.app" and reads the "remainflow" extra. Replies arrive in onExcute, or in
 * onResult2 from ResultCallback, and both pass the response data to fillBillList, which builds
 * FlowDetail rows for FlowAdapter. A failed query in onExcute shows an error and closes the
 * screen. The inherited isShowDialog and isCancel flags decide whether the progress dialog appears
 * and are set back to true after each reply.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.ActivityAnimator;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.util.AppTool;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;
import cmcc.gz.gz10086.myZone.adapter.FlowAdapter;
import cmcc.gz.gz10086.myZone.bean.FlowDetail;
import cmcc.gz.gz10086.myZone.util.ShareUtil;
import cmcc.gz.gz10086.myZone.request.ResultCallback;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficQueryActivity extends StartNewApp implements View.OnClickListener, ResultCallback<Map> {

	private ListView flowList;
	private TextView dateText;
	private TextView totalText;
	private TextView remainValueText;
	private TextView amountText;
	private TextView priceText;
	private TextView buyFlowButton;
	private String remainFlow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_query);
		setHeadView(R.drawable.common_return_button, "","",0, "", false,this, this, this);
		super.do_Calnenix_log("",null);
		initViews();
		queryNetBill();
		// The intent must carry extras, or this throws; fillBillList shows the value it reads.
		remainFlow = getIntent().getExtras().getString("remainflow");
	}
	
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
		// The buy button opens BusinessHandleActivity at page index 0; every other click goes to
		// the base class.
		if(v.getId()==R.id.tv_buy_flow){
			super.do_Calnenix_log("","");
			Intent intent = new Intent(this,BusinessHandleActivity.class);
			intent.putExtra("pageindex", 0);
			startActivity(intent);
		}else{
			super.onClick(v);
		}
	}
	
	private void initViews() {
		flowList = (ListView) findViewById(R.id.lv_flow);
		remainValueText = (TextView) findViewById(R.id.tv_flow_remain_value);
		dateText = (TextView) findViewById(R.id.tv_flow_date);
		buyFlowButton = (TextView) findViewById(R.id.tv_buy_flow);
		buyFlowButton.setOnClickListener(TrafficQueryActivity.this);
	}

	private void bindFlowSummary(FlowDetail flowDetail) {
		priceText.setText(flowDetail.price);
		totalText.setText(flowDetail.total);
		amountText.setText(flowDetail.amount);
	}

	/**
	 * 账单查询
	 */
	private void queryNetBill() {

		// When the app is in the background the dialog is suppressed for this request; the flag is
		// set back to true once the reply arrives.
		if(AppTool.isApplicationBroughtToBackground(this)){
			isShowDialog = false;
		}
		if (isShowDialog){
			progressDialog.showProgessDialog("", "", isCancel);  // 加载进度对话框
		}
		startAsyncThread("/app/queryNetBillInfo.app", new HashMap());
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean request) {
		super.onExcute(result, request);
		String reqUrl = request.getReqUrl();
		if ("/app/queryNetBillInfo.app".equals(reqUrl)) {
			// The dialog flags are restored before the result is inspected, so a failure still
			// re-enables the dialog for later requests.
			isShowDialog = true;
			isCancel = true;	
			progressDialog.dismissProgessBarDialog();
			boolean success = (Boolean) result.get("success");
			
			if (success) {
				// 具体消费数据
				Map<String, Object> response = (Map<String, Object>) result.get("responseData");
				success = (Boolean) response.get("success");
				if (success) {
					fillBillList(response);
				} else {
					// A business failure takes its status from the inner response, while a
					// transport failure below takes it from the outer result.
					ToastUtil.showShortToast(this, ErrorMessageUtil.getErrorMessage(response.get(
							"status") + ""));
					this.finish();
					ActivityAnimator.overridePushLeft(this);
				}
			} else {
				ToastUtil.showShortToast(this, ErrorMessageUtil.getErrorMessage(result.get(
						"status") + ""));
				this.finish();
				ActivityAnimator.overridePushLeft(this);
			}
		}
	}

	@Override
	public void onResult2(Map result) {
		isShowDialog = true;
		isCancel = true;	
		progressDialog.dismissProgessBarDialog();
		boolean success = (Boolean) result.get("success");
		if (success) {
			// 具体消费数据
			Map<String, Object> response = (Map<String, Object>) result.get("responseData");
			fillBillList(response);
		} else {
			ToastUtil.showShortToast(this,
					"" + (String) result.get("msg"));
		}
	}
	
	private void fillBillList(Map<String, Object> response) {
		// Any exception while building rows is printed and the list keeps its previous adapter.
		try {

			Map<String, Object> map = null;
			FlowDetail flowDetail = null;
			List<Map> inPackageList = null;
			List<Map> outPackageList = null;

			List<FlowDetail> items = new ArrayList<FlowDetail>();
			// A missing key is treated as no in-package entries, so no rows are added for it.
			inPackageList = response.get("offerNetDetailList") == null ? null : (List<Map>) response.get("offerNetDetailList");
			if (inPackageList != null) {
				for (int i = 0; i < inPackageList.size(); i++) {
					map = inPackageList.get(i);
					// Null or empty in-package entries are skipped; out-of-package entries below
					// are not filtered.
					if (map == null || map.isEmpty()) {
						continue;
					}

					flowDetail = new FlowDetail();
					flowDetail.name = map.get("name") == null ? "套餐内已使用流量" : String.valueOf(map.get("name"));
					flowDetail.total = map.get("total") == null ? "--" : String.valueOf(map.get("total"));
					flowDetail.used = map.get("used") == null ? "--" : String.valueOf(map.get("used"));
					flowDetail.percent = map.get("percent") == null ? null : String.valueOf(map.get("percent"));
					// Only in-package rows get type 1; out-of-package rows keep FlowDetail's
					// default.
					flowDetail.type = 1;
					items.add(flowDetail);
				}
			}
			outPackageList = response.get("outOfferNetDetailList") == null ? null : (List<Map>) response.get("outOfferNetDetailList");
			if (outPackageList != null) {
				for (int i = 0; i < outPackageList.size(); i++) {
					map = outPackageList.get(i);
					flowDetail = new FlowDetail();
					flowDetail.name = map.get("name") == null ? "套餐外已使用流量" : String.valueOf(map.get("name"));
					flowDetail.total = map.get("total") == null ? "--" : String.valueOf(map.get("total"));
					// price and amount are cast to String, so another value type throws
					// ClassCastException and the whole list is dropped by the catch.
					flowDetail.price = map.get("price") == null ? "0" : (String) map.get("price");
					flowDetail.amount = map.get("amount") == null ? "0" : (String) map.get("amount");
					items.add(flowDetail);
				}
			}  else {
				flowDetail = new FlowDetail();
				flowDetail.name = "套餐外已使用流量";
				flowDetail.price = "--";
				flowDetail.amount = "--";
				flowDetail.total = "--";
				flowDetail.used = "--";
				items.add(flowDetail);
			}

			FlowAdapter adapter = new FlowAdapter(this, items);
			flowList.setAdapter(adapter);
			remainValueText.setText(remainFlow);
			// The date is the current time when the list is filled, not a value from the response.
			dateText.setText(ShareUtil.getCurrentDateTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("");
		// Refresh queries again but keeps the remaining-data value from the original intent.
		queryNetBill();
	}
}

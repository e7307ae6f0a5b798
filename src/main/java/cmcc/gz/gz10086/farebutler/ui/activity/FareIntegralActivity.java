/*
 * Shows the user's points: the total available balance and a per-month breakdown over a six-month
 * window. On creation the month range is computed from the calendar, then two requests go out. The
 * monthly request uses doRequest with id 1 and is answered in onExecuteSuccess, which inflates one
 * row per month. The balance request uses startAsyncThread and is answered in onExcute, matched by
 * URL, which shows the total and stores it in shared preferences. The activity also drives a
 * floating window, publishing itself through the static FloatWindowManager.currentActivity from
 * onResume until onDestroy.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
  * <p>Title: FareIntegralActivity.java</p>
  * <p>Description: 我的积分</p>
 */
public class FareIntegralActivity extends BaseActivity {

	// 总积分
	private TextView integralTextView;
	// 各个月的积分详情
	private LinearLayout detailLayout;
	// 对象集合
	private Map<String, Object> scoreData = new HashMap<String, Object>();
	/**
	 * Replaced wholesale by the "MonthScoreInfo" list of each successful monthly response, one map
	 * per month.
	 */
	private List<Map<String, Object>> monthScoreList = new ArrayList<Map<String, Object>>();
	// 积分兑换
	private Button exchangeButton;

	// 查询起始月份（当前月，yyyyMM）
	private String startMonth;
	// 查询结束月份（六个月前，yyyyMM）
	private String endMonth;
	private static final String SERVICE_CODE_KEY = "servicecode";

	private String serviceCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fare_integral);
		/* Head */
		setHeadView(R.drawable.common_return_button, "", "积分查询", 0, "", true,
				null, null, null);
		/* Init */
		initViews();
		// Must run after initViews, which sets startMonth and endMonth; otherwise both request
		// dates would be null.
		requestMonthPoints();
		requestUserPoint();
		super.do_Calnenix_log("积分查询");
	}
	//查询可用积分
		private void requestUserPoint() {
			Map<String, Object> requestMap = new HashMap<String, Object>();
			startAsyncThread("/app/getUserPoint.app", requestMap);
		}
		@Override
		public void onExcute(Map<String, Object> resp, RequestBean req) {
			super.onExcute(resp, req);
			// onExcute receives every startAsyncThread response, so only the balance URL is
			// handled here.
			if ("/app/getUserPoint.app".equals(req.getReqUrl())) {
				// The outer flag reports the call itself; the inner responseData flag reports the
				// query result. On an inner failure the toast text comes from the outer status.
				if((Boolean) resp.get("success")){
					Map<String, Object> responseData = (Map<String, Object>) resp.get("responseData");
					boolean success = responseData != null && Boolean.TRUE.equals(responseData.get("success"));
					if (success) {
						if (responseData != null && responseData.size() > 0) {
							integralTextView.setText(responseData.get("totalBalance")+"分");
							// Saved as a string under "totleScore" so it can be read back from
							// shared preferences.
							SharedPreferencesUtils.setValue("totleScore", ""+responseData.get("totalBalance"));
						}
					}else{
						ToastUtil.showLongToast(this,
								ErrorMessageUtil.getErrorMessage(""+resp.get("status")));
					}
				}
			}
		}

	/**
	 * initViews:完成控件的初始化和查询月份的计算
	 * 
	 */
	public void initViews() {
		serviceCode = getIntent().getStringExtra(SERVICE_CODE_KEY);
		integralTextView = (TextView) findViewById(R.id.tv_integral);
		detailLayout = (LinearLayout) findViewById(R.id.ll_integral_detail);
		// 积分兑换按钮
		exchangeButton = (Button) findViewById(R.id.integral_exchange_btn);
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; for example index 2 becomes 3, which is
		// below 10 and is padded to "03", giving a six-character yyyyMM string.
		int month = calendar.get(calendar.MONTH);
		if (month + 1 < 10) {
			startMonth = calendar.get(calendar.YEAR) + "0"
					+ (calendar.get(calendar.MONTH) + 1);
		} else {
			startMonth = "" + calendar.get(calendar.YEAR)
					+ (calendar.get(calendar.MONTH) + 1);
		}
		// Stepping back six months also moves the year when needed; for example index 2 minus 6
		// lands on index 8 of the previous year, which formats as "09" after that year.
		calendar.add(calendar.MONTH, -6);
		int month1 = calendar.get(calendar.MONTH);
		if (month1 + 1 < 10) {
			endMonth = calendar.get(calendar.YEAR) + "0"
					+ (calendar.get(calendar.MONTH) + 1);
		} else {
			endMonth = "" + calendar.get(calendar.YEAR)
					+ (calendar.get(calendar.MONTH) + 1);
		}
	}
	
	
	/**
	 * renderMonthScores:
	 * 查询数据结束後即显示出各种状态的积分连同月份数值
	 */
	public void renderMonthScores(){
		for (int i = 0; i < monthScoreList.size(); i++) {
			View monthScoreView = View
					.inflate(this, R.layout.item_fare_integral, null);
			TextView monthTextView = (TextView) monthScoreView
					.findViewById(R.id.tv_EndMonthScore);
			TextView currentTextView = (TextView) monthScoreView
					.findViewById(R.id.tv_ValidScore);
			TextView shareTextView = (TextView) monthScoreView
					.findViewById(R.id.tv_LastScore);
			TextView exchangeTextView = (TextView) monthScoreView
					.findViewById(R.id.tv_UsedScore);
			// A missing key leaves "0", so a partial entry still renders a row.
			String month = "0";
			if (monthScoreList.get(i).get("Month") != null){
				month = monthScoreList.get(i).get("Month").toString();
			}
			
			String currentScore = "0";
			if (monthScoreList.get(i).get("EndMonthScore") != null){
				currentScore = monthScoreList.get(i).get("EndMonthScore").toString();
			}
			String shareScore = "0";
			if (monthScoreList.get(i).get("ValidScore") != null) {
				shareScore = monthScoreList.get(i).get("ValidScore").toString();
			}
			String exchangScore = "0";
			if (monthScoreList.get(i).get("LastScore") != null) {
				exchangScore = monthScoreList.get(i).get("LastScore").toString();
			}
			if (monthScoreList.get(i).get("UsedScore") != null) {
				monthScoreList.get(i).get("UsedScore").toString();
			}
			
			// 月份格式为 yyyyMM，不足四位时不做拆分
			if(month != null && month.length() >= 4) {
				monthTextView.setText(month.substring(0, 4) + "-" +
				month.substring(4));
			}
			// EndMonthScore goes to tv_ValidScore, ValidScore to tv_LastScore, and LastScore to
			// tv_UsedScore, so each value lands in the view named after the next field.
			currentTextView.setText(currentScore);
			shareTextView.setText(shareScore);
			exchangeTextView.setText(exchangScore);
			// Rows are appended in list order beneath any rows already in the layout.
			detailLayout.addView(monthScoreView);
		}
	}
	/**
	 * requestMonthPoints:向服务器申请近六个月的积分情况
	 */
	public void requestMonthPoints() {
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("startDate", startMonth);
		requestData.put("endDate", endMonth);
		// Id 1 is the value onExecuteSuccess checks to recognise this response.
		doRequest(1, "/app/getUserMonthPoint.app", requestData);
	}

	/**
	 * onExecuteSuccess:(call by handle,when request is ok) .
	 * 
	 */
	@Override
	protected void onExecuteSuccess(int requestId, ResultObject result) {
		super.onExecuteSuccess(requestId, result);
		if (requestId == 1) {
			scoreData = result.getDataMap();
			monthScoreList = (List<Map<String, Object>>) scoreData
					.get("MonthScoreInfo");
		// The list is null when the response lacks "MonthScoreInfo"; then no rows are added.
		if(monthScoreList != null) {
			renderMonthScores();
		}
	}

	}

	/**
	 * onExecuteFail:(call by handle,when request is exception). 
	 * @param requestId
	 */
	@Override
	protected void onExecuteFail(int requestId, ResultObject result) {
		super.onExecuteFail(requestId, result);

	}



	@Override
	protected void onResume() {
		super.onResume();
		// Lets FloatWindowManager reach whichever activity is currently visible.
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (hasFocus) {
			// The floating window is created only when focus is gained.
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is handed to FloatWindowManager, and its result becomes this method's return
		// value.
		return FloatWindowManager.handleTouchEvent(event);
	}

	// 程序暂停时将悬浮view移除
	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved before removal so a later createFloatWindow can reuse it.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Cleared only if still this activity, since another activity may already have replaced
		// the reference in its own onResume.
		if (FloatWindowManager.currentActivity == this) {
			FloatWindowManager.currentActivity = null;
		}
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("话费管家", "刷新我的积分页面数据");
		// Rerunning onCreate with a null bundle sets the layout again, recomputes the months and
		// reissues both requests.
		onCreate(null);

	}


}

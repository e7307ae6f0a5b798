/*
 * Shows monthly bill history and a list of recommended offers. onCreate starts two requests. The
 * bill request goes through doRequest with id 1; onExecuteSuccess stores the SHisBillInfo list and
 * calls renderBills, which inflates one coloured row per month into ll_his and shows the rounded
 * total in tv_his. The offer query goes through startAsyncThread; onExcute tells its reply apart
 * from order replies by request URL and fills recommendItems, which RecommendAdapter reads and
 * whose buttons post order requests. Tapping a month opens FareMonthActivity with that cycle, and
 * the lifecycle methods manage the shared float window.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FareHistoryActivity extends BaseActivity {

	private String serviceCode;

	private TextView tv_his;
	/**
	 * Row backgrounds cycle through these three by index, so rows 0, 3 and 6 share the first.
	 */
	private int[] backRess = { R.drawable.btn_bg_green, R.drawable.btn_bg_blue,
			R.drawable.btn_bg_red };

	private static final String SERVICE_CODE_EXTRA = "servicecode";

	private LinearLayout ll_his;
	/**
	 * Replaced by the bill reply's data map in onExecuteSuccess.
	 */
	private Map<String, Object> dataMap = new HashMap();

	private double sumFee;

	@SuppressWarnings("rawtypes")
	private List<Map> recommendItems = new ArrayList();
	private ListView recommendList;
	private View recommendLayout;
	/**
	 * Replaced by the reply's SHisBillInfo list, which may be null; in that case renderBills is
	 * skipped.
	 */
	private List<Map<String, Object>> shisBillInfo = new ArrayList<Map<String, Object>>();
	private String title;
	private RecommendAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fare_history);
		setHeadView(R.drawable.common_return_button, "", "历史账单", 0, "", true,
				null, null, null);
		// initViews must run first so ll_his and tv_his exist when the bill reply is rendered.
		initViews();
		requestBills();
		super.do_Calnenix_log("历史账单", null);
		
		recommendLayout = findViewById(R.id.recommend_lay);
		// The activity itself handles this click in onClick.
		recommendLayout.findViewById(R.id.more_btn).setOnClickListener(this);
		recommendList = (ListView) recommendLayout.findViewById(R.id.listview);
		adapter = new RecommendAdapter();
		recommendList.setAdapter(adapter);
		startAsyncThread("/app/queryAwordShel.app", new HashMap());
	}

	public void initViews() {
		serviceCode = getIntent().getStringExtra(SERVICE_CODE_EXTRA);
		tv_his = (TextView) findViewById(R.id.tv_his);
		ll_his = (LinearLayout) findViewById(R.id.ll_his_detail);
	}

	public void renderBills() {
		sumFee = 0;
		for (int i = 0; i < shisBillInfo.size(); i++) {
			View item = View.inflate(this, R.layout.item_fare_history, null);
			((LinearLayout) item.findViewById(R.id.ll_ll))
					.setBackgroundResource(backRess[i % backRess.length]);
			TextView tv_mouth = (TextView) item.findViewById(R.id.tv_mouth);
			TextView tv_mouth_doller = (TextView) item
					.findViewById(R.id.tv_mouth_doller);
			String billYearAndMouth;

			if (shisBillInfo.get(i).get("cycleDate") != null)
				billYearAndMouth = shisBillInfo.get(i).get("cycleDate")
						.toString();
			else
				billYearAndMouth = "";

			// cycleDate is expected as yyyyMM, e.g. "201805" gives "2018年05月". A missing or
			// shorter value is shown as is.
			tv_mouth.setText(billYearAndMouth.length() >= 4 ? billYearAndMouth.substring(0, 4) + "年"
					+ billYearAndMouth.substring(4) + "月" : billYearAndMouth);
			String billMoney;
			// A missing consumeFee shows as "消费 " and adds nothing to the total.
			if (shisBillInfo.get(i).get("consumeFee") != null)
				billMoney = shisBillInfo.get(i).get("consumeFee").toString();
			else
				billMoney = "";
			tv_mouth_doller.setText("消费 " + billMoney);

			// The last character is dropped before parsing, so "45.6X" adds 45.6; a one-character
			// value is parsed whole.
			if (billMoney.length() > 1) {
				billMoney = billMoney
						.substring(0, billMoney.length() - 1);
			}
			if(billMoney!=null&&!"".equals(billMoney)){
				// The total is reset at the start of each render and accumulates over its rows.
				sumFee += Double.parseDouble(billMoney);
				
			}
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					do_Calnenix_log("历史账单", "月账单");
					Intent intent = new Intent(FareHistoryActivity.this,
							FareMonthActivity.class);
					// Passes the raw cycleDate, e.g. "201805", not the formatted label.
					intent.putExtra("billingCycle", billYearAndMouth);
					startActivity(intent);
				}

			});
			ll_his.addView(item);
		}
		// Rounds to two decimals, e.g. 10.006 gives 10.01; the text is the double's string form,
		// so 10 shows as "10.0".
		sumFee = round(sumFee,2);
		tv_his.setText(sumFee + "");
	}

	public void requestBills() {
		// Id 1 is the one onExecuteSuccess checks for.
		doRequest(1, "/app/queryMonthBillHistory.app", new HashMap<>());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onExecuteSuccess(int requestId, ResultObject result) {
		super.onExecuteSuccess(requestId, result);
		// Replies with any other id are ignored here.
		if (requestId == 1) {
			dataMap = result.getDataMap();
			shisBillInfo = (List<Map<String, Object>>) dataMap
					.get("SHisBillInfo");
			// With no list, no rows are added and tv_his keeps its layout text.
			if(shisBillInfo != null){
				renderBills();
			}
		}

	}

	@Override
	protected void onExecuteFail(int requestId, ResultObject result) {
		super.onExecuteFail(requestId, result);
	}

	/**
	 * Adds 0.5 at the scaled size and floors: round(10.006, 2) computes floor(1000.6 + 0.5) =
	 * 1001, then 1001 / 100 = 10.01.
	 */
	public Double round(double v, int scale) {// 将v四舍五入，保存scale位小数

		try {
			Double newDouble = Math.pow(10, scale);
			Double newV = Math.floor(v * newDouble + 0.5) / newDouble;
			return newV;

		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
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
		FloatWindowManager.currentActivity = null;
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean request) {
		super.onExcute(result, request);
		
		// "success" must be a Boolean in the map, since the cast unboxes it.
		if ((Boolean) result.get("success")) {
			// Every successful reply, including an order reply, empties the offer list first, so
			// after an order the list shows no rows.
			recommendItems.clear();
			adapter.notifyDataSetChanged();
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) result
					.get("responseData");
			// 推荐优惠
			if ("/app/queryAwordShel.app".equals(request.getReqUrl())) {
				// On an inner failure the list stays empty and visibility is left as it was.
				if ((Boolean) resultMap.get("success")) {
					recommendList.setVisibility(View.VISIBLE);
					recommendLayout.setVisibility(View.VISIBLE);
					if(resultMap.get("returnOfferList") != null){
						// Plain offers come before value-added ones, which sets the display order.
						for (Map map1 : (List<Map>)resultMap.get("returnOfferList")){
							recommendItems.add(map1);
						}
					}
					if(resultMap.get("returnVasOfferList") != null){
						for (Map map1 : (List<Map>)resultMap.get("returnVasOfferList")){
							recommendItems.add(map1);
						}
					}
					if(recommendItems != null && recommendItems.size() > 0){
						// The first notify ran on the emptied list; this one shows the new rows.
						adapter.notifyDataSetChanged();
						recommendList.setVisibility(View.VISIBLE);
						recommendLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			
			/*订购的推荐的回调*/
			if ("/app/orderAwordShell.app".equals(request.getReqUrl())) {
					// The dialog shown on order click is also dismissed by the base class's
					// onExcute, whatever the result.
					progressDialog.dismissProgessBarDialog();
					// A missing "msg" is shown as the text "null", because of the string
					// concatenation.
					showInfo(resultMap.get("msg") + "");
			}
			}
		}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Opens the general business-handling screen.
		case R.id.more_btn:
			startActivity(new Intent(this,BusinessHandleActivity.class));
			break;

		default:
			break;
		}
	}

	public class RecommendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The list is created with the field and only cleared, so it is never null here.
			return recommendItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the offer map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RecommendViewHolder viewHolder = new RecommendViewHolder();
			// New views get a holder stored as their tag; reused views take it back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item, null);
				viewHolder.contentText = (TextView) convertView
						.findViewById(R.id.content);
				viewHolder.handleButton = (TextView) convertView
						.findViewById(R.id.handle_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RecommendViewHolder) convertView.getTag();
			}
			viewHolder.contentText.setText(recommendItems.get(position)
					.get("HELLO_WORD") + "");

			// The listener is set again on each bind so it uses the position this view now shows.
			viewHolder.handleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					progressDialog.showProgessDialog("", "", false);
					
					Map map = new HashMap();
					// Values are turned into strings by concatenation, so a missing key is sent as
					// "null".
					map.put("OFFER_TYPE", recommendItems.get(position).get("OFFER_TYPE") + "");
					map.put("OFFER_ID", recommendItems.get(position).get("OFFER_ID") + "");
					map.put("USER_ID", recommendItems.get(position).get("USER_ID") + "");
					startAsyncThread("/app/orderAwordShell.app", map);
				}
			});

			return convertView;
		}

		public class RecommendViewHolder {
			private TextView contentText;
			private View handleButton;

		}
	}

	/**
	 * 覆写父类方法
	 */
	@Override
	public void refreshActivity() {
		do_Calnenix_log("话费管家","刷新历史账单数据");
		// Refresh reruns onCreate, which inflates new rows and recomputes sumFee from them.
		onCreate(null);//重走OnCreate()方法,实现刷新该页面数据
	}
}

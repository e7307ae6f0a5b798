/*
 * Shows the user's plan name and per-type usage, each with a progress bar, plus recommended offers
 * that can be ordered from their rows. onCreate sends the usage query through doRequest with code
 * 1, which is answered in onExecuteSuccess. It also sends the recommendation query through
 * startAsyncThread, answered in onExcute, which also handles the order reply from a row's button.
 * A floating window follows the lifecycle: onResume registers this activity, gaining focus creates
 * the window, onPause saves its position and removes it, and onDestroy clears the registration.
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
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.view.horProgressBar;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FareComboActivity extends BaseActivity {
	/**
	 * Intent extra key whose value initViews stores in serviceCode.
	 */
	private static final String EXTRA_SERVICE_CODE = "servicecode";

	private TextView nameText;
	private LinearLayout comboDetailLayout;

	private String serviceCode;// 从上个页面传递过来
	private String pendingCode;

	private double pendingAmount;

	private View recommendView;
	private ListView recommendList;
	private RecommendAdapter recommendAdapter;
	/**
	 * Row i uses itemLayouts[i % 3], so rows cycle green, red, blue, green and so on.
	 */
	private int[] itemLayouts = { R.layout.item_combo_green,// 三种颜色的条目布局，
			R.layout.item_combo_red, R.layout.item_combo_blue };// 循环使用
	private Map<String, Object> resultData = new HashMap<String, Object>();
	private List<Map<String, Object>> comboItems = new ArrayList<Map<String, Object>>();
	/**
	 * Filled by onExcute from both offer lists; RecommendAdapter reads it directly, so each change
	 * needs notifyDataSetChanged.
	 */
	private List<Map> recommendOffers = new ArrayList<Map>();/* 推荐列表的数据 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fare_combo);
		setHeadView(R.drawable.common_return_button, "", "套餐余量", 0, "", true, null,
				null, null);

		initViews();
		requestFreeResources();
		super.do_Calnenix_log("套餐余量", null);

		/* OFFER推荐 */
		recommendView = findViewById(R.id.recommend_lay);
		recommendView.findViewById(R.id.more_btn).setOnClickListener(this);
		recommendList = (ListView) recommendView.findViewById(R.id.listview);
		recommendAdapter = new RecommendAdapter();
		recommendList.setAdapter(recommendAdapter);

		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Fixed position code sent with the recommendation query.
		paramMap.put("opr_pos_code", "0401010100");
		startAsyncThread("/app/queryAwordShelByCode.app", paramMap);
	}

	public void initViews() {
		serviceCode = getIntent().getStringExtra(
				EXTRA_SERVICE_CODE);
		nameText = (TextView) findViewById(R.id.tv_name);
		comboDetailLayout = (LinearLayout) findViewById(R.id.ll_combo_detail);
	}

	/**
	 * Adds one inflated row per entry to comboDetailLayout; rows already there are not removed.
	 */
	public void renderComboItems() {
		for (int i = 0; i < comboItems.size(); i++) {

			View comboItemLayout = View.inflate(FareComboActivity.this,
					itemLayouts[i % itemLayouts.length], null);// 三种布局循环使用

			horProgressBar horProgressBar = (horProgressBar) comboItemLayout
					.findViewById(R.id.progressBar);
			TextView tv_co_title = (TextView) comboItemLayout
					.findViewById(R.id.tv_co_title);
			TextView tv_xh = (TextView) comboItemLayout
					.findViewById(R.id.tv_xh);
			TextView tv_sy = (TextView) comboItemLayout
					.findViewById(R.id.tv_sy);

			tv_co_title
					.setText(comboItems.get(i).get("typeName") != null ? comboItems
							.get(i).get("typeName").toString() : "");
			String userd = comboItems.get(i).get("userd") != null ? comboItems
					.get(i).get("userd").toString() : "";
			tv_xh.setText("已消耗 " + userd);
			String remain = comboItems.get(i).get("remain") != null ? comboItems
					.get(i).get("remain").toString() : "";
			tv_sy.setText("剩余 " + remain);

			double userdValue = 0;
			double rainMaxValue = 0;

			// Values containing M or 条 lose one trailing character before parsing, and those with
			// 分钟 lose two. The bar's maximum is used plus remain. For example, userd "30M" and
			// remain "70M" give 30 / 100 * 100 = 30 percent.
			if (userd.contains("M") || userd.contains("条")) {
				double _userd = Double.parseDouble(userd.substring(0,
						userd.length() - 1));
				
				rainMaxValue = Double.parseDouble(remain.substring(0,
						remain.length() - 1))
						+ _userd;
				userdValue = Double.parseDouble(userd.substring(0,
						userd.length() - 1));
			} else if (userd.contains("分钟")) {
				double _userd = Double.parseDouble(userd.substring(0,
						userd.length() - 2));
				
				rainMaxValue = Double.parseDouble(remain.substring(0,
						remain.length() - 2))
						+ _userd;
				userdValue = Double.parseDouble(userd.substring(0,
						userd.length() - 2));
			}

			// For other units both values stay 0. Since 0/0 is NaN and NaN casts to int as 0, the
			// bar shows empty.
			horProgressBar.setProgress((int) (userdValue / rainMaxValue * 100));// 进度条按百分比显示
			comboDetailLayout.addView(comboItemLayout);
		}
	}

	/* 套餐余量查询 */
	public void requestFreeResources() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Request code 1 routes the reply to the usage branch of onExecuteSuccess.
		doRequest(1,"/app/queryNewFreeResourceInfo.app",paramMap);
	}

	/* 查询结果通知 */
	@Override
	protected void onExecuteSuccess(int requestCode, ResultObject result) {
		super.onExecuteSuccess(requestCode, result);
		if (requestCode == 1) {
			resultData = result.getDataMap();

			// A null data map leaves comboItems null, so no rows are rendered.
			comboItems = resultData != null ? (List<Map<String, Object>>) resultData.get("LLInfo") : null;
			if (resultData != null) {
				String offerNameStr = resultData.get("offerName") + "";// ""
																		// +防止出空指针；
				if (AndroidUtils.isEmpty(offerNameStr)) {
					nameText.setText("暂无数据");
				} else {
					nameText.setText(resultData.get("offerName") + "");
				}
			}
			if (comboItems != null) {
				renderComboItems();
			}
		}
	}

	/* 查询结果通知 */
	@Override
	protected void onExecuteFail(int requestCode, ResultObject result) {
		super.onExecuteFail(requestCode, result);
	}

	// 录入浮窗信息
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the one the floating window acts on; onDestroy clears it.
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// super is called only when focus is gained.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	// 触摸事件交给浮窗处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The floating window handler's result is returned as is; super.onTouchEvent is not
		// called.
		return FloatWindowManager.handleTouchEvent(event);
	}

	// 销毁浮窗有关信息
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	// 保存浮窗位置并移除浮窗
	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved before removal so the window can be placed there again when focus
		// returns.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	/* 服务列表查询 */
	@Override
	public void onExcute(Map<String, Object> value, RequestBean request) {
		super.onExcute(value, request);
		// A false outer flag skips every branch below.
		Boolean success = (Boolean) value.get("success");
		if (success) {
			Map dataMap = (Map) value.get("responseData");
			if (request.getReqUrl().equals("/app/queryAwordShelByCode.app")
					&& (Boolean) dataMap.get("success")) {// 查询成功时显示推荐列表
				recommendList.setVisibility(View.VISIBLE);
				recommendView.setVisibility(View.VISIBLE);

				// Cleared only when a recommendation query succeeds.
				recommendOffers.clear();
				// Offers from returnOfferList come first, then those from returnVasOfferList;
				// either list may be absent.
				if (dataMap.get("returnOfferList") != null) {
					for (Map m : (List<Map>) dataMap.get("returnOfferList")) {
						recommendOffers.add(m);
					}
				}

				if (dataMap.get("returnVasOfferList") != null) {
					for (Map m : (List<Map>) dataMap.get("returnVasOfferList")) {
						recommendOffers.add(m);// recommendOffers包含returnOfferList和returnVasOfferList两部分数据
					}
				}

				// 填充数据
				recommendAdapter.notifyDataSetChanged();
				if (recommendOffers != null && recommendOffers.size() > 0) {
					recommendList.setVisibility(View.VISIBLE);
					recommendView.setVisibility(View.VISIBLE);
				}
			}

			// The order reply's message is shown without checking its inner success flag.
			if (request.getReqUrl().equals("/app/orderAwordShell.app")) {// 订购结果
				progressDialog.dismissProgessBarDialog();
				showInfo(dataMap.get("msg") + "");
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle shared clicks before the more button is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more_btn:// 跳转到业务办理
			startActivity(new Intent(this, BusinessHandleActivity.class));
			break;
		}

	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("话费管家", "刷新");
		// Reruns onCreate with no saved state, which resets the layout and resends every query.
		this.onCreate(null);
	}

	public class RecommendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recommendOffers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the offer map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class RecommendViewHolder {
			private TextView contentText;
			private View handleButton;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A holder is made on every call but is replaced by the tagged one when a view is
			// reused.
			RecommendViewHolder viewHolder = new RecommendViewHolder();
			if (view == null) {// 如果当前视图为空，则新建视图
				view = LayoutInflater.from(context).inflate(
						R.layout.recommend_item, null);
				viewHolder.contentText = (TextView) view
						.findViewById(R.id.content);
				viewHolder.handleButton = (TextView) view
						.findViewById(R.id.handle_btn);
				view.setTag(viewHolder);// setTag
			} else {
				viewHolder = (RecommendViewHolder) view.getTag();
			}

			viewHolder.contentText.setText(recommendOffers.get(position).get(
					"HELLO_WORD")
					+ "");
			viewHolder.handleButton
					.setOnClickListener(new View.OnClickListener() {// 办理按钮点击，订购当前行的业务
						@Override
						public void onClick(View v) {
							progressDialog.showProgessDialog("", "", false);
							Map<String, Object> paramMap2 = new HashMap<String, Object>();
							paramMap2.put("OFFER_TYPE",
									recommendOffers.get(position).get(
											"OFFER_TYPE")
											+ "");
							paramMap2
									.put("OFFER_ID",
											recommendOffers.get(position).get(
													"OFFER_ID")
													+ "");
							paramMap2
									.put("USER_ID",
											recommendOffers.get(position).get(
													"USER_ID")
													+ "");
							startAsyncThread("/app/orderAwordShell.app",
									paramMap2);
						}
					});
			return view;
		}
	}
}

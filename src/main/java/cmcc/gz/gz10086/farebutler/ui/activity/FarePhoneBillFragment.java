/*
 * Shows one month's phone bill: a title with the billing period, fee totals, plan allowance bars,
 * a ring chart of fee items, a curve of past months' charges and a curve of monthly payments that
 * opens a payment history screen. onCreate builds the view tree once, fills the title from
 * queryTime and sends two requests: the bill query and a recommendation query. Both replies come
 * back through onExcute, which routes by request URL to doFeeManagerInfoResult or
 * handlerOperating. setQueryTime, pull-to-refresh and the floating refresh button all rerun the
 * bill query with the current queryTime. queryTime is read as a four-character year followed by
 * the month, as in "202403".
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cmcc.app.library.ProgressBarUtil;
import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.friends.net.FriendListView;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.adapter.FMListViewAdapterNew;
import cmcc.gz.gz10086.main.adapter.OperatingAdapter;
import cmcc.gz.gz10086.myZone.view.MyListView;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lx100.personal.activity.R;

import data.graph.DataCircle;
import data.graph.DataCurveSeo;
import data.graph.DataProgressBar;
import data.graph.OnClickDataView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * 话费账单详情
 * 
 */
@SuppressLint({ "ValidFragment", "Recycle", "UseSparseArrays" })
public class FarePhoneBillFragment extends BaseFragment implements
		OnClickListener {
	
	private DataCircle dataCircle;
	private LinearLayout lv_taocan_extra, lv_fee_detail, lv_month_bill,
			lv_history_bill, ll_taocan_extra;
	private FriendListView phone_detail_list;
	private DataCurveSeo monthBillDataCurve, historyPaymentDataCurve;
	private OperatingAdapter mAdapter;
	private FMListViewAdapterNew fmListViewAdapter;
	private ProgressBarUtil progressDialog;
	// Overwritten for each month in the payment loop; it holds the part of monthID after "年",
	// which becomes that month's key in monthBillInfoMap.
	private String monthPayKey;// 月账户合计:日期
	private List<Map<String, Object>> tcInfoList, monthFeeList, monthBillList,
			sHisBillInfoList, monthPayValue;// 套餐信息列表、收费详情列表、月账户合计列表、历史账期的通信费列表、某账期所有账户
	// One account list per payment month, in the same order as the keys of monthBillInfoMap, so a
	// point index on the payment curve selects its entry here.
	public List<List<Map<String, Object>>> monthBillAcctList;//月缴费列表
	private LinkedHashMap<String, Float> monthBillInfoMap, sHisBillInfoMap;// 月账户合计map、历史账期的通信费Map
	private Button recharge_btn;
	private RelativeLayout rv_extra, rv_special;
	private TextView content, tv_title_bill, tv_totalfee, tv_commonfee,
			tv_specificfee, tv_consume;
	// Colours from color_array, picked by a fee item's position in MonthFeeList to colour its
	// slice of the ring.
	private TypedArray colors;
	/**
	 * 收费详情环形图的颜色与角度
	 */
	private Map<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
	// Both are 1-based months; when they are equal the bill is for the running month, which
	// shortens the title's date range and shows the extra and special rows.
	private int currentMonth, queryMonth;
	private View mainView = null;
	private MyListView myListView;
	private View view_extra, view_special;
	private PullToRefreshBase<ScrollView> scrollView;
	// Must be set through the one-argument constructor before onCreate, because onCreate calls
	// substring(4) on it.
	private String queryTime = "";// 第一次请求数据参数
	private String title_bill = "";// 账单标题内容
	private TextView mShowTipsTv;// 查看详单的详单说明textView

	public FarePhoneBillFragment() {
		super();
	}

	public FarePhoneBillFragment(String queryTime) {
		super();
		this.queryTime = queryTime;
	}

	// Needs onCreate to have run first, since it writes to tv_title_bill and the bill query uses
	// progressDialog. It rebuilds the title the same way onCreate does and then reloads the bill.
	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
		queryMonth = Integer.parseInt(queryTime.substring(4));
		title_bill = queryTime.substring(0, 4) + "年" + queryTime.substring(4)
				+ "月账单（" + queryTime.substring(4) + ".01-";
		if (currentMonth == queryMonth) {

			Calendar calendar = Calendar.getInstance();
			int currDay = calendar.get(Calendar.DAY_OF_MONTH);
			// Pads the day to two digits, so on day 7 of March the title ends "03.01-03.07）".
			if (currDay < 10) {
				title_bill += queryTime.substring(4) + ".0" + currDay + "）";
			} else {
				title_bill += queryTime.substring(4) + "." + currDay + "）";
			}
		} else {
			// Past months run to their last day, e.g. "202402" gives "2024年02月账单（02.01-02.29）"
			// because getLastDayOfMonth(2024, 2) returns "29".
			title_bill += queryTime.substring(4)
					+ "."
					+ getLastDayOfMonth(
							Integer.parseInt(queryTime.substring(0, 4)),
							Integer.parseInt(queryTime.substring(4))) + "）";
		}
		tv_title_bill.setText(title_bill);
		getFeeManagerInfoByMonth();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity) getActivity()).do_Calnenix_log("账单查询");
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The ViewPager is passed only so the root gets layout params; with attachToRoot false the
		// view is not added to it here, and onCreateView hands it out later.
		mainView = inflater.inflate(R.layout.fragment_fare_phone_bill_detail,
				(ViewPager) getActivity().findViewById(R.id.mpager), false);
		scrollView = (PullToRefreshScrollView) mainView
				.findViewById(R.id.pull_refresh_scrollview);
		// A pull reruns the bill query; onExcute calls onRefreshComplete when that reply arrives,
		// which stops the refresh indicator.
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getFeeManagerInfoByMonth();
					}
				});

		myListView = (MyListView) mainView.findViewById(R.id.my_listview);

		// Starts with no data; handlerOperating supplies the recommendation list when its reply
		// arrives.
		mAdapter = new OperatingAdapter(getActivity(), 1001, null);
		myListView.setAdapter(mAdapter);

		mainView.findViewById(R.id.btn_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 退订
						((BaseFragmentActivity) getActivity())
								.do_Calnenix_log("账单查询", "退订业务");
						startActivity(new Intent(getActivity(),
								BusinessQueryActivity.class));
					}
				});

		content = (TextView) mainView.findViewById(R.id.content);
		tv_title_bill = (TextView) mainView.findViewById(R.id.tv_title_bill);
		tv_totalfee = (TextView) mainView.findViewById(R.id.tv_totalfee);
		tv_commonfee = (TextView) mainView.findViewById(R.id.tv_commonfee);
		tv_specificfee = (TextView) mainView.findViewById(R.id.tv_specificfee);
		tv_consume = (TextView) mainView.findViewById(R.id.tv_consume);
		ll_taocan_extra = (LinearLayout) mainView
				.findViewById(R.id.ll_taocan_extra);
		lv_taocan_extra = (LinearLayout) mainView
				.findViewById(R.id.lv_taocan_extra);
		lv_fee_detail = (LinearLayout) mainView.findViewById(R.id.lv_fee_detail);
		lv_month_bill = (LinearLayout) mainView.findViewById(R.id.lv_month_bill);
		lv_history_bill = (LinearLayout) mainView
				.findViewById(R.id.lv_history_bill);
		phone_detail_list = (FriendListView) mainView
				.findViewById(R.id.phone_detail_list);
		dataCircle = (DataCircle) mainView.findViewById(R.id.dataCircle);
		monthBillDataCurve = (DataCurveSeo) mainView
				.findViewById(R.id.monthBillDataCurve);
		historyPaymentDataCurve = (DataCurveSeo) mainView
				.findViewById(R.id.historyPaymentDataCurve);
		recharge_btn = (Button) mainView.findViewById(R.id.recharge_btn);
		view_extra = mainView.findViewById(R.id.view_extra);
		view_special = mainView.findViewById(R.id.view_special);
		rv_extra = (RelativeLayout) mainView.findViewById(R.id.rv_extra);
		rv_special = (RelativeLayout) mainView.findViewById(R.id.rv_special);
		colors = getResources().obtainTypedArray(R.array.color_array);
		/** 收费详情ListView */
		fmListViewAdapter = new FMListViewAdapterNew(getActivity(), null);
		phone_detail_list.setAdapter(fmListViewAdapter);

		progressDialog = new ProgressBarUtil(getActivity());

		// 立即充值
		recharge_btn.setOnClickListener(this);
		mainView.findViewById(R.id.tips_tv).setOnClickListener(this);
		mShowTipsTv = (TextView) mainView
				.findViewById(R.id.detail_tips_content_tv);
		// Must be set before the title is built below, since the title's end date depends on
		// whether the queried month is the running month.
		currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		queryMonth = Integer.parseInt(queryTime.substring(4));
		title_bill = queryTime.substring(0, 4) + "年" + queryTime.substring(4)
				+ "月账单（" + queryTime.substring(4) + ".01-";
		if (currentMonth == queryMonth) {

			Calendar calendar = Calendar.getInstance();
			int currDay = calendar.get(Calendar.DAY_OF_MONTH);
			if (currDay < 10) {
				title_bill += queryTime.substring(4) + ".0" + currDay + "）";
			} else {
				title_bill += queryTime.substring(4) + "." + currDay + "）";
			}
		} else {
			title_bill += queryTime.substring(4)
					+ "."
					+ getLastDayOfMonth(
							Integer.parseInt(queryTime.substring(0, 4)),
							Integer.parseInt(queryTime.substring(4))) + "）";
		}
		tv_title_bill.setText(title_bill);

		// progressDialog was created above, and the bill query needs it to show its dialog.
		getFeeManagerInfoByMonth();

		getFeeOperatingType();// 查询底部推荐

	}

	private void getFeeOperatingType() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("operatingType", "3");
		startAsyncThread("/app/getOperatingByType.app", params);

	}

	// Shows a non-cancelable progress dialog that onExcute dismisses when the reply for this URL
	// comes back.
	private void getFeeManagerInfoByMonth() {
		progressDialog.showProgessDialog(null, null, false);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("queryDate", queryTime);
		startAsyncThread("/app/getFeeManagerInfo.app", map);
	}

	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
		super.onExcute(resultMap, reqBean);
		// 账单明细查询
		if ("/app/getFeeManagerInfo.app".equals(reqBean.getReqUrl())) {
			progressDialog.dismissProgessBarDialog();
			if (scrollView != null)
				scrollView.onRefreshComplete();
			doFeeManagerInfoResult(resultMap);
		}
		// 获取底部推荐
		if ("/app/getOperatingByType.app".equals(reqBean.getReqUrl())) {
			handlerOperating(resultMap);
		}
	}

	/** 账单明细回调处理 */
	private void doFeeManagerInfoResult(Map<String, Object> resultMap) {
		// The outer "success" decides whether responseData is read at all; the inner "success"
		// inside responseData decides whether the sections are filled. Each failure shows its own
		// level's "msg" as a toast.
		boolean success = (boolean) resultMap.get("success");

		if (success) {
			Map<String, Object> map = (Map<String, Object>) resultMap
					.get("responseData");
			boolean flag = (boolean) map.get("success");
			// This local copy shadows the field and is parsed again from queryTime, so the extra
			// and special rows follow the month actually queried.
			int queryMonth = Integer.parseInt(queryTime.substring(4));
			if (currentMonth == queryMonth) {
				view_extra.setVisibility(View.VISIBLE);
				view_special.setVisibility(View.VISIBLE);
				rv_extra.setVisibility(View.VISIBLE);
				rv_special.setVisibility(View.VISIBLE);
			} else {
				view_extra.setVisibility(View.GONE);
				view_special.setVisibility(View.GONE);
				rv_extra.setVisibility(View.GONE);
				rv_special.setVisibility(View.GONE);
			}
			if (flag) {

				// Values are shown as returned, with units included; tv_consume repeats TotalFee.
				tv_commonfee.setText(map.get("CommonFee") + "");
				tv_specificfee.setText(map.get("SpecificFee") + "");
				tv_totalfee.setText(map.get("TotalFee") + "");
				tv_consume.setText(map.get("TotalFee") + "");

				// 套餐余量map为空则隐藏套餐余量信息
				if (map.get("LLInfoList") == null
						|| "".equals(map.get("LLInfoList").toString())
						|| "null".equals(map.get("LLInfoList").toString())) {
					lv_taocan_extra.setVisibility(View.GONE);
				} else {
					lv_taocan_extra.setVisibility(View.VISIBLE);
					// A non-empty list makes initDetai rebuild the allowance bars; an empty list
					// leaves ll_taocan_extra as it was.
					tcInfoList = (List<Map<String, Object>>) map
							.get("LLInfoList");
					if (tcInfoList == null || tcInfoList.size() <= 0) {
					} else {
						initDetai();
					}

				}

				// 收费详情map
				if (map.get("MonthFeeList") == null
						|| "".equals("" + map.get("MonthFeeList"))
						|| "null".equals(map.get("MonthFeeList").toString())) {
					lv_fee_detail.setVisibility(View.GONE);
				} else {
					lv_fee_detail.setVisibility(View.VISIBLE);
					monthFeeList = (List<Map<String, Object>>) map
							.get("MonthFeeList");
					if (monthFeeList == null || monthFeeList.size() <= 0) {
					} else {

						// Cleared on each reply so the ring holds only the current month's slices.
						colorMap.clear();
						float reduction = 0f;// 优惠金额
						int bill_fee_type;
						float bill_fee, total_fee;
						// The loop runs from the last item to the first, so a type-14 discount is
						// known only to type-10 items at lower indexes. total_fee is parsed from
						// TotalFee again on each pass, so the discount changes only a type-10
						// item's sweep.
						for (int i = monthFeeList.size() - 1; i >= 0; i--) {
							bill_fee_type = Integer.parseInt(""
									+ monthFeeList.get(i).get("bill_fee_type"));

							// Keeps the number before "元", so "25.5元" gives 25.5.
							bill_fee = Float
									.parseFloat((""
											+ monthFeeList.get(i).get(
													"bill_fee"))
											.split("元")[0]);// 获取每项费用

							// 收费详情类型为14
							if (bill_fee_type == 14) {
								// 优惠金额小于0时
								if (bill_fee < 0f) {
									// 给优惠金额赋值
									reduction = bill_fee;
								}
							}

							total_fee = Float.parseFloat(("" + map
									.get("TotalFee")).split("元")[0]);// 获取总费用

							// 收费详情类型为10，总费用加上优惠金额
							if (bill_fee_type == 10) {
								// 优惠金额小于0时
								if (reduction < 0f) {
									total_fee += reduction;
								}
							}
							// A negative discount still gets a positive slice.
							bill_fee = Math.abs(bill_fee);

							// Sweep in degrees, rounded up: with TotalFee "100元", an item of 25
							// gets ceil(0.25 × 360) = 90. A type-10 item of 30 after a discount of
							// -20 uses 80 as the total and gets ceil(30 / 80 × 360) = 135.
							int value = (int) Math.ceil((bill_fee / total_fee) * 360);

							// Keyed by colour, so an item's slice colour comes from its list
							// index.
							colorMap.put(colors.getColor(i, 0), value);
						}
						fmListViewAdapter.addListByEnd(monthFeeList);
						fmListViewAdapter.notifyDataSetChanged();
						if (colorMap != null) {
							dataCircle.setColorAttr(colorMap, 40);
						}
					}
				}
				// 历史账期通信费
				if (map.get("SHisBillInfoList") == null
						|| "".equals("" + map.get("SHisBillInfoList"))
						|| "null"
								.equals(map.get("SHisBillInfoList").toString())) {
					lv_month_bill.setVisibility(View.GONE);
				} else {
					lv_month_bill.setVisibility(View.VISIBLE);
					sHisBillInfoList = (List<Map<String, Object>>) map
							.get("SHisBillInfoList");
					if (sHisBillInfoList == null || sHisBillInfoList.size() <= 0) {
					} else {
						// A fresh LinkedHashMap keeps the server's order as the order of curve
						// points. cycleDate "202403" becomes the key "03月", and "58.5元" gives
						// 58.5. A repeated month overwrites its earlier value but keeps its first
						// position.
						sHisBillInfoMap = new LinkedHashMap<String, Float>();
						for (int j = 0; j < sHisBillInfoList.size(); j++) {
							String consumeCash = sHisBillInfoList.get(j).get(
									"consumeFee")
									+ "";
							String monthRemark = sHisBillInfoList.get(j).get(
									"cycleDate")
									+ "";
							monthRemark = monthRemark.substring(4) + "月";
							float consumeFee = Float.parseFloat(consumeCash
									.split("元")[0]);
							sHisBillInfoMap.put(monthRemark, consumeFee);
						}
						Log.d("dxx", "sHisBillInfoMap::"
								+ sHisBillInfoMap.toString());
						// The second argument is the queried month's label, built from the field
						// queryMonth plus "月".
						monthBillDataCurve.setCurveAttr(sHisBillInfoMap,
								queryMonth + "月");
					}
				}
				// 月缴费记录
				if (map.get("MonthBillAcctList") == null
						|| "".equals("" + map.get("MonthBillAcctList"))
						|| "null".equals(map.get("MonthBillAcctList")
								.toString())) {
					lv_history_bill.setVisibility(View.GONE);
				} else {
					lv_history_bill.setVisibility(View.VISIBLE);
					monthBillList = (List<Map<String, Object>>) map
							.get("MonthBillAcctList");
					if (monthBillList == null || monthBillList.size() <= 0) {
					} else {
						monthBillAcctList = new ArrayList<List<Map<String, Object>>>();
						monthBillInfoMap = new LinkedHashMap<String, Float>();
						
						// For each month, the key is the text after "年" in monthID, and the value
						// is the sum of recvCash over acctList. For example, "30元" and "20元" give
						// 50. A missing or empty acctList gives 0 and an empty list, so
						// monthBillAcctList still gets exactly one entry per month.
						for (int i = 0; i < monthBillList.size(); i++) {
							float monthBill = 0f;
							monthPayKey = monthBillList.get(i).get("monthID")
									+ "";
							monthPayKey = monthPayKey.split("年")[1];
							if (monthBillList.get(i).get("acctList") == null
									|| "".equals(monthBillList.get(i).get(
											"acctList")
											+ "")
									|| "null".equals(monthBillList.get(i).get(
											"acctList").toString())) {
								monthBill = 00f;
								monthPayValue = new ArrayList<Map<String, Object>>();
							} else {
								monthPayValue = (List<Map<String, Object>>) monthBillList
										.get(i).get("acctList");
								if (monthPayValue == null
										|| monthPayValue.size() <= 0) {
									monthBill = 00f;
								} else {
									for (int j = 0; j < monthPayValue.size(); j++) {
										String tempCash = monthPayValue.get(j)
												.get("recvCash") + "";
										monthBill += Float
												.parseFloat(tempCash
														.split("元")[0]);
									}
								}
							}
							monthBillInfoMap.put(monthPayKey, monthBill);
							monthBillAcctList.add(monthPayValue);
						}
						// Handed over through a static field before the history screen can open;
						// the click below passes only the index of the tapped point as
						// "historyIndex".
						PaymentHistoryActivityNew.historyData = monthBillAcctList;
						
						historyPaymentDataCurve
								.setCurveAttr(monthBillInfoMap);
						// 设置月缴费记录版块点击跳转
						historyPaymentDataCurve
								.setClickYll(new OnClickDataView() {
									@Override
									public void click() {
										Intent paymentIntent = new Intent(
												getActivity(),
												PaymentHistoryActivityNew.class);
										paymentIntent.putExtra("historyIndex",
												historyPaymentDataCurve
														.getClickPoint());
										startActivity(paymentIntent);
									}
								});
					}
				}

			} else {
				ToastUtil.showShortToast(getActivity(),
						(String) map.get("msg"));
			}

		} else {
			ToastUtil.showShortToast(getActivity(),
					(String) resultMap.get("msg"));
		}
	}

	/** 获取底部推荐回调处理 */
	@SuppressWarnings("unchecked")
	private void handlerOperating(Map<String, Object> resultMap) {
		// The list becomes visible only when the reply holds a non-empty operatingList. Any
		// failure hides it, while a successful empty reply returns early and leaves its visibility
		// as it was.
		boolean success = (boolean) resultMap.get("success");
		if (success) {
			Map<String, Object> responseData = (Map<String, Object>) resultMap
					.get("responseData");
			if (responseData != null
					&& (boolean) responseData.get("success")) {
				List<Map<String, Object>> operatingList = (List<Map<String, Object>>) responseData
						.get("operatingList");

				if (null != operatingList && operatingList.size() > 0) {
					myListView.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged(operatingList);
				}
				return;
			}
		}
		myListView.setVisibility(View.GONE);

	}

	/** 套餐余量 */
	private void initDetai() {
		// Removes the rows from an earlier reply so a refresh does not stack duplicates.
		int count1 = ll_taocan_extra.getChildCount();
		if (count1 > 0) {
			ll_taocan_extra.removeAllViews();
		}

		double dou = 0;// 分母
		double dou2 = 0;// 分子
		for (int i = 0; i < tcInfoList.size(); ++i) {
			View item = View.inflate(getActivity(), R.layout.item_fare_blue,
					null);
			DataProgressBar pBar = (DataProgressBar) item
					.findViewById(R.id.progressBar);
			TextView title = (TextView) item.findViewById(R.id.tv_co_title);
			TextView tv_extra = (TextView) item.findViewById(R.id.tv_extra);
			String LLProdName;
			String User = "";// 已使用
			String Remain = "";// 剩余流量

			if (tcInfoList.get(i).get("typeName") != null) {
				LLProdName = tcInfoList.get(i).get("typeName").toString();
			} else {
				LLProdName = "";
			}
			title.setText(LLProdName);
			if (tcInfoList.get(i).get("userd") != null) {
				User = "" + tcInfoList.get(i).get("userd").toString();
			}
			if (tcInfoList.get(i).get("remain") != null) {
				Remain = "" + tcInfoList.get(i).get("remain").toString();
			}
			tv_extra.setText(Remain);
			dou = 0; // 分母
			dou2 = 0;// 分子
			// The unit is found in the used value and assumed to be the same in the remaining
			// value. "300M" used and "700M" left give dou 1000 and dou2 300, so the bar shows 30.
			if (User.contains("M") || User.contains("条")) {
				// 单位为M或条
				dou = Double.parseDouble(User.substring(0, User.length() - 1))
						+ Double.parseDouble(Remain.substring(0,
								Remain.length() - 1));
				dou2 = Double
						.parseDouble(User.substring(0, User.length() - 1));
			} else if (User.contains("分钟")) {
				// 单位为分钟
				dou = Double.parseDouble(User.substring(0, User.length() - 2))
						+ Double.parseDouble(Remain.substring(0,
								Remain.length() - 2));
				dou2 = Double
						.parseDouble(User.substring(0, User.length() - 2));
			}

			// With any other unit both stay 0; 0/0 is NaN in double arithmetic, and casting NaN to
			// int gives 0, so the bar shows 0.
			pBar.setProcessAttr(User, (int) (dou2 / dou * 100));
			ll_taocan_extra.addView(item);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 复用onCreate中创建的视图，先从原父布局中移除
		ViewGroup p = (ViewGroup) mainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt if missing, so later bill queries started from this screen have a dialog to
		// show.
		if (progressDialog == null) {
			progressDialog = new ProgressBarUtil(getActivity());
		}
		/**
		 * 自定义悬浮窗
		 *
		 */
		ViewUtil.createFloatWindow(true, false);
		// The floating buttons are static fields on ViewUtil and may be shared with other screens,
		// so their listeners are set again on each resume to act for this fragment.
		if (ViewUtil.refresh_ibtn != null) {
			ViewUtil.refresh_ibtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 重新刷新界面
					getFeeManagerInfoByMonth();

				}
			});
		}
		if (ViewUtil.customservice_ibtn != null) {

			ViewUtil.customservice_ibtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The customer service page opens only for a logged-in user; otherwise the tap
					// does nothing.
					if (LoginUtil.IsLogin(getActivity())) {
						ActionClickUtil.createToken(getActivity(), "在线客服",
								"onlineCustomer",
								"https://www.carrier.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
					}

				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_btn: // 立即充值
			Intent intent = new Intent(getActivity(),
					ParticipateActWebActivity.class);
			intent.putExtra("activityType", "recharge");

			intent.putExtra("name", "充话费");
			// 手机号不为空，进行拼接，为空不拼接
			if (UserUtil.getUserInfo() != null
					&& AndroidUtils.isNotEmpty(UserUtil.getUserInfo()
							.getUserId())) {
				intent.putExtra(
						"url",
						"http://wap.carrier.example/wap/cb/khdhfczNormal.jsp?phoneNum="
								+ UserUtil.getUserInfo().getUserId());

			} else {
				intent.putExtra("url",
						"http://wap.carrier.example/wap/cb/khdhfczNormal.jsp?phoneNum=");

			}

			startActivity(intent);
			break;
		case R.id.tips_tv:
			// 收费项目展开或闭合
			if (mShowTipsTv != null && mShowTipsTv.getVisibility() == View.VISIBLE) {
				mShowTipsTv.setVisibility(View.GONE);
			} else {
				mShowTipsTv.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/** 输入一个月份，获取该月份最后一天 */
	@SuppressLint("SimpleDateFormat")
	public static String getLastDayOfMonth(int year, int month) {

		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.YEAR, year);
		// Moving to day 1 before changing the month keeps a later day, such as the 31st, from
		// rolling past a shorter month. getActualMaximum then gives that month's length, e.g.
		// (2023, 2) returns "28".
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
		// "dd" always gives two digits, matching the zero-padded day used for the running month.
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return sdf.format(cal.getTime());
	}
}

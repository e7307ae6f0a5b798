/*
 * Shows a phone account's bill for one month given as a yyyyMM key: it builds a title with the
 * covered date range, asks the server for fee data and separately for advertising items, and fills
 * a fee pie chart, a package-usage list, a monthly-bill curve and a payment-history curve. The
 * root view is inflated once in onCreate and handed back by onCreateView, so setQueryMonth can
 * update it at any time after onCreate. Each request goes out through startAsyncThread and comes
 * back through onExcute, which routes by request URL to renderFeeInfo or renderOperatingInfo.
 * Pull-to-refresh, the floating refresh button and setQueryMonth all reissue only the fee request.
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
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.adapter.FareDetailListAdapter;
import cmcc.gz.gz10086.main.adapter.OperatingAdapter;
import cmcc.gz.gz10086.myZone.view.MyListView;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lx100.personal.activity.R;

import data.graph.DataCircle;
import data.graph.DataCurveSeo;
import data.graph.DataProgressBar;
import data.graph.OnCurveClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单查询页面
 */

@SuppressLint({"ValidFragment", "Recycle", "UseSparseArrays"})
public class FareBillDetailFragment extends BaseFragment implements View.OnClickListener {
    // List of advertising items, filled by renderOperatingInfo and shown only when the server
    // returns at least one item.
    private cmcc.gz.gz10086.myZone.view.MyListView operatingListView;
    private OperatingAdapter operatingAdapter;

    private TextView detailTipsContent;// 小提示说明
    private View rootView = null;
    private TextView tvTitleBill, tvTotalFee, tvCommonFee, tvSpecificFee, tvConsume,
            contentText;

    private LinearLayout monthBillLayout;//月账单
    private LinearLayout historyBillLayout;//历史账单
    private LinearLayout taocanExtraLayout;//套餐外预存账户
    private LinearLayout taocanExtraContainer, feeDetailLayout;
    private DataCircle circleChart; // 饼状图控件
    private DataCurveSeo monthBillCurve; // 月账单历史图控件
    private DataCurveSeo historyPaymentCurve; // 历史缴费图控件
    private RelativeLayout rvExtra, rvSpecial;
    private View viewExtra, viewSpecial;

    private FriendListView phoneDetailList;

    private TypedArray colorArray;
    private PullToRefreshBase<ScrollView> pullRefreshScrollView; // 下拉刷新

    private Button rechargeBtn;//充值按钮

    private ProgressBarUtil progressBar; // 进度条

    private FareDetailListAdapter feeAdapter;

    // Raw monthly-bill history rows from the response; each row gives a curve point keyed by
    // month.
    private List<Map<String, Object>> sHisBillList;//历史月账单
    private List<Map<String, Object>> extraFeeList; // 额外费用数据集合
    private List<Map<String, Object>> monthFeeList; // 月账单数据集合
    private List<Map<String, Object>> monthBillAcctList;
    private List<Map<String, Object>> acctList;
    private String monthId;
    // Month label to consumed amount, in response order because LinkedHashMap keeps insertion
    // order; it is the data for monthBillCurve.
    private LinkedHashMap<String, Float> sHisBillMap;
    // Month label to the sum of that month's payments, in response order; it feeds
    // historyPaymentCurve, and its order matches the index order of monthAcctLists.
    private LinkedHashMap<String, Float> historyPaymentMap;
    // Both are month numbers from 1 to 12; currentMonth is set from the device clock in onCreate
    // and queriedMonth from monthKey.
    private int queriedMonth, currentMonth;

    // Maps a chart color to the slice angle in degrees; it is cleared and refilled on each
    // successful fee response.
    private Map<Integer, Integer> colorAngles = new HashMap<Integer, Integer>(); // 饼图数据角度集合
    private String queryDate;
    // Month being shown, as yyyyMM; it is the queryDate request parameter and is saved across
    // state loss.
    private String monthKey = "";
    // One payment list for each month in MonthBillAcctList, at the same index as that month's
    // point on the payment curve; it is also handed to PaymentHistoryActivityNew.
    public List<List<Map<String, Object>>> monthAcctLists;

    // 添加显示的标题的月份
    private String titleBillText = "";

    // The framework uses this no-argument form when it recreates the fragment, so monthKey then
    // comes only from the saved state read in onCreate.
    public FareBillDetailFragment() {
    }

    // Sets the month before onCreate runs; onCreate needs a yyyyMM key and builds the title and
    // first request from it.
    public FareBillDetailFragment(String str) {
        this.monthKey = str;
    }

    /**
     * 设置选择日期的月份，更新UI
     *
     * @param str
     */
    public void setQueryMonth(String str) {
        // onCreate must have run first, because this uses tvTitleBill, currentMonth and
        // progressBar, which are all set there.
        monthKey = str;
        // substring(4) is the two-digit month, e.g. 201903 gives 03, which parses to 3.
        queriedMonth = Integer.parseInt(monthKey.substring(4));
        // For 201903 the text so far is 2019年03月账单（03.01- ; the end date is added below.
        titleBillText = monthKey.substring(0, 4) + "年" + monthKey.substring(4)
                + "月账单（" + monthKey.substring(4) + ".01-";
        // Only the month number is compared, so the year part of monthKey takes no part in
        // choosing the current-month branch.
        if (currentMonth == queriedMonth) { // 当前月
            int todayDate = Calendar.getInstance().get(Calendar.DATE);
            // Pads single-digit days so the end date keeps two digits, e.g. day 7 gives 03.07 and
            // day 15 gives 03.15.
            if (todayDate < 10) {
                titleBillText += monthKey.substring(4) + ".0" + todayDate + "）";
            } else {
                titleBillText += monthKey.substring(4) + "." + todayDate + "）";
            }
        } else {
            // A past month ends on its last day, e.g. 201902 in 2020 gives 02.29 and so the title
            // 2020年02月账单（02.01-02.29）.
            titleBillText += monthKey.substring(4)
                    + "."
                    + lastDayOfMonth(Integer.parseInt(monthKey.substring(0, 4)), Integer.parseInt(monthKey.substring(4)))
                    + "）";
        }
        tvTitleBill.setText(titleBillText);
        // Reloads all sections for the new month; the old content stays on screen until the
        // response comes in.
        requestFeeInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseFragmentActivity) getActivity()).do_Calnenix_log("账单查询");
        // Inflated here rather than in onCreateView so that every view field exists as soon as
        // onCreate ends; the ViewPager only supplies layout parameters, and the view is not
        // attached to it.
        rootView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_fare_phone_bill_detail,
                (ViewPager) getActivity().findViewById(R.id.mpager), false);

        pullRefreshScrollView = (PullToRefreshScrollView) rootView
                .findViewById(R.id.pull_refresh_scrollview);

        // A pull reloads only the fee data; onExcute calls onRefreshComplete when the fee response
        // arrives.
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestFeeInfo();
            }
        });

        operatingListView = (MyListView) rootView.findViewById(R.id.my_listview);
        // Starts with no items; renderOperatingInfo passes them in later through
        // notifyDataSetChanged.
        operatingAdapter = new OperatingAdapter(getActivity(), 1001, null);
        operatingListView.setAdapter(operatingAdapter);

        rootView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseFragmentActivity) getActivity()).do_Calnenix_log("账单查询", "退订业务");
                startActivity(new Intent(getActivity(), BusinessQueryActivity.class));
            }
        });

        contentText = (TextView) rootView.findViewById(R.id.content);

        tvTitleBill = (TextView) rootView.findViewById(R.id.tv_title_bill);
        tvTotalFee = (TextView) rootView.findViewById(R.id.tv_totalfee);
        tvCommonFee = (TextView) rootView.findViewById(R.id.tv_commonfee);
        tvSpecificFee = (TextView) rootView.findViewById(R.id.tv_specificfee);
        tvConsume = (TextView) rootView.findViewById(R.id.tv_consume);

        taocanExtraContainer = (LinearLayout) rootView
                .findViewById(R.id.ll_taocan_extra);

        taocanExtraLayout = (LinearLayout) rootView.findViewById(R.id.lv_taocan_extra);
        feeDetailLayout = (LinearLayout) rootView.findViewById(R.id.lv_fee_detail);
        monthBillLayout = (LinearLayout) rootView.findViewById(R.id.lv_month_bill);
        historyBillLayout = (LinearLayout) rootView.findViewById(R.id.lv_history_bill);

        phoneDetailList = (FriendListView) rootView.findViewById(R.id.phone_detail_list);
        circleChart = (DataCircle) rootView.findViewById(R.id.dataCircle);
        monthBillCurve = (DataCurveSeo) rootView.findViewById(R.id.monthBillDataCurve);
        historyPaymentCurve = (DataCurveSeo) rootView.findViewById(R.id.historyPaymentDataCurve);

        rechargeBtn = (Button) rootView.findViewById(R.id.recharge_btn);

        viewExtra = rootView.findViewById(R.id.view_extra);
        viewSpecial = rootView.findViewById(R.id.view_special);
        rvExtra = (RelativeLayout) rootView.findViewById(R.id.rv_extra);
        rvSpecial = (RelativeLayout) rootView.findViewById(R.id.rv_special);

        // Chart colors are read by row index in renderFeeInfo, so row i of MonthFeeList uses the
        // i-th color of this array.
        colorArray = this.getResources().obtainTypedArray(
                R.array.color_array);

        // Starts empty; renderFeeInfo sets the rows and notifies the adapter.
        feeAdapter = new FareDetailListAdapter(getActivity(), null);
        phoneDetailList.setAdapter(feeAdapter);

        progressBar = new ProgressBarUtil(getActivity());

        rechargeBtn.setOnClickListener(this);
        rootView.findViewById(R.id.tips_tv).setOnClickListener(this);

        detailTipsContent = (TextView) rootView.findViewById(R.id.detail_tips_content_tv);

        // Calendar.MONTH counts from 0, so one is added to match the 1-to-12 month taken from
        // monthKey.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // A saved key takes priority over the one given to the constructor, so a recreated
        // fragment shows the same month again.
        if (savedInstanceState != null && savedInstanceState.getString("monthKey") != null) {
            monthKey = savedInstanceState.getString("monthKey");
        }
        // monthKey must already be a yyyyMM string here, set by the String constructor or restored
        // from the saved state; otherwise monthKey is empty and substring(4) throws.
        queriedMonth = Integer.parseInt(monthKey.substring(4));
        // Same title building as setQueryMonth; both copies must change together to keep the
        // titles the same.
        titleBillText = monthKey.substring(0, 4) + "年" + monthKey.substring(4)
                + "月账单（" + monthKey.substring(4) + ".01-";
        if (currentMonth == queriedMonth) { // 当前月
            int todayDate = Calendar.getInstance().get(Calendar.DATE);
            if (todayDate < 10) {
                titleBillText += monthKey.substring(4) + ".0" + todayDate + "）";
            } else {
                titleBillText += monthKey.substring(4) + "." + todayDate + "）";
            }
        } else {
            titleBillText += monthKey.substring(4)
                    + "."
                    + lastDayOfMonth(Integer.parseInt(monthKey.substring(0, 4)), Integer.parseInt(monthKey.substring(4)))
                    + "）";
        }
        tvTitleBill.setText(titleBillText);
        requestFeeInfo();
        // Advertising items are requested only here, so they are not reloaded when the month
        // changes or on refresh.
        requestOperatingInfo();
    }

    /**
     * 请求中间广告位数据
     */
    private void requestOperatingInfo() {
        // operatingType 3 selects the items for the middle of this page.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("operatingType", "3");
        startAsyncThread("/app/getOperatingByType.app", params);
    }

    // 请求话费详单数据
    private void requestFeeInfo() {
        // The dialog shown here is dismissed only when a fee response reaches onExcute.
        progressBar.showProgessDialog(null, null, false);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The server gets the yyyyMM key as queryDate.
        params.put("queryDate", monthKey);

        startAsyncThread("/app/getFeeManagerInfo.app", params);
    }

    @Override
    public void onExcute(Map<String, Object> resultParam, RequestBean m) {
        // Both ifs are checked on each response, and each handles only its own URL.
        super.onExcute(resultParam, m);
        String url = m.getReqUrl();
        if ("/app/getFeeManagerInfo.app".equals(url)) {
            progressBar.dismissProgessBarDialog();
            // Stops the pull-to-refresh spinner whether the request came from a pull or not.
            if (pullRefreshScrollView != null) {
                pullRefreshScrollView.onRefreshComplete();
            }
            renderFeeInfo(resultParam);
        }

        if ("/app/getOperatingByType.app".equals(url)) {
            renderOperatingInfo(resultParam);
        }
    }

    // 数据渲染
    @SuppressWarnings({"unchecked"})
    private void renderFeeInfo(Map<String, Object> resultParam) {
        // The outer success flag describes the request itself; the inner one in responseData
        // describes the business result, and each failure shows its own msg as a toast.
        boolean isSuccess = (Boolean) resultParam.get("success");
        if (isSuccess) {
            Map<String, Object> result = (Map<String, Object>) resultParam.get("responseData");
            boolean success = (Boolean) result.get("success");
            // Extra and special rows are shown only when the queried month equals the current
            // month, e.g. shown for 3 when today is in March and hidden for 2.
            int thisMonth = Integer.parseInt(monthKey.substring(4));
            // 隐藏额外优惠选项及老用户特有优惠选项
            if (currentMonth == thisMonth) {
                viewExtra.setVisibility(View.VISIBLE);
                viewSpecial.setVisibility(View.VISIBLE);
                rvExtra.setVisibility(View.VISIBLE);
                rvSpecial.setVisibility(View.VISIBLE);
            } else {
                viewExtra.setVisibility(View.GONE);
                viewSpecial.setVisibility(View.GONE);
                rvExtra.setVisibility(View.GONE);
                rvSpecial.setVisibility(View.GONE);
            }
            if (success) {
                tvCommonFee.setText(result.get("CommonFee") + "");
                tvSpecificFee.setText(result.get("SpecificFee") + "");
                tvTotalFee.setText(result.get("TotalFee") + "");
                tvConsume.setText(result.get("TotalFee") + "");
                // 有可能也没数据
                if (result.get("LLInfoList") == null || "".equals(result.get("LLInfoList").toString()) || "null".equals(result.get("LLInfoList").toString())) {
                    taocanExtraLayout.setVisibility(View.GONE);
                } else {
                    taocanExtraLayout.setVisibility(View.VISIBLE);
                    extraFeeList = (List<Map<String, Object>>) result.get("LLInfoList");
                    if (extraFeeList != null && extraFeeList.size() > 0) {
                        renderExtraFees();
                    }
                }

                // 有可能也没数据
                if (result.get("MonthFeeList") == null || "".equals(result.get("MonthFeeList") + "") || "null".equals(result.get("MonthFeeList").toString())) {
                    feeDetailLayout.setVisibility(View.GONE);
                } else {
                    feeDetailLayout.setVisibility(View.VISIBLE);
                    monthFeeList = (List<Map<String, Object>>) result.get("MonthFeeList");
                    if (monthFeeList != null && monthFeeList.size() > 0) {
                        // Clearing first keeps slices from an earlier response out of the new
                        // chart.
                        colorAngles.clear();
                        int tempType = 1;
                        float parkingPrice = 0f;
                        float totalFee;
                        // The loop runs from the last row to the first, so a negative type-14 row
                        // can change the total only for type-10 rows at lower indexes.
                        for (int i = monthFeeList.size() - 1; i >= 0; i--) {
                            tempType = Integer.parseInt(monthFeeList.get(i).get("bill_fee_type") + "");
                            // Amounts arrive as text such as 12.50元; the part before 元 is parsed,
                            // giving 12.5.
                            float itemFee = Float.parseFloat((monthFeeList.get(i).get("bill_fee") + "").split("元")[0]);
                            if (tempType == 14 && itemFee < 0) {
                                parkingPrice = itemFee;
                            }
                            // The total is parsed again on each pass, so the type-14 change
                            // applies only to the type-10 row and does not build up across rows.
                            totalFee = Float.parseFloat((result.get("TotalFee") + "").split("元")[0]);
                            if (tempType == 10 && parkingPrice < 0) {
                                totalFee = totalFee + parkingPrice;
                            }
                            // Angle is the rounded-up share of 360 degrees, e.g. |25| of 100 gives
                            // 90; with total 100 and a type-14 fee of -20, a type-10 fee of 40
                            // uses 80 as total and gives 180.
                            int angle = (int) Math.ceil(Math.abs(itemFee) / totalFee * 360);
                            // Keyed by color, so two rows that get the same color from the array
                            // end up as one entry holding the later angle.
                            colorAngles.put(colorArray.getColor(i, 0), angle);
                        }

                        feeAdapter.setItems(monthFeeList);
                        feeAdapter.notifyDataSetChanged();

                        if (colorAngles != null) {
                            circleChart.setAngles(colorAngles,
                                    40);
                        }

                    }
                }

                // 月账单历史数据
                if (result.get("SHisBillInfoList") == null || "".equals(result.get("SHisBillInfoList") + "") || "null".equals(result.get("SHisBillInfoList").toString())) {
                    monthBillLayout.setVisibility(View.GONE);
                } else {
                    monthBillLayout.setVisibility(View.VISIBLE);
                    sHisBillList = (List<Map<String, Object>>) result.get("SHisBillInfoList");
                    if (sHisBillList != null && sHisBillList.size() > 0) {
                        sHisBillMap = new LinkedHashMap<String, Float>();
                        for (int i = 0; i < sHisBillList.size(); i++) {
                            // consumeFee is text with a 元 suffix, and cycleDate is yyyyMM; 201903
                            // gives the label 03月.
                            String thisBill = sHisBillList.get(i).get("consumeFee") + "";
                            String cycleDate = (sHisBillList.get(i).get("cycleDate") + "").substring(4) + "月";
                            float thisFloat = Float.parseFloat(thisBill.split("元")[0]);
                            // A repeated month label overwrites the value but keeps its first
                            // position in the map.
                            sHisBillMap.put(cycleDate, thisFloat);
                        }
                        Log.d("dxx", "sHisBillInfoMap::" + sHisBillMap.toString());
                        // The second argument is the queried month followed by 月, e.g. 3月, with no
                        // leading zero.
                        monthBillCurve.setCurveData(sHisBillMap, thisMonth
                                + "月");
                    }
                }

                // 历史气泡强调缴费
                if (result.get("MonthBillAcctList") == null || "".equals(result.get("MonthBillAcctList") + "") || "null".equals(result.get("MonthBillAcctList").toString())) {
                    historyBillLayout.setVisibility(View.GONE);
                } else {
                    historyBillLayout.setVisibility(View.VISIBLE);
                    monthBillAcctList = (List<Map<String, Object>>) result.get("MonthBillAcctList");
                    if (monthBillAcctList != null && monthBillAcctList.size() > 0) {
                        monthAcctLists = new ArrayList<List<Map<String, Object>>>();
                        historyPaymentMap = new LinkedHashMap<String, Float>();
                        for (int i = 0; i < monthBillAcctList.size(); i++) {
                            // monthID must contain 年; the part after it becomes the label, e.g.
                            // 2019年03月 gives 03月.
                            monthId = monthBillAcctList.get(i).get("monthID") + "";
                            monthId = monthId.split("年")[1];
                            float thisPayment = 0f;
                            // A new list for each month, so every month gets its own payment list
                            // even when it has no payments.
                            acctList = new ArrayList<Map<String, Object>>();
                            if (monthBillAcctList.get(i).get("acctList") == null || "".equals(monthBillAcctList.get(i).get("acctList") + "") || "null".equals(monthBillAcctList.get(i).get("acctList").toString())) {
                                thisPayment = 0;
                            } else {
                                acctList = (List<Map<String, Object>>) monthBillAcctList.get(i).get("acctList");
                                if (acctList != null && acctList.size() > 0) {
                                    for (int j = 0; j < acctList.size(); j++) {
                                        String thisRecvCash = acctList.get(j).get("recvCash") + "";
                                        // Payments are summed from recvCash text, e.g. 30元 and 20元
                                        // give 50 for that month.
                                        thisPayment += Float.parseFloat(thisRecvCash.split("元")[0]);
                                    }
                                }
                            }
                            historyPaymentMap.put(monthId, thisPayment);
                            // acctList is reset for each month, so a month whose acctList is empty
                            // adds an empty list; payments for that month count as 0.
                            monthAcctLists.add(acctList);
                        }
                        // Set through a static field before any click can start
                        // PaymentHistoryActivityNew, which reads it instead of data sent with the
                        // Intent.
                        PaymentHistoryActivityNew.historyData = monthAcctLists;
                        historyPaymentCurve.setCurveAttr(historyPaymentMap);
                        historyPaymentCurve.setClickYll(new OnCurveClickListener() {
                            @Override
                            public void onCurveClick() {
                                Intent intent = new Intent(getActivity(), PaymentHistoryActivityNew.class);
                                // The index of the tapped curve point is passed on; it matches
                                // monthAcctLists only while month labels are distinct, since a
                                // repeated label leaves the map shorter than the list.
                                intent.putExtra("historyIndex", historyPaymentCurve.getClickPoint());
                                startActivity(intent);
                            }
                        });

                    }
                }

            } else {
                // Business failure: the fee sections are left as they were and the server message
                // is shown.
                ToastUtil.showShortToast(getActivity(), (String) result.get("msg"));
            }
        } else {
            ToastUtil.showShortToast(getActivity(), (String) resultParam.get("msg"));
        }
    }

    @SuppressWarnings("unchecked")
    private void renderOperatingInfo(Map<String, Object> resultParam) {
        boolean isSuccess = (Boolean) resultParam.get("success");
        if (isSuccess) {
            Map<String, Object> result = (Map<String, Object>) resultParam.get("responseData");
            // The list stays hidden on failure; a successful reply with no items leaves its
            // visibility unchanged.
            if (result != null && (Boolean) result.get("success")) {
                List items = (List) result.get("operatingList");
                if (items != null && items.size() > 0) {
                    operatingListView.setVisibility(View.VISIBLE);
                    operatingAdapter.notifyDataSetChanged(items);
                }
            } else {
                operatingListView.setVisibility(View.GONE);
            }
        } else {
            operatingListView.setVisibility(View.GONE);
        }
    }

    /**
     * 渲染套餐外费用
     */
    private void renderExtraFees() {
        // Removes rows from an earlier response so a refresh does not draw each package item
        // twice.
        if (taocanExtraContainer.getChildCount() > 0) {
            taocanExtraContainer.removeAllViews();
        }

        for (int i = 0; i < extraFeeList.size(); i++) {
            View extraFeeView = View.inflate(getActivity(), R.layout.item_fare_blue, null);
            DataProgressBar feeProgressBar = (DataProgressBar) extraFeeView.findViewById(R.id.progressBar);
            TextView typeNameTxt = (TextView) extraFeeView.findViewById(R.id.tv_co_title);
            TextView remainFeeTxt = (TextView) extraFeeView.findViewById(R.id.tv_extra);

            // A missing typeName gives an empty label rather than the text null.
            typeNameTxt.setText(null != extraFeeList.get(i).get("typeName") ? extraFeeList.get(i).get("typeName").toString() : "");

            String userd = "";
            String remain = "";
            double fenzi = 0.00, fenmu = 0.00, user = 0.00;
            if (extraFeeList.get(i).get("userd") != null) {
                userd = extraFeeList.get(i).get("userd").toString();
            }
            if (extraFeeList.get(i).get("remain") != null) {
                remain = extraFeeList.get(i).get("remain").toString();
            }
            remainFeeTxt.setText(remain);

            // Units of one character, M or 条, are cut off: used 300M and remaining 700M give 300
            // over 1000, so 30 percent; the remaining value must use the same unit.
            if (userd.contains("M") || userd.contains("条")) {
                double userdDb = Double.parseDouble(userd.substring(0, userd.length() - 1));
                double remainDb = Double.parseDouble(remain.substring(0, remain.length() - 1));
                fenzi = userdDb;
                fenmu = remainDb + userdDb;
                user = Double.parseDouble(userd.substring(0, userd.length() - 1));
            } else if (userd.contains("分钟")) {
                fenzi = Double.parseDouble(userd.substring(0, userd.length() - 2));
                double remainDb = Double.parseDouble(remain.substring(0, remain.length() - 2));
                fenmu = remainDb + fenzi;
                user = Double.parseDouble(userd.substring(0, userd.length() - 2));
            }

            // If the used value has none of these units, both values stay 0, 0.0/0.0 is NaN in
            // Java, and casting NaN to int gives 0 percent.
            int percent = (int) (user / fenmu * 100);
            // The bar gets the used text unchanged as its label, together with the whole-number
            // percent.
            feeProgressBar.showProgress(userd, percent);
            taocanExtraContainer.addView(extraFeeView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same rootView is returned each time the view is created again, and a view can have
        // only one parent, so it is detached from the old one first; every child of that old
        // parent is removed, not just this view.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the shown month so onCreate can read it back after the fragment is recreated.
        outState.putString("monthKey", monthKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates the dialog helper again if it was cleared, since requestFeeInfo calls it without
        // checking.
        if (progressBar == null) {
            progressBar = new ProgressBarUtil(getActivity());
        }
        // The floating buttons are static in ViewUtil, so their listeners are set again on every
        // resume to make them act on this fragment.
        ViewUtil.createFloatWindow(true, false);
        if (ViewUtil.refresh_ibtn != null) {
            ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFeeInfo();
                }
            });
        }
        if (ViewUtil.customservice_ibtn != null) {
            ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The support page opens only for a logged-in user; checkLoginOrRedirect
                    // handles the other case.
                    if (SsoAuthManager.checkLoginOrRedirect(getActivity())) {
                        ActivityHelper.openTokenPage(getActivity(), "在线客服",
                                "onlineCustomer",
                                "https://www.operator.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_btn: // 充值
                Intent intent1 = new Intent(getActivity(), cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity.class);
                intent1.putExtra("activityType", "recharge");
                String name = "充话费";
                intent1.putExtra("name", name);
                // The phone number is added to the recharge page address only when a user with a
                // non-empty id is known; otherwise the phoneNum parameter is left empty.
                if (UserUtil.getUserInfo() != null
                        && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
                    intent1.putExtra("url", "http://wap.operator.example/wap/cb/khdhfczNormal.jsp?phoneNum=" + UserUtil.getUserInfo().getUserId());
                } else {
                    intent1.putExtra("url", "http://wap.operator.example/wap/cb/khdhfczNormal.jsp?phoneNum=");
                }
                startActivity(intent1);
                break;
            case R.id.tips_tv:
                // Each tap flips the tips text between shown and hidden.
                if (detailTipsContent != null && detailTipsContent.getVisibility() == View.VISIBLE) {
                    detailTipsContent.setVisibility(View.GONE);
                } else {
                    detailTipsContent.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取指定月份的最后一天
     *
     * @param year
     * @param month
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String lastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        //根据年月 把日设置为1,以防日超出本月最大天数时,月份发生变化
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, year);
        // Calendar months count from 0, so month 2 becomes index 1 for February.
        calendar.set(Calendar.MONTH, month - 1);
        // The real length of that month, leap years included, e.g. 28 for 2019-02 and 29 for
        // 2020-02.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String dafaultEnd = sdf.format(calendar.getTime());
        return dafaultEnd;
    }

}

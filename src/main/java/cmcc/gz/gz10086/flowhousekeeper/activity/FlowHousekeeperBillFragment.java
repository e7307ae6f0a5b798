/*
 * Shows a mobile-data bill screen: the layout is built once in onCreate, two background requests
 * are started, and their replies are sent to onExcute, which fills in the views.
 * getFlowOperatingType asks for operating-position entries, and handlerOperating routes them into
 * the list view. queryInfo asks for the usage detail, which fills the totals, the common and
 * dedicated package grids and the history curve; pull-to-refresh sends this request again.
 * onExcute can also fill a flow-bag grid when a reply carries that URL. The view references and
 * running totals are fields shared between onCreate and onExcute. onCreateView always returns the
 * same pre-built view.
 */
package cmcc.gz.gz10086.flowhousekeeper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.buyflow.BuyFlowActivity;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.adapter.OperatingAdapter;
import cmcc.gz.gz10086.myZone.view.MyListView;

import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;
import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lx100.personal.activity.R;

import data.graph.DataCurveSeo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are inflated in onCreate rather than onCreateView, so every view reference below is ready
 * before any reply can arrive.
 */
@SuppressLint("ValidFragment")
public class FlowHousekeeperBillFragment extends BaseFragment {
    /**
     * Inflated once per fragment instance and returned again on each onCreateView, so its state
     * lives across view re-creation.
     */
    private View mainView = null;
    private PullToRefreshScrollView scrollView;
    /**
     * History chart; it receives an ordered map of month labels to usage values.
     */
    private DataCurveSeo dc = null;
    private TextView tv_current = null;
    private TextView tv_common = null;
    private TextView tv_dedicated = null;
    private TextView tv_buyflow = null;
    private NoScrollGridView nsgv_dedicated = null;
    private NoScrollGridView nsgv_common = null;
    private NoScrollGridView nsgv_flow_bag = null;
    private LinearLayout ll_common = null;
    private LinearLayout ll_combo = null;
    private LinearLayout ll_flow = null;
    private LinearLayout ll_dedicated = null;
    private MyListView myListView;
    private OperatingAdapter mAdapter;
    /**
     * Hidden on every non-operating reply, whether it succeeded or failed.
     */
    public ProgressBar pb_mProgress;
    /**
     * Host activity, cast once in onCreate and used only for click logging.
     */
    private BaseFragmentActivity bf = null;
    /**
     * Package totals; they are zeroed before each summation so a refresh replaces the earlier sums
     * instead of adding to them.
     */
    private Integer comboFlow_count = 0;
    private Integer comboFlow_used = 0;
    private Integer comboFlow_remain = 0;
    /**
     * Flow-bag totals, added up from the LLInfo items in onExcute.
     */
    private Integer FlowBag_count = 0;
    private Integer FlowBag_used = 0;
    private Integer FlowBag_remain = 0;
    /**
     * Created lazily the first time onResume runs.
     */
    private ProgressBarUtil progressDialog; // 加载进度条

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager looked up from the host activity is passed only as the parent for layout
        // parameters; attachToRoot false leaves the attaching to onCreateView.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mainView = inflater.inflate(R.layout.fragment_flowhousekeeper_bill,
                (ViewPager) getActivity().findViewById(R.id.mpager), false);

        myListView = mainView.findViewById(R.id.my_listview);
        // The adapter starts without data; handlerOperating passes it the list once the reply
        // arrives.
        mAdapter = new OperatingAdapter(getActivity(), 1001, null);
        myListView.setAdapter(mAdapter);

        scrollView = mainView.findViewById(R.id.pull_refresh_scrollview);
        // A pull re-sends only the usage-detail request; onExcute ends the refresh animation when
        // the reply comes back.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 刷新
                queryInfo();

            }
        });
        dc = mainView.findViewById(R.id.datacurve);
        pb_mProgress = mainView.findViewById(R.id.pb_mProgress);
        tv_current = mainView.findViewById(R.id.tv_current);
        tv_common = mainView.findViewById(R.id.tv_common);
        tv_dedicated = mainView.findViewById(R.id.tv_dedicated);
        tv_buyflow = mainView.findViewById(R.id.tv_buyflow);
        nsgv_dedicated = mainView.findViewById(R.id.nsgv_dedicated);
        nsgv_common = mainView.findViewById(R.id.nsgv_common);
        nsgv_flow_bag = mainView.findViewById(R.id.nsgv_flow_bag);
        ll_common = mainView.findViewById(R.id.ll_common);
        ll_combo = mainView.findViewById(R.id.ll_combo);
        ll_flow = mainView.findViewById(R.id.ll_flow_bag);
        ll_dedicated = mainView.findViewById(R.id.ll_dedicated);


        // Requires the host to be a BaseFragmentActivity, otherwise the cast throws
        // ClassCastException.
        bf = (BaseFragmentActivity) getActivity();
        // Sent before the click listener and title are set up; the reply is handled later in
        // onExcute.
        queryInfo();

        tv_buyflow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BuyFlowActivity.class);
                startActivity(intent);
                // Logs the click through the host activity after the purchase screen is started.
                bf.do_Calnenix_log("流量管家", "买流量");
            }
        });

        // queryTime has the form yyyyMM, so substring(0, 4) is the year and substring(4) is the
        // two-digit month.
        String queryTime = AndroidUtils.getCurDate("yyyyMM");
        // Calendar months are zero-based, hence the +1, which allows comparing with the month
        // parsed from queryTime.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // parseInt drops the leading zero ("03" becomes 3), so the comparison with currentMonth is
        // numeric.
        int queryMonth = Integer.parseInt(queryTime.substring(4));
        String title_bill = queryTime.substring(0, 4) + "年" + queryTime.substring(4) + "月账单（" + queryTime.substring(4) + ".01-";
        // For the current month the title ends at today's day of the month; otherwise it ends at
        // the month's last day.
        if (currentMonth == queryMonth) {
            int date = Calendar.getInstance().get(Calendar.DATE);
            // Days below 10 get a zero prepended, so day 7 becomes ".07" and matches the two-digit
            // ".01" at the start of the range.
            if (date < 10) {
                title_bill += queryTime.substring(4) + ".0" + date + "）";
            } else {
                title_bill += queryTime.substring(4) + "." + date + "）";
            }
        } else {
            // getLastDayOfMonth already returns a two-digit day, so no padding is needed here.
            title_bill += queryTime.substring(4) + "." + getLastDayOfMonth(Integer.parseInt(queryTime.substring(0, 4)), Integer.parseInt(queryTime.substring(4))) + "）";
        }
        TextView textview = mainView.findViewById(R.id.dateTime);
        textview.setText(title_bill);

        // The second request; onExcute tells the two replies apart by request URL.
        getFlowOperatingType();
    }

    /**
     * @Description: 查询运营类型为2的运营位数据
     */
    private void getFlowOperatingType() {
        // The reply is routed to handlerOperating by its URL.
        HashMap<String, Object> params = new HashMap<>();
        params.put("operatingType", "2");
        startAsyncThread("/app/getOperatingByType.app", params);
    }

    /**
     * Sends the same operatingType parameter to the usage-detail endpoint; pull-to-refresh calls
     * this too.
     */
    private void queryInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("operatingType", "2");
        startAsyncThread("/app/queryGPRSDetail.app", params);
    }

    /**
     * month is 1-based, so month 2 of a leap year gives "29" and month 4 gives "30".
     */
    @SuppressLint("SimpleDateFormat")
    public static String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Subtracts 1 because Calendar months are zero-based.
        cal.set(Calendar.MONTH, month - 1);
        // The day is first set to 1, so a month shorter than today's day doesn't roll over, and
        // getActualMaximum sees the target month; leap years are handled.
        cal.set(Calendar.DAY_OF_MONTH,
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));

        // The "dd" pattern always yields two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(cal.getTime());
    }

    /**
     * @Description: 处理运营位查询结果
     */
    private void handlerOperating(Map<String, Object> resultMap) {
        // Two success flags are checked: the outer one for the request, the inner one inside
        // responseData for the business result.
        boolean success = (boolean) resultMap.get("success");
        if (success) {
            Map map = (Map) resultMap.get("responseData");
            if (map != null && (Boolean) map.get("success")) {
                List<Map<String, Object>> operatingList = (List<Map<String, Object>>) map.get("operatingList");
                // An empty or absent list leaves the list view's visibility unchanged; the list is
                // hidden only when a success flag is false.
                if (operatingList != null && operatingList.size() > 0) {
                    myListView.setVisibility(View.VISIBLE);
                    // Passes the new entries to the adapter, which refreshes the rows.
                    mAdapter.notifyDataSetChanged(operatingList);
                }
            } else {
                myListView.setVisibility(View.GONE);
            }
        } else {
            myListView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
        // The base class handles the reply first, then this method updates the screen.
        super.onExcute(resultMap, reqBean);

        // Operating replies go to handlerOperating; every other URL falls through to the usage
        // handling below.
        if ("/app/getOperatingByType.app".equals(reqBean.getReqUrl())) {
            handlerOperating(resultMap);
        } else {
            // Ends the pull-to-refresh animation for every non-operating reply, including failed
            // ones, so the refresh indicator is not left spinning.
            if (scrollView != null) {
                scrollView.onRefreshComplete();
            }
            pb_mProgress.setVisibility(View.GONE);
            boolean resultSuccess = (Boolean) resultMap.get("success");
            if (resultSuccess) {
                // The main content becomes visible only once the outer request succeeds.
                mainView.findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
                Map<String, Object> responseData = (Map<String, Object>) resultMap.get("responseData");
                boolean success = (boolean) responseData.get("success");
                if (success) {

                    if ("/app/queryGPRSDetail.app".equals(reqBean.getReqUrl())) {

                        // Appending "" turns a missing key into the text "null", which is then
                        // shown as it is.
                        String usedTotalAmount = responseData.get("usedTotalAmount") + "";
                        String commonGprsPlus = responseData.get("commonGprsPlus") + "";
                        String specialGprsPlus = responseData.get("specialGprsPlus") + "";
                        List<Map> commonGprsDetailList = (List<Map>) responseData
                                .get("commonGprsDetailList");
                        List<Map> specialGprsDetailList = (List<Map>) responseData
                                .get("specialGprsDetailList");
                        List<Map<String, String>> historyNet = (List<Map<String, String>>) responseData.get("historyNet");
                        tv_current.setText(usedTotalAmount);
                        tv_common.setText(commonGprsPlus);
                        tv_dedicated.setText(specialGprsPlus);

                        // The common section is filled only when there is a non-empty list;
                        // otherwise only the package block is hidden.
                        if (nsgv_common != null && commonGprsDetailList != null && commonGprsDetailList.size() > 0) {
                            // convert runs for each grid row and turns one detail map into a name,
                            // a usage line and a progress bar.
                            nsgv_common.setAdapter(new BaseListAdapter2<Map>(getActivity(), commonGprsDetailList, R.layout.item_flowhousekeeper_lv) {

                                @Override
                                public void convert(ViewHolder helper, Map item) {
                                    StringBuffer sb_temp = new StringBuffer();
                                    String gPRSName = item.get("gPRSName") + "";
                                    String amountDetail = item.get("amountDetail") + "";
                                    String remain = item.get("remain") + "";
                                    String used = item.get("used") + "";
                                    String isJZSY = "" + item.get("isJZSY");
                                    Integer int_amountDetail = getS2I(amountDetail);
                                    int_amountDetail = int_amountDetail == null ? 0 : int_amountDetail;
                                    Integer int_used = getS2I(used);
                                    int_used = int_used == null ? 0 : int_used;
                                    Integer int_remain = getS2I(remain);
                                    int_remain = int_remain == null ? 0 : int_remain;
                                    // The percentage uses integer arithmetic: total "1024M" and
                                    // used "256M" give 256 * 100 / 1024 = 25. A zero total yields
                                    // 0, which avoids division by zero.
                                    Integer progress = int_amountDetail == 0 ? 0 : int_used * 100 / int_amountDetail;
                                    sb_temp.append("已用").append(used).append(",").append("剩余").append(remain);
                                    ProgressBar pb = (ProgressBar) helper.getView(R.id.ProgressBar_hf);
                                    //判断是否为结转流量（1：上月结转；0：本月套餐）
                                    if ("1".equals(isJZSY)) {
                                        helper.setText(R.id.flow_jz, "(上月结转)");
                                    } else if ("0".equals(isJZSY)) {
                                        helper.setText(R.id.flow_jz, "(本月套餐)");
                                    }
                                    helper.setText(R.id.flow_name, gPRSName);
                                    helper.setText(R.id.flow_detail, sb_temp.toString());
                                    pb.setProgress(progress);
                                }

                            });
                            TextView tv_temp = mainView.findViewById(R.id.tv_combo);
                            // Reset so that repeated refreshes do not add onto the sums from the
                            // previous reply.
                            comboFlow_count = 0;
                            comboFlow_remain = 0;
                            comboFlow_used = 0;
                            // Each item is parsed with getS2I, so unparsable values count as 0 in
                            // the sums.
                            for (Map item : commonGprsDetailList) {
                                String amountDetail = item.get("amountDetail") + "";
                                String remain = item.get("remain") + "";
                                String used = item.get("used") + "";
                                Integer int_amountDetail = getS2I(amountDetail);
                                int_amountDetail = int_amountDetail == null ? 0 : int_amountDetail;
                                Integer int_used = getS2I(used);
                                int_used = int_used == null ? 0 : int_used;
                                Integer int_remain = getS2I(remain);
                                int_remain = int_remain == null ? 0 : int_remain;
                                comboFlow_count += int_amountDetail;
                                comboFlow_remain += int_remain;
                                comboFlow_used += int_used;
                            }
                            StringBuffer sb_temp = new StringBuffer();
                            // For example, totals 1024, 256 and 768 give "共1024M,已用256M,剩余768M".
                            sb_temp.append("共").append(comboFlow_count).append("M").append(",").append("已用").append(comboFlow_used).append("M").append(",").append("剩余").append(comboFlow_remain).append("M");
                            tv_temp.setText(sb_temp);

                            ll_combo.setVisibility(View.VISIBLE);
                            // ll_common is shared with the flow-bag block, so it is shown when
                            // either block has data.
                            ll_common.setVisibility(View.VISIBLE);
                        } else {
                            // Only the package block is hidden here; ll_common keeps its
                            // visibility, because the flow-bag block may still need it.
                            ll_combo.setVisibility(View.GONE);
                        }

                        // The dedicated list uses the same row layout and percentage rule as the
                        // common list, but no totals are summed for it.
                        if (specialGprsDetailList != null && specialGprsDetailList.size() > 0) {
                            nsgv_dedicated.setAdapter(new BaseListAdapter2<Map>(getContext(), specialGprsDetailList, R.layout.item_flowhousekeeper_lv) {

                                @Override
                                public void convert(ViewHolder helper, Map item) {
                                    StringBuffer sb_temp = new StringBuffer();
                                    String gPRSName = item.get("gPRSName") + "";
                                    String amountDetail = item.get("amountDetail") + "";
                                    String remain = item.get("remain") + "";
                                    String used = item.get("used") + "";
                                    String isJZSY = "" + item.get("isJZSY");
                                    Integer int_amountDetail = getS2I(amountDetail);
                                    int_amountDetail = int_amountDetail == null ? 0 : int_amountDetail;
                                    Integer int_used = getS2I(used);
                                    int_used = int_used == null ? 0 : int_used;
                                    // Same integer percentage as the common rows, with 0 when the
                                    // total is 0.
                                    Integer progress = int_amountDetail == 0 ? 0 : int_used * 100 / int_amountDetail;
                                    sb_temp.append("已用").append(used).append(",").append("剩余").append(remain);
                                    ProgressBar pb = (ProgressBar) helper.getView(R.id.ProgressBar_hf);
                                    //判断是否为结转流量（1：上月结转；0：本月套餐）
                                    if ("1".equals(isJZSY)) {
                                        helper.setText(R.id.flow_jz, "(上月结转)");
                                    } else if ("0".equals(isJZSY)) {
                                        helper.setText(R.id.flow_jz, "(本月套餐)");
                                    }
                                    helper.setText(R.id.flow_name, gPRSName);
                                    helper.setText(R.id.flow_detail, sb_temp.toString());
                                    pb.setProgress(progress);
                                }
                            });
                        } else {
                            // Hides the whole dedicated section when its list is missing or empty.
                            ll_dedicated.setVisibility(View.GONE);
                        }

                        // The curve is drawn only when history exists; otherwise the chart view is
                        // hidden.
                        if (historyNet != null && historyNet.size() > 0) {
                            // LinkedHashMap keeps the server's order, so months appear on the
                            // curve in the order received. A repeated month label overwrites the
                            // value but keeps its first position.
                            LinkedHashMap<String, Float> flowdata_map = new LinkedHashMap<>();
                            for (Map<String, String> entry : historyNet) {
                                // MonthId is read as yyyyMM, and substring(4) keeps the month
                                // digits for the label.
                                String month = entry.get("MonthId").substring(4) + "月";
                                String totalNet = entry.get("totalNet");
                                // getS2F does not catch parse errors, so a totalNet value that is
                                // still non-numeric after stripping throws NumberFormatException
                                // here.
                                flowdata_map.put(month, getS2F(totalNet));
                            }
                            dc.setCurveAttr(flowdata_map);
                        } else {
                            dc.setVisibility(View.GONE);
                        }

                    } else if ("/app/getPeaceFlowResource.app".equals(reqBean.getReqUrl())) {
                        List<Map> LLInfo = (List<Map>) responseData
                                .get("LLInfo");
                        if (nsgv_flow_bag != null && LLInfo != null && LLInfo.size() > 0) {
                            nsgv_flow_bag.setAdapter(new BaseListAdapter2<Map>(getActivity(), LLInfo, R.layout.item_flowhousekeeper_lv) {

                                @Override
                                public void convert(ViewHolder helper, Map item) {
                                    String remain = item.get("Remain") + "";
                                    String used = item.get("User") + "";
                                    String total = item.get("Total") + "";
                                    String llProdName = item.get("LLProdName") + "";
                                    StringBuffer sb_temp = new StringBuffer();
                                    sb_temp.append("已用").append(used).append(",").append("剩余").append(remain);
                                    // Removes every non-digit before parsing, so "500MB" becomes
                                    // "500" and the percentage is taken from digits alone.
                                    total = total.replaceAll("\\D", "");
                                    used = used.replaceAll("\\D", "");
                                    Integer int_amountDetail = getS2I(total);
                                    int_amountDetail = int_amountDetail == null ? 0 : int_amountDetail;
                                    Integer int_used = getS2I(used);
                                    int_used = int_used == null ? 0 : int_used;
                                    // Integer percentage of used over total, or 0 when the total
                                    // is 0.
                                    Integer progress = int_amountDetail == 0 ? 0 : int_used * 100 / int_amountDetail;
                                    ProgressBar pb = (ProgressBar) helper.getView(R.id.ProgressBar_hf);
                                    helper.setText(R.id.flow_name, llProdName);
                                    helper.setText(R.id.flow_detail, sb_temp.toString());
                                    pb.setProgress(progress);
                                }

                            });
                            TextView tv_temp = mainView.findViewById(R.id.tv_flow_bag);
                            // Unlike the rows, these sums pass the raw strings to getS2I, which
                            // strips only trailing non-digits.
                            for (Map item : LLInfo) {
                                String amountDetail = item.get("Total") + "";
                                String remain = item.get("Remain") + "";
                                String used = item.get("User") + "";
                                Integer int_amountDetail = getS2I(amountDetail);
                                int_amountDetail = int_amountDetail == null ? 0 : int_amountDetail;
                                Integer int_used = getS2I(used);
                                int_used = int_used == null ? 0 : int_used;
                                Integer int_remain = getS2I(remain);
                                int_remain = int_remain == null ? 0 : int_remain;
                                // Added onto the current field values, which are not reset in this
                                // method.
                                FlowBag_count += int_amountDetail;
                                FlowBag_remain += int_remain;
                                FlowBag_used += int_used;
                            }
                            StringBuffer sb_temp = new StringBuffer();
                            sb_temp.append("共").append(FlowBag_count).append("M").append(",").append("已用").append(FlowBag_used).append("M").append(",").append("剩余").append(FlowBag_remain).append("M");
                            tv_temp.setText(sb_temp);

                            ll_flow.setVisibility(View.VISIBLE);
                            // Shows the shared ll_common container, just as the package branch
                            // does.
                            ll_common.setVisibility(View.VISIBLE);
                        } else {
                            ll_flow.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // Shown when the request succeeded but the inner success flag is false.
                    Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                // The status code is turned into readable text by StatusUtil before it is shown.
                Toast.makeText(getContext(),
                        StatusUtil.getStatusInfo(resultMap.get("status") + ""),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * @Description: 去掉末尾的非数字字符后转为整数
     */
    private Integer getS2I(String str_flow) {
        // A leading "0" is added, so ".5" reads "0.5" before parsing.
        if (str_flow.startsWith(".")) {
            str_flow = 0 + str_flow;
        }
        // Only trailing non-digits are removed, so "512M" becomes 512. A value with a decimal
        // point such as "0.5" still has "." inside and makes parseInt throw NumberFormatException.
        // So does "null", the text that "+ \"\"" produces for a missing key, because stripping it
        // leaves an empty string. Such values are taken as 0.
        Integer int_flow;
        try {
            int_flow = Integer.parseInt(str_flow.replaceAll("\\D*$", ""));
        } catch (NumberFormatException e) {
            int_flow = 0;
        }
        // parseInt returns a primitive that is autoboxed, so int_flow is never null here. Failures
        // surface as 0.
        return int_flow != null ? int_flow : 0;
    }

    /**
     * @Description: 去掉末尾的非数字字符后转为浮点数
     */
    private Float getS2F(String str_flow) {
        // Trailing non-digits are removed before parsing: "12.5M" gives 12.5, and ".5" becomes
        // "0.5" through the prefix. Text made only of non-digits, such as "null", becomes empty
        // and makes parseFloat throw NumberFormatException.
        if (str_flow.startsWith(".")) {
            str_flow = 0 + str_flow;
        }
        Float float_flow = Float.parseFloat(str_flow.replaceAll("\\D*$", ""));
        // parseFloat returns a primitive that is autoboxed, so float_flow is never null here.
        return float_flow != null ? float_flow : 0.0f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The same mainView is returned each time. If a previous container still holds it, that
        // container's children are removed first, because adding a view that already has a parent
        // throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once per fragment instance and kept across resumes.
        if (progressDialog == null) {
            progressDialog = new ProgressBarUtil(getActivity());
        }
        // The floating buttons are shared statics in ViewUtil, so their listeners are set again on
        // each resume.
        ViewUtil.createFloatWindow(true, false);
        if (ViewUtil.refresh_ibtn != null) {
            // Setting a listener here replaces whatever another screen attached to the shared
            // refresh button.
            ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }

        if (ViewUtil.customservice_ibtn != null) {
            ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Online customer service opens only for a logged-in user; otherwise the tap
                    // does nothing.
                    if (LoginUtil.IsLogin(getActivity())) {
                        ActionClickUtil.createToken(getActivity(), "在线客服", "onlineCustomer", "https://www.service.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
                    }
                }
            });
        }
    }

}

/*
 * Displays a monthly phone-bill screen with several sections: the current month's totals, balance
 * or arrears, per-package usage bars, an expandable fee breakdown, two curves for recent bills and
 * past payments, and a list of operating entries. onCreate inflates the layout once, binds the
 * views through setParm, wires the clicks, then fires four asynchronous requests. Pull-to-refresh
 * re-sends only the three bill requests. Every response comes back through onExcute, which picks a
 * handler by request URL, fills the matching section, and hides that section when its data is
 * empty. The progress bar and the pull-to-refresh spinner are cleared only when the current-month
 * response arrives.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.common.parent.HBaseFragment;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.flowhousekeeper.activity.FlowHousekeeperActivity;
import cmcc.gz.gz10086.main.adapter.OperatingAdapter;
import cmcc.gz.gz10086.myZone.view.MyListView;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;

import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lx100.personal.activity.R;
import com.altenia.ResultHandle;
import com.umeng.socialize.utils.Log;

import data.graph.DataCurveSeo;
import data.graph.OnClickDataView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 资费管家-月结账单模块
 */
@SuppressLint({"ValidFragment", "Recycle", "UseSparseArrays"})
public class FarePhoneBillFragment20170411 extends HBaseFragment implements View.OnClickListener {

    // Inflated once in onCreate and returned by every onCreateView call, so all the view fields
    // below point into this single tree for the fragment's whole life.
    private View mainView = null;
    private DataCurveSeo dc_history = null;
    private DataCurveSeo dc_recent = null;
    private ImageView iv_btn_change = null;
    private ImageView iv_close = null;
    private ImageView iv_detail = null;
    private LinearLayout ll_faredetail = null;
    private LinearLayout ll_historyfare = null;
    private LinearLayout ll_mealoverplus = null;
    private LinearLayout ll_overplus = null;
    private LinearLayout ll_recentfare = null;
    private LinearLayout ll_special = null;
    private MyListView lv_meal_detail = null;
    private MyListView lv_meal_remain = null;
    private TextView tv_btn_buyfare = null;
    private TextView tv_btn_changebusiness = null;
    private TextView tv_btn_showdetail = null;
    private TextView tv_flow_overplus = null;
    private TextView tv_flow_special = null;
    private TextView tv_tm_used = null;
    private TextView hfye_tv = null;
    private ProgressBar pb_mProgress = null;

    //运营位
    private MyListView operListView;
    private OperatingAdapter mAdapter;
    // True while ll_overplus is the visible panel; the change button flips it each time it swaps
    // ll_overplus and ll_special.
    private boolean changeFlag = true;

    private PullToRefreshBase<ScrollView> scrollView;
    // Row colours for the fee breakdown, looked up by row position; obtained once in onCreate and
    // kept for the fragment's life.
    private TypedArray colors;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The pager is passed only so the root view gets matching layout parameters; attach is
        // false, and the view is attached later when onCreateView returns it.
        mainView = inflater.inflate(R.layout.fragment_fare_phone_bill_detail20170410, (ViewPager) getActivity().findViewById(R.id.mpager), false);
        TextView tvTest = (TextView) mainView.findViewById(R.id.tv_btn_buyfare);
        //添加下划线
        tvTest.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        scrollView = (PullToRefreshScrollView) mainView.findViewById(R.id.pull_refresh_scrollview);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull re-sends the three bill queries for the current month; the operating list
                // is not re-requested. The spinner stops when the current-month reply reaches
                // onExcute.
                getFeeManagerInfoByMonth();

            }
        });
        colors = getResources().obtainTypedArray(R.array.color_array);
        // setParm must run before the next lines, because pb_mProgress, click() and the response
        // handlers all use fields it fills; calling them first would hit null fields.
        setParm();
        pb_mProgress.setVisibility(View.VISIBLE);
        click();
        // Both calls only start requests; their results arrive later in onExcute, so the views are
        // filled after onCreate has returned.
        getFeeManagerInfoByMonth();
        getFeeOperatingType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Because mainView is reused, on a later onCreateView it may still sit inside the old
        // container. Clearing that parent's children detaches it, since a view that already has a
        // parent cannot be added to another one.
        ViewGroup p = (ViewGroup) mainView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }


        goldeShareHandler(mainView);
        return mainView;
    }

    @Override
    public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
        // Each branch below compares the request URL, so one call handles exactly one of the four
        // requests sent by getFeeManagerInfoByMonth and getFeeOperatingType.
        super.onExcute(resultMap, reqBean);
        if ("/app/getOperatingByType.app".equals(reqBean.getReqUrl())) {
            handlerOperating(resultMap);
        }

        if ("/app/queryMonthBillHistory.app".equals(reqBean.getReqUrl())) {// 获取历史账单
            // The response can arrive after the fragment has been detached; with no activity, the
            // result is dropped and the section keeps its old content.
            if (getActivity() != null) {
                new ResultHandle(getActivity(), resultMap) {

                    @Override
                    public void operData(Object data) {
                        List<Map> SHisBillInfoList = getList("SHisBillInfoList");
                        String month = "";
                        if (SHisBillInfoList != null && SHisBillInfoList.size() > 0) {
                            LinkedHashMap<String, Float> flowdata_map = new LinkedHashMap<String, Float>();
                            String totalNet = "1";
                            // Entries are taken in list order, and the LinkedHashMap keeps that
                            // order for the curve. A repeated month label overwrites the earlier
                            // value but keeps its first position.
                            for (Map entry : SHisBillInfoList) {
                                month = (String) entry.get("cycleDate");
                                totalNet = (String) entry.get("consumeFee");
                                // cycleDate must have at least four characters; everything from
                                // index 4 on becomes the label, so "201703" gives "03月".
                                flowdata_map.put(month.substring(4) + "月", parseFloatValue(totalNet));
                                month = month.substring(4) + "月";
                            }
                            // After the loop, month holds the label of the last entry, and
                            // setCurveAttr receives it together with the points.
                            dc_recent.setCurveAttr(flowdata_map, month);
                            dc_recent.setClickYll(new OnClickDataView() {

                                @Override
                                public void click() {

                                    Intent intent = new Intent(getActivity(), FareHistoryActivity20170411.class);
                                    // The value getClickPoint returns at tap time is forwarded as
                                    // the "month" extra to the bill detail screen.
                                    intent.putExtra("month", dc_recent.getClickPoint());
                                    startActivity(intent);

                                }
                            });
                            ll_recentfare.setVisibility(View.VISIBLE);
                        } else {
                            // An empty or missing list hides the whole recent-bill section.
                            ll_recentfare.setVisibility(View.GONE);

                        }

                    }

                    // Nothing is done on this callback, so the section keeps whatever it showed
                    // before.
                    @Override
                    public void fail() {

                    }

                    @Override
                    public void faileSys(String status) {
                        if (getActivity() != null) {
                            // The toast is shown only while the fragment is attached, since Toast
                            // needs a Context; the text comes from StatusUtil for the given
                            // status.
                            Toast.makeText(getActivity(), StatusUtil.getStatusInfo(status), Toast.LENGTH_LONG).show();
                        }
                    }
                }.ing();
            }
        }

        if ("/app/queryMonthBillAcctHistory.app".equals(reqBean.getReqUrl())) {// 获取历史缴费记录
            if (getActivity() != null) {
                new ResultHandle(getActivity(), resultMap) {

                    @Override
                    public void operData(Object data) {
                        List<Map<String, Object>> monthBillAcctList = getList("MonthBillAcctList");
                        String month = "";
                        if (monthBillAcctList != null && monthBillAcctList.size() > 0) {
                            LinkedHashMap<String, Float> flowdata_map = new LinkedHashMap<String, Float>();
                            List<List<Map<String, Object>>> dataList = new ArrayList<List<Map<String, Object>>>();
                            // The list is walked from its last element to its first, so the curve
                            // points and dataList run in the reverse of the server order, and
                            // month ends up as the label of the list's first element.
                            for (int i = monthBillAcctList.size() - 1; i >= 0; i--) {
                                Map<String, Object> entry = monthBillAcctList.get(i);
                                month = "" + entry.get("monthID");
                                List<Map<String, Object>> acctList = (List<Map<String, Object>>) entry.get("acctList");
                                float totalNet = 0;
                                // Each entry must carry acctList. Its recvCash values are summed
                                // per month, so records of 30 and 20.5 give 50.5 for that month.
                                for (Map m : acctList) {
                                    totalNet += parseFloatValue("" + m.get("recvCash"));
                                }
                                // The reluctant pattern removes everything up to and including
                                // each 年, so "2017年03月" becomes "03月"; text without 年 is kept
                                // whole.
                                flowdata_map.put(month.replaceAll(".*?年", ""), totalNet);
                                month = month.replaceAll(".*?年", "");
                                dataList.add(acctList);
                            }

                            // dataList is built in the same order as the curve points, which keeps
                            // it aligned with the value the curve reports on tap, sent below as
                            // historyIndex. This static field is replaced on every response.
                            PaymentHistoryActivityNew.historyData = dataList;
                            dc_history.setCurveAttr(flowdata_map, month);
                            dc_history.setClickYll(new OnClickDataView() {

                                @Override
                                public void click() {

                                    Intent intent = new Intent(getActivity(), PaymentHistoryActivityNew.class);
                                    intent.putExtra("historyIndex", dc_history.getClickPoint());
                                    startActivity(intent);

                                }
                            });
                            ll_historyfare.setVisibility(View.VISIBLE);
                        } else {
                            ll_historyfare.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void fail() {

                    }

                    @Override
                    public void faileSys(String status) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), StatusUtil.getStatusInfo(status), Toast.LENGTH_LONG).show();
                        }
                    }
                }.ing();
            }
        }

        // 查询当月账单
        if ("/app/getIndeFeeManager.app".equals(reqBean.getReqUrl())) {
            if (getActivity() != null) {
                Log.i("cj", resultMap.toString());
                new ResultHandle(getActivity(), resultMap) {
                    @Override
                    public void operData(Object data) {
                        // Values are shown without their unit, e.g. "12元" as "12".
                        String TotalFee = trimTrailingNonDigits(getString("TotalFee"));// 总金额
                        String CommonFee = trimTrailingNonDigits(getString("CommonFee"));// 余额
                        String OweFee = trimTrailingNonDigits(getString("OweFee"));// 欠费金额
                        String SpecificFee = trimTrailingNonDigits(getString("SpecificFee"));// 优惠后金额
                        // Arrears take over the balance slot when OweFee is above 0. The label
                        // changes along with the number.
                        if (AndroidUtils.isNotEmpty(OweFee) && parseFloatValue(OweFee) > 0) {
                            hfye_tv.setText("欠费金额（元）");
                            // The amount is passed through parseFloatValue twice, with the inner
                            // result turned back into text first, and the string form of the final
                            // value is shown.
                            tv_flow_overplus.setText("" + parseFloatValue("" + parseFloatValue(OweFee)));
                        } else {
                            hfye_tv.setText("话费余额（元）");
                            tv_flow_overplus.setText("" + parseFloatValue("" + parseFloatValue(CommonFee)));
                        }
                        tv_tm_used.setText(TotalFee);
                        tv_flow_special.setText(SpecificFee);
                        List<Map> LLInfoList = getList("LLInfoList");// 流量详情
                        // A section is shown only when its list is non-empty and the fragment is
                        // still attached, since the adapter needs the activity as its context.
                        if (LLInfoList != null && LLInfoList.size() > 0 && getActivity() != null) {
                            ll_mealoverplus.setVisibility(View.VISIBLE);
                            lv_meal_remain.setAdapter(new BaseListAdapter2<Map>(getActivity(), LLInfoList, R.layout.item_housekeeper_progressbar) {
                                @Override
                                public void convert(ViewHolder helper, Map item) {
                                    // Both values are stringified first, so a missing key yields
                                    // the text "null" here rather than an exception.
                                    String s_remain = item.get("remain") + "";
                                    String s_userd = item.get("userd") + "";
                                    float remain = itemCallback.parseFloatValue(s_remain);
                                    float userd = itemCallback.parseFloatValue(s_userd);
                                    // The bar's full scale is remain plus used. If the two parse
                                    // to 1.5 and 0.5, total is 2 and the bar receives
                                    // percentOfFloat(0.5, 2).
                                    float total = remain + userd;
                                    // Strips every digit, dot and '|' character and keeps the rest
                                    // as the unit, so "1.5GB" gives "GB". The same unit follows
                                    // the used/total text and the remaining amount.
                                    String unit = s_remain.replaceAll("[\\d||\\.]", "");
                                    // With a zero total, the literal 0 is passed in place of the
                                    // float total.
                                    if (total == 0) {
                                        helper.setText(R.id.tv_use, itemCallback.concat("已用", s_userd, "/", 0, unit));
                                    } else {
                                        helper.setText(R.id.tv_use, itemCallback.concat("已用", s_userd, "/", total, unit));
                                    }
                                    // typeName must be present in each item; the value "语音" is
                                    // displayed as "通话", and any other name is shown as given.
                                    if ((item.get("typeName")).toString().equals("语音")) {
                                        helper.setText(R.id.tv_name, "通话");
                                    } else {
                                        helper.setText(R.id.tv_name, (item.get("typeName")).toString());
                                    }
                                    // Only the trimmed remaining number is wrapped in the font tag
                                    // for colouring; the unit is appended after the closing tag.
                                    helper.setText(R.id.tv_overplus, (itemCallback.concat("剩余", "<font color=\"#0084D5\">" + trimTrailingNonDigits(s_remain))) + "</font>" + unit);
                                    ProgressBar pb = (ProgressBar) helper.getView(R.id.pb);
                                    pb.setProgress(itemCallback.percentOfFloat(userd, total));
                                }
                            });
                        } else {
                            ll_mealoverplus.setVisibility(View.GONE);
                        }
                        List<Map> MonthFeeList = getList("MonthFeeList");// 资费详情
                        if (MonthFeeList != null && MonthFeeList.size() > 0 && getActivity() != null) {
                            lv_meal_detail.setAdapter(new BaseListAdapter2<Map>(getActivity(), MonthFeeList, R.layout.item_fare_typedetail) {
                                // Expansion state per row position, owned by this adapter
                                // instance: "0" means expanded, and "-1" or no entry means
                                // collapsed. A new response creates a new adapter, so every row
                                // starts collapsed again.
                                Map indexFlag = new HashMap();

                                @Override
                                public void convert(ViewHolder helperP, Map itemP) {
                                    // Name and amount are shown through string concatenation, so
                                    // missing values appear as "null".
                                    helperP.setText(R.id.bill_fee_name, itemP.get("bill_fee_name") + "");
                                    helperP.setText(R.id.bill_fee, itemP.get("bill_fee") + "");
                                    final List<Map> lm = (List<Map>) itemP.get("feeItemInfo");// 资费子项
                                    ImageView iv_color = (ImageView) helperP.getView(R.id.iv_color);
                                    // The row position indexes color_array directly; 0 is the
                                    // fallback when that entry holds no value.
                                    iv_color.setBackgroundColor(colors.getInt(helperP.getPosition(), 0));
                                    final MyListView lv = (MyListView) helperP.getView(R.id.lv);
                                    BaseListAdapter2<Map> adapterC = null;
                                    // The child list gets an adapter only when feeItemInfo has
                                    // items.
                                    if (lm != null && lm.size() > 0) {
                                        adapterC = new BaseListAdapter2<Map>(getContext(), lm, R.layout.item_fare_detail) {
                                            @Override
                                            public void convert(ViewHolder helper, Map item) {
                                                helper.setText(R.id.tv_item_title, item.get("bill_item_name") + "");
                                                helper.setText(R.id.tv_item_doller, item.get("bill_item_fee") + "");
                                            }
                                        };
                                        lv.setAdapter(adapterC);
                                    }
                                    RelativeLayout btn = (RelativeLayout) helperP.getView(R.id.btn);
                                    ImageView iv_down = (ImageView) helperP.getView(R.id.iv_down);
                                    ImageView iv_up = (ImageView) helperP.getView(R.id.iv_up);
                                    final ImageView iv2 = (ImageView) helperP.getView(R.id.imageview2);
                                    // Visibility is recomputed from indexFlag on every bind
                                    // instead of being left from a recycled row view, so each row
                                    // shows its own position's state.
                                    if (indexFlag.get(helperP.getPosition()) != null && ("" + indexFlag.get(helperP.getPosition())).equals("0")) {
                                        lv.setVisibility(View.VISIBLE);
                                        iv2.setVisibility(View.VISIBLE);
                                        iv_down.setVisibility(View.VISIBLE);
                                        iv_up.setVisibility(View.GONE);
                                    } else {
                                        iv2.setVisibility(View.GONE);
                                        lv.setVisibility(View.GONE);
                                        iv_down.setVisibility(View.GONE);
                                        iv_up.setVisibility(View.VISIBLE);
                                        List<Map> lll = new ArrayList<Map>();
                                    }
                                    if (adapterC != null) {
                                        adapterC.notifyDataSetChanged();
                                    }
                                    // The position is stored on the button so the listener reads
                                    // the row it belongs to at click time.
                                    btn.setTag(helperP.getPosition());
                                    btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int position = (int) v.getTag();
                                            // Toggle: an absent or "-1" flag becomes "0"
                                            // (expanded), and any other value becomes "-1". The
                                            // first tap on a row therefore expands it.
                                            if (indexFlag.get(position) != null && !("" + indexFlag.get(position)).equals("-1")) {
                                                indexFlag.put(position, "-1");
                                            } else {
                                                indexFlag.put(position, "0");
                                            }

                                            // Rebinding all rows makes convert apply the new flag
                                            // to every row, including the one tapped.
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            ll_faredetail.setVisibility(View.VISIBLE);
                        } else {
                            ll_faredetail.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void fail() {

                    }

                    @Override
                    public void faileSys(String status) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), StatusUtil.getStatusInfo(status), Toast.LENGTH_LONG).show();
                        }
                    }
                }.ing();
                // 结束刷新
                pb_mProgress.setVisibility(View.GONE);
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
            }
        }


    }

    // Registers this fragment as the click handler for the buttons and both curves, and creates
    // the operating adapter with no data, which handlerOperating fills later. setParm must have
    // run first.
    private void click() {
        iv_btn_change.setOnClickListener(this);
        tv_btn_buyfare.setOnClickListener(this);
        dc_recent.setOnClickListener(this);
        dc_history.setOnClickListener(this);
        tv_btn_changebusiness.setOnClickListener(this);
        tv_btn_showdetail.setOnClickListener(this);

        operListView = (MyListView) mainView.findViewById(R.id.my_listview);
        mAdapter = new OperatingAdapter(getActivity(), 1002, null);
        operListView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_buyfare:
                Intent intent = new Intent(getActivity(), ParticipateActWebActivity.class);
                intent.putExtra("activityType", "recharge");
                intent.putExtra("name", "充话费");
                // When a user with a non-empty id is present, the id is appended as phoneNum;
                // otherwise the parameter is sent empty.
                if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
                    intent.putExtra("url", "https://wap.carrier-portal.example/wap/cb/khdhfczNormal.jsp?phoneNum=" + UserUtil.getUserInfo().getUserId());
                } else {
                    intent.putExtra("url", "https://wap.carrier-portal.example/wap/cb/khdhfczNormal.jsp?phoneNum=");
                }


                startActivity(intent);

                break;
            // Each tap swaps ll_overplus and ll_special along with the two icons, using changeFlag
            // to know which one is showing. Starting from true, the first tap shows ll_special.
            case R.id.iv_btn_change:
                if (changeFlag) {
                    ll_overplus.setVisibility(View.GONE);
                    ll_special.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.VISIBLE);
                    iv_detail.setVisibility(View.GONE);
                    changeFlag = false;
                } else {
                    ll_special.setVisibility(View.GONE);
                    ll_overplus.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.GONE);
                    iv_detail.setVisibility(View.VISIBLE);
                    changeFlag = true;
                }

                break;
            case R.id.tv_btn_showdetail:

                startActivity(new Intent(getActivity(), FlowHousekeeperActivity.class));

                break;
            case R.id.tv_btn_changebusiness:
                startActivity(new Intent(getActivity(), BusinessQueryActivity.class));
                break;
            case R.id.dc_recent:
                dc_recent.getClickPoint();
                break;

            default:
                break;
        }
    }

    private void getFeeManagerInfoByMonth() {
        // A single map is shared by all three requests, so they all query the same month string
        // from getTMDate.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("queryDate", getTMDate());
        startAsyncThread("/app/getIndeFeeManager.app", map);
        startAsyncThread("/app/queryMonthBillHistory.app", map);
        startAsyncThread("/app/queryMonthBillAcctHistory.app", map);
    }

    private void getFeeOperatingType() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("operatingType", "3");
        startAsyncThread("/app/getOperatingByType.app", params);
    }

    // Builds the year followed by a two-digit month. Calendar.MONTH counts from 0, hence the +1:
    // March 2017 gives "201703" and December 2017 gives "201712".
    private String getTMDate() {
        String tm = "";
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        if (m < 10) {
            tm = y + "0" + m;
        } else {
            tm = y + "" + m;
        }
        return tm;
    }

    // Looks up every view field in mainView. The two link texts get the same underline flag that
    // onCreate puts on tv_btn_buyfare.
    private void setParm() {
        dc_history = (DataCurveSeo) mainView.findViewById(R.id.dc_history);
        dc_recent = (DataCurveSeo) mainView.findViewById(R.id.dc_recent);
        iv_btn_change = (ImageView) mainView.findViewById(R.id.iv_btn_change);
        iv_close = (ImageView) mainView.findViewById(R.id.iv_close);
        iv_detail = (ImageView) mainView.findViewById(R.id.iv_detail);
        ll_faredetail = (LinearLayout) mainView.findViewById(R.id.ll_faredetail);
        ll_historyfare = (LinearLayout) mainView.findViewById(R.id.ll_historyfare);
        ll_mealoverplus = (LinearLayout) mainView.findViewById(R.id.ll_mealoverplus);
        ll_overplus = (LinearLayout) mainView.findViewById(R.id.ll_overplus);
        ll_recentfare = (LinearLayout) mainView.findViewById(R.id.ll_recentfare);
        ll_special = (LinearLayout) mainView.findViewById(R.id.ll_special);
        lv_meal_detail = (MyListView) mainView.findViewById(R.id.lv_meal_detail);
        lv_meal_remain = (MyListView) mainView.findViewById(R.id.lv_meal_remain);
        tv_btn_buyfare = (TextView) mainView.findViewById(R.id.tv_btn_buyfare);
        tv_btn_changebusiness = (TextView) mainView.findViewById(R.id.tv_btn_changebusiness);
        tv_btn_changebusiness.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_btn_showdetail = (TextView) mainView.findViewById(R.id.tv_btn_showdetail);
        tv_btn_showdetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_flow_overplus = (TextView) mainView.findViewById(R.id.tv_flow_overplus);
        hfye_tv = (TextView) mainView.findViewById(R.id.hfye_tv);
        tv_flow_special = (TextView) mainView.findViewById(R.id.tv_flow_special);
        tv_tm_used = (TextView) mainView.findViewById(R.id.tv_tm_used);
        pb_mProgress = (ProgressBar) mainView.findViewById(R.id.pb_mProgress);
    }


    // Measures each item and sums the heights plus the dividers between items, then fixes the
    // list's height to that sum. For example, three rows of 40px with a 1px divider give 40*3 +
    // 1*2 = 122.
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // getView is called with a null convertView, so each item view is created fresh for
            // measuring.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 处理运营位
     */
    private void handlerOperating(Map<String, Object> resultMap) {
        // Both the outer and the inner success flags must be present booleans; unboxing a missing
        // one throws.
        boolean success = (boolean) resultMap.get("success");
        if (success) {
            Map responseData = (Map) resultMap.get("responseData");
            if (responseData != null) {
                boolean success_data = (boolean) responseData.get("success");
                if (success_data) {
                    List<Map<String, Object>> operatingList = (List<Map<String, Object>>) responseData.get("operatingList");
                    // When both flags hold but the list is empty, the method returns without
                    // changing visibility, so the operating list keeps its previous state.
                    if (operatingList != null && operatingList.size() > 0) {
                        operListView.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged(operatingList);
                    }
                    return;
                }
            }
        }
        // Reached when either success flag is false or responseData is missing, and then the
        // operating list is hidden.
        operListView.setVisibility(View.GONE);
    }
}

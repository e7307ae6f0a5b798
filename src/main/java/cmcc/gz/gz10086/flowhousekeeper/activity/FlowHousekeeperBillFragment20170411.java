/*
 * Builds a data-usage page once in onCreate and fills it from the replies to two server requests.
 * onCreate inflates and binds every view. It then calls getFlowOperatingType and queryInfo, whose
 * replies arrive in onExcute, which tells them apart by request URL; pull-to-refresh sends the
 * same pair again. The operating-list reply only shows or hides operListView and feeds it rows.
 * The detail reply writes the headline totals, splits the common and special detail lists by their
 * isJZSY flag into per-item rows and summed blocks, plots recent months on the curve view, and
 * ends the loading and refresh indicators.
 */
package cmcc.gz.gz10086.flowhousekeeper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.common.parent.HBaseFragment;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.adapter.OperatingAdapter;
import cmcc.gz.gz10086.myZone.view.MyListView;

import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lx100.personal.activity.R;
import com.altenia.ResultHandle;

import data.graph.DataCurveSeo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ValidFragment", "Recycle", "UseSparseArrays" })
public class FlowHousekeeperBillFragment20170411 extends HBaseFragment implements View.OnClickListener
{
    // Inflated once in onCreate and returned by every onCreateView, so the view fields bound below
    // keep pointing at the views on screen when the fragment's view is recreated.
    private View mainView = null;
    private ImageView iv_btn_change = null, iv_detail = null, iv_close = null;
    private LinearLayout ll_special = null, ll_overplus = null, ll_flowdetail = null, ll_recentflow = null,
            ll_common_list_all = null, ll_common_list = null, ll_special_list_all = null, ll_special_list = null,
            ll_page = null;
    private TextView tv_btn_buyflow = null, tv_flow_overplus = null, tv_flow_special = null, tv_flow_use = null,
            tv_lm_common_remain = null, tv_lm_common_used = null, tv_lm_common_remain2 = null,
            tv_lm_special_remain = null, tv_lm_special_used = null, tv_lm_special_remain2 = null ,
            tv_common_overplus_all = null , tv_special_overplus_all = null;
    private ProgressBar pb_lm_common = null, pb_lm_special = null, pb_mProgress = null;
    private MyListView lv_special = null, lv_common = null;

    private DataCurveSeo dcs = null;
    /** 下拉刷新 */
    private PullToRefreshScrollView scrollView;

    // True while ll_overplus and iv_detail are shown; each tap on iv_btn_change in onClick flips
    // it.
    private boolean changeFlag = true;

    private MyListView operListView;
    private OperatingAdapter mAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The ViewPager is passed only so the root gets matching layout params; attachToRoot is
        // false, and onCreateView later returns this same view to its container.
        mainView = inflater.inflate(R.layout.fragment_flowhousekeeper_bill20170322, (ViewPager) getActivity()
                .findViewById(R.id.mpager), false);

        iv_btn_change = (ImageView) mainView.findViewById(R.id.iv_btn_change);
        iv_detail = (ImageView) mainView.findViewById(R.id.iv_detail);
        iv_close = (ImageView) mainView.findViewById(R.id.iv_close);
        ll_overplus = (LinearLayout) mainView.findViewById(R.id.ll_overplus);
        ll_special = (LinearLayout) mainView.findViewById(R.id.ll_special);
        ll_flowdetail = (LinearLayout) mainView.findViewById(R.id.ll_flowdetail);
        ll_recentflow = (LinearLayout) mainView.findViewById(R.id.ll_recentflow);
        ll_common_list_all = (LinearLayout) mainView.findViewById(R.id.ll_common_list_all);
        ll_special_list_all = (LinearLayout) mainView.findViewById(R.id.ll_special_list_all);
        ll_common_list = (LinearLayout) mainView.findViewById(R.id.ll_common_list);
        ll_special_list = (LinearLayout) mainView.findViewById(R.id.ll_special_list);
        ll_page = (LinearLayout) mainView.findViewById(R.id.ll_page);
        tv_btn_buyflow = (TextView) mainView.findViewById(R.id.tv_btn_buyflow);
        // setFlags replaces the paint's whole flag set with the underline flag, so any other flags
        // on this text's paint are cleared.
        tv_btn_buyflow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_flow_overplus = (TextView) mainView.findViewById(R.id.tv_flow_overplus);
        tv_flow_special = (TextView) mainView.findViewById(R.id.tv_flow_special);
        tv_flow_use = (TextView) mainView.findViewById(R.id.tv_flow_use);
        tv_lm_common_remain = (TextView) mainView.findViewById(R.id.tv_lm_common_remain);
        tv_lm_common_used = (TextView) mainView.findViewById(R.id.tv_lm_common_used);
        tv_lm_common_remain2 = (TextView) mainView.findViewById(R.id.tv_lm_common_remain2);
        tv_lm_special_remain = (TextView) mainView.findViewById(R.id.tv_lm_special_remain);
        tv_lm_special_used = (TextView) mainView.findViewById(R.id.tv_lm_special_used);
        tv_lm_special_remain2 = (TextView) mainView.findViewById(R.id.tv_lm_special_remain2);
        tv_special_overplus_all = (TextView) mainView.findViewById(R.id.tv_special_overplus_all);
        tv_common_overplus_all = (TextView) mainView.findViewById(R.id.tv_common_overplus_all);
        pb_lm_common = (ProgressBar) mainView.findViewById(R.id.pb_lm_common);
        pb_lm_special = (ProgressBar) mainView.findViewById(R.id.pb_lm_special);
        pb_mProgress = (ProgressBar) mainView.findViewById(R.id.pb_mProgress);

        lv_special = (MyListView) mainView.findViewById(R.id.lv_special);
        lv_common = (MyListView) mainView.findViewById(R.id.lv_common);

        dcs = (DataCurveSeo) mainView.findViewById(R.id.datacurve);

        operListView = (MyListView) mainView.findViewById(R.id.my_listview);
        // Starts with no rows; onExcute gives it the operating list when that reply arrives.
        mAdapter = new OperatingAdapter(getActivity(), 1001, null);
        operListView.setAdapter(mAdapter);


        scrollView = (PullToRefreshScrollView) mainView.findViewById(R.id.pull_refresh_scrollview);
        // Each pull sends both requests again; only the detail reply calls onRefreshComplete, so
        // the spinner stays until that reply is handled.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getFlowOperatingType();
                queryInfo();
            }
        });


        click();

        // The first load sends both requests back to back; onExcute handles each reply on its own,
        // so neither depends on the other having arrived.
        getFlowOperatingType();
        queryInfo();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // mainView outlives view recreation and may still sit in an earlier container;
        // removeAllViewsInLayout empties every child of that container, not only mainView, without
        // requesting a layout pass, before the view is returned again.
        ViewGroup p = (ViewGroup) mainView.getParent();
        if (p != null)
        {
            p.removeAllViewsInLayout();
        }
        goldeShareHandler(mainView);
        return mainView;
    }


    @Override
    public void onExcute(final Map<String, Object> resultMap, final RequestBean reqBean) {

        super.onExcute(resultMap, reqBean);

        // Runs for every reply, whichever URL it came from, before the URL is checked.
        ll_page.setVisibility(View.VISIBLE);

        // Replies are matched by exact URL string, so these literals must stay equal to the ones
        // passed to startAsyncThread in getFlowOperatingType and queryInfo; a reply that matches
        // neither gets no handling beyond the lines above.
        if ("/app/getOperatingByType.app".equals(reqBean.getReqUrl())) {
            // A reply can arrive after the fragment has left its activity; getActivity() is then
            // null and the reply is dropped before any view or Toast is touched.
            if (getActivity() == null)
                return;

            Log.d("dxx", "只是想说我是来处理业务");
            new ResultHandle(getActivity(), resultMap) {

                @Override
                public void operData(Object obj) {
                    List<Map<String, Object>> operatingList = getList("operatingList");

                    // An absent or empty operatingList hides the list, so rows from an earlier
                    // reply are not left on screen.
                    if (operatingList != null && operatingList.size() > 0) {
                        operListView.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged(operatingList);
                    } else {
                        operListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void fail() {

                    operListView.setVisibility(View.GONE);
                }

                @Override
                public void faileSys(String code) {
                    if (getActivity() == null)
                        return;

                    Toast.makeText(getActivity(), StatusUtil.getStatusInfo(code), Toast.LENGTH_SHORT).show();
                }
            }.ing();

        } else if ("/app/queryGPRSDetail.app".equals(reqBean.getReqUrl())) {
            // Returning here also skips hiding pb_mProgress and onRefreshComplete at the end of
            // this branch, so a detached fragment's indicators stay as they were.
            if (getActivity() == null)
                return;

            new ResultHandle(getActivity(), resultMap) {
                @Override
                public void operData(Object obj) {
                    Log.d("dxx", "我开始操作了！");

                    // The two detail lists and the history may each come back null, and the checks
                    // below treat null and empty differently.
                    String usedTotalAmount = trimTrailingNonDigits(getString("usedTotalAmount"));
                    String commonGprsPlus = trimTrailingNonDigits(getString("commonGprsPlus"));
                    String specialGprsPlus = trimTrailingNonDigits(getString("specialGprsPlus"));
                    List<Map> commonGprsDetailList = getList("commonGprsDetailList");
                    List<Map> specialGprsDetailList = getList("specialGprsDetailList");
                    List<Map<String, String>> historyNet = getList("historyNet");

                    tv_flow_use.setText(usedTotalAmount);
                    // The remaining total is the numeric sum of the common and special figures
                    // turned back into text; values parsed as 1.5 and 2.0 show "3.5".
                    tv_flow_overplus.setText(parseFloatValue(commonGprsPlus) + parseFloatValue(specialGprsPlus) + "");
                    tv_flow_special.setText(specialGprsPlus);
                    // The detail section hides only when both lists are null or both are non-null
                    // and empty; with one null and the other empty it stays visible while both
                    // sub-sections below are hidden.
                    if (commonGprsDetailList == null && specialGprsDetailList == null) {
                        ll_flowdetail.setVisibility(View.GONE);
                    } else if (commonGprsDetailList != null && commonGprsDetailList.size() == 0
                            && specialGprsDetailList != null && specialGprsDetailList.size() == 0) {
                        ll_flowdetail.setVisibility(View.GONE);
                    } else {
                        ll_flowdetail.setVisibility(View.VISIBLE);
                        if (commonGprsDetailList != null && commonGprsDetailList.size() > 0) {
                            ll_common_list_all.setVisibility(View.VISIBLE);
                            // The c_remain, c_amountDetail and c_used sums come only from items
                            // flagged isJZSY "1"; c_tm_remain sums remain over every other item,
                            // and only those other items go into cgdl for the per-item list.
                            Integer c_remain = 0, c_amountDetail = 0, c_used = 0 , c_tm_remain = 0;
                            List<Map> cgdl = new ArrayList<Map>();
                            // For example, items {isJZSY "1", remain "100", amountDetail "300",
                            // used "200"} and {isJZSY "0", remain "50"}, with values parsed as
                            // those numbers, give c_remain 100, c_amountDetail 300, c_used 200 and
                            // c_tm_remain 50, and cgdl holds only the second item.
                            for (Map item : commonGprsDetailList) {
                                if ("1".equals(item.get("isJZSY"))) {
                                    // The casts require these fields to be String values; any
                                    // other non-null type throws ClassCastException here.
                                    c_remain += parseIntValue((String) item.get("remain"));
                                    c_amountDetail += parseIntValue((String) item.get("amountDetail"));
                                    c_used += parseIntValue((String) item.get("used"));
                                }else{
                                    c_tm_remain += parseIntValue((String) item.get("remain"));
                                    cgdl.add(item);
                                }
                            }
                            // Everything in this branch, the summed "1" block included, is written
                            // only when at least one unflagged item exists and the fragment is
                            // attached; if every item is flagged "1", the list is hidden and the
                            // summed figures are not updated.
                            if (cgdl.size() > 0 && getActivity() != null) {
                                ll_common_list.setVisibility(View.VISIBLE);
                                // A new adapter is built on each reply, so its rows replace the
                                // previous reply's rows rather than being added to them.
                                lv_common.setAdapter(new BaseListAdapter2<Map>(getActivity(), cgdl, R.layout.item_housekeeper_progressbar) {

                                    @Override
                                    public void convert(ViewHolder helper, Map item) {

                                        // Items reach this list only when isJZSY is not "1", but a
                                        // row is filled only when it is exactly "0"; for any other
                                        // value its texts and progress are cleared.
                                        String isJZSY  = "" + item.get("isJZSY");
                                        if("0".equals(isJZSY)){
                                            ProgressBar pb = helper.getView(R.id.pb);
                                            // toString() on a missing remain, amountDetail, used
                                            // or gPRSName throws NullPointerException, so each "0"
                                            // row must carry all four fields.
                                            int remain = itemCallback.parseIntValue(item.get("remain").toString());
                                            int amount = itemCallback.parseIntValue(item.get("amountDetail").toString());
                                            int used = itemCallback.parseIntValue(item.get("used").toString());

                                            helper.setText(R.id.tv_name, item.get("gPRSName").toString());
                                            helper.setText(R.id.tv_use, itemCallback.concat("已用", used, "M/", amount, "M"));
                                            helper.setText(R.id.tv_overplus, itemCallback.concat("剩余", remain, "M"));
                                            pb.setProgress(itemCallback.percentOfInt(used, amount));
                                        } else {
                                            helper.setText(R.id.tv_name, "");
                                            helper.setText(R.id.tv_use, "");
                                            helper.setText(R.id.tv_overplus, "");
                                            ((ProgressBar) helper.getView(R.id.pb)).setProgress(0);
                                        }

                                    }
                                });
                                // Shows the summed remain of the unflagged items, 50 in the
                                // example above.
                                tv_common_overplus_all.setText(c_tm_remain.toString());
                                // The summed block appears only when the flagged items'
                                // amountDetail adds up to more than zero; with no flagged items
                                // the total stays 0 and the block is hidden.
                                if (c_amountDetail != null && c_amountDetail > 0) {
                                    mainView.findViewById(R.id.ll_syjz).setVisibility(View.VISIBLE);
                                    tv_lm_common_remain.setText(c_remain.toString());
                                    tv_lm_common_used.setText(concat("已用", c_used, "M/", c_amountDetail, "M"));
                                    tv_lm_common_remain2.setText(concat("剩余", c_remain, "M"));
                                    pb_lm_common.setProgress(percentOfInt(c_used, c_amountDetail));
                                } else {
                                    // ll_syjz is looked up here rather than held as a field; it
                                    // is shown again when a later refresh brings carry-over data.
                                    mainView.findViewById(R.id.ll_syjz).setVisibility(View.GONE);
                                }

                            } else {
                                // tv_common_overplus_all and the ll_syjz texts are not reset on
                                // this path and keep whatever an earlier reply wrote.
                                ll_common_list.setVisibility(View.GONE);
                            }

                        } else {
                            // Sections hidden here and below are set back to VISIBLE when a
                            // pull-to-refresh brings data for them.
                            ll_common_list_all.setVisibility(View.GONE);
                        }

                        if (specialGprsDetailList != null && specialGprsDetailList.size() > 0) {
                            ll_special_list_all.setVisibility(View.VISIBLE);
                            List<Map> sgdl = new ArrayList<Map>();
                            // Same split as the common list: items flagged "1" feed the s_remain,
                            // s_amountDetail and s_used sums, and all others feed s_tm_remain and
                            // sgdl.
                            Integer s_remain = 0, s_amountDetail = 0, s_used = 0 , s_tm_remain = 0;
                            for (Map item : specialGprsDetailList) {
                                if ("1".equals(item.get("isJZSY"))) {
                                    s_remain += parseIntValue((String) item.get("remain"));
                                    s_amountDetail += parseIntValue((String) item.get("amountDetail"));
                                    s_used += parseIntValue((String) item.get("used"));
                                }else{
                                    s_tm_remain += parseIntValue((String) item.get("remain"));
                                    sgdl.add(item);
                                }
                            }
                            if (sgdl.size() > 0 && getActivity() != null) {
                                ll_special_list.setVisibility(View.VISIBLE);
                                lv_special.setAdapter(new BaseListAdapter2<Map>(getActivity(), sgdl, R.layout.item_housekeeper_progressbar) {

                                    @Override
                                    public void convert(ViewHolder helper, Map item) {
                                        // Unlike the common list, no isJZSY check is made here, so
                                        // every item in sgdl is filled in; a missing remain,
                                        // amountDetail, used or gPRSName throws on toString().
                                        ProgressBar pb = helper.getView(R.id.pb);
                                        int remain = itemCallback.parseIntValue(item.get("remain").toString());
                                        int amount = itemCallback.parseIntValue(item.get("amountDetail").toString());
                                        int used = itemCallback.parseIntValue(item.get("used").toString());

                                        helper.setText(R.id.tv_name, item.get("gPRSName").toString());
                                        helper.setText(R.id.tv_use, concat("已用", used, "M/", amount, "M"));
                                        helper.setText(R.id.tv_overplus, concat("剩余", remain, "M"));
                                        pb.setProgress(itemCallback.percentOfInt(used, amount));
                                    }
                                });
                                tv_special_overplus_all.setText(s_tm_remain.toString());
                                // ll_sp_lm is looked up on each reply and shown only when the
                                // flagged special items' amountDetail adds up to more than zero.
                                if (s_amountDetail != null && s_amountDetail > 0) {
                                    mainView.findViewById(R.id.ll_sp_lm).setVisibility(View.VISIBLE);
                                    tv_lm_special_remain.setText(s_remain.toString());
                                    tv_lm_special_used.setText(concat("已用", s_used, "M/", s_amountDetail, "M"));
                                    tv_lm_special_remain2.setText(concat("剩余", s_remain, "M"));
                                    pb_lm_special.setProgress(percentOfInt(s_used, s_amountDetail));
                                } else {
                                    mainView.findViewById(R.id.ll_sp_lm).setVisibility(View.GONE);
                                }
                            } else {
                                ll_special_list.setVisibility(View.GONE);
                            }
                        } else {
                            ll_special_list_all.setVisibility(View.GONE);
                        }
                    }

                    // A null or empty history hides the curve section; otherwise the curve gets a
                    // new map built from this reply.
                    if (historyNet != null && historyNet.size() > 0) {
                        ll_recentflow.setVisibility(View.VISIBLE);
                        // LinkedHashMap keeps the reply's month order on the curve; a repeated
                        // label overwrites the earlier value but keeps its first position.
                        LinkedHashMap<String, Float> flowdata_map = new LinkedHashMap<String, Float>();
                        for (Map<String, String> entry : historyNet) {
                            // MonthId must have at least four characters; the part after the first
                            // four becomes the label, so "201703" gives "03月".
                            String month = entry.get("MonthId").substring(4) + "月";
                            String totalNet = entry.get("totalNet");
                            flowdata_map.put(month, parseFloatValue(totalNet));
                        }

                        dcs.setCurveAttr(flowdata_map, false);
                    } else {
                        ll_recentflow.setVisibility(View.GONE);
                    }
                }
                @Override
                public void fail() {
                    // Only the three headline totals are reset; the lists, curve and section
                    // visibility keep what an earlier reply set.
                    tv_flow_use.setText("--");
                    tv_flow_overplus.setText("--");
                    tv_flow_special.setText("--");
                }
                @Override
                public void faileSys(String code) {
                    if (getActivity() == null)
                        return;

                    Toast.makeText(getActivity(), StatusUtil.getStatusInfo(code), Toast.LENGTH_SHORT).show();
                }
            }.ing();
            // Runs once .ing() returns, whether the reply succeeded or failed, so loading and
            // refresh end either way.
            pb_mProgress.setVisibility(View.GONE);

            if (scrollView != null) {
                scrollView.onRefreshComplete();
            }
        }
    }


    // Only iv_btn_change and tv_btn_buyflow are wired to onClick; a new clickable view needs a
    // listener here and a case in the switch.
    private void click()
    {
        iv_btn_change.setOnClickListener(this);
        tv_btn_buyflow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_btn_change:
                // Each tap swaps the panel pair and the icon pair and flips changeFlag, so the two
                // states strictly alternate.
                if (changeFlag)
                {
                    ll_overplus.setVisibility(View.GONE);
                    ll_special.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.VISIBLE);
                    iv_detail.setVisibility(View.GONE);
                    changeFlag = false;
                }
                else
                {
                    ll_special.setVisibility(View.GONE);
                    ll_overplus.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.GONE);
                    iv_detail.setVisibility(View.VISIBLE);
                    changeFlag = true;
                }
                break;
            case R.id.tv_btn_buyflow:
                /** 买流量定向 */
                Intent intent = new Intent(getActivity(), ParticipateActWebActivity.class);
                intent.putExtra("name", "买流量");
                intent.putExtra("url", "http://wap.mobile-portal.example/wap/cb/khdmll.jsp?refresh=false");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 获取最新操作列表
     */
    private void getFlowOperatingType(){

        // Both requests send operatingType "2"; only the URL decides which onExcute branch handles
        // the reply.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("operatingType", "2");
        startAsyncThread("/app/getOperatingByType.app", params);
    }


    // Its reply is the only one that hides pb_mProgress and ends pull-to-refresh in onExcute.
    private void queryInfo(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("operatingType", "2");
        startAsyncThread("/app/queryGPRSDetail.app", params);
    }

}

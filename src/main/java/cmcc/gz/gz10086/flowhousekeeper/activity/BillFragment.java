/*
 * Shows the current month's mobile-data bill: a dated title, the amount used, per-package grids
 * with progress bars, monthly history drawn as a curve, and a list of promotions. The whole view
 * is built once in onCreate, which also sends two requests, one for usage detail and one for
 * promotions. onExcute receives each reply and tells them apart by request URL. Pull-to-refresh
 * resends only the usage request. Usage replies reset and refill running totals kept in fields,
 * and the parse helpers turn strings such as "512MB" into numbers, with unreadable values counting
 * as 0.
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
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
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

@SuppressLint("ValidFragment")
public class BillFragment extends BaseFragment{

    private View rootView = null;
    private DataCurveSeo curveView = null;
    private TextView currentText = null;
    private TextView commonText = null;
    private TextView dedicatedText = null;
    private TextView buyFlowText = null;
    private NoScrollGridView dedicatedGrid = null;
    private NoScrollGridView commonGrid = null;
    //流量包grid列表
    private NoScrollGridView flowBagGrid = null;
    private LinearLayout commonLayout = null;
    private LinearLayout comboLayout = null;
    private LinearLayout flowBagLayout = null;
    private LinearLayout dedicatedLayout=null;
    private BaseFragmentActivity activity = null;

    /**
     * Running sums in MB over the common packages of the latest usage reply, shown in the combo
     * section title.
     */
    private Integer commonTotal = 0;
    private Integer commonUsed = 0;
    private Integer commonRemain = 0;
    /**
     * The same sums for the flow-bag list of a resource reply, shown in the flow-bag section
     * title.
     */
    private Integer flowBagTotal = 0;
    private Integer flowBagUsed = 0;
    private Integer flowBagRemain = 0;

    public ProgressBar progressBar;
    private ProgressBarUtil progressBarUtil;
    private MyListView operatingListView;
    private OperatingAdapter operatingAdapter;

    private PullToRefreshScrollView refreshScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here rather than in onCreateView. The activity's ViewPager is used
        // only for layout parameters, since attachToRoot is false, and onCreateView hands back
        // this one instance.
        rootView  =  getActivity().getLayoutInflater().inflate(R.layout.fragment_flowhousekeeper_bill, (ViewPager)getActivity().findViewById(R.id.mpager) ,false);
        this.operatingListView = (MyListView) rootView.findViewById(R.id.my_listview);
        operatingAdapter = new OperatingAdapter(getActivity(), 1001,null);
        operatingListView.setAdapter(operatingAdapter);

        //下拉刷新
        refreshScrollView = (PullToRefreshScrollView)rootView.findViewById(R.id.pull_refresh_scrollview);
        // Pulling down reloads only the usage detail; the promotion list is not fetched again.
        // onExcute ends the refresh animation when the usage reply arrives.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadGprsDetail();
            }
        });

        curveView = (DataCurveSeo) rootView.findViewById(R.id.datacurve);

        progressBar = (ProgressBar)rootView.findViewById(R.id.pb_mProgress);

        currentText = (TextView)rootView.findViewById(R.id.tv_current);
        commonText = (TextView)rootView.findViewById(R.id.tv_common);
        dedicatedText = (TextView)rootView.findViewById(R.id.tv_dedicated);
        buyFlowText = (TextView)rootView.findViewById(R.id.tv_buyflow);

        dedicatedGrid = (NoScrollGridView)rootView.findViewById(R.id.nsgv_dedicated);
        commonGrid = (NoScrollGridView)rootView.findViewById(R.id.nsgv_common);
        flowBagGrid = (NoScrollGridView)(rootView.findViewById(R.id.nsgv_flow_bag));
        commonLayout = (LinearLayout)(rootView.findViewById(R.id.ll_common));
        comboLayout = (LinearLayout)(rootView.findViewById(R.id.ll_combo));
        flowBagLayout = (LinearLayout)(rootView.findViewById(R.id.ll_flow_bag));
        dedicatedLayout = (LinearLayout)(rootView.findViewById(R.id.ll_dedicated));

        activity = (BaseFragmentActivity)(getActivity());
        // Sent only after every view field is looked up, because onExcute writes to those fields
        // when the reply arrives.
        loadGprsDetail();

        buyFlowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchase screen, then logs the tap under 流量管家 / 买流量.
                Intent intent = new Intent(getContext(), BuyFlowActivity.class);
                startActivity(intent);

                //webt埋点
                activity.do_Calnenix_log("流量管家", "买流量");
            }
        });

        //账单日期标题
        String currentTime = AndroidUtils.getCurDate("yyyyMM");
        // The title runs from the 1st of the month to either today or the month's last day. When
        // the month from getCurDate matches the Calendar month, the range ends today, zero-padded:
        // month 03 on day 7 gives "…03月账单（03.01-03.07）". Otherwise the range ends on that month's
        // last day from getDaysInMonth, such as 03.31.
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
        int currMonth = Integer.parseInt(currentTime.substring(4));
        String currentDate=currentTime.substring(0,4)+"年"+currentTime.substring(4)+"月账单（"+currentTime.substring(4)+".01-";
        if (nowMonth==currMonth){
            int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            if (nowDay<10){
                currentDate=currentDate+currentTime.substring(4)+".0"+nowDay+"）";
            }else {
                currentDate=currentDate+currentTime.substring(4)+"."+nowDay+"）";
            }
        }else {
            String maxDay = getDaysInMonth(Integer.parseInt(currentTime.substring(0,4)),Integer.parseInt(currentTime.substring(4)));
            currentDate=currentDate+currentTime.substring(4)+"."+maxDay+"）";
        }
        ((TextView)rootView.findViewById(R.id.dateTime)).setText(currentDate);

        loadOperatingList();
    }

    /**
     *  加载推广活动
     */
    private void loadOperatingList(){

        // Asks for promotions of operatingType "2". The reply reaches showOperatingList through
        // onExcute.
        HashMap<String, Object> pamMap = new HashMap<>();
        pamMap.put("operatingType", "2");
        startAsyncThread("/app/getOperatingByType.app", pamMap);
    }

    /**
     * 加载数据
     */
    private void loadGprsDetail() {

        // Asks for the usage detail, sending the same operatingType "2" parameter. onExcute
        // handles the reply in its queryGPRSDetail branch, and pull-to-refresh calls this method
        // again.
        HashMap<String, Object> pamMap = new HashMap<String, Object>();
        pamMap.put("operatingType", "2");
        startAsyncThread("/app/queryGPRSDetail.app", pamMap);
    }

    /**
     * 返回指定年月最后一天的日期（两位数字）
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDaysInMonth(int year,int month){
        // month is 1-based and is shifted to Calendar's 0-based MONTH. getActualMaximum then gives
        // the length of that month in that year, and the "dd" pattern zero-pads it: month 2 of a
        // leap year gives "29", month 4 gives "30".
        Calendar cal=Calendar.getInstance();
        // 先设为1号，避免当前日期超出目标月份天数时月份被顺延
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        SimpleDateFormat dd = new SimpleDateFormat("dd");//dd表示日期月份中的天数
        String  maxDate= dd.format(cal.getTime());
        return maxDate;
    }

    /**
     * 加载热点数据
     * @param data
     */
    private void showOperatingList(Map<String, Object> data){
        // Both data and responseData must hold a Boolean "success", which is unboxed here. A
        // successful reply with an empty or missing list returns without touching visibility, so
        // the list keeps its current state. Only an outer failure, or a responseData that is
        // absent or reports failure, hides the list.
        if((Boolean)data.get("success")){
            Map<String, Object> responseData = (Map<String, Object>)data.get("responseData");
            if(responseData!=null && (Boolean)responseData.get("success")){
                List<Map<String, Object>> list = (List<Map<String, Object>>)responseData.get("operatingList");
                if(list!=null && list.size()>0){
                    operatingListView.setVisibility(View.VISIBLE);
                    operatingAdapter.notifyDataSetChanged(list);
                }
                return;
            }
        }
        operatingListView.setVisibility(View.GONE);
    }

    /**
     * The promotion reply is handled first and returns early, so it neither ends a pull-to-refresh
     * nor hides the progress bar. Every other reply does both before its success flag is read.
     */
    @Override
    public void onExcute(Map<String, Object> data, RequestBean requestBean) {
        super.onExcute(data, requestBean);

        if("/app/getOperatingByType.app".equals(requestBean.getReqUrl())){
            showOperatingList(data);
            return;
        }

        if(refreshScrollView!=null)
            refreshScrollView.onRefreshComplete();
        progressBar.setVisibility(View.GONE);
        // A failed request shows the message ErrorMessageUtil derives from the status. A
        // successful one reveals the main layout even when responseData then reports no data.
        if(((Boolean)data.get("success"))){
            rootView.findViewById(R.id.ll_main).setVisibility(View.VISIBLE);

            Map<String, Object> respMap = (Map<String, Object>)data.get("responseData");


            // responseData must be present here. Its own success flag decides between filling the
            // screen and showing the "暂无数据" toast.
            if((Boolean)respMap.get("success")){
                if("/app/queryGPRSDetail.app".equals(requestBean.getReqUrl())){
                    String currentData = "";
                    String commonData = "";
                    String dedicatedData = "";

                    // Appending to "" turns each value into text, so a missing key shows as
                    // "null".
                    currentData += respMap.get("usedTotalAmount");
                    commonData += respMap.get("commonGprsPlus");
                    dedicatedData += respMap.get("specialGprsPlus");

                    final List<Map> commonList = (List<Map>)respMap.get("commonGprsDetailList");
                    final List<Map> specialList = (List<Map>)respMap.get("specialGprsDetailList");
                    List<Map<String, Object>> historyList = (List<Map<String, Object>>)respMap.get("historyNet");

                    currentText.setText(currentData);
                    commonText.setText(commonData);
                    dedicatedText.setText(dedicatedData);

                    // The common section is built only when the list has entries. Otherwise the
                    // combo layout is hidden and the grid keeps the adapter it had before.
                    if(commonGrid!=null && commonList!=null && commonList.size()>0){
                        BaseListAdapter2<Map> commonAdapter = new BaseListAdapter2<Map>(getActivity(), commonList, R.layout.item_flowhousekeeper_lv) {
                            @Override
                            public void bindView(ViewHolder holder, Map item_1) {
                                StringBuffer sb=new StringBuffer();
                                String gPRSName = "" + item_1.get("gPRSName");
                                String amountDetail = "" + item_1.get("amountDetail"); //流量总量
                                String remain = "" + item_1.get("remain"); //流量剩余
                                String used = "" + item_1.get("used"); //流量已用
                                String isJZSY = "" + item_1.get("isJZSY");
                                Integer tempTot = parseLeadingInt(amountDetail);
                                Integer tempTotal = tempTot == null ? 0 : (tempTot);
                                Integer tempUse = parseLeadingInt(used);
                                Integer tempUsed = tempUse == null ? 0 : (tempUse);
                                Integer tempRem = parseLeadingInt(remain);
                                Integer tempRemaining = tempRem == null ? 0 : (tempRem);
                                // Integer percent: used "300MB" of a total of "1024MB" gives 300 *
                                // 100 / 1024 = 29. A total that is 0 or unreadable gives 0 instead
                                // of dividing by zero.
                                Integer percent = tempTotal == 0 ? 0 : (tempUsed * 100 / tempTotal) ;

                                sb.append("已用").append(used).append(",剩余").append(remain);

                                ProgressBar progressBar_hf = (ProgressBar) holder.findView(R.id.ProgressBar_hf);
                                // isJZSY "1" labels the row as carried over from last month and
                                // "0" as this month's plan. Any other value sets no label.
                                if("1".equals(isJZSY)){
                                    holder.setText3(R.id.flow_jz,"(上月结转)");
                                }else if ("0".equals(isJZSY)){
                                    holder.setText3(R.id.flow_jz,"(本月套餐)");
                                }
                                holder.setText3(R.id.flow_name,gPRSName);
                                holder.setText3(R.id.flow_detail,sb.toString());
                                progressBar_hf.setProgress(percent);
                            }
                        };

                        commonGrid.setAdapter(commonAdapter);
                        TextView commonTitle = ((TextView)rootView.findViewById(R.id.tv_combo));
                        commonTotal = 0;
                        commonRemain = 0;
                        commonUsed = 0;

                        // Sums use parseLeadingInt just as the rows do. "512MB" adds 512, while
                        // "1.5GB" is trimmed to "1.5", fails to parse and adds 0.
                        for (Map item:commonList){

                            String amountDetail = "" + item.get("amountDetail"); //流量总量
                            String remain = "" + item.get("remain"); //流量剩余
                            String used = "" + item.get("used"); //流量已用
                            Integer tempTot = parseLeadingInt(amountDetail);
                            Integer tempTotal = tempTot == null ? 0 : (tempTot);
                            Integer tempUse = parseLeadingInt(used);
                            Integer tempUsed = tempUse == null ? 0 : (tempUse);
                            Integer tempRem = parseLeadingInt(remain);
                            Integer tempRemaining = tempRem == null ? 0 : (tempRem);

                            // The running totals are fields, reset above before each response is summed.
                            commonTotal = commonTotal + tempTotal;
                            commonRemain = commonRemain + tempRemaining;
                            commonUsed = commonUsed  + tempUsed;
                        }
                        StringBuffer sb=new StringBuffer();
                        // The title joins the sums with an M after each, for example
                        // "共1024M,已用300M,剩余724M".
                        sb.append("共").append(commonTotal).append("M,已用").append(commonUsed).append("M,剩余").append(commonRemain).append("M");
                        commonTitle.setText(sb);

                        // Showing the combo section also reveals commonLayout, which the flow-bag
                        // branch reveals as well.
                        comboLayout.setVisibility(View.VISIBLE);
                        commonLayout.setVisibility(View.VISIBLE);
                    }else {
                        //查询返回数据无
                        comboLayout.setVisibility(View.GONE);
                    }

                    // Special packages bind their rows the same way as the common ones but keep no
                    // totals. An empty or missing list hides the dedicated layout.
                    if(specialList!=null && specialList.size()>0){
                        BaseListAdapter2<Map> dedicatedAdapter = new BaseListAdapter2<Map>(getContext(), specialList, R.layout.item_flowhousekeeper_lv) {
                            @Override
                            public void bindView(ViewHolder holder, Map item_2) {
                                StringBuffer sb=new StringBuffer();
                                String gPRSName = "" + item_2.get("gPRSName");
                                String amountDetail = "" + item_2.get("amountDetail"); //流量总量
                                String remain = "" + item_2.get("remain"); //流量剩余
                                String used = "" + item_2.get("used"); //流量已用
                                String isJZSY = "" + item_2.get("isJZSY");
                                Integer tempTot = parseLeadingInt(amountDetail);
                                Integer tempTotal = tempTot == null ? 0 : (tempTot);
                                Integer tempUse = parseLeadingInt(used);
                                Integer tempUsed = tempUse == null ? 0 : (tempUse);
                                Integer percent = tempTotal == 0 ? 0 : (tempUsed * 100 / tempTotal);

                                sb.append("已用").append(used).append(",剩余").append(remain);
                                ProgressBar progressBar_hf = (ProgressBar) holder.findView(R.id.ProgressBar_hf);
                                if("1".equals(isJZSY)){
                                    holder.setText3(R.id.flow_jz,"(上月结转)");
                                }else if ("0".equals(isJZSY)){
                                    holder.setText3(R.id.flow_jz,"(本月套餐)");
                                }
                                holder.setText3(R.id.flow_name,gPRSName);
                                holder.setText3(R.id.flow_detail,sb.toString());
                                progressBar_hf.setProgress(percent);
                            }
                        };
                        dedicatedGrid.setAdapter(dedicatedAdapter);
                    }else {

                        //查询返回数据无
                        dedicatedLayout.setVisibility(View.GONE);
                    }

                    //折线图
                    if(historyList!=null && historyList.size()>0){
                        // LinkedHashMap keeps the reply's order for the curve. Each key drops the
                        // first four characters of MonthId and adds "月", so MonthId must be at
                        // least four characters long. A repeated key overwrites the earlier value
                        // but keeps its place.
                        LinkedHashMap<String, Float> map = new LinkedHashMap<String, Float>();
                        for(Map<String,Object> showdata : historyList){
                            // totalNet goes through parseLeadingFloat, so "1024.5MB" plots as
                            // 1024.5. A value that stays unparseable throws.
                            map.put(((String)showdata.get("MonthId")).substring(4)+"月", parseLeadingFloat((String) showdata.get("totalNet")));
                        }

                        curveView.setCurveAttr(map);

                    }else {
                        //查询返回数据无
                        curveView.setVisibility(View.GONE);
                    }



                }else if ("/app/getPeaceFlowResource.app".equals(requestBean.getReqUrl())){

                    //获取流量包信息
                    final List<Map> list = (List<Map>)respMap.get("LLInfo");
                    // Handled when a reply to getPeaceFlowResource arrives. It fills only its own
                    // grid and totals and leaves the usage views as they are.
                    if(flowBagGrid!=null && list!=null && list.size()>0){
                        BaseListAdapter2<Map> commonAdapter = new BaseListAdapter2<Map>(getActivity(), list, R.layout.item_flowhousekeeper_lv) {
                            @Override
                            public void bindView(ViewHolder holder, Map item_1) {

                                String remainStr = "" + item_1.get("Remain");
                                String UserStr = "" + item_1.get("User");
                                String TotalStr=""+item_1.get("Total");
                                String name=""+item_1.get("LLProdName");

                                StringBuffer items=new StringBuffer();
                                // The row text is built from the raw strings, before they are
                                // stripped of non-digits below.
                                items.append("已用").append(UserStr).append(",剩余").append(remainStr);

                                // Every non-digit is removed here before parsing, not only
                                // trailing ones: "100MB" becomes 100, and "1.5GB" becomes 15.
                                TotalStr = TotalStr.replaceAll("\\D", "");
                                UserStr = UserStr.replaceAll("\\D", "");
                                Integer tempTot = parseLeadingInt(TotalStr);
                                Integer tempTotal = tempTot == null ? 0 : (tempTot);
                                Integer tempUse = parseLeadingInt(UserStr);
                                Integer tempUsed = tempUse == null ? 0 : (tempUse);
                                Integer percent = tempTotal == 0 ? 0 : (tempUsed * 100 / tempTotal);

                                ProgressBar progressBar_hf = (ProgressBar) holder.findView(R.id.ProgressBar_hf);

                                holder.setText3(R.id.flow_name, name);
                                holder.setText3(R.id.flow_detail, items.toString());
                                progressBar_hf.setProgress(percent);
                            }
                        };

                        flowBagGrid.setAdapter(commonAdapter);

                        TextView flowBagtitle = (TextView)rootView.findViewById(R.id.tv_flow_bag);
                        flowBagTotal = 0;
                        flowBagRemain = 0;
                        flowBagUsed = 0;
                        // The totals parse the raw strings with parseLeadingInt, which cuts only
                        // trailing non-digits, unlike the row binding above.
                        for(Map item : list){

                            String totalStr = "" + item.get("Total");
                            String UserStr = "" + item.get("User");
                            String remainStr = "" + item.get("Remain");

                            Integer tempTot = parseLeadingInt(totalStr);
                            Integer tempTotal = tempTot == null ? 0 : (tempTot);
                            Integer tempUse = parseLeadingInt(UserStr);
                            Integer tempUser = tempUse == null ? 0 : (tempUse);
                            Integer tempRemain = parseLeadingInt(remainStr);
                            Integer tempRemain1 = tempRemain == null ? 0 : (tempRemain);

                            flowBagTotal = flowBagTotal + tempTotal;
                            flowBagRemain = flowBagRemain + tempRemain1;
                            flowBagUsed = flowBagUsed  + tempUser;

                        }

                        StringBuffer items = new StringBuffer();
                        items.append("共").append(flowBagTotal).append("M,已用").append(flowBagUsed).append("M,剩余").append(flowBagRemain).append("M");
                        flowBagtitle.setText(items);

                        flowBagLayout.setVisibility(View.VISIBLE);
                        commonLayout.setVisibility(View.VISIBLE);
                    }else{
                        flowBagLayout.setVisibility(View.GONE);
                    }


                }
            }else{
                Toast.makeText(getContext(),"暂无数据",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getContext(), ErrorMessageUtil.getErrorMessage("" +data.get("status")),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A leading "." gets a 0 in front, and trailing non-digits are cut off, so "512MB" becomes
     * 512. Anything else left that is not an integer gives null.
     */
    private Integer parseLeadingInt(String remainStr){
        // A null map value reaches here as the text "null", which fails to parse and gives null;
        // callers turn null into 0. A number too large for int also fails and gives null.
        if(remainStr.startsWith(".")){
            remainStr = "0"+remainStr;
        }
        // Only a trailing run of non-digits is cut, so "x5M" keeps its leading character and fails
        // to parse.
        remainStr = remainStr.replaceAll("\\D*$", "");
        Integer temp;
        try {
            temp = Integer.parseInt(remainStr);
        } catch (NumberFormatException e) {
            return null;
        }
        return temp == null ? 0 : temp;
    }

    /**
     * Trims input the same way as parseLeadingInt, so ".5GB" gives 0.5, but it catches nothing. A
     * string that still is not a number, including "null" from a missing value, makes
     * Float.parseFloat throw NumberFormatException to the caller.
     */
    private Float parseLeadingFloat(String remainStr){
        if(remainStr.startsWith(".")){
            remainStr = "0"+remainStr;
        }
        remainStr = remainStr.replaceAll("\\D*$", "");
        Float temp = Float.parseFloat(remainStr);
        return temp == null ? 0 : temp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is created once in onCreate and returned on every call. A view can have only
        // one parent, so if an earlier container still holds it, that container's children are
        // removed first.
        ViewGroup p = (ViewGroup)rootView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The progress helper is created on the first resume only and kept afterwards.
        if(progressBarUtil==null){
            progressBarUtil = new ProgressBarUtil(getActivity());
        }

        // The floating buttons are set up on each resume. The refresh button gets a listener that
        // does nothing, so tapping it on this screen has no effect.
        ViewUtil.createFloatWindow(true, false);

        if(ViewUtil.refresh_ibtn!=null){
            ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }

        if(ViewUtil.customservice_ibtn!=null){
            ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The online service page opens only when checkLoginOrRedirect returns true.
                    if (SsoAuthManager.checkLoginOrRedirect(getActivity()))
                        ActivityHelper.openTokenPage(getActivity(), "在线客服", "onlineCustomer",
                                "https://webchat.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
                }
            });
        }
    }
}

/*
 * Shows the user's monthly mobile data as three ring gauges (average, highest and lowest monthly
 * use), a bar chart of past months, a used-versus-package line, and a list of offers that can be
 * ordered. onCreate sends the monthly query through doRequest with operation 1. Its answer reaches
 * onExecuteSuccess, which copies the fields into string members and calls bindTrafficViews to draw
 * them; a failed request closes the screen. The offer query goes through startAsyncThread, and its
 * answer arrives in onExcute, as does the reply to each order made from a row button. offerList is
 * shared by onExcute and RecommendAdapter, and refreshActivity repeats both queries.
 */
package cmcc.gz.gz10086.traffic.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.traffic.model.RangeBarData;
import cmcc.gz.gz10086.traffic.view.RangeBarChart;
import cmcc.gz.gz10086.traffic.view.RoundProgressBar;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficDetailsActivity extends BaseActivity {
    private TextView valueText;//套餐或超套餐信息
    private RoundProgressBar monthProgress;
    private RoundProgressBar maxProgress;
    private RoundProgressBar minProgress;
    private RangeBarChart rangeChart = null;
    private RangeBarData chartData = null;

    private String usedNet;//使用流量
    private String availableAmount;
    private String outNumberNet;//本月累计已超流量
    private String maxNet;//月最高流量（M）
    private String minNet;//月最低流量（M）
    private String avgNet;//月平均流量（M）
    /**
     * Whole megabytes, rounded up from AvailableAmount in bindTrafficViews. It stays 0 when that
     * field is empty, so for any non-negative used amount the summary line then takes the
     * over-package branch.
     */
    private int packageLimit;//套餐流量

    /**
     * Gauge scales in units of 512 M, set by bindTrafficViews; a value above 512 gets one unit
     * more than ceil(value/512).
     */
    private int maxScale=0;
    private int minScale=0;
    private int avgScale=0;

    List<String> labels = new ArrayList<String>();
    /**
     * Holds the last monthly answer map, replaced on each successful operation 1 result.
     */
    private Map<String, Object> responseMap = new HashMap<>();
    /**
     * Past months from HistoryNet; each map must carry String MonthId and totalNet values for the
     * chart loop.
     */
    private List<Map<String, Object>> historyNet = new ArrayList<>();
    /**
     * Month numbers shown under the bars, in the same order as the values added to chartData.
     */
    private List<Integer> monthIds = new ArrayList<Integer>();

    private View recommendLayout;
    private ListView recommendList;
    private RecommendAdapter recommendAdapter;
    /**
     * Offers drawn by RecommendAdapter, filled in onExcute from returnOfferList followed by
     * returnVasOfferList. Rows read HELLO_WORD for their text and OFFER_TYPE, OFFER_ID and USER_ID
     * for an order.
     */
    private List<Map> offerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_details);
        setHeadView(R.drawable.common_return_button, "", "流量详情", 0, "", true, null, null, null);
        super.do_Calnenix_log("流量详情", null);

        // Operation 1 is the key onExecuteSuccess checks to recognise the monthly answer.
        queryMonthlyTraffic();

        recommendLayout = findViewById(R.id.recommend_lay);
        recommendLayout.findViewById(R.id.more_btn).setOnClickListener(this);
        recommendList = (ListView) recommendLayout.findViewById(R.id.listview);
        // The adapter is attached before the offer query starts, since onExcute calls
        // notifyDataSetChanged on it.
        recommendAdapter = new RecommendAdapter();
        recommendList.setAdapter(recommendAdapter);

        Map<String, Object> queryParams = new HashMap<>();
        // refreshActivity sends the same opr_pos_code, so a change here must be made in both
        // places.
        queryParams.put("opr_pos_code", "0401020100");
        startAsyncThread("/app/queryAwordShelByCode.app", queryParams);
    }

    /**
     * Turns the string fields into gauge progress and labels, chart bars and the summary line.
     * Values may end in M, which is removed before parsing as a float. Each gauge block is skipped
     * when its value is empty, and that gauge is then left untouched. The fields are overwritten
     * with their M-free forms.
     */
    private void bindTrafficViews() {
        if (availableAmount != null && !availableAmount.isEmpty()) {
            availableAmount = availableAmount.replace("M", "");
            // An empty value, which onExecuteSuccess makes of a missing field, is skipped above.
            packageLimit = (int) Math.ceil(Float.valueOf(availableAmount));
        }
        monthProgress = (RoundProgressBar) findViewById(R.id.yuexf_lliang);
        double tempValue = 0.0;
        if (avgNet != null && !avgNet.isEmpty()) {
            avgNet = avgNet.replace("M", "");
            tempValue = Math.ceil(Float.valueOf(avgNet));
            // Example: avgNet "1000M" gives tempValue 1000 and avgScale ceil(1000/512)=2, raised
            // to 3 below, so progress is ceil(1000/1536*100)=66.
            avgScale = (int) Math.ceil(tempValue / 512);
            if (avgScale < 1) {// 不足1刻度显示最小刻度1
                avgScale = 1;
            }
            if (tempValue > 512) {// 根据最大值计算进度及分度值
                avgScale = avgScale + 1;
                int progressValue = (int) (Math.ceil(tempValue / (avgScale * 512) * 100));
                monthProgress.setProgress((int) Math.ceil(progressValue));
                // countCharWidth counts non-ASCII characters twice. Above six widths the value is
                // shown rounded up, e.g. "1234.56" (width 7) becomes "1235M", while "512.5" stays
                // as is.
                if (countCharWidth(trimTrailingZeros("" + avgNet)) > 6) {//过长时取整显示
                    monthProgress.setTextcontent((int) Math.ceil(Float.valueOf(trimTrailingZeros("" + avgNet))) + "M");
                } else {
                    monthProgress.setTextcontent(trimTrailingZeros("" + avgNet) + "M");
                }
            } else {
                // At or below 512 M the progress is the value divided by 5 and rounded up, e.g.
                // 250 M gives 50.
                monthProgress.setProgress((int) Math.ceil(tempValue / 5));
                if (countCharWidth(trimTrailingZeros("" + avgNet)) > 6) {//过长时取整显示
                    monthProgress.setTextcontent((int) Math.ceil(Float.valueOf(trimTrailingZeros("" + avgNet))) + "M");
                } else {
                    monthProgress.setTextcontent(trimTrailingZeros("" + avgNet) + "M");
                }
            }

        }
        // The highest and lowest gauges repeat the scale, progress and label rules of the average
        // gauge.
        maxProgress = (RoundProgressBar) findViewById(R.id.yuexf_zgao);
        if (maxNet != null && !maxNet.isEmpty()) {
            maxNet = maxNet.replace("M", "");
            tempValue = Math.ceil(Float.valueOf(maxNet));
            maxScale = (int) Math.ceil(tempValue / 512);
            if (maxScale < 1) {// 不足1刻度显示最小刻度1
                maxScale = 1;
            }
            if (tempValue > 512) {// 根据最大值计算进度及分度值
                maxScale = maxScale + 1;
                int progressValue = (int) (Math.ceil(tempValue / (maxScale * 512) * 100));
                maxProgress.setProgress(progressValue);
                if (countCharWidth(trimTrailingZeros("" + maxNet)) > 6) {//过长时取整显示
                    maxProgress.setTextcontent((int) Math.ceil(Float.valueOf(trimTrailingZeros("" + maxNet))) + "M");
                } else {
                    maxProgress.setTextcontent(trimTrailingZeros("" + maxNet) + "M");
                }
            } else {
                maxProgress.setProgress((int) Math.ceil(tempValue / 5));
                if (countCharWidth(trimTrailingZeros("" + maxNet)) > 6) {//过长时取整显示
                    maxProgress.setTextcontent((int) Math.ceil(Float.valueOf(trimTrailingZeros("" + maxNet))) + "M");
                } else {
                    maxProgress.setTextcontent(trimTrailingZeros("" + maxNet) + "M");
                }
            }

        }
        minProgress = (RoundProgressBar) findViewById(R.id.yuexf_zdi);
        if (minNet != null && !minNet.isEmpty()) {
            minNet = minNet.replace("M", "");
            tempValue = Math.ceil(Float.valueOf(minNet));
            minScale = (int) Math.ceil(tempValue / 512);
            if (minScale < 1) {// 不足1刻度显示最小刻度1
                minScale = 1;
            }
            if (tempValue > 512) {// 根据最大值计算进度及分度值
                minScale = minScale + 1;
                double progressValue = tempValue / (minScale * 512);
                int progressValue2 = (int) (Math.ceil(progressValue * 100));
                minProgress.setProgress((int) Math.ceil(progressValue2));
                if (countCharWidth(trimTrailingZeros("" + minNet)) > 6) {//过长时取整显示
                    minProgress.setTextcontent((int) Math.ceil(Float.valueOf(trimTrailingZeros("" + minNet))) + "M");
                } else {
                    minProgress.setTextcontent(trimTrailingZeros("" + minNet) + "M");
                }
            } else {
                minProgress.setProgress((int) Math.ceil(tempValue / 5));
                if (countCharWidth(trimTrailingZeros("" + minNet)) > 6) {//过长时取整显示
                    minProgress.setTextcontent((int) Math.ceil(Float.valueOf(trimTrailingZeros("" + minNet))) + "M");
                } else {
                    minProgress.setTextcontent(trimTrailingZeros("" + minNet) + "M");
                }
            }

        }
        rangeChart = (RangeBarChart) findViewById(R.id.RangeBarChart);
        // A new RangeBarData is built on each call, so bars from an earlier response are not kept.
        chartData = new RangeBarData();
        monthIds.clear();
        for (int i = 0; i < historyNet.size(); i++) {
            String monthIdStr = (String) historyNet.get(i).get("MonthId");
            String totalNetStr = (String) historyNet.get(i).get("totalNet");
            totalNetStr = totalNetStr.replace("M", "");
            // Drops the first four characters of MonthId and parses the rest as the month label
            // number.
            String monthIdStr2 = monthIdStr.substring(4, monthIdStr.length());
            // monthIds is cleared before the loop, so the chart labels follow only this response.
            monthIds.add(Integer.parseInt(monthIdStr2));
            // With maxNet empty the divisor is 0. Float division then gives Infinity, which casts
            // to Integer.MAX_VALUE and is capped to 100 below; a zero total gives NaN, which casts
            // to 0.
            int yueValue = maxNet.isEmpty() ? 0 : (int) Math.ceil(Float.valueOf(maxNet));
            // Bar height is the month's total as a percentage of maxNet: totalNet "1024M" with
            // maxNet 2048 gives ceil(50.0)=50.
            int roomCount = (int) Math.ceil(Float.valueOf(totalNetStr) / yueValue * 100);
            if (roomCount > 100) {
                chartData.addValue(100, 0);
            } else {
                int roomCount2 = (int) Math.ceil(Float.valueOf(totalNetStr) / yueValue * 100);
                chartData.addValue(roomCount2, 0);
            }
        }
        rangeChart.setYueData(monthIds); //柱形图下面的月份
        rangeChart.setData(chartData);// 柱形图数据

        valueText = (TextView) findViewById(R.id.TextView_value);
        // The line is hidden when usedNet is "0" or empty; usedNet is compared before its "M" is removed.
        if (usedNet != null && !usedNet.isEmpty() && !usedNet.equals("0")) {
            valueText.setVisibility(View.VISIBLE);
            String usedNetCopy = usedNet;
            usedNet = usedNet.replace("M", "");
            // Example: packageLimit 1024 with usedNet "1100.5" gives 1024 - 1101 = -77, so the
            // text shows 1101 M used and 77 M over; a difference of exactly 0 also takes the over
            // branch.
            if (packageLimit - ((int) Math.ceil(Float.valueOf(usedNet))) > 0) {
                valueText.setText("本月套餐" + trimTrailingZeros("" + packageLimit) + "M,已使用" + trimTrailingZeros("" + usedNet) + "M");
            } else {
                valueText.setText("本月" + trimTrailingZeros("" + ((int) Math.ceil(Float.valueOf(usedNet)))) + "M,已超套餐" + trimTrailingZeros("" + Math.abs(packageLimit - ((int) Math.ceil(Float.valueOf(usedNet))))) + "M");
            }
        }
    }

    //月流量
    public void queryMonthlyTraffic() {
        // Sends an empty parameter map; the reply is matched by operation 1 in onExecuteSuccess.
        Map<String, Object> params = new HashMap<>();
        doRequest(1, "/app/queryGPRSByMonthInfo.app", params);
    }

    @Override
    protected void onExecuteSuccess(int operation, ResultObject result) {
        super.onExecuteSuccess(operation, result);
        if (operation == 1) {
            // A null data map leaves every field and view as it was.
            responseMap = result.getDataMap();
            if (responseMap != null) {
                if ((boolean) responseMap.get("success")) {
                    // Missing fields become "", not null; bindTrafficViews skips the empty
                    // used, package and max/min/avg values.
                    usedNet = responseMap.get("tsTotalNet") != null ? "" + responseMap.get("tsTotalNet") : "";
                    availableAmount = responseMap.get("AvailableAmount") != null ? "" + responseMap.get("AvailableAmount") : "";
                    outNumberNet = responseMap.get("outNumberNet") != null ? "" + responseMap.get("outNumberNet") : "";
                    maxNet = responseMap.get("maxNet") != null ? "" + responseMap.get("maxNet") : "";
                    minNet = responseMap.get("minNet") != null ? "" + responseMap.get("minNet") : "";
                    avgNet = responseMap.get("avgNet") != null ? "" + responseMap.get("avgNet") : "";
                    // Without HistoryNet, bindTrafficViews is not called at all, so the gauges and
                    // chart stay undrawn and only the summary line is hidden.
                    historyNet = (List<Map<String, Object>>) responseMap.get("HistoryNet");
                    if (historyNet != null) {
                        bindTrafficViews();
                    } else {
                        findViewById(R.id.TextView_value).setVisibility(View.GONE);
                    }
                } else {
                    // Runs when the server answers but reports success false; the text is looked
                    // up from the result code.
                    Toast.makeText(this, ErrorMessageUtil.getErrorMessage("" + result.getCode()), Toast.LENGTH_LONG).show();
                    findViewById(R.id.TextView_value).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onExecuteFail(int operation, ResultObject result) {
        super.onExecuteFail(operation, result);
        // Any failed doRequest call closes the screen, whatever its operation number.
        finish();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    //去除最后的0
    public static String trimTrailingZeros(String v) {
        // Trailing zeros are stripped only when a dot appears after the first character: "12.50"
        // gives "12.5", "3.00" gives "3", and "100" is returned unchanged.
        if (v.indexOf(".") > 0)  // 判断是否有小数位
        {
            v = v.replaceAll("0+?$", "");  //去掉多余的0
            v = v.replaceAll("[.]$", "");   //如最后一位是.则去掉
        }
        return v;
    }


    /* 浮动窗口相关的方法 */
    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy clears this reference again.
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The float window is created each time focus is gained, and super is called only then, so
        // focus losses never reach the base class.
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to FloatWindowManager and its result is returned; the base onTouchEvent
        // is never called.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whenever the screen leaves the foreground, the float view's position is saved and the
        // view is removed.
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowManager.currentActivity = null;
    }

    //统计字符串中占用字宽个数
    public int countCharWidth(String str) {
        // Each char adds 1, plus 1 more outside ASCII: "12.5" gives 4, two Chinese characters give
        // 4, and null gives 0.
        int count = 0;
        if (str != null) {
            char[] charArr = str.toCharArray();
            for (int i = 0; i < charArr.length; i++) {
                count++;
                if (!isAsciiChar(charArr[i]))
                    count++;
            }
        }
        return count;
    }

    public boolean isAsciiChar(char c) {
        // ascii的范围是0-127
        if (c / 128 == 0)
            return true;
        else
            return false;
    }

    @Override
    public void onExcute(Map<String, Object> resultMap, RequestBean param) {
        super.onExcute(resultMap, param);
        Log.d("yly", resultMap.toString());
        // Both this outer flag and responseData's own success flag must be true before offers are
        // read.
        if ((Boolean) resultMap.get("success")) {
            Map tempMap = (Map) resultMap.get("responseData");
            if (param.getReqUrl().equals("/app/queryAwordShelByCode.app")) {
                // Only the offer query's answer replaces the list; order replies leave it as drawn.
                offerList.clear();
                // Notifying right after clearing keeps the ListView in step with the emptied list,
                // even when the inner success flag turns out false.
                recommendAdapter.notifyDataSetChanged();
                if ((Boolean) tempMap.get("success")) {
                    if (tempMap.get("returnOfferList") != null) {
                        for (Map single : (List<Map>) tempMap.get("returnOfferList")) {
                            offerList.add(single);
                        }
                    }
                    if (tempMap.get("returnVasOfferList") != null) {
                        for (Map single : (List<Map>) tempMap.get("returnVasOfferList")) {
                            offerList.add(single);
                        }
                    }
                    // With no offers, the list and layout keep whatever visibility they already
                    // had.
                    if (offerList != null && offerList.size() > 0) {
                        recommendAdapter.notifyDataSetChanged();
                        recommendList.setVisibility(View.VISIBLE);
                        recommendLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (param.getReqUrl().equals("/app/orderAwordShell.app")) {
                // Closes the dialog opened by a row's order button and shows the server's msg
                // text.
                progressDialog.dismissProgessBarDialog();
                showInfo("" + tempMap.get("msg"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.more_btn:
                startActivity(new Intent(TrafficDetailsActivity.this, BusinessHandleActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshActivity() {
        // Repeats both queries of onCreate; the offer answer clears offerList first, so rows are
        // not duplicated.
        this.do_Calnenix_log("流量详情", null);
        queryMonthlyTraffic();
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("opr_pos_code", "0401020100");
        startAsyncThread("/app/queryAwordShelByCode.app", queryParams);
    }

    public class RecommendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return offerList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the offer map; the row code reads offerList
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh holder is built on each call but replaced by the tagged one when a row view
            // is reused.
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = (LayoutInflater.from(context).inflate(R.layout.recommend_item, null));
                holder.contentText = (TextView) view.findViewById(R.id.content);
                holder.actionButton = (TextView) view.findViewById(R.id.handle_btn);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.contentText.setText("" + offerList.get(position).get("HELLO_WORD"));
            // The listener is set on every bind, so in a reused view the captured position matches
            // the row now shown.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog stays open until onExcute handles the orderAwordShell reply.
                    progressDialog.showProgessDialog("", "", false);
                    Map<String, Object> params = new HashMap<>();
                    params.put("OFFER_TYPE", "" + offerList.get(position).get("OFFER_TYPE"));
                    params.put("OFFER_ID", "" + offerList.get(position).get("OFFER_ID"));
                    params.put("USER_ID", "" + offerList.get(position).get("USER_ID"));
                    startAsyncThread("/app/orderAwordShell.app", params);
                }
            });
            return view;
        }

        public class ViewHolder {
            private TextView contentText;
            private View actionButton;
        }
    }
}

/*
 * Shows a month's total charge and per-type fee list, plus recommended offers the user can order
 * from the same screen. initFields resolves the billing cycle from the intent or from the current
 * month. requestMonthBill then sends it with operation id 1, and onExecuteSuccess fills the total
 * and the list adapter. Separately, onCreate queries recommended offers through startAsyncThread;
 * onExcute rebuilds offerList for RecommendAdapter, whose per-row button sends an order request
 * whose message also returns through onExcute. onResume, onPause and onDestroy keep the floating
 * window registered, saved and removed in step with this screen.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.app.Activity;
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
import cmcc.gz.gz10086.businesshandle.friends.net.FriendListView;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.adapter.FareMonthListAdapter;
import cmcc.gz.gz10086.farebutler.view.horProgressBar;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FareMonthActivity extends BaseActivity {
    /**
     * Intent extra read in initFields to fill serviceCode.
     */
    private static final String SERVICE_CODE_KEY = "servicecode";
    // 服务编码
    private String serviceCode;
    /**
     * 请求响应值
     */
    private Map<String, Object> responseMap = new HashMap<String, Object>();

    private View recommendLayout;
    private ListView recommendList;
    private RecommendAdapter recommendAdapter;
    /**
     * Shared between onExcute, which clears and refills it, and RecommendAdapter, which reads it
     * directly for count and row content.
     */
    private List<Map> offerList = new ArrayList<Map>();
    
    private FriendListView fareList;
    /**
     * 总话费
     */
    private TextView fareText;
    /**
     * 月份
     */
    private TextView monthText;
    /**
     * 话费明细的容器
     */
    private LinearLayout detailLayout;
    /**
     * 每种话费进度样式的布局
     */
    private int[] itemLayouts = new int[]{R.layout.monthfare_item, R.layout.monthfare_item_blue, R.layout.monthfare_item_red};
    /**
     * 每种话费类型的集合
     */
    private List<Map<String, Object>> monthFeeList=new ArrayList<Map<String, Object>>();
    private Activity self=this;
    
    private FareMonthListAdapter fareAdapter;
    
    //选择的月份
    private String billingCycle;
    /**
     * 总话费
     */
    private double totalFee;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare__month);
        setHeadView(R.drawable.common_return_button, "", "", 0,"",true,null,null,null);

        // initFields must come first because it sets billingCycle, which requestMonthBill sends.
        initFields();
        requestMonthBill();
        
        super.do_Calnenix_log("", null);
        
        // The recommend views and adapter are bound before the offers request starts, because
        // onExcute uses recommendList, recommendLayout and recommendAdapter when the reply
        // arrives.
        recommendLayout = findViewById(R.id.recommend_lay);
        recommendLayout.findViewById(R.id.more_btn).setOnClickListener(this);
        recommendList = (ListView)recommendLayout.findViewById(R.id.listview);
        recommendAdapter = new RecommendAdapter();
        recommendList.setAdapter(recommendAdapter);
        
        //------获取推荐
        Map <String, Object> map = new HashMap<String, Object>();
        map.put("opr_pos_code", "");
        startAsyncThread("/app/queryAwordShelByCode.app", map);
    }

    /**
     * 初始化字段
     */
    public void initFields() {
        serviceCode = getIntent().getStringExtra(SERVICE_CODE_KEY);

        fareText = (TextView) findViewById(R.id.tv_fare);
        monthText = (TextView) findViewById(R.id.tv_m);
        detailLayout = (LinearLayout) findViewById(R.id.ll_fare_detail);
        
        
        fareList = (FriendListView)findViewById(R.id.fare_month_list);
        fareAdapter=new FareMonthListAdapter(self, null);
        fareList.setAdapter(fareAdapter);
        
       billingCycle = getIntent().getStringExtra("billingCycle");

        // With no cycle in the intent, the current month is used. Calendar.MONTH is zero-based, so
        // 1 is added, and months below 10 get a leading zero: March yields MONTH 2, then the year
        // followed by "03"; November yields the year followed by "11".
        if (billingCycle == null || billingCycle.equals("")) {
            monthText.setText("");
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            if (month+1 < 10){
                month = month+1;
                this.billingCycle = cal.get(Calendar.YEAR)+"0"+month;
            }else {
                month = month+1;
                this.billingCycle = cal.get(Calendar.YEAR)+""+month;
            }
        } else {
            // A supplied cycle is split after four characters into year and month for display,
            // then any dash is removed. For example, a "yyyy-MM" value becomes six digits before
            // it is sent.
            monthText.setText(billingCycle.substring(0, 4) + "" + billingCycle.substring(4)+"");
            billingCycle = billingCycle.replace("-", "");
        }
    }

    /**
     * 增加记录类型的视图
     */
    public void addFeeItems() {
        for (int i = 0; i < monthFeeList.size(); i++) {
            View detailView = View.inflate(this, itemLayouts[i % itemLayouts.length], null);
            horProgressBar progressBar = (horProgressBar) detailView.findViewById(R.id.progressBar);
            TextView typeText = (TextView) detailView.findViewById(R.id.tv_title);
            TextView numberText = (TextView) detailView.findViewById(R.id.tv_doller);
            String billFee = monthFeeList.get(i).get("") != null ? monthFeeList.get(i).get("").toString() : "";
            // Like TotalFee, the fee string loses its last character before parsing; a value one
            // character long is parsed whole.
            if(billFee.length()>1)
            {
                billFee = billFee.substring(0, billFee.length()-1);
            }
            
            double  bill = 0;
            if(billFee != null && !billFee.equals("")){
                bill  = Double.parseDouble(billFee);
            }
            
            int currentPercent = (int) (bill/ totalFee*100);
            progressBar.setProgress(currentPercent);

            typeText.setText(monthFeeList.get(i).get("bill_fee_name") != null ? monthFeeList.get(i).get("bill_fee_name").toString() : "");
            numberText.setText(monthFeeList.get(i).get("") != null ? monthFeeList.get(i).get("").toString() : "");
            detailLayout.addView(detailView);
        }
    }

    /**
     * 月话费详单查询
     */
    public void requestMonthBill() {
        Map <String, Object> map = new HashMap<String, Object>();
        map.put("BillingCycle", billingCycle);// 账期
        // Operation id 1 is the key onExecuteSuccess uses to recognise this reply.
        doRequest(1, "/app/queryNewMonthBillDetailTotal.app", map);
    }

    @Override
    protected void onExecuteSuccess(int operationId, ResultObject result) {
        super.onExecuteSuccess(operationId, result);
        if (operationId == 1) {
            responseMap = result.getDataMap();
            // May be null if the response has no monthFeeList; the later size check guards the
            // adapter call.
            monthFeeList = (List<Map<String, Object>>) responseMap.get("monthFeeList");

            // Concatenation turns a missing TotalFee into the string "null", which the next check
            // excludes.
            String TotalFee = "" + responseMap.get("TotalFee");

            if(TotalFee != null && !TotalFee.equals("") && !TotalFee.equals("null"))
            {
                if(TotalFee.length() > 1)
                {
                    // The last character is dropped before the value is shown and parsed; for a
                    // seven-character value, the first six are used.
                    String newTotalFee = TotalFee.substring(0, TotalFee.length()-1);
                    fareText.setText(newTotalFee + "");
                    
                    if(newTotalFee != null && !newTotalFee.equals("")){
                        totalFee  = Double.parseDouble(newTotalFee);
                    }
                    
                }
            }
            if (monthFeeList != null && monthFeeList.size() > 0) {
            	fareAdapter.addItems(monthFeeList);
            	fareAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onExecuteFail(int operationId, ResultObject result) {
        super.onExecuteFail(operationId, result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with the floating-window manager; onDestroy clears the same
        // reference.
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only a gain of focus recreates the floating window; super is called only in that branch.
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch on this activity is handed to the floating-window manager, which supplies
        // the return value.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onPause() {
        // The float view's position is saved before the view is removed, so it can be placed again
        // later.
        super.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowManager.currentActivity = null;
    }

    /**
     * Handles two URLs: the offers query and the order result. Both require the outer success
     * flag, and both read responseData as a map.
     */
    @Override
    public void onExcute(Map<String, Object> data, RequestBean request) {
        super.onExcute(data, request);
        boolean success = (Boolean) data.get("success");
        if (success) {
            Map map = (Map) data.get("responseData");
            if ("/app/queryAwordShelByCode.app".equals(request.getReqUrl())) {
                boolean offerSuccess = (Boolean) map.get("success");
                if (offerSuccess) {
                    recommendList.setVisibility(View.VISIBLE);
                    recommendLayout.setVisibility(View.VISIBLE);
                    // Cleared first so each response replaces the list. Package offers are then
                    // added before value-added offers, which sets the display order.
                    offerList.clear();
                    if (map.get("returnOfferList") != null) {
                        List<Map> packageList = (List<Map>) map.get("returnOfferList");
                        for (Map m : packageList) {
                        	offerList.add(m);
                        }
                    }
                    if (map.get("returnVasOfferList") != null) {
                        List<Map> appList = (List<Map>) map.get("returnVasOfferList");
                        for (Map m : appList) {
                        	offerList.add(m);
                        }
                    }
                    recommendAdapter.notifyDataSetChanged();
                    if (offerList != null && offerList.size() > 0) {
                        recommendList.setVisibility(View.VISIBLE);
                        recommendLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            if ("/app/orderAwordShell.app".equals(request.getReqUrl())) {
                // Closes the dialog opened by a row's handle button, then shows the server's msg
                // text, or "null" if it is absent.
                progressDialog.dismissProgessBarDialog();
                showInfo("" + map.get("msg"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.more_btn:// 更多业务办理
            Intent intent = new Intent(FareMonthActivity.this, BusinessHandleActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    /**
     * Reads offerList directly, so each rebuild in onExcute must be followed by
     * notifyDataSetChanged.
     */
    public class RecommendAdapter extends BaseAdapter{
    	
        @Override
        public int getCount() {
            return offerList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index, not the offer map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // A recycled row reuses the holder stored in its tag; a new row inflates its views and
            // stores a new holder.
            ViewHolder holder = new ViewHolder();
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item, null);
                holder.contentText = (TextView)convertView.findViewById(R.id.content);
                holder.handleButton = (TextView)convertView.findViewById(R.id.handle_btn);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.contentText.setText(offerList.get(position).get("HELLO_WORD")+"");
            // The listener is replaced on every bind, so a recycled row orders the offer at its
            // current position.
            holder.handleButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    progressDialog.showProgessDialog("", "", false);
                    Map <String, Object> map = new HashMap<String, Object>();
                    // Each field is concatenated with "", so a missing value is sent as the text
                    // "null".
                    map.put("OFFER_TYPE", offerList.get(position).get("OFFER_TYPE")+"");
                    map.put("OFFER_ID", offerList.get(position).get("OFFER_ID")+"");
                    map.put("USER_ID", offerList.get(position).get("USER_ID")+"");
                    startAsyncThread("/app/orderAwordShell.app", map);
                }
            });
            return convertView;
        }
        public class ViewHolder{
            private TextView contentText;
            private View handleButton;
        }
    }

	

	/**
	 * Runs onCreate again with a null bundle, which rebinds the layout and repeats both the bill
	 * request and the offers request.
	 */
	@Override
	public void refreshActivity() {
		do_Calnenix_log("", "");
		onCreate(null);
	}
}

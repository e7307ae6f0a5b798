/*
 * Shows the user's monthly points for the six months that end with last month. Creation wires the
 * views, sends the month range as yyyyMM strings through doRequest with action 1, and binds
 * PointAdapter to a list that starts empty. onExecuteSuccess then reverses the returned list in
 * place, hands it to the adapter and shows the first row's end-of-month score as the total. An
 * unsuccessful result or a failed request shows an error toast and closes the page. The lifecycle
 * methods register the page with FloatWindowManager and create, save and remove the floating
 * window.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.gz10086.common.ActivityAnimator;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.DateUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.ui.activity.FareIntegralNewActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;
import cmcc.gz.gz10086.myZone.adapter.ItemHolder;

import com.lx100.personal.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 我的积分
 */
public class MyPointActivity extends StartNewApp implements View.OnClickListener {

    /**
     * Shows EndMonthScore of row 0 after the reversal, or "0" when that value is missing.
     */
    private TextView totalScoreText;
    //view object
    private ListView pointListView;//我的积分列表
    private TextView exchangeText;//兑换积分
    private View pointLayout;
    /**
     * Starts empty so the adapter built in initViews has a list before any response. On success
     * the field is replaced, not filled, and setItems passes the new list to the adapter.
     */
    private List<Map<String, Object>> monthScoreList = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mypoint_activity);
        setHeadView(R.drawable.common_return_button, "", "", 0, "", false, this, this, this);
        super.do_Calnenix_log("", null);
        initViews();
    }
    
    /**
     * Sends the same month-range request as initViews. The result comes back through
     * onExecuteSuccess with action 1.
     */
    public void refreshActivity() {
    	do_Calnenix_log("刷新我的积分页面");
        Map<String, Object> request = new HashMap<String, Object>();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMM");
		// 取当前时间的上个月时间
		Calendar cal=Calendar.getInstance();
		// The end month is one month back. Calendar.add rolls the year, so going back from month 1
		// gives month 12 of the year before.
		cal.add(Calendar.MONTH,-1);
		Date endDate = cal.getTime();		
		Calendar cal2=Calendar.getInstance();
		// The start is six months back, so the range covers six months counting both ends. For
		// example, from month 9 the range runs from month 3 to month 8.
		cal2.add(Calendar.MONTH,-6);
		Date startDate = cal2.getTime();
		request.put("startDate", sdf.format(startDate));
		request.put("endDate", sdf.format(endDate));
        doRequest(1, "/app/getUserMonthPoint.app", request);
	}
    
    protected void onResume() {
		super.onResume();
		// Makes this page the target for floating-window handling. onDestroy sets the field back
		// to null.
		FloatWindowManager.currentActivity = this;
	}
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// The floating window is created only when focus is gained.
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	
    public boolean onTouchEvent(MotionEvent event) {
		// Touch events that no child view consumes go to FloatWindowManager, and its return value
		// reports whether the event was handled.
		return FloatWindowManager.handleTouchEvent(event);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved first, while the floating view still exists, and the view is
		// removed after that.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}
    
    @Override
    protected void onExecuteSuccess(int action, ResultObject resultCode) {
        // A response that arrives but is flagged unsuccessful is handled like a failure: it shows
        // a toast and closes the page.
        if (resultCode.isSuccess()) {
            Map<String, Object> dataMap = resultCode.getDataMap();
            List<Map<String, Object>> list = null;
            // Without MonthScoreInfo, the screen keeps its previous list and total.
            if (dataMap.get("MonthScoreInfo") != null) {
                list = (List<Map<String, Object>>) dataMap.get("MonthScoreInfo");
                monthScoreList = list;
                // Reverses, in place, the list held by the response map, so row 0 becomes the last
                // element the server sent. Both the total and the first visible row come from that
                // element.
                Collections.reverse(monthScoreList);
                // Falls back to "0" when the list is empty, row 0 is null, or row 0 has no
                // EndMonthScore. For example, a row 0 of {EndMonthScore=1200} shows 1200.
                String endMonthScore = !monthScoreList.isEmpty() && monthScoreList.get(0) != null ? monthScoreList.get(0).get("EndMonthScore") == null ? "0" : monthScoreList.get(0).get("EndMonthScore").toString() : "0";
                totalScoreText.setText(endMonthScore);
                // setItems swaps the adapter's list and calls notifyDataSetChanged so the ListView
                // redraws.
                pointAdapter.setItems(monthScoreList);
            }
        } else {
            ToastUtil.showShortToast(this, ErrorMessageUtil.getErrorMessage(resultCode.getCode() + ""));
            finish();
            // The push-left transition is applied after finish, so it animates this page as it
            // closes.
            ActivityAnimator.overridePushLeft(this);
        }

    }
    
    @Override
    protected void onExecuteFail(int action, ResultObject resultCode) {
        // A failed request is handled the same way as an unsuccessful result: error toast, then
        // the page closes.
        super.onExecuteFail(action, resultCode);
        ToastUtil.showShortToast(this, ErrorMessageUtil.getErrorMessage(resultCode.getCode() + ""));
        finish();
        ActivityAnimator.overridePushLeft(this);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The exchange link opens FareIntegralNewActivity. Every other id is passed to the
        // parent's onClick.
        if (id == R.id.mypoint_exchange) {//跳转到兑换积分
            do_Calnenix_log("", "");
            startActivity(new Intent(context, FareIntegralNewActivity.class));
        } else {
            super.onClick(v);
        }
    }

    private static final String USER_MONTH_POINT_URL = "/app/getUserMonthPoint.app";

    private void initViews() {
        pointLayout = findViewById(R.id.mypoint);
        pointListView = (ListView) findViewById(R.id.mypoint_listview);
        exchangeText = (TextView) findViewById(R.id.mypoint_exchange);
        exchangeText.setOnClickListener(this);
        totalScoreText = (TextView) findViewById(R.id.mypointCountTextView);
        pointLayout.setVisibility(View.VISIBLE);
        Map<String, Object> request = new HashMap<String, Object>();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMM");
		// 取当前时间的上个月时间
		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.MONTH,-1);
		Date endDate = cal.getTime();		
		Calendar cal2=Calendar.getInstance();
		cal2.add(Calendar.MONTH,-6);
		Date startDate = cal2.getTime();
		request.put("startDate", sdf.format(startDate));
		request.put("endDate", sdf.format(endDate));
        // The request is sent before the adapter exists. The adapter is then created on the
        // still-empty list, and the setItems call in the response handler is what fills it.
        doRequest(1, USER_MONTH_POINT_URL, request);
        pointAdapter = new PointAdapter(context, monthScoreList);
        pointListView.setAdapter(pointAdapter);
    }

    private PointAdapter pointAdapter;

    /**
     * Binds each month map to one row of mypoint_list_item. The columns are, in order: month,
     * LastScore, ValidScore and EndMonthScore.
     */
    class PointAdapter extends BaseAdapter {

        /**
         * After setItems this is the same list object as monthScoreList, so the in-place reversal
         * is the order the rows appear in.
         */
        private List<Map<String, Object>> items;
        
        private LayoutInflater inflater;
        
        public PointAdapter(Context context,List<Map<String, Object>> b) {
            items = b;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position also serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder = ItemHolder.obtain(context, convertView, parent, R.layout.mypoint_list_item);
            Map<String, Object> entry= items.get(position);
            String month = entry.get("Month") == null ? "" : entry.get("Month").toString();
            // A non-empty Month is parsed as yyyyMM and redisplayed as yyyy-MM. An empty value
            // stays empty.
            month = month == "" || "".equals(month) ? month :DateUtil.dateToString(DateUtil.String2Date(month,"yyyyMM"), "yyyy-MM");
            // A missing score field shows as empty text, whereas the total at the top falls back
            // to "0".
            String validScore = entry.get("ValidScore") == null ? "" :entry.get("ValidScore").toString();
            String lastScore = entry.get("LastScore") == null ? "" :entry.get("LastScore").toString();
            String endScore = entry.get("EndMonthScore") == null ? "" :entry.get("EndMonthScore").toString();
            itemHolder.setText(R.id.mypoint_list_item1,month);
            itemHolder.setText(R.id.mypoint_list_item2,lastScore);
            itemHolder.setText(R.id.mypoint_list_item3,validScore);
            itemHolder.setText(R.id.mypoint_list_item4,endScore);
            return itemHolder.getRootView();
        }
        
        public void setItems(List<Map<String, Object>> b) {
            this.items = b;
            this.notifyDataSetChanged();
        }

    }

}

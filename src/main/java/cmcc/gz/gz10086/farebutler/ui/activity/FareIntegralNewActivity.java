/*
 * Builds the points page: onCreate binds the views, works out a six-month range, then sends four
 * requests for service tiles, banner images, monthly points and the point total. Replies from
 * startAsyncThread come back through onExcute, which routes them by request URL; the doRequest
 * reply with id 1 arrives in onExecuteSuccess and feeds the month curve. The banner list drives
 * three things: the indicator dots, the gallery adapter (which maps every position back into the
 * list by modulo), and a Timer. Every three seconds the Timer bumps currentIndex and posts message
 * 1, so the gallery moves on the UI thread. The floating window is created on focus gain and
 * removed in onPause.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.R;
import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.consume.adapter.ImageAdapter;
import cmcc.gz.gz10086.farebutler.integralexchange.ExchangeActivity;
import cmcc.gz.gz10086.farebutler.integralexchange.TransferActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;

import data.graph.DataCurveSeo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareIntegralNewActivity extends BaseActivity {

	private TextView pointsText;
	private LinearLayout iconLayout;
	private MyGallery gallery;
	
	private DataCurveSeo monthCurve;
	
	/**
	 * Insertion order follows the server's MonthScoreInfo order, which gives the curve its order;
	 * a repeated month keeps its first position and takes the later score.
	 */
	private LinkedHashMap<String,Float> monthScores;
	
	/**
	 * Stays null until getUserPoint succeeds; the traffic tile passes this value on to
	 * ExchangeActivity as "TotalBalance".
	 */
	private String totalBalance;
	private TextView feeText,trafficText,electronicText;
	/**
	 * Raw service maps whose actioncode matched a tile, kept for ActivityHelper.handleAction on
	 * click; each stays null until the functional-area reply sets it.
	 */
	private Map feeItem,trafficItem,electronicItem;
	
	private static final String serviceCodeKey = "servicecode";
	
	private Map<String, Object> responseMap = new HashMap<String, Object>();
	private List<Map<String, Object>> monthScoreList = new ArrayList<Map<String, Object>>();
	/**
	 * Both are yyyyMM: startMonth holds the current month and endMonth the month six months back,
	 * sent as startDate and endDate.
	 */
	private String startMonth;
	private String endMonth;
	
	 //定义定时器
    private Timer timer ;
    /**
     * Both are non-null only while auto-scroll runs; stopAutoScroll nulls them because a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    private TimerTask timerTask;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entry is logged with "20"; handleUserPoints later logs "99" or "-99" under the same
		// code.
		do_Business_log("IQ_JFCX", "", "20");
		setContentView(com.lx100.personal.activity.R.layout.activity_fare_integral_new);
		setHeadView(com.lx100.personal.activity.R.drawable.common_return_button, "", "积分专区", 0, "", true,null,null, null);

		// initViews must come first: the loaders need startMonth and endMonth, and the reply
		// handlers write into the views it finds.
		initViews();
		loadFunctionalAreas();
		loadIntegralImages();
		loadMonthlyPoints();
		// 请求总积分
		loadUserPoints();
		super.do_Calnenix_log("积分专区");
	}
	
	@Override
	protected String getShareAct() {
		return "9";
	}

	public void loadFunctionalAreas() {
		progressDialog.showProgessDialog("", "", true);
		Map<String, Object> reqParams = new HashMap<String, Object>();
		
		reqParams.put("actionType", "5");
		startAsyncThread("/app/getFunctionalAreaServiceList.app", reqParams);
	}
	
	/**
	 * While true, the timer task skips advancing the gallery; only the success branch of
	 * handleIntegralImages sets it back to false.
	 */
	public boolean requestingImages = false;
	public void loadIntegralImages() {
		requestingImages = true;
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("acareacode", RegionUtil.getRegionId());
		startAsyncThread("/app/getIntegralImgInfo.app", true,reqParams);
	}
	
	/**
	 * 加载用户点数
	 */
	private void loadUserPoints() {
		Map<String, Object> reqParams = new HashMap<String, Object>();
		startAsyncThread("/app/getUserPoint.app", reqParams);
	}
	
	/**
	 * Each async reply is matched to its handler by request URL; the monthly-points request goes
	 * through doRequest and does not arrive here.
	 */
	@Override
	public void onExcute(Map<String, Object> result, RequestBean requestBean) {
		super.onExcute(result, requestBean);
		if ("/app/getUserPoint.app".equals(requestBean.getReqUrl())) {
			handleUserPoints(result);
		}
		if("/app/getIntegralImgInfo.app".equals(requestBean.getReqUrl())){
			handleIntegralImages(result);
		}
		if("/app/getFunctionalAreaServiceList.app".equals(requestBean.getReqUrl())){
			handleFunctionalAreas(result);
		}
	}
	
	private void handleFunctionalAreas(Map<String, Object> result) {
		if((Boolean)result.get("success")){
			List<Map<String,Object>> list = (List<Map<String, Object>>) result.get("responseData");
			if(list != null && list.size() > 0){
				int size = list.size();
				for (int i = 0; i < size; i++) {
					Map<String,Object> map = list.get(i);
					// Only three codes are recognised; other codes leave the tiles untouched, and
					// if a code repeats, the later item overwrites text, image and stored map.
					String serviceCode = "" + map.get("actioncode");
					if(!AndroidUtils.isNotEmpty(serviceCode)) continue;
					
					if(serviceCode.equals("jf.bill")){ // 缴费兑话费
						feeText.setText("" + map.get("actionname"));
						feeItem = map;
						// The tile image URL is appRemoteFileUrl with the item's imageurl
						// appended.
						ImageLoader.loadImage(UrlManager.appRemoteFileUrl + map.get("imageurl"), (ImageView)findViewById(com.lx100.personal.activity.R.id.my_points_fee_iv), this);
					}
					if(serviceCode.equals("jf.dzq")){ //电子券
						electronicText.setText("" + map.get("actionname"));
						electronicItem = map;
						ImageLoader.loadImage(UrlManager.appRemoteFileUrl + map.get("imageurl"), (ImageView)findViewById(com.lx100.personal.activity.R.id.electronic_iv), this);
					}
					if(serviceCode.equals("jf.flow")){ // 流量兑
						trafficText.setText("" + map.get("actionname"));
						trafficItem = map;
						ImageLoader.loadImage(UrlManager.appRemoteFileUrl + map.get("imageurl"), (ImageView)findViewById(com.lx100.personal.activity.R.id.my_points_traffic_iv), this);
					}
				}
			}
		}else{
			ToastUtil.showLongToast(this, ErrorMessageUtil.getMessage("" + result.get("status")));
		}
	}
	
	/**
	 * 处理用户点数
	 * 
	 * */
	private void handleUserPoints(Map<String, Object> result) {
		// These unboxing casts throw if "success" is missing from the result or from the response
		// data. Data is checked for null before it is used.
		boolean isSuccess = (Boolean) result.get("success");
		if (isSuccess) {
			Map<String, Object> data = (Map<String, Object>) result.get("responseData");
			// On outer success with no data, the method returns before any logging.
			if (data == null) return;
			if ((Boolean) data.get("success")) {
				if (data != null && data.size() > 0) {
					do_Business_log("IQ_JFCX", "", "99");
					totalBalance = "" + data.get("totalBalance");
					pointsText.setText(totalBalance);
					// The total is also stored under "totleScore" in shared preferences.
					SharedPreferencesUtils.setValue("totleScore", data.get("totalBalance") + "");
				}
			} else {
				do_Business_log("IQ_JFCX", "", "-99");
				
				this.showInfo("" + data.get("msg"));
			}
		} else {
			do_Business_log("IQ_JFCX", "", "-99");
			showInfo(ErrorMessageUtil.getMessage("" + result.get("status")));
			// Only an outer failure closes the page; an inner failure just shows the server's msg.
			finish();
		}
	}
	
	public void initViews(){
		pointsText = (TextView) findViewById(com.lx100.personal.activity.R.id.my_points);
		iconLayout = (LinearLayout) findViewById(com.lx100.personal.activity.R.id.iconLayout);
		gallery = (MyGallery) findViewById(com.lx100.personal.activity.R.id.gallery);
		monthCurve = (DataCurveSeo) findViewById(com.lx100.personal.activity.R.id.monthBillDataCurve);
		feeText = (TextView) findViewById(com.lx100.personal.activity.R.id.my_points_fee_tv);
		trafficText = (TextView) findViewById(com.lx100.personal.activity.R.id.my_points_traffic_tv);
		electronicText = (TextView) findViewById(com.lx100.personal.activity.R.id.electronic_tv);
		findViewById(com.lx100.personal.activity.R.id.ji_fen_zhuan_zeng_layout).setOnClickListener(this);
		findViewById(com.lx100.personal.activity.R.id.my_points_fee_layout).setOnClickListener(this);
		findViewById(com.lx100.personal.activity.R.id.my_points_traffic_layout).setOnClickListener(this);
		findViewById(com.lx100.personal.activity.R.id.electronic_iv).setOnClickListener(this);
		findViewById(com.lx100.personal.activity.R.id.my_points_detail).setOnClickListener(this);
		
		// 当前月份
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so March gives 2+1=3, which is padded to "03"; November
		// gives 11 and is appended unpadded.
		if((calendar.get(Calendar.MONTH)+1) < 10){
			startMonth = calendar.get(Calendar.YEAR)+"0"+(calendar.get(Calendar.MONTH)+1);
		}else{
			startMonth = calendar.get(Calendar.YEAR)+""+(calendar.get(Calendar.MONTH)+1);
		}
		
		// 近6个月
		calendar.add(calendar.MONTH, -6);
		if((calendar.get(Calendar.MONTH)+1) < 10){
			endMonth = calendar.get(Calendar.YEAR)+"0"+(calendar.get(Calendar.MONTH)+1);
		}else{
			endMonth = calendar.get(Calendar.YEAR)+""+(calendar.get(Calendar.MONTH)+1);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		// Only the detail and transfer cases use intent; traffic builds its own with int_type "1".
		switch (v.getId()) {
		case com.lx100.personal.activity.R.id.my_points_detail:
			do_Calnenix_log("积分专区", "积分明细");
			intent.setClass(this, FareIntegralActivity.class);
			startActivity(intent);
			break;
		case com.lx100.personal.activity.R.id.my_points_fee_layout: // 缴费兑话费
			do_Calnenix_log("积分专区", feeText.getText().toString());
			ActivityHelper.handleAction(FareIntegralNewActivity.this, feeItem);
			break;
		case com.lx100.personal.activity.R.id.my_points_traffic_layout: // 流量兑
			do_Calnenix_log("积分专区", trafficText.getText().toString());
			Intent it = new Intent();
			it.setClass(this, ExchangeActivity.class);
			it.putExtra("int_type", "1");
			it.putExtra("TotalBalance", totalBalance);
			this.startActivity(it);
			break;
		case com.lx100.personal.activity.R.id.electronic_iv: //电子券
			do_Calnenix_log("积分专区", electronicText.getText().toString());
			ActivityHelper.handleAction(FareIntegralNewActivity.this, electronicItem);
			break;
		case com.lx100.personal.activity.R.id.ji_fen_zhuan_zeng_layout: // 积分转赠
			do_Calnenix_log("积分专区", "积分转赠");
			intent.setClass(this, TransferActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * A missing Month becomes key "0" and a missing score becomes "0"; a score text that isn't
	 * numeric makes Float.parseFloat throw NumberFormatException.
	 */
	public void refreshMonthCurve() {
		monthScores = new LinkedHashMap<String, Float>();
		for (int i = 0; i < monthScoreList.size(); i++) {
			String key = monthScoreList.get(i).get("Month") != null ? monthScoreList
					.get(i).get("Month").toString() : "0";
			String value = monthScoreList.get(i).get("EndMonthScore") != null ? monthScoreList
					.get(i).get("EndMonthScore").toString() : "0";
			float scoreValue = Float.parseFloat(value);
			monthScores.put(key, scoreValue);
		}
		monthCurve.setCurveAttr(monthScores);
	}
	
	/**
	 * Created during activity construction on the main thread, so message 1 sent from the Timer
	 * thread is handled on the UI thread. currentIndex is not wrapped here; the adapter's modulo
	 * maps it back into the banners.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				gallery.setSelection(currentIndex);
				break;
			}
		}
	};
	
	/**
	 * A successful non-empty list builds indicators, gallery and timer, then caches the list as a
	 * JSON string under "integralImageList". An empty or null list sets that key to null instead.
	 */
	void handleIntegralImages(Map<String, Object> result) {
		boolean isSuccess = (Boolean) result.get("success");
		if (isSuccess) {
			bannerList = (List<Map<String, Object>>) result
					.get("responseData");
			if (bannerList != null && bannerList.size() > 0) {
				buildIndicators();
				
				// The JSON conversion runs later on the handler's thread, after buildIndicators
				// has returned.
				handler.post(new Runnable() {
					@Override
					public void run() {
						JSONArray array = new JSONArray();
						try {
							for(Map<String, Object> item : bannerList){
								JSONObject obj = new JSONObject();
								for(Map.Entry<String, Object> entry : item.entrySet()){
									// Keys are forced to strings and values are put unchanged, so
									// nested maps or lists go through JSONObject.put as they are.
									obj.put(entry.getKey()+"", entry.getValue());
								}
								array.put(obj);
							}
							SharedPreferencesUtils.setValue("integralImageList", array.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				SharedPreferencesUtils.setValue("integralImageList", null);
			}
			requestingImages = false;
		}
	}
	
	/**
	 * Makes one grey dot per banner and highlights the first; removeAllViews stops a repeated
	 * reply from adding duplicate dots.
	 */
	void buildIndicators(){
		iconLayout.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			View view = View.inflate(this, com.lx100.personal.activity.R.layout.img_icon, null);
			view.findViewById(R.id.image).setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_g);
			iconLayout.addView(view);
		}
		updateIndicator(0);
		setupGallery();
		
		//实现定时滚屏
        startAutoScroll();
	}
	
	/**
	 * The dot at currentIndicator turns white and every other dot grey; an index past the last
	 * child leaves all of them grey.
	 */
	public void updateIndicator(int currentIndicator) {
		for (int i = 0; i < iconLayout.getChildCount(); i++) {
			View child = iconLayout.getChildAt(i);
			if (i == currentIndicator)
				child.findViewById(R.id.image).setBackgroundResource(
						com.lx100.personal.activity.R.drawable.new_icon_w);
			else
				child.findViewById(R.id.image).setBackgroundResource(
						com.lx100.personal.activity.R.drawable.new_icon_g);
		}
	}
	
	/**
	 * Written by the Timer thread (increment) and by the selection listener (set modulo size), and
	 * read by the handler when it selects the gallery item.
	 */
	private int currentIndex = 0;
	
	public void setupGallery() {
		ImageAdapter adapter = new ImageAdapter(this);
		gallery.setAdapter(new BaseAdapterWrapper(adapter, itemViewHandler));

		// The network check comes before any banner lookup, so offline taps only show a toast.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (!AndroidUtils.networkStatusOK()) {
					Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();
				} else {
					// Every read of bannerList uses position % size, so the clicked position maps back
					// into the list. A click on item 5 with 4 banners opens banner 1.
					String linkUrl = (String) bannerList.get(position % bannerList.size())
							.get("imagelinkurl");
					// The detail page URL is built from the banner's acid; the link URL is passed
					// separately as "handleurl".
					String detailUrl = UrlManager.appRemoteWapUrl
							+ "/10086/wap/activityinfo.jsp?acid="
							+ bannerList.get(position % bannerList.size())
									.get("acid");
					Intent intent = new Intent(context, WebShareActivity.class);
					intent.putExtra("handleurl", linkUrl);
					intent.putExtra("url", detailUrl);
					intent.putExtra("acid",""+bannerList.get(position % bannerList.size()).get("acid"));
					intent.putExtra("name", ""+bannerList.get(position % bannerList.size()).get("acname"));
					startActivity(intent);
					logEventWithDetail("积分专区轮播图",(String) bannerList.get(position % bannerList.size()).get("acname"),"积分专区广告位_" + position % bannerList.size());
				}
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// On every selection the timer is stopped and restarted, so the next automatic
				// advance comes a full three seconds after this one.
				if(bannerList.size() != 0){
					currentIndex = position % bannerList.size();
					stopAutoScroll();
					startAutoScroll();
					updateIndicator(position % bannerList.size());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}
	
	/**
	 * Starts empty so the size checks in the listeners and item handler work before any banner
	 * reply arrives; the reply then replaces it wholesale.
	 */
	public List<Map<String, Object>> bannerList = new ArrayList<Map<String, Object>>();
	
	/**
	 * Fills each gallery item from bannerList[position % size]. A relative imageurl such as
	 * "img/a.png" gets appRemoteFileUrl prepended; a URL that starts with "http" is used
	 * unchanged.
	 */
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

		@Override
		public void handleItemView(BaseAdapter adapter, int position, View itemView, ViewGroup parent) {
			if(bannerList.size() != 0){
				String url = ""+bannerList.get(position % bannerList.size()).get("imageurl");
				url = url.indexOf("http") != 0 ? (UrlManager.appRemoteFileUrl + url) : url;

				ImageLoader.loadImage(url, (ImageView) itemView.findViewById(R.id.image), FareIntegralNewActivity.this);
			}
		}
	};
	
	//实现定时滚屏，每3秒滚一屏
	public void startAutoScroll(){
		// Does nothing while a timer exists; otherwise the first tick comes after 3000 ms, then
		// one every 3000 ms.
		if(timer == null){
			if (timer == null) {
				timer = new Timer();
			}
			if (timerTask == null) {
				timerTask = new TimerTask()
				{

					@Override
					public void run() {
						// Runs on the Timer thread, so it only bumps the index and leaves the view
						// change to the handler.
						if(!requestingImages){
							currentIndex ++;
							handler.obtainMessage(1).sendToTarget();
						}
						//如果图片数据在加载，则不滚屏
					}
				};
				// 第二个参数：延迟执行时间，第三个参数：执行间隔
				timer.schedule(timerTask, 3000, 3000);
			}
		}
	}
	
	//停止定时
	public void stopAutoScroll(){
		// Both are cancelled and nulled so that startAutoScroll's null checks let it start again.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	/**
	 * Both are thin wrappers that forward to the base-class logging with two or three arguments.
	 */
	public void logEvent(String name,String action){
		super.do_Calnenix_log(name,action);
	}
	public void logEventWithDetail(String name,String action,String element){
		super.do_Calnenix_log(name, action, element);
	}
	
	public void loadMonthlyPoints(){
		// No request is made when checkLoginOrRedirect returns false, and the curve keeps whatever
		// state it already had.
		if (SsoAuthManager.checkLoginOrRedirect(context)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phoneNum", UserUtil.getUserInfo().getUserId());
			params.put("startDate", startMonth);
			params.put("endDate", endMonth);
			// Request id 1 is what onExecuteSuccess matches to tell this reply apart.
			doRequest(1, "/app/getUserMonthPoint.app", params);
		}
	}
	@Override
	protected void onExecuteSuccess(int requestId, ResultObject resultObject) {
		super.onExecuteSuccess(requestId, resultObject);
			if (requestId == 1) {
				Log.e("hrx", "getUserMonthPoint():" + resultObject.toString());
				responseMap = resultObject.getDataMap();
				// If MonthScoreInfo is absent, the curve is hidden rather than drawn empty.
				monthScoreList = (List<Map<String, Object>>) responseMap.get("MonthScoreInfo");
				if (monthScoreList != null) {
					monthCurve.setVisibility(View.VISIBLE);
					refreshMonthCurve();
				}else {
					monthCurve.setVisibility(View.GONE);
				}
		}
	}
	@Override
	protected void onExecuteFail(int requestId, ResultObject resultObject) {
		// Failures are left entirely to the base class, and the curve keeps its current
		// visibility.
		super.onExecuteFail(requestId, resultObject);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared again in onDestroy, so FloatWindowManager points at this page only between
		// resume and destroy.
		FloatWindowManager.currentActivity = this;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The floating window is created only when focus is gained, and super is called only then
		// too.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);// 创建悬浮窗
			super.onWindowFocusChanged(hasFocus);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch not consumed by a child view goes to FloatWindowManager.
		return FloatWindowManager.handleTouchEvent(event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved before removal so it can be restored when the window is recreated.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();// 移除悬浮窗
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer here stops the Timer thread from posting into the handler after
		// destroy.
		stopAutoScroll();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("话费管家", "刷新我的积分页面数据");
		// Re-running onCreate rebinds the layout, recomputes the months and resends all four
		// requests; a running timer is kept because startAutoScroll sees it and skips.
		onCreate(null);
	}
}

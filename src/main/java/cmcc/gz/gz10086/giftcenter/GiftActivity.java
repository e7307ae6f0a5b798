/*
 * Shows a gift center screen: a four-page ViewPager of gift pages under a LineTabIndicator, titled
 * from an Intent extra. refreshActivity is the only caller of loadGiftList, which posts the
 * gift-list request. onExcute turns each returned record into a Gift, stores the list in
 * GiftManager and then sends message 1 through HandlerRegistry. onResume sends the same message
 * and onDestroy clears GiftManager, so the stored list lasts only as long as this activity. The
 * floating window is removed in onPause and recreated in onResume, and touch events go to
 * FloatWindowManager.
 */
package cmcc.gz.gz10086.giftcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.giftcenter.entity.Gift;
import cmcc.gz.gz10086.giftcenter.manager.GiftManager;
import cmcc.gz.gz10086.giftcenter.view.LineTabIndicator;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView titleView;
	private ViewPager viewPager;
	private LineTabIndicator tabIndicator;
	public ProgressBarUtil progressBar;
	private String title ="礼品中心";//title由启动方通过Intent传入
	private static final String EXTRA_TITLE = "extra_title";

	/**
	 * Launching through this puts the title under EXTRA_TITLE; a null or empty title falls back to
	 * the default in initViews.
	 */
	public static void start(Context context, String title) {
		Intent starter = new Intent(context, GiftActivity.class);
		starter.putExtra(EXTRA_TITLE, title);
		context.startActivity(starter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_gift_center_main);
		// initViews runs before the log call so the logged title is the one resolved from the
		// Intent.
		initViews();
		//Calnenix
		do_Calnenix_log(title, "");
		
	}

	private void initViews(){
		if (getIntent() != null) {
			// getStringExtra gives null when the extra is absent, which overwrites the field
			// default; the next check restores it.
			title = getIntent().getStringExtra(EXTRA_TITLE);
		}
		if (TextUtils.isEmpty(title)) {
			title = "礼品中心";
		}
		this.titleView = (TextView) findViewById(R.id.gift_centerTitle);
		this.tabIndicator = (LineTabIndicator) findViewById(R.id.gift_tab_indicator);
		this.viewPager = (ViewPager) findViewById(R.id.gift_view_pager);
		// The adapter gets a page count of 4 and is set before the indicator is bound, so the
		// indicator has pages to read.
		this.viewPager.setAdapter(new GiftPagerAdapter(this, getSupportFragmentManager(), 4));
		this.tabIndicator.setViewPager(viewPager);
		this.titleView.setText(title);
		findViewById(R.id.gift_leftImage).setOnClickListener(this);
	}

	//发起网络请求
	private void loadGiftList(){
		//网络连接正常
		if(AndroidUtils.networkStatusOK()){
			// Kept in a field because onExcute dismisses this dialog when the reply arrives.
			progressBar = new ProgressBarUtil(this);
			progressBar.showProgessDialog("", "", true);
			
			Map<String, Object> param = new HashMap<String, Object>();
			// The request carries an empty parameter map; its result arrives in onExcute.
			this.startAsyncThread("/app/getAllGiftInfo.app", param);
		}else {
			Toast.makeText(GiftActivity.this, "手机无法连接网络，请检查数据流量及WIFI状态 ", Toast.LENGTH_LONG).show();
		}
		
	}

	//处理网络请求结果
	@Override
	public void onExcute(Map<String, Object> map, RequestBean reqBean) {
		super.onExcute(map, reqBean);
		Log.i("chen","GiftActivity--> result: "+map.toString());

		// progressBar is only set by loadGiftList, so this callback expects that request to have
		// started it.
		progressBar.dismissProgessBarDialog();
		// The outer flag reports the call itself and the inner responseData flag reports the
		// server's answer; both are unboxed directly, so each must be a non-null Boolean.
		boolean isSuccess = (Boolean)map.get("success");
		if(isSuccess){
			List<Gift> gifts = new ArrayList<Gift>();
			Map<String, Object> responseData = (Map<String, Object>)map.get("responseData");
			List<Map<String,Object>> datas = (List<Map<String,Object>>)responseData.get("data");
			// When the inner flag is false or the data list is null or empty, nothing is stored or
			// signalled, and the pages keep their current list.
			if((Boolean)responseData.get("success")  && datas!=null&&datas.size()>0){

			    for (int i = 0; i < datas.size(); i++) {
			    	Map<String, Object> map2 = datas.get(i);
			    	String giftId = (String) map2.get("lottery_id");
			    	String giftCode = (String) map2.get("g_code");
			    	// Integer fields become strings by concatenation, e.g. 2 becomes "2";
			    	// lottery_status is parsed back to an int before building the Gift.
			    	String lottery_type = ("" + (Integer)map2.get("lottery_type"));
			    	String lottery_status = "" + (Integer) map2.get("lottery_status");
			    	int lottery_near_status = (Integer) map2.get("lottery_near_status");
			    	String lottery_date = (String) map2.get("lottery_date");
			    	String g_effect_dt = (String) map2.get("g_effect_dt");
			    	String g_expired_dt = (String) map2.get("g_expired_dt");
			    	// This local title shadows the activity field, so the screen title is not
			    	// changed.
			    	String title = (String) map2.get("g_title");
			    	
			    	String type = (String) map2.get("g_description");
			    	String content = (String) map2.get("g_content");
			    	String worth = (String) map2.get("g_worth");
			    	String remark = (String) map2.get("remark");
			    	String lotteryTypeName = (String) map2.get("lottery_type_name");
			    	String imgUrl = (String) map2.get("g_icon_url");// 获取图片url
			    	Log.i("chen","post--> imgUrl:  "+imgUrl);
			    	int lottery_nameStateInt = Integer.valueOf(lottery_status);

			    	Log.i("chen", "giftAcirit" + "  giftId: " + giftId
			    			+ "  giftCode: " + giftCode
			    			+ "  typeName: " + lotteryTypeName);
			    	gifts.add(new Gift(giftId, giftCode, lottery_type, lotteryTypeName, title, type, worth, lottery_date,
			    			g_effect_dt, g_expired_dt, content, remark, lottery_near_status, lottery_nameStateInt, imgUrl));
			    }
				
				// The list is stored before message 1 is sent, so anything reacting to the message
				// can read the new list.
				GiftManager.setGifts(gifts);	
				HandlerRegistry.send(1);
				
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ViewUtil.createFloatWindow(true, false);
		// Sent on every resume, including the first, when GiftManager may not yet hold any gifts.
		HandlerRegistry.send(1);
		// Points at this activity while it is in use and is reset to null in onDestroy.
		FloatWindowManager.currentActivity=this;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_leftImage:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared gift list so a later launch does not start with old data.
		GiftManager.clearAll();
		FloatWindowManager.currentActivity=null;
	}
	
	@Override
	protected void refreshActivity() {
		loadGiftList();
	}
}

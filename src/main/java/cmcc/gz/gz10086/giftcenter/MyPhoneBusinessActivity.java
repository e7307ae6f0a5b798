/*
 * Hosts the gift centre as tabbed pages: a ViewPager filled by GiftPagerAdapter is driven by a
 * LineTabIndicator under a title taken from the intent. refreshActivity() calls loadGiftList(),
 * which requests "/app/getAllGiftInfo.app". onExcute() turns the rows into Gift objects, stores
 * them in GiftManager and sends code 1 through HandlerRegistry. A "/app/getUserPoint.app" reply is
 * kept in totalBalance and in SharedPreferences, and is passed on to ExchangeActivity from the
 * bottom bar. GiftManager is cleared in onDestroy(), so the shared list is emptied when this
 * screen is destroyed.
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
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.OnlineActivity;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.farebutler.integralexchange.ExchangeActivity;
import cmcc.gz.gz10086.giftcenter.view.LineTabIndicator;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.giftcenter.entity.Gift;
import cmcc.gz.gz10086.giftcenter.manager.GiftManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPhoneBusinessActivity extends BaseFragmentActivity implements OnClickListener {

	private static final String EXTRA_TITLE = "extra_title";

	private LineTabIndicator tabIndicator;

	public ProgressBarUtil progressBar;

	private ViewPager viewPager;
	
	private TextView titleView;
	private String titleText = "礼品中心";
	private String totalBalance;

	public static void start(Context context,String title) {
		Intent starter = new Intent(context, MyPhoneBusinessActivity.class);
		starter.putExtra(EXTRA_TITLE, title);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_gift_center_main);
		initViews();
		do_Calnenix_log(titleText, "");
	}

	private void initViews() {
		if (getIntent() != null) {
			titleText = getIntent().getStringExtra(EXTRA_TITLE);
		}
		// A null or empty extra falls back to the fixed title, which replaces the field's initial
		// value.
		if (TextUtils.isEmpty(titleText)) {
			titleText = "我的尊享业务体验包";
		}
		titleView = (TextView) findViewById(R.id.gift_centerTitle);
		tabIndicator = (LineTabIndicator) findViewById(R.id.gift_tab_indicator);
		viewPager = (ViewPager) findViewById(R.id.gift_view_pager);
		viewPager.setAdapter(new GiftPagerAdapter(this, getSupportFragmentManager(), 8));
		tabIndicator.setViewPager(viewPager);
		titleView.setText(titleText);
		findViewById(R.id.gift_leftImage).setOnClickListener(this);
		
		// The bottom bar gets a click handler but starts hidden, so the exchange path in onClick()
		// only runs if it is made visible elsewhere.
		findViewById(R.id.bottom_layout).setOnClickListener(this);
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		
		findViewById(R.id.online).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, OnlineActivity.class));
			}
		});
	}

	/**
	 * progressBar is created only when a request is actually sent. onExcute() dismisses it for the
	 * gift list reply, and without network a toast is shown instead.
	 */
	private void loadGiftList() {
		if (AndroidUtils.networkStatusOK() == true) {
			progressBar = new ProgressBarUtil(this);
			progressBar.showProgessDialog("", "", true);
			Map<String, Object> map = new HashMap<String, Object>();
			startAsyncThread("/app/getAllGiftInfo.app", map);
		} else {
			Toast.makeText(this, "手机无法连接网络，请检查数据流量及WIFI状态 ", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onExcute(Map<String, Object> responseValue, RequestBean reqBean) {
		super.onExcute(responseValue, reqBean);
		if ("/app/getUserPoint.app".equals(reqBean.getReqUrl())) {
			Log.e("hrx", "用户积分：" + responseValue);
			handleUserPoint(responseValue);
		}
		if ("/app/getAllGiftInfo.app".equals(reqBean.getReqUrl())) {

			Log.i("chen", "GiftActivity--> result: " + responseValue.toString());
			// Dismisses the bar created in loadGiftList() before the result is checked, so a
			// failed reply still closes it.
			progressBar.dismissProgessBarDialog();

			if ((Boolean) responseValue.get("success")) {

				List<Gift> gift_list = new ArrayList<Gift>();

				Map<String, Object> responseMap = (Map<String, Object>) responseValue.get("responseData");

				List<Map> list = (List<Map>) responseMap.get("data");

				if ((Boolean) responseMap.get("success") && list != null) {
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							Map map = list.get(i);
							String giftId = (String) map.get("lottery_id");
							String giftCode = (String) map.get("g_code");
							// The numeric type and status are turned into strings by
							// concatenation, and the status is parsed back to an int, for example
							// 1 becoming "1" and then 1. lottery_near_status is unboxed directly,
							// so every row needs it.
							String type = "" + (Integer) map.get("lottery_type");
							String status = "" + (Integer) map.get("lottery_status");
							int newTag = (Integer) map.get("lottery_near_status");
							String getDate = (String) map.get("lottery_date");

							String validDate = (String) map.get("g_effect_dt");
							String endDate = (String) map.get("g_expired_dt");

							String price = (String) map.get("g_title");
							String subtitle = (String) map.get("g_description");
							String prize = (String) map.get("g_content");
							String brand = (String) map.get("g_worth");

							String remark = (String) map.get("remark");
							String typeName = (String) map.get("lottery_type_name");

							Log.i("chen", "post--> imgUrl:  " + (String) map.get("g_icon_url"));

							int giftStauts = Integer.valueOf(status).intValue();

							Log.i("chen", "giftAcirit  giftId: " + giftId + "  giftCode: " + giftCode + "  typeName: " + typeName);
							gift_list.add(new Gift(giftId, giftCode, type, typeName, price, subtitle, brand, getDate,
									validDate, endDate, prize, remark, newTag, giftStauts, (String) map.get("g_icon_url")));
						}

						// As in the detail screen, an empty or failed result leaves the earlier
						// gifts in GiftManager untouched.
						GiftManager.setGifts(gift_list);
						HandlerRegistry.send(1);
					}
				}
			}
		}
	}

	/**
	 * If the request failed, it shows the mapped error and closes the screen. If the business call
	 * failed, it only shows the server's message. An absent totalBalance is stored as the string
	 * "null", since the value is concatenated with "".
	 */
	private void handleUserPoint(Map<String, Object> responseValue) {

		if ((Boolean) responseValue.get("success")) {
			Map<String, Object> params = (Map<String, Object>) responseValue.get("responseData");
			
			if ((Boolean) params.get("success")) {
				if (params != null && params.size() > 0) {

					totalBalance = params.get("totalBalance") + "";
					SharedPreferencesUtils.setValue("totleScore", params.get("totalBalance") + "");
				}

			} else {
				ToastUtil.showShortToast(this, params.get("msg") + "");
			}

		} else {
			ToastUtil.showShortToast(this, ErrorMessageUtil.getErrorMessage(responseValue.get("status") + ""));

			finish();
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
		// Code 1 is sent on every resume, in addition to after each gift list load.
		HandlerRegistry.send(1);
		FloatWindowManager.currentActivity = this;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		return FloatWindowManager.handleTouchEvent(motionEvent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_leftImage:
			finish();
			break;
		case R.id.bottom_layout:
			Intent i = new Intent(this, ExchangeActivity.class);
			i.putExtra("int_type", "1");
			i.putExtra("TotalBalance", totalBalance);
			startActivity(i);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared gift list that MyGiftActivity reads.
		GiftManager.clearAll();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	protected void refreshActivity() {
		loadGiftList();
	}

}

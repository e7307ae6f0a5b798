/*
 * Shows one won gift: it fills a detail card from the shared gift list, colours it by the gift
 * type and claim state passed in the launching intent, and lets the user claim or use it. The flow
 * runs start() to onCreate(), which reads the extras and binds views in initViews(), then renders
 * in updateView(). A tap on the receive button goes to useGift(), which either opens a web page or
 * posts to the server. onExcute() handles each response by request URL. The lifecycle methods
 * register this screen with FloatWindowManager and show or remove the floating window.
 */
package cmcc.gz.gz10086.giftcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialog;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.giftcenter.entity.Gift;
import cmcc.gz.gz10086.giftcenter.manager.GiftManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGiftActivity extends BaseActivity implements OnClickListener {

	public static final String EXTRA_TITLE_NAME = "extra_title_name";
	public static final String EXTRA_GIFT_STATE = "extra_gift_state";
	public static final String EXTRA_GIFT_TYPE = "extra_gift_type";
	public static final String EXTRA_GIFT_ID = "extra_gift_id";
	public static final String EXTRA_GIFT_CODE = "extra_gift_code";
	public static final String EXTRA_TYPE = "extra_type";

	private LinearLayout topLayout;
	private ScrollView bottomLayout;
	private ImageView typeIcon;
	private TextView titleView;
	private TextView invalidIcon;
	private TextView descriptionView;
	private TextView prizeView;
	private TextView validDateView;
	private TextView receiveButton;
	private TextView eventDetailView;
	private TextView introView;
	private TextView getStateView;
	private int giftState;
	private String giftType;
	private String giftId;
	private String giftCode;
	private String type;
	private String titleName = "中奖信息页";

	/**
	 * Packs every value the screen needs into intent extras under the EXTRA_ keys, which
	 * initViews() reads back. The status is stored as an int and the rest as strings.
	 */
	public static void start(Context context, String giftName, int status,
			String type, String giftId, String giftCode, String type2) {
		Intent intent = new Intent(context, MyGiftActivity.class);
		intent.putExtra(EXTRA_TITLE_NAME, giftName);
		intent.putExtra(EXTRA_GIFT_STATE, status);
		intent.putExtra(EXTRA_GIFT_TYPE, type);
		intent.putExtra(EXTRA_GIFT_ID, giftId);
		intent.putExtra(EXTRA_GIFT_CODE, giftCode);
		intent.putExtra(EXTRA_TYPE, type2);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_gift);
		// initViews() must run first: updateView() reads giftState and giftType and the view
		// fields that initViews() assigns, so the reverse order would hit null views.
		initViews();
		updateView();
		// 屏幕跟踪
		do_Calnenix_log(titleName, null);
	}

	// findViewById
	private void initViews() {
		if (getIntent() != null) {
			// This overwrites the default title with the extra, so the header shows null when the
			// extra is absent.
			titleName = getIntent().getStringExtra(EXTRA_TITLE_NAME);
			// A missing state defaults to 0, which updateView() renders as an unclaimed gift.
			giftState = getIntent().getIntExtra(EXTRA_GIFT_STATE, 0);
			giftType = getIntent().getStringExtra(EXTRA_GIFT_TYPE);
			giftId = getIntent().getStringExtra(EXTRA_GIFT_ID);
			giftCode = getIntent().getStringExtra(EXTRA_GIFT_CODE);
			type = getIntent().getStringExtra(EXTRA_TYPE);
		}
		setHeadView(R.drawable.common_return_button, "", titleName, 0, "",
				true, null, null ,null);
		topLayout = (LinearLayout) findViewById(R.id.my_gift_top_layout);
		bottomLayout = (ScrollView) findViewById(R.id.my_gift_bottom_layout);

		typeIcon = (ImageView) findViewById(R.id.my_gift_type_icon);
		titleView = (TextView) findViewById(R.id.my_gift_title);
		invalidIcon = (TextView) findViewById(R.id.my_gift_invalid_icon);
		descriptionView = (TextView) findViewById(R.id.my_gift_discript);
		prizeView = (TextView) findViewById(R.id.my_gift_prize);
		validDateView = (TextView) findViewById(R.id.my_gift_valid_date);
		receiveButton = (TextView) findViewById(R.id.my_gift_receive);
		eventDetailView = (TextView) findViewById(R.id.my_gift_event_detail);
		introView = (TextView) findViewById(R.id.my_gift_introce);
		getStateView = (TextView) findViewById(R.id.my_gift_get_state);

		// Both clicks are routed to onClick(), which tells them apart by view id.
		receiveButton.setOnClickListener(this);
		findViewById(R.id.leftImage).setOnClickListener(this);
	}

	/**
	 * Always renders the first entry of GiftManager's list, not a lookup by giftId. If the list is
	 * null or empty, the text fields keep their layout defaults and only the state styling and
	 * default icon apply.
	 */
	private void updateView() {
		List<Gift> gift_list = GiftManager.getAllGifts();
		Gift gift = null;
		if (gift_list != null && gift_list.size() > 0) {
			gift = gift_list.get(0);
			if (gift != null) {
				String brand = gift.getBrand();
				// Getters are mapped to views by position, not by name. For example, getUrl()
				// returning "50" gives the worth line "礼品价值： 50元", and getDetail() with getDate()
				// form the validity range joined by "—".
				String price = gift.getUrl();
				String subtitle = gift.getSubtitle();
				String remark = gift.getEndDate();
				String prize = gift.getPrice();
				String detail = gift.getDetail();
				String valid_date = gift.getDate();

				titleView.setText(brand);
				descriptionView.setText(subtitle);
				prizeView.setText("礼品价值： " + price + "元");
				validDateView.setText("有效期：" + detail + "—" + valid_date);
				eventDetailView.setText(prize);
				introView.setText(remark);
			}
		}

		// State 0 is unclaimed, 1 is claimed, and 2 and 3 share the expired look. Any other value
		// leaves the layout backgrounds unchanged.
		switch (giftState) {
		case 0:// 未领取

			if ("话费".equals(giftType)) {
				topLayout.setBackgroundResource(R.drawable.gift_info_bg_red);
				bottomLayout.setBackgroundResource(R.drawable.gift_bootom_red_bg);
				receiveButton
						.setBackgroundResource(R.drawable.my_gift_receive_gift_red);
			} else if ("流量".equals(giftType)) {
				// Only the "流量" type hides the worth line. All other types keep it visible.
				prizeView.setVisibility(View.GONE);
				topLayout.setBackgroundResource(R.drawable.gift_info_bg_yellow);
				bottomLayout
						.setBackgroundResource(R.drawable.gift_bootom_yellow_bg);
				receiveButton
						.setBackgroundResource(R.drawable.gift_my_gift_get_bg);
			} else if ("手机卷".equals(giftType)) {
				topLayout.setBackgroundResource(R.drawable.gift_info_bg_green);
				bottomLayout
						.setBackgroundResource(R.drawable.gift_bootom_green_bg);
				receiveButton
						.setBackgroundResource(R.drawable.my_gift_receive_gift_green);
			} else {
				topLayout.setBackgroundResource(R.drawable.gift_info_bg_green);
				bottomLayout
						.setBackgroundResource(R.drawable.gift_bootom_green_bg);
				receiveButton
						.setBackgroundResource(R.drawable.my_gift_receive_gift_green);
			}

			getStateView.setText("领取时间：" + "未领取");
			receiveButton.setVisibility(View.VISIBLE);
			receiveButton.setTextColor(Color.parseColor("#ffffff"));
			receiveButton.setText("立即领取");
			receiveButton.setVisibility(View.VISIBLE);
			break;
		case 1:// 已领取
			if ("话费".equals(giftType)) {
				topLayout.setBackgroundResource(R.drawable.gift_info_bg_red);
				bottomLayout.setBackgroundResource(R.drawable.gift_bootom_red_bg);
			} else if ("流量".equals(giftType)) {
				topLayout.setBackgroundResource(R.drawable.gift_info_bg_yellow);
				bottomLayout
						.setBackgroundResource(R.drawable.gift_bootom_yellow_bg);
			} else if ("手机卷".equals(giftType)) {
				topLayout.setBackgroundResource(R.drawable.gift_info_bg_green);
				bottomLayout
						.setBackgroundResource(R.drawable.gift_bootom_green_bg);
			} else {
				topLayout.setBackgroundResource(R.drawable.gift_info_bg_green);
				bottomLayout
						.setBackgroundResource(R.drawable.gift_bootom_green_bg);
			}

			// The claim time line is only updated when a gift was found. Otherwise it keeps its
			// layout text.
			if (gift != null) {
				getStateView.setText("领取时间：" + gift.getLotteryDate());
			}

			receiveButton.setVisibility(View.VISIBLE);
			receiveButton.setTextColor(Color.parseColor("#ffffff"));
			receiveButton.setText("立即使用");
			receiveButton.setVisibility(View.VISIBLE);
			invalidIcon.setVisibility(View.GONE);
			break;
		case 2:// 已失效
		case 3:

			if ("话费".equals(giftType)) {

			} else if ("流量".equals(giftType)) {

			} else if ("手机卷".equals(giftType)) {

			}

			if (gift != null) {
				getStateView.setText("领取时间：" + gift.getLotteryDate());
			}
			topLayout.setBackgroundResource(R.drawable.gift_invalid_top_bg);
			bottomLayout
					.setBackgroundResource(R.drawable.gift_invalid_bootom_icon);
			invalidIcon.setVisibility(View.VISIBLE);
			invalidIcon.setBackgroundResource(R.drawable.gift_has_invalid_icon);

			// The button is hidden for expired gifts, so onClick() can no longer reach useGift()
			// from this screen.
			receiveButton.setText("");
			receiveButton
					.setBackgroundResource(R.drawable.gift_my_gift_invalid_get_bg);
			receiveButton.setVisibility(View.GONE);
			break;
		}

		// The icon path comes from getRemark() and is appended to UrlManager.appRemoteFileUrl. A
		// null or empty value falls back to the bundled default icon.
		String imgUrl = gift != null ? gift.getRemark() : null;

		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.loadImage(UrlManager.appRemoteFileUrl + imgUrl, typeIcon, this);
		} else {
			typeIcon.setImageResource(R.drawable.gift_default_icon);
		}
	}

	/**
	 * The two types "5" and "6" skip the server call and open a web page. For example, type "5",
	 * id "A" and code "B" give ".../zkj.jsp?type=5&lottery_id=A&g_code=B". Every other type shows
	 * a blocking progress dialog and posts the params map, and the reply arrives in onExcute().
	 */
	private void useGift() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lottery_id", giftId);
		params.put("g_code", giftCode);
		if (type.equals("5") || type.equals("6")) {
			Intent i = new Intent(this, ParticipateActWebActivity.class);
			i.putExtra("url", UrlManager.appRemoteWapUrl
					+ "/10086/wap/lpzx/zkj.jsp?type=" + type + "" + "&"
					+ "lottery_id=" + giftId + "&" + "g_code=" + giftCode);
			i.putExtra("name", "折扣卷");
			startActivity(i);
		} else {
			progressDialog.showProgessDialog("", "", false);
			startAsyncThread("/app/gifUsed.app", params);
		}

	}

	// handleHttpResponse
	@Override
	public void onExcute(Map<String, Object> responseValue, RequestBean reqBean) {
		// The progress dialog is dismissed before dispatch, so every response closes the dialog
		// opened in useGift().
		super.onExcute(responseValue, reqBean);
		progressDialog.dismissProgessBarDialog();
		// The outer "success" reports whether the request went through, and the inner responseData
		// "success" reports the business result. A failed request maps the outer "status" through
		// ErrorMessageUtil.
		if ("/app/gifUsed.app".equals(reqBean.getReqUrl())) {

			if ((Boolean) responseValue.get("success")) {
				Map map1 = (Map) responseValue.get("responseData");
				if (map1 != null && map1.get("success") != null
						&& (Boolean) map1.get("success")) {

					List<Map> list = (List<Map>) map1.get("data");

					if (list != null && list.size() > 0) {
						// Only the first data row's lottery_date is used. It hides the button and
						// becomes the new claim time.
						String getDate = (String) list.get(0).get("lottery_date");
						showReceiveTime(getDate);
						Log.i("chen", "getGiftPostExrcute:  getDate: " + getDate);
					}

					String msg = (String) map1.get("msg");
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				} else {
					dialogShow(("" + map1.get("msg")));
				}
			} else {
				showInfo(ErrorMessageUtil.getErrorMessage(responseValue.get("status") + ""));
			}
		} else if ("/app/makeUse.app".equals(reqBean.getReqUrl())) {
			if ((Boolean) responseValue.get("success")) {
				Map map1 = (Map) responseValue.get("responseData");
				if (map1 != null && map1.get("success") != null
						&& (Boolean) map1.get("success")) {

					List<Map> list = (List<Map>) map1.get("data");

					if (list != null && list.size() > 0) {
						String getDate = (String) list.get(0).get("lottery_date");
						showReceiveTime(getDate);
						Log.i("chen", "getGiftPostExrcute:  getDate: " + getDate);
					}

					String msg = (String) map1.get("msg");
					showInfo(msg);
				} else {

					String msg = (String) map1.get("msg");
					final CommonDialog dialog = new CommonDialog(this);
					dialog.show();
					dialog.setResultInfo(msg, "", "");
				}
			} else {
				showInfo(ErrorMessageUtil
						.getErrorMessage((responseValue.get("status")) + ""));
			}
		} else if ("/app/getAllGiftInfo.app".equals(reqBean.getReqUrl())) {
			Log.i("chen", "giftinfo result1111: " + responseValue.toString());

			if ((Boolean) responseValue.get("success")) {

				// Each row becomes a Gift passed to the constructor positionally, so the argument
				// order must match that constructor. The loop's giftId, giftCode and type are
				// locals that shadow the fields, so the fields keep their intent values.
				List<Gift> gift_list = new ArrayList<Gift>();

				Map<String, Object> responseMap = (Map<String, Object>) responseValue
						.get("responseData");

				List<Map> list = (List<Map>) responseMap.get("data");

				if ((Boolean) responseMap.get("success") && list != null) {

					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							Map map = list.get(i);
							String giftId = (String) map.get("lottery_id");
							String giftCode = (String) map.get("g_code");
							String getDate = (String) map.get("lottery_date");

							String validDate = (String) map
									.get("g_effect_dt");
							String endDate = (String) map.get("g_expired_dt");

							String price = (String) map.get("g_title");
							String subtitle = (String) map.get("g_description");
							String prize = (String) map.get("g_content");
							String brand = (String) map.get("g_worth");

							String remark = (String) map.get("remark");
							String type = (String) map.get("lottery_type_name");
							String imgUrl = (String) map.get("g_icon_url");

							gift_list.add(new Gift(giftId, giftCode, type,
									price, subtitle, brand, getDate, validDate,
									endDate, prize, remark, imgUrl,0));
						}

						// The shared list is replaced only when at least one row came back. An
						// empty result leaves GiftManager's previous gifts in place, and then code
						// 1 is sent through HandlerRegistry.
						GiftManager.setGifts(gift_list);
						HandlerRegistry.send(1);
					}
				}
			} else {
				showInfo(ErrorMessageUtil
						.getErrorMessage((responseValue.get("status")) + ""));
			}

		}
	}

	/**
	 * Hides the receive button and shows the server's claim date, for example "领取时间：" followed by
	 * the lottery_date string.
	 */
	private void showReceiveTime(String getDate) {
		receiveButton.setVisibility(View.GONE);
		getStateView.setText("领取时间：" + getDate);
	}

	private void reserved() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen with FloatWindowManager until onDestroy() clears it.
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The floating window is created only when focus is gained, and the superclass is told
		// only in that case. onPause() saves its position and removes it again.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		// All touches on the activity go to FloatWindowManager, and its return value decides
		// whether the event counts as consumed.
		return FloatWindowManager.handleTouchEvent(motionEvent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImage:
			finish();
			break;
		case R.id.my_gift_receive:
			useGift();
			break;
		}
	}

	@Override
	public void refreshActivity() {
		progressDialog.showProgessDialog(null, null, true);
		updateView();
		progressDialog.dismissProgessBarDialog();
	}

}

/*
 * Shows the signed-in user's account page: a masked phone number, avatar, balance, used fee,
 * points, credit stars, package name, and arcs for data and voice usage. Taps on the page open the
 * matching feature screens. onCreate binds the views and calls requestMobileInfo, which starts
 * async requests for account info, unread mail count and coupon count. Every reply comes back
 * through onExcute, which picks a handler by request URL. onResume switches between the logged-in
 * and logged-out layouts and refetches when the cached phone number differs from the current user.
 * The two message ids registered in initData trigger either a refetch or a reset of the values
 * that updateMobileInfo caches in shared preferences.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.consume.ConsumeAnalysActivity;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.farebutler.ui.activity.FareDetailBillFragmentActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeGatherActivityNew;
import cmcc.gz.gz10086.farebutler.ui.activity.FareIntegralNewActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.PaymentHistoryActivityNew;
import cmcc.gz.gz10086.flowhousekeeper.activity.FlowHousekeeperActivity;
import cmcc.gz.gz10086.giftcenter.NewMainGiftActivity;
import cmcc.gz.gz10086.main.ui.activity.BaseAppActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.myZone.store.AvatarManager;
import cmcc.gz.gz10086.myZone.view.ArcView;
import cmcc.gz.gz10086.myZone.view.CircularImage;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的移动——新版
 */
public class MyNewMobileActivity extends BaseAppActivity implements View.OnClickListener {

	private CircularImage avatarImage, noLoginAvatarImage;
	private TextView phoneNumberText;
	private TextView commonFeeText, realFeeText, integralText;
	private TextView commonFeeTitleText;
	private LinearLayout noLoginLayout, loginLayout, flowAndCallLayout;
	private RatingBar ratingBar;
	private TextView ratingText;
	private TextView packageNameText, usedFlowText, totalFlowText, remainFlowText, usedTimeText, totalTimeText, remainTimeText;
	private ArcView timeArc;
	private static final String MUSIC_URL = "http://203.0.113.22:8111/mcms/musicIndex.dx";
	/**
	 * Set from the success flag of the getSsoReg.app reply; when true the returned mail URL is
	 * opened.
	 */
	private boolean ssoRegSuccess = false;
	/**
	 * Last URL returned by getSsoReg.app, opened only when it is non-empty and starts with "http".
	 */
	private String mailUrl;
	/**
	 * Registered in initData and unregistered in onDestroy; handleMessage acts on exactly these
	 * two ids.
	 */
	private int[] messageIds = {
			101001, 101002 };
	private ImageView myInfoIcon;
	private ScrollView scrollView;
	private ArcView flowArc;
	public static void start(Context context) {
		context.startActivity(new Intent(context, MyNewMobileActivity.class));
	}
	/**
	 * Copied from the isBigAccount field of the fee map on each account-info reply; "1" forces the
	 * balance shown by updateCommonFee to "0元".
	 */
	private String isBigAccount = "0";
	/**
	 * Parsed from the amount of the getNewMailAmount.app reply; only a positive count shows the
	 * unread badge.
	 */
	private int unreadMailCount=0;
	private TextView unreadMailText;
	private LinearLayout bottomMenuLayout;
	private TextView couponNumText;
	@Override
	protected boolean handleMessage(Message msg) {
		// 101001 refetches all account data; 101002 resets the cached values and re-renders the
		// number, or clears it when no user is logged in.
		switch (msg.what) {
		case 101001:
			requestMobileInfo();
			break;
		case 101002:
			clearCachedInfo();
			resetFeeViews();
			// The userId must be non-null here, because it is dereferenced before the empty check.
			if (UserUtil.getUserInfo() != null
					&& !UserUtil.getUserInfo().getUserId().equals("")) {
				// Keeps the first three characters and everything from index 7 on, e.g.
				// "12345678901" becomes "123****8901"; a userId shorter than 7 characters throws.
				phoneNumberText.setText(UserUtil.getUserInfo()
						.getUserId()
						.substring(0, 3)
						+ "****"
						+ UserUtil.getUserInfo().getUserId()
								.substring(7));
			}else{
				phoneNumberText.setText("");
			}
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.ui_my_mobile);
			// Views must be bound before initData, because the replies it triggers write straight
			// into these fields.
			initViews();
			initData();
	}

	private void initViews() {
		do_Calnenix_log("我的");
		setHeadView(0, "", "我的", 0, "", true, null, this, null);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		// Stretches the scroll content to at least the viewport height, so short content still
		// fills the screen.
		scrollView.setFillViewport(true);
		unreadMailText = (TextView) findViewById(R.id.tv_no_read_email);
		flowArc = (ArcView) findViewById(R.id.flow_arc);
		timeArc = (ArcView) findViewById(R.id.phone_arc);
		integralText = (TextView) findViewById(R.id.mobile_phone_integral);// 当前积分
		commonFeeText = (TextView) findViewById(R.id.mobile_common_fee);// 话费余额
		realFeeText = (TextView) findViewById(R.id.mobile_real_fee);// 已用话费
		noLoginLayout = (LinearLayout) findViewById(R.id.no_login_layout);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		flowAndCallLayout = (LinearLayout) findViewById(R.id.my_mobile_flow_and_call_layout);
		ratingBar = (RatingBar) findViewById(R.id.my_mobile_ratingbar);
		packageNameText = (TextView) findViewById(R.id.mobile_phone_package_tv);
		couponNumText = (TextView) findViewById(R.id.tv_lp_num);
		usedFlowText = (TextView) findViewById(R.id.my_mobile_used_flow);
		totalFlowText = (TextView) findViewById(R.id.my_mobile_total_flow);
		usedTimeText = (TextView) findViewById(R.id.my_mobile_used_time);
		totalTimeText = (TextView) findViewById(R.id.my_mobile_total_time);
		phoneNumberText = (TextView) findViewById(R.id.mobile_phone_number1);
		commonFeeTitleText = (TextView) findViewById(R.id.my_mobile_common_fee_title);
		avatarImage = (CircularImage) findViewById(R.id.mobile_avater);
		noLoginAvatarImage = (CircularImage) findViewById(R.id.no_login_mobile_avater);
		myInfoIcon = (ImageView) findViewById(R.id.icon_my_info);
		ratingText = (TextView) findViewById(R.id.rating_tv);

		remainFlowText = (TextView) findViewById(R.id.flow_tv);
		remainTimeText = (TextView) findViewById(R.id.phone_time);
		bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
		// Every clickable view shares this activity as its listener, and onClick branches on the
		// view id.
		avatarImage.setOnClickListener(this);
		noLoginAvatarImage.setOnClickListener(this);
		findViewById(R.id.no_login_tv).setOnClickListener(this);
		findViewById(R.id.fee_detaile_layout).setOnClickListener(this);
		findViewById(R.id.my_mobile_flow_detaile_layout)
				.setOnClickListener(this);
		findViewById(R.id.mobile_has_function).setOnClickListener(this);
		findViewById(R.id.mobile_consume_analys).setOnClickListener(this);
		findViewById(R.id.mobile_gift_center).setOnClickListener(this);
		findViewById(R.id.mobile_email_text).setOnClickListener(this);
		findViewById(R.id.my_voice_layout).setOnClickListener(this);
		findViewById(R.id.history_submit_fee_layout).setOnClickListener(this);
		findViewById(R.id.my_order_layout).setOnClickListener(this);
		findViewById(R.id.my_address_layout).setOnClickListener(this);
		findViewById(R.id.my_collects_layout).setOnClickListener(this);
		findViewById(R.id.feed_back_layout).setOnClickListener(this);
		findViewById(R.id.personal_info).setOnClickListener(this);
		findViewById(R.id.common_fee_layout).setOnClickListener(this);
		findViewById(R.id.real_fee_layout).setOnClickListener(this);
		findViewById(R.id.phone_integral_layout).setOnClickListener(this);
		findViewById(R.id.flow_layout).setOnClickListener(this);
		findViewById(R.id.mobile_fun_flow).setOnClickListener(this);
		findViewById(R.id.mobile_has_fun_bill).setOnClickListener(this);
	}

	private void initData() {
		// Runs even when logged out, in which case requestMobileInfo does nothing; the messages
		// are registered in either case.
		requestMobileInfo();
		registerMessages(messageIds);
	}

	private void requestCouponNum() {
		// No parameters are sent; the reply updates the coupon badge in the first branch of
		// onExcute.
		startAsyncThread("/app/getCurrentUserCouponNum.app",null);
	}
	private void toLogin() {
		SsoAuthManager.startLoginActivity(context);
	}

	@Override
	protected void onPause() {
		// The floating view's position is saved before the view is removed, so that onResume can
		// recreate it.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
		super.onPause();
	}

	@Override
	protected void onResume() {
		ViewUtil.createFloatWindow(true, true);
		super.onResume();
		// The logged-in state is decided only by a non-null user whose userId is not the empty
		// string; the same test guards handleMessage, requestMobileInfo and refreshActivity.
		if (UserUtil.getUserInfo() != null
				&& !UserUtil.getUserInfo().getUserId().equals("")) {
			phoneNumberText.setText(UserUtil.getUserInfo().getUserId().substring(0, 3)
					+ "****" + UserUtil.getUserInfo().getUserId().substring(7));
			myInfoIcon.setVisibility(View.VISIBLE);
			noLoginLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			flowAndCallLayout.setVisibility(View.VISIBLE);
			bottomMenuLayout.setVisibility(View.VISIBLE);
			// The avatar choice is an index kept in shared preferences; both avatar views get the
			// same image.
			int index = SharedPreferencesUtils
					.getIntValue("avater_index_key");
			// If decoding the drawable runs out of memory, the views keep whatever background they
			// already had.
			try{
				avatarImage.setBackgroundResource(AvatarManager
						.findAvatar(index).getPageSize());
				noLoginAvatarImage.setBackgroundResource(AvatarManager
						.findAvatar(index).getPageSize());
			}catch (OutOfMemoryError e){
				// keep the current avatar
			}
			// requestMobileInfo stores the userId under "mobilePhone", so resuming with the same
			// user does not refetch; a change of account does.
			if (!SharedPreferencesUtils.getStringValue("mobilePhone").equals(UserUtil.getUserInfo().getUserId())) {
				requestMobileInfo();
			}
		} else {
			avatarImage.setBackgroundResource(R.drawable.icon_my_mobile_avatar);
			noLoginAvatarImage.setBackgroundResource(R.drawable.icon_my_mobile_avatar);
			myInfoIcon.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			flowAndCallLayout.setVisibility(View.GONE);
			bottomMenuLayout.setVisibility(View.GONE);
			phoneNumberText.setText("");
			// Shown on every resume while logged out; confirming opens the login screen.
			super.dialogConfirm("该模块需要用户登录才能查看话费、流量等信息，"
					+ "请问是否立即登录？", "", "", null, new CommonDialogClick() {

				@Override
				public void dialogClick(View v) {
					toLogin();
				}
			});
			resetFeeViews();
		}
	}

	private void requestMobileInfo() {
		// Does nothing when no user is logged in, so no progress dialog is left open.
		if (UserUtil.getUserInfo() != null
				&& !UserUtil.getUserInfo().getUserId().equals("")) {
			// Recording the number first lets onResume tell whether the data on screen belongs to
			// the current user.
			SharedPreferencesUtils.setValue("mobilePhone",UserUtil.getUserInfo().getUserId());
			// Only the getMyMobileInfoNew.app reply dismisses this dialog; the mail and coupon
			// replies leave it alone.
			progressDialog.showProgessDialog("", "", true);
			startAsyncThread("/app/getMyMobileInfoNew.app", null);
			startAsyncThread("/app/getNewMailAmount.app",null);
			requestCouponNum();
		}
	}

	private void requestMailUrl() {
		// The dialog is dismissed in the getSsoReg.app branch of onExcute, whether or not the
		// reply succeeded.
		progressDialog.showProgessDialog("", "", true);
		startAsyncThread("/app/getSsoReg.app", null);
	}
	@Override
	public void onExcute(Map<String, Object> result, RequestBean bean) {
		// Every reply, whatever its URL, first ends any pull-to-refresh in progress.
		completepullToRefresh();
		// Each reply map must carry a Boolean "success", because it is unboxed before any URL is
		// checked.
		boolean success = (Boolean) result.get("success");
		// Only when the inner success is true is the badge changed: a count of "0" or empty hides
		// it, and any other value is shown as text.
		if (bean.getReqUrl().equals("/app/getCurrentUserCouponNum.app")) {
			if (success) {
				Map<String, Object> data = (Map<String, Object>) result.get("responseData");
				if (data == null) {
					return;
				}
				if (data.get("success") != null
						&& (Boolean) data.get("success")) {
					if (AndroidUtils.isNotEmpty(data.get("couponNum")+"") && !((data.get("couponNum")+"").equals("0"))) {
						couponNumText.setText(data.get("couponNum")+"");
						couponNumText.setVisibility(View.VISIBLE);
					}else{
						couponNumText.setVisibility(View.GONE);
					}
				}
			} else {
				//出错处理
				ErrorMessageUtil.getErrorMessage(result.get("status")+"");
			}
		}
		// Handles both the "FUN" and the "FLOW" request; each opens the returned URL in a web page
		// titled "账单".
		if (bean.getReqUrl().equals("/app/getAuthentication.app")) {
			progressDialog.dismissProgessBarDialog();
			if (success) {
				Map<String, Object> data = (Map<String, Object>) result.get("responseData");
				if (data == null) {
					return;
				}
				if (data.get("success") != null
						&& (Boolean) data.get("success")) {
					Intent intent = new Intent(MyNewMobileActivity.this,
							ParticipateActWebActivity.class);
					intent.putExtra("name", "账单");
					intent.putExtra("url", data.get("url")+"");
					startActivity(intent);
				}
			} else {
			//出错处理
			ErrorMessageUtil.getErrorMessage(result.get("status") + "");
			}
		}
		// This if starts the else-if chain for the remaining URLs; the two checks above are
		// separate ifs and run independently.
		if (bean.getReqUrl().equals("/app/getSsoReg.app")) {
			progressDialog.dismissProgessBarDialog();
			if (success) {
				Map<String, Object> data = (Map<String, Object>) result.get("responseData");
				if (data == null) {
					return;
				}
				// The inner success is unboxed directly, so this reply must include it.
				ssoRegSuccess = (Boolean) data.get("success");
				if (ssoRegSuccess) {
					mailUrl = ((String) data.get("url"));
					if (!AndroidUtils.isEmpty(mailUrl)
							&& mailUrl.startsWith("http")) {
						Intent intent = new Intent(MyNewMobileActivity.this,
								ParticipateActWebActivity.class);
						intent.putExtra("url", mailUrl);
						intent.putExtra("name", "139邮箱");
						startActivity(intent);
					}
				}
			}
		} else if(bean.getReqUrl().equals("/app/getMyMobileInfoNew.app")){
			// Account info is handed to updateMobileInfo even on failure, and that method shows
			// the error toast itself.
			Log.i("wang", "myMobileAccountUrl:  result  " + result);
			progressDialog.dismissProgessBarDialog();
			updateMobileInfo(result);
		} else if(bean.getReqUrl().equals("/app/queryMonthBillAcctHistory.app")){
			progressDialog.dismissProgessBarDialog();
			showPaymentHistory(result);
		}else if(bean.getReqUrl().equals("/app/getNewMailAmount.app")){
			// A failed outer reply leaves the badge as it was; a failed inner reply hides it.
			if(success){
				Map<String, Object> data = (Map<String, Object>) result.get("responseData");
				if (data == null) {
					return;
				}
				if((Boolean)data.get("success")) {
					// An empty amount counts as zero; any other value must parse as an int.
					if (AndroidUtils.isEmpty(data.get("amount")+"")) {
						unreadMailCount = 0;
					} else {
						unreadMailCount = Integer.parseInt((data.get("amount") + ""));
					}
					if (unreadMailCount > 0) {
						unreadMailText.setText(unreadMailCount + "");
						unreadMailText.setVisibility(View.VISIBLE);
					} else {
						unreadMailText.setVisibility(View.GONE);
					}
				}else{
					unreadMailText.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Builds the per-month account lists from the reply, stores them in a static field on
	 * PaymentHistoryActivityNew, and only then starts that activity.
	 */
	private void showPaymentHistory(Map<String, Object> result) {
		Log.e("lmq", "result:" + result);
		boolean success = (Boolean) result.get("success");
		if (success) {
            Map<String, Object> data = (Map<String, Object>) result
                    .get("responseData");

            // The inner map must be present and carry a Boolean success, because both are
            // dereferenced without checks.
            if ((Boolean) data.get("success")) {
                List<Map<String, List<Map<String, String>>>> successData =
                        (List<Map<String, List<Map<String, String>>>>) data
                                .get("monthBillAcct");
                if (successData != null && successData.size() > 0) {
                    List acctList = new ArrayList<>();
                    // 倒序取出每月的账目列表
                    for (int i = successData.size() - 1; i >= 0; i--) {
                        acctList.add(successData.get(i).get("acctList") != null && !"".equals((successData
                                .get(i)).get("acctList")) ? successData.get(i)
                                .get("acctList") : null);
                    }
                    if (acctList.size() > 0) {
                        Log.e("lmq", "size():" + acctList.size());
                        // The history screen reads this static field, so it has to be set before
                        // startActivity.
                        PaymentHistoryActivityNew.historyData = acctList;
                        startActivity(new Intent(MyNewMobileActivity.this,
                                PaymentHistoryActivityNew.class));
                    } else {
                        ToastUtil.showShortToast(context, "服务端无数据返回!");
                    }

                } else {
                    ToastUtil.showShortToast(context, "服务端无数据返回!");
                }
            } else {
				showInfo(ErrorMessageUtil.getErrorMessage(data.get("status") + ""));
            }
		}
	}
	/**
	 * Scans from the last character down to the first; the text must be non-null, and an empty
	 * string returns true.
	 */
	public static boolean isAllDigits(String text){
		for (int i = text.length(); --i >= 0;) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}


	@SuppressWarnings("unchecked")
	private void updateMobileInfo(Map<String, Object> result) {
		// A null result is ignored without any feedback; a false success shows a long error toast.
		if (result != null) {
			boolean success = (Boolean) result.get("success");
			if (success) {
				Map<String, Object> data = (Map<String, Object>) result
						.get("responseData");
				if (data != null) {
					String special_flow = "";
					String current_month_flow = "";
					String common_flow = "";
					String mallet = "";
					String residual_flow = "";
					String income = "";
					String arrearage = "";
					int flow_progress = 0;
					int time_progress=0;
					Map<String, Object> gprsFlowDetailMap = (Map<String, Object>) data
							.get("gprsFlowDetailMap");
					// The three flow figures are used only when the detail map reports success;
					// otherwise, or when a value is blank, each becomes "--".
					if (gprsFlowDetailMap != null
							&& gprsFlowDetailMap.get("success") != null
							&& (Boolean) gprsFlowDetailMap.get("success")) {
						special_flow = gprsFlowDetailMap.get("specialGPRS")
								+ "";
						current_month_flow = gprsFlowDetailMap
								.get("surplusGPRS") + "";
						common_flow = gprsFlowDetailMap.get("commonGPRS")
								+ "";
					} else {
						common_flow = "--";
						current_month_flow = "--";
						special_flow = "--";
					}
					// Blank values become "--" so that the cached preference strings are never
					// empty.
					if (ContactUtils.isBlank(special_flow)) {
						special_flow = "--";
					}
					if (ContactUtils.isBlank(current_month_flow)) {
						current_month_flow = "--";
					}
					if (ContactUtils.isBlank(common_flow)) {
						common_flow = "--";
					}

					String offerName = "" + data.get("offerName");

					Map<String, Object> phFeeAndStarLevelMap = (Map<String, Object>) data
							.get("phFeeAndStarLevelMap");
					// specificFee goes into mallet, RealTimeFee into residual_flow (shown as the
					// used fee), commonFee into income, and oweFee into arrearage; without the map
					// all four become "----", which updateCommonFee treats as absent.
					if (phFeeAndStarLevelMap != null) {
						isBigAccount =phFeeAndStarLevelMap
								.get("isBigAccount")+"";
						mallet = phFeeAndStarLevelMap.get("specificFee") + "";
						residual_flow = phFeeAndStarLevelMap.get("RealTimeFee")
								+ "";
						income = phFeeAndStarLevelMap.get("commonFee") + "";
						arrearage = phFeeAndStarLevelMap.get("oweFee") + "";
					}else{
						arrearage = "----";
						income = "----";
						residual_flow = "----";
						mallet = "----";
					}
					String star_level = data.get("creditLevel") + "";
					if (ContactUtils.isBlank(mallet)) {
						mallet = "----";
					}
					if (ContactUtils.isBlank(residual_flow)) {
						residual_flow = "----";
					}
					if (ContactUtils.isBlank(income)) {
						income = "----";
					}
					if (ContactUtils.isBlank(arrearage)) {
						arrearage = "----";
					}
					// An empty level hides both widgets, an all-digit level becomes stars, and any
					// other text is shown as is; e.g. "7" gives 5 stars and "3" gives 3.
					if(AndroidUtils.isEmpty(star_level)){
						ratingText.setVisibility(View.GONE);
						ratingBar.setVisibility(View.GONE);
					}else if(isAllDigits(star_level)){
						ratingBar.setVisibility(View.VISIBLE);
						ratingText.setVisibility(View.GONE);
						int starCount=Integer.parseInt(star_level);
						if(starCount>5){
							starCount=5;
						}
						ratingBar.setNumStars(starCount);
					}else{
						ratingBar.setVisibility(View.GONE);
						ratingText.setVisibility(View.VISIBLE);
						ratingText.setText(star_level);
					}
					String my_integra = "";
					String last_month_integra = "";
					String add_integra = "";
					Map<String, Object> scoreInfoMap = (Map<String, Object>) data
							.get("scoreInfoMap");
					// Only totalBalance reaches the screen; lastScore and validScore are only
					// cached. When the map fails, the total becomes "----" and the other two
					// become "--".
					if (scoreInfoMap != null
							&& scoreInfoMap.get("success") != null
							&& (Boolean) scoreInfoMap.get("success")) {
						last_month_integra = scoreInfoMap.get("lastScore")
								+ "";
						add_integra = scoreInfoMap.get("validScore") + "";
						my_integra = scoreInfoMap.get("totalBalance") + "";
					} else {
						add_integra = "--";
						last_month_integra = "--";
						my_integra = "----";
					}
					if (ContactUtils.isBlank(my_integra)) {
						my_integra = "--";
					}
					if (ContactUtils.isBlank(last_month_integra)) {
						last_month_integra = "--";
					}
					if (ContactUtils.isBlank(add_integra)) {
						add_integra = "--";
					}
					// 流量
					String  hasFlowStr="XXXM",totalFLowStr="XXXM",residualFlowStr="XXXM";
					// 时长
					String  hasTimeStr="XXX分钟",totalTimeStr="XXX分钟",residualTimeStr="XXX分钟";
					List<?> dataphoneList = (List<?>) data
							.get("lLInfoList");
					// Each list entry is matched by typeName: "流量" feeds the data arc and "语音"
					// feeds the voice arc; entries of other types are ignored.
					if (dataphoneList != null && dataphoneList.size() > 0) {
						flowAndCallLayout.setVisibility(View.VISIBLE);
						try {
							for (Iterator<?> iterator = dataphoneList
									.iterator(); iterator.hasNext();) {
								Map<String, Object> mapTemp = (Map<String, Object>) iterator
										.next();
								String name = mapTemp.get("typeName") + "";
								String surplus = mapTemp.get("userd") + "";
								String surplindledus = mapTemp.get("remain")+"";
								String leftSurplus = mapTemp.get("total") + "";
								if ("流量".equals(name)) {

									if(!ContactUtils.isBlank(surplindledus)){
										residualFlowStr=surplindledus;
									}
									if (!ContactUtils.isBlank(surplus)) {
										hasFlowStr = surplus;
									}
									if (!ContactUtils.isBlank(leftSurplus)) {
										totalFLowStr = leftSurplus;
									}
									// The last character (the unit) is stripped before parsing,
									// e.g. used "300M" of total "1000M" gives 300/1000*240 = 72,
									// and Math.ceil keeps 72.
									if (!ContactUtils.isBlank(surplus)&&!ContactUtils.isBlank(leftSurplus)){
										String user=surplus.substring(0, surplus.length() - 1);
										String total=leftSurplus.substring(0,leftSurplus.length()-1);
										int used=Integer.parseInt(user);
										int total2=Integer.parseInt(total);
										// A total of zero leaves the progress at 0, which avoids
										// dividing by zero.
										if(total2>0){
											flow_progress=(int)Math.ceil((((double)used)/((double)total2))*240);
										}
									}

								}
								if ("语音".equals(name)) {
									if(!ContactUtils.isBlank(surplindledus)){
										residualTimeStr=surplindledus;
									}
									if (!ContactUtils.isBlank(surplus)) {
										hasTimeStr = surplus;
									}
									if (!ContactUtils.isBlank(leftSurplus)) {
										totalTimeStr = leftSurplus;
									}
									// Two trailing characters are stripped, e.g. "120分钟" of
									// "500分钟" gives 120/500*240 = 57.6, which rounds up to 58.
									if (!ContactUtils.isBlank(surplus)&&!ContactUtils.isBlank(leftSurplus)) {
										String user=surplus.substring(0, surplus.length() - 2);
										String total=leftSurplus.substring(0,leftSurplus.length()-2);
										int used=Integer.parseInt(user);
										int total2=Integer.parseInt(total);
										if(total2>0){
											time_progress=(int)Math.ceil((((double)used)/((double)total2))*240);//利用率
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// Only the data strings are reset here; the voice strings still hold the
						// placeholders they started with.
						flowAndCallLayout.setVisibility(View.GONE);
						flow_progress = 0;
						time_progress = 0;
						totalFLowStr="XXXM";
						hasFlowStr="XXXM";
						residualFlowStr="XXXM";
					}
					remainFlowText.setText(ContactUtils.isBlank(residualFlowStr)?"":residualFlowStr);
					// Blank values leave the label empty; otherwise "已用" or "共" is put in front of
					// the value.
					usedFlowText.setText(ContactUtils.isBlank(hasFlowStr)?"":("已用"+hasFlowStr));
					totalFlowText.setText(ContactUtils.isBlank(totalFLowStr)?"":("共"+totalFLowStr));
					flowArc.setRange(flow_progress);

					remainTimeText.setText(ContactUtils.isBlank(residualTimeStr)?"":residualTimeStr);
					usedTimeText.setText(ContactUtils.isBlank(hasTimeStr)?"":("已用"+hasTimeStr));
					totalTimeText.setText(ContactUtils.isBlank(totalTimeStr)?"":("共"+totalTimeStr));

					timeArc.setRange(time_progress);
					packageNameText.setText(AndroidUtils.isNotEmpty(offerName)?offerName:"");
					integralText.setText(my_integra);
					// The used-fee label shows the RealTimeFee value from the fee map, or "----"
					// when that map is absent.
					realFeeText.setText(residual_flow);

					// The balance text and its title are chosen only in updateCommonFee, from the
					// arrearage, the income and the account flag.
					updateCommonFee(mallet, arrearage, income, isBigAccount);
					// These keys match the ones clearCachedInfo resets to "--".
					SharedPreferencesUtils.setValue(
							"special_flow", special_flow == null ? "--" : special_flow);
					SharedPreferencesUtils.setValue(
							"current_month_flow", current_month_flow == null ? "--" : current_month_flow);
					SharedPreferencesUtils.setValue(
							"common_flow", common_flow == null ? "--" : common_flow);
					SharedPreferencesUtils.setValue(
							"special_fee", mallet == null ? "--" : mallet);
					SharedPreferencesUtils.setValue(
							"real_time", residual_flow == null ? "--" : residual_flow);
					SharedPreferencesUtils.setValue(
							"common_fee", income == null ? "--" : income);
					SharedPreferencesUtils.setValue(
							"arrearage_fee", arrearage == null ? "--" : arrearage);
					SharedPreferencesUtils.setValue(
							"my_integra", my_integra == null ? "--" : my_integra);
					SharedPreferencesUtils.setValue(
							"last_month_integra", last_month_integra == null ? "--" : last_month_integra);
					SharedPreferencesUtils.setValue(
							"add_integra", add_integra == null ? "--" : add_integra);
				}
			} else {
				Toast.makeText(this,
						ErrorMessageUtil.getErrorMessage("" + result.get("status")),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	private void resetFeeViews() {
		// Acts only when logged out; for a logged-in user the figures on screen are kept.
		if (UserUtil.getUserInfo() == null
				|| UserUtil.getUserInfo().getUserId().equals("")) {
			integralText.setText("--");
			commonFeeText.setText("--");
			realFeeText.setText("--");
			commonFeeTitleText.setText(getResources().getString(R.string.my_mobile_fee));
		}
	}

	private void clearCachedInfo() {
		// Resets the same ten preference keys that updateMobileInfo fills, so other screens
		// reading them see "--" after the 101002 message.
		SharedPreferencesUtils.setValue(
				"special_flow", "--");
		SharedPreferencesUtils.setValue(
				"current_month_flow", "--");
		SharedPreferencesUtils.setValue(
				"common_flow", "--");
		SharedPreferencesUtils.setValue(
				"special_fee", "--");
		SharedPreferencesUtils.setValue(
				"real_time", "--");
		SharedPreferencesUtils.setValue(
				"common_fee", "--");
		SharedPreferencesUtils.setValue(
				"arrearage_fee", "--");
		SharedPreferencesUtils.setValue(
				"my_integra", "--");
		SharedPreferencesUtils.setValue(
				"last_month_integra", "--");
		SharedPreferencesUtils.setValue(
				"add_integra", "--");
	}

	private void openWebPage(String title, String url) {
		// Every catalogue web page opened from this screen goes through ShopWebViewActivity with
		// the same "type" and "data" extras.
		Intent rechargeIntent = new Intent(this, ShopWebViewActivity.class);
		rechargeIntent.putExtra("name", title);
		rechargeIntent.putExtra("url", url);
		rechargeIntent.putExtra("type", "noexit");
		rechargeIntent.putExtra("data", true);
		startActivity(rechargeIntent);
	}

	private void requestPaymentHistory(){
		// The params map is empty; the reply is routed to showPaymentHistory, which runs after the
		// dialog is dismissed.
		progressDialog.showProgessDialog(null, null, false);
		startAsyncThread("/app/queryMonthBillAcctHistory.app", new HashMap<String, Object>());
	}
	private void requestAuthentication(String type) {
		// The type ("FUN" or "FLOW") is the only parameter, and both replies are handled by the
		// same getAuthentication.app branch.
		progressDialog.showProgessDialog("", "", false);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		startAsyncThread("/app/getAuthentication.app", params);
	}
	@Override
	public void onClick(View v) {
		// Most entries first call checkLoginOrRedirect and do nothing further when it returns
		// false; the login entry, the avatar entries and the two requestAuthentication entries
		// skip that check.
		switch (v.getId()) {
		case R.id.no_login_tv:
			do_Calnenix_log("我的", "点击登录");
			toLogin();
			break;
		case R.id.mobile_avater:
		case R.id.no_login_mobile_avater:
			do_Calnenix_log("我的", "头像选择");
			MyAvaterSelectActivity.start(this);
			break;
		case R.id.history_submit_fee_layout:// 历史交费
			do_Calnenix_log("我的", "历史交费");
			// The history screen opens only after the queryMonthBillAcctHistory.app reply has been
			// handled.
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				requestPaymentHistory();
			}
			break;
		case R.id.my_address_layout:
			do_Calnenix_log("我的", "收货地址");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				openWebPage("收货地址","http://www.mobile-portal.example/smphone/vipcenter/address.do");
			}
			break;
		case R.id.common_fee_layout:
			do_Calnenix_log("我的", "话费余额");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				Intent intent = new Intent(MyNewMobileActivity.this,
						ParticipateActWebActivity.class);
				intent.putExtra("name", "充值");
				// The recharge page URL comes from ActivityHelper rather than from a constant in
				// this class.
				intent.putExtra("url",ActivityHelper.getWapUrl());
				startActivity(intent);
			}
			break;
		case R.id.mobile_has_fun_bill:// 趣味账单
			requestAuthentication("FUN");
			do_Calnenix_log("我的", "趣味账单");
			break;
		case R.id.fee_detaile_layout:// 话费详单
			do_Calnenix_log("我的", "话费详单");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				Intent intent = new Intent(this,
						FareDetailBillFragmentActivity.class);
				// Flag 0 opens the bill-detail screen for fees; the flow-detail entry below uses
				// flag 1 on the same activity.
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
			break;
		case R.id.personal_info:// 个人资料
			do_Calnenix_log("我的", "个人资料");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				startActivity(new Intent(MyNewMobileActivity.this,
						PersonalData2Activity.class));
			}

			break;
		case R.id.phone_integral_layout:// 当前积分
			do_Calnenix_log("我的", "当前积分");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				startActivity(new Intent(MyNewMobileActivity.this,
						FareIntegralNewActivity.class));
			}
			break;
		case R.id.my_order_layout:// 我的订单
			do_Calnenix_log("我的", "我的订单");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				openWebPage("我的订单", "http://www.mobile-portal.example/smphone/vipcenter/myorder.do?queryOrderTypeInfo=4");
			}
			break;
		case R.id.my_mobile_flow_detaile_layout:// 流量详单
			do_Calnenix_log("我的", "流量详单");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				Intent intent = new Intent(this,
						FareDetailBillFragmentActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
			break;
		case R.id.my_collects_layout:// 我的收藏
			do_Calnenix_log("我的", "我的收藏");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				openWebPage("我的收藏","http://www.mobile-portal.example/smphone/collect/getCollectesGoods.do ");
			}
			break;
		case R.id.mobile_email_text:
			do_Calnenix_log("我的", "我的邮箱");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				// The mail page opens only after getSsoReg.app returns an http URL.
				requestMailUrl();
			}
			break;
		case R.id.feed_back_layout:
			do_Calnenix_log("我的", "客户反馈");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				openWebPage("客户反馈","http://www.mobile-portal.example/smphone/vipcenter/tosuggestion.do");
			}
			break;
		case R.id.my_voice_layout:
			do_Calnenix_log("我的", "我的彩铃");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				Intent intent = new Intent(MyNewMobileActivity.this,
						ParticipateActWebActivity.class);
				intent.putExtra("name", "换彩铃");
				// The "refresh" extra is set to false only for the ringtone page.
				intent.putExtra("refresh", false);
				intent.putExtra("url", MUSIC_URL);
				startActivity(intent);
			}
			break;
		case R.id.real_fee_layout://已用话费
			do_Calnenix_log("我的", "已用话费");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				Intent intent = new Intent(MyNewMobileActivity.this,
						FareHomeGatherActivityNew.class);
				startActivity(intent);
			}
			break;
		case R.id.flow_layout://流量管家
			do_Calnenix_log("我的", "流量");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				startActivity(new Intent(MyNewMobileActivity.this,
						FlowHousekeeperActivity.class));
			}
			break;
		case R.id.mobile_gift_center://礼品中心
			do_Calnenix_log("我的", "礼品中心");
			if(SsoAuthManager.checkLoginOrRedirect(this)) {
				Intent intent = new Intent(MyNewMobileActivity.this, NewMainGiftActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.mobile_consume_analys:// 消费分析
			do_Calnenix_log("我的", " 消费分析");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				ConsumeAnalysActivity.launch(this, "消费分析");
			}
			break;
		case R.id.mobile_has_function:// 已开业务
			do_Calnenix_log("我的", "已开业务");
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				BusinessQueryActivity.launch(this, "已开业务");
			}
			break;
		case R.id.mobile_fun_flow:// 趣味流量
			requestAuthentication("FLOW");
			do_Calnenix_log("我的", "趣味流量");

			break;
		default:
			break;
		}
	}

	private void openNoExitShop() {
		// Opens the shop web view with only the "type" extra, without the name or url that
		// openWebPage adds.
		Intent service = new Intent(MyNewMobileActivity.this,
				ShopWebViewActivity.class);
		service.putExtra("type", "noexit");
		startActivity(service);
	}

	@Override
	public void onBackPressed() {
		exit();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches on the activity are handed to FloatWindowManager, and its return value is
		// used as the result.
		return FloatWindowManager.onTouch(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
			// Pairs with registerMessages in initData and uses the same id array.
			unregisterMessages(messageIds);
		// Clears the static FloatWindowManager instance when this screen is destroyed.
		FloatWindowManager.instance = null;
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("我的移动", "刷新页面");
		// When logged out, the fee, balance and points labels are reset to "--" in the same way as
		// resetFeeViews.
		if (UserUtil.getUserInfo() != null
				&& !UserUtil.getUserInfo().getUserId().equals("")) {
			requestMobileInfo();
		} else {
			integralText.setText("--");
			commonFeeText.setText("--");
			realFeeText.setText("--");
			commonFeeTitleText.setText(getResources().getString(R.string.my_mobile_fee));
		}
	}


	/**
	 * arrearage takes priority: any non-empty value other than "0元" is shown negated with "元"
	 * appended when missing, e.g. "12.5" becomes "-12.5元".
	 */
	private void updateCommonFee(String mallet, String arrearage,
									 String income, String isBigAccount) {
		/* --- 话费余额 --- 欠费 --- 已用话费 --- */
		float common_fee = 0.0f;
		// "----" is the placeholder updateMobileInfo uses when fee data is missing, so it counts
		// as no arrearage.
		if (arrearage != null && !TextUtils.isEmpty(arrearage) && ! arrearage.equals("0元") && !arrearage.equals("----")) {
			String arrearageTemp = arrearage;
			if(!arrearageTemp.contains("元")){
				arrearageTemp+="元";
			}
			commonFeeText.setText("-"+arrearageTemp);
			commonFeeTitleText.setText("欠费金额");
		}else {
			// The specific fee is only parsed and has no effect on the display; a non-numeric
			// value other than "----" throws NumberFormatException.
			if (mallet != null && !TextUtils.isEmpty(mallet) && !mallet.equals("----")) {
				String malletTemp = mallet;
				if(malletTemp.contains("元")){
					malletTemp=malletTemp.replace("元", "");
				}
				Float.valueOf(malletTemp);
			}
			if (income != null && !TextUtils.isEmpty(income) && !income.equals("----")) {
				String incomeTemp = income;
				if (incomeTemp.contains("元")) {
					incomeTemp = incomeTemp.replace("元", "");
				}
				// Whole yuan print with a trailing ".0" (e.g. "30元" becomes "30.0元"), and a
				// non-numeric income other than the "----" placeholder throws NumberFormatException.
				common_fee = Float.valueOf(incomeTemp);
			}

			// A zero, missing or "----" income shows "0元"; e.g. "0.00元" parses to 0.0 and takes
			// this branch.
			if (common_fee != 0.0) {
				commonFeeText.setText(common_fee + "元");
			} else {
				commonFeeText.setText("0元");
			}
			commonFeeTitleText.setText(getResources().getString(R.string.my_mobile_fee));
		}

		// Applied last, so a big account shows "0元" under the balance title even when an arrearage
		// was just displayed.
		if ("1".equals(isBigAccount)) {//大账户
			commonFeeText.setText("0元");
			commonFeeTitleText.setText(getResources().getString(R.string.my_mobile_fee));
		}
	}


}

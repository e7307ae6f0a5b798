/*
 * Shows a settings screen whose toggles are stored as booleans in SharedPreferences. onCreate
 * reads each key to set its switch and attaches a listener that writes every change back under the
 * same key. onResume reads the keys again, syncs the switches, reports a changed push state to the
 * server and rebuilds the status-bar notification. That notification's object, views, intents and
 * manager live in static fields on MainUITabMainNew, shared with that screen. Its fee and data
 * figures come from preferences that onResult2 fills after a DataManager fetch. Row clicks go
 * through onClick to other screens, login or logout, cache clearing and a dialog for push hours.
 */
package cmcc.gz.gz10086.setting.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.deputyphone.ui.view.SwitchButton;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.ui.activity.ButtonBroadcastCloseService;
import cmcc.gz.gz10086.main.ui.activity.ButtonBroadcastService;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMainNew;
import cmcc.gz.gz10086.myZone.request.DataManager;
import cmcc.gz.gz10086.myZone.request.ResultCallback;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficWaterActivity;

import com.lx100.personal.activity.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ResultCallback<Map> so loadFeeAndLevel can pass this activity to DataManager, which
 * delivers the fee query result to onResult2.
 */
public class SettingActivity extends BaseActivity implements ResultCallback<Map> {

	/**
	 * These keys are public, so other classes can read the same preference entries; every boolean
	 * key here is read with a default of true, so a fresh install starts with each switch on.
	 */
	public static final String TSSD_CHECK_STATE = "SettingTssdCheckSate";// 推送时段开关
	/**
	 * The start and end hours are read with getIntValue and no explicit default, and are written
	 * only by the time picker dialog.
	 */
	public static final String TSSD_START_TIME = "SettingTssdStartTime";// 推送时段开关开始时间
	public static final String TSSD_END_TIME = "SettingTssdEndTime";// 推送时段开关结束时间
	public static final String TSSD_STATUS_REMIND = "SettingTssdStatusRemind";// 推送消息在状态栏提醒开关
	public static final String TSSD_LOGIN = "SettingTssdLogin";

	private LinearLayout aboutLayout, faqLayout, tssdLayout, settingsInfoLayout, helpLayout, versionInfoLayout;
	private SwitchButton pushSwitch, gestureSwitch, autoUpdateSwitch, statusBarSwitch, bigDataSwitch, loginSwitch,
			floatWindowSwitch;
	private Activity activity = SettingActivity.this;
	private TextView tssdLabel = null, timeText = null;
	private Button logoutButton;

	/**
	 * lastPushEnabled is captured once in onCreate; onResume compares the current preference
	 * against it, so a change is reported on each resume while the two differ.
	 */
	private boolean pushEnabled = true, lastPushEnabled = true;
	/**
	 * Only the time picker's confirm button sets these, from the pickers' hours.
	 */
	private int startHour = 0, endHour = 0;
	/**
	 * onResume sets autoUpdateEnabled and gestureEnabled but uses them only for logging;
	 * gestureInitEnabled is the value read in onCreate.
	 */
	private boolean autoUpdateEnabled = true, gestureEnabled = true, gestureInitEnabled = true,
			statusBarEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean fillSpace = false;
		this.setContentView(R.layout.settingactivity_new, fillSpace);
		this.setHeadView(R.drawable.common_return_button, "", "系统设置", 0, "", true, null, null, null);
		super.do_Calnenix_log("系统设置");

		aboutLayout = (LinearLayout) findViewById(R.id.setting_ly_about);
		faqLayout = (LinearLayout) findViewById(R.id.setting_ly_cjwt);
		tssdLayout = (LinearLayout) findViewById(R.id.setting_ly_tssd);
		settingsInfoLayout = (LinearLayout) findViewById(R.id.setting_ly_xxsz);
		helpLayout = (LinearLayout) findViewById(R.id.setting_ly_help);
		versionInfoLayout = (LinearLayout) findViewById(R.id.setting_ly_bbxx);
		faqLayout.setVisibility(View.GONE);
		// 消息推送时间段开关
		tssdLabel = (TextView) findViewById(R.id.setting_tv_tssd);
		// 消息推送时间段开时间显示
		timeText = (TextView) findViewById(R.id.setting_tv_tstime);
		// 消息推送开关
		pushSwitch = (SwitchButton) findViewById(R.id.setting_btn_scb);
		floatWindowSwitch = (SwitchButton) findViewById(R.id.setting_btn_floatwindow);
		// Each setChecked below runs before its listener is attached, so setting a starting value
		// neither logs nor rewrites the preference.
		lastPushEnabled = SharedPreferencesUtils.getBooleanValue(TSSD_CHECK_STATE, true);
		pushSwitch.setChecked(lastPushEnabled);

		// 手势密码
		gestureSwitch = (SwitchButton) findViewById(R.id.setting_btn_ssmm);
		gestureInitEnabled = SharedPreferencesUtils.getBooleanValue("SettingSSMMCheckSate", true);
		gestureSwitch.setChecked(gestureInitEnabled);

		bigDataSwitch = (SwitchButton) findViewById(R.id.setting_btn_bigdata);
		// bigdata大数据采集开关
		boolean isCheck = SharedPreferencesUtils.getBooleanValue("bigdataflag", true);
		Log.d("dxx", " bigdataflag初始值：" + isCheck);
		bigDataSwitch.setChecked(isCheck);
		// The listener reads bigDataSwitch.isChecked() instead of the isChecked argument; both
		// hold the new state when the callback fires.
		bigDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d("dxx", "按钮是否选中" + bigDataSwitch.isChecked());
				// bigdata大数据采集开关
				SharedPreferencesUtils.setValue("bigdataflag", bigDataSwitch.isChecked());
			}
		});

		floatWindowSwitch.setChecked(SharedPreferencesUtils.getBooleanValue("floatwindow", true));
		floatWindowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// floatwindow浮动框开关
				SharedPreferencesUtils.setValue("floatwindow", isChecked);
			}
		});

		// 自动更新
		autoUpdateSwitch = (SwitchButton) findViewById(R.id.setting_btn_zdgx);
		autoUpdateSwitch.setChecked(SharedPreferencesUtils.getBooleanValue("baseUpdateAutoDown", true));
		autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// baseUpdateAutoDown自动下载开关
				SharedPreferencesUtils.setValue("baseUpdateAutoDown", isChecked);
			}
		});

		// 显示时间段
		timeText.setText(SharedPreferencesUtils.getIntValue(TSSD_START_TIME) + ":00 - "
				+ SharedPreferencesUtils.getIntValue(TSSD_END_TIME) + ":00");

		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				do_Calnenix_log("系统设置", "消息推送开关");
				SharedPreferencesUtils.setValue(TSSD_CHECK_STATE, isChecked);
			}
		});

		gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				do_Calnenix_log("系统设置", "手势密码开关");
				SharedPreferencesUtils.setValue("SettingSSMMCheckSate", isChecked);
				// 这个标记判断是否进入手势登录界面
				Log.d("yly", SharedPreferencesUtils.getBooleanValue("SettingSSMMCheckSate", true) + "---");
			}
		});

		// 状态栏提醒开关
		statusBarSwitch = (SwitchButton) findViewById(R.id.setting_btn_ztltx);
		statusBarSwitch.setChecked(SharedPreferencesUtils.getBooleanValue(TSSD_STATUS_REMIND, true));
		statusBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				do_Calnenix_log("系统设置", "状态栏提醒开关");
				SharedPreferencesUtils.setValue(TSSD_STATUS_REMIND, isChecked);
				// Turning the switch off cancels notification id 0 and nulls the shared static
				// fields; the null remoteViews later tells onResume to build the notification
				// again.
				if (!isChecked) {
					// 取消状态栏话费信息提醒
					if (MainUITabMainNew.notificationManager != null) {
						MainUITabMainNew.notificationManager.cancel(0);
						MainUITabMainNew.notificationManager = null;
						MainUITabMainNew.notification = null;
						MainUITabMainNew.remoteViews = null;
					}
				} else {
					// 显示状态栏信息
					MainUITabMainNew.notificationClosed = false;
					showStatusNotification();
				}
			}
		});

		// This class only stores the TSSD_LOGIN preference; it does not act on it.
		loginSwitch = (SwitchButton) findViewById(R.id.setting_btn_login);
		loginSwitch.setChecked(SharedPreferencesUtils.getBooleanValue(TSSD_LOGIN, true));
		loginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				do_Calnenix_log("系统设置", "状态栏提醒开关");
				SharedPreferencesUtils.setValue(TSSD_LOGIN, isChecked);
			}
		});

		// The activity handles clicks for all these rows, and onClick dispatches on the view id.
		aboutLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);
		tssdLayout.setOnClickListener(this);
		settingsInfoLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		versionInfoLayout.setOnClickListener(this);
		findViewById(R.id.setting_ly_qchc).setOnClickListener(this);

		logoutButton = (Button) findViewById(R.id.bt_logout);
		logoutButton.setOnClickListener(this);
	}

	/**
	 * 状态栏显示
	 */
	@SuppressLint("NewApi")
	private void showStatusNotification() {
		// The timestamp is set ten seconds ahead. Sound and vibration are added here, but the
		// logged-in branch resets defaults to 0, so only the logged-out notification keeps them.
		MainUITabMainNew.notification = new Notification(R.drawable.ic_update, null, System.currentTimeMillis() + 10 * 1000);
		MainUITabMainNew.notification.defaults |= Notification.DEFAULT_SOUND; // 声音
		MainUITabMainNew.notification.defaults |= Notification.DEFAULT_VIBRATE; // 震动
		// FLAG_NO_CLEAR keeps the notification from being swiped away; it goes only when the
		// switch is turned off or id 0 is cancelled.
		MainUITabMainNew.notification.flags |= Notification.FLAG_NO_CLEAR; // 设置为不可清除
		MainUITabMainNew.remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
		// 显示流量/话费
		if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
			String commFee = SharedPreferencesUtils.getStringValue("commFee", "");
			String availableAmount = SharedPreferencesUtils.getStringValue("availableAmount", "");
			// Empty stored values fall back to "0M" for data and "0元" for fee, so the views never
			// show a blank.
			if (!AndroidUtils.isEmpty(availableAmount))
				MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_flow, availableAmount);
			else
				MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_flow, "0M");
			if (!AndroidUtils.isEmpty(commFee)) {
				MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_bill, commFee);
			} else {
				MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_bill, "0元");
			}
			MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_btn, "刷新");
			MainUITabMainNew.notification.defaults = 0;
			// 重设Notification提示声音、振动,防止一直更新一直响一直震动的问题
			MainUITabMainNew.notification.defaults = 0;

			MainUITabMainNew.refreshIntent = new Intent(activity, ButtonBroadcastService.class);
			// The ButtonId extra of 1 goes with the refresh intent to ButtonBroadcastService.
			MainUITabMainNew.refreshIntent.putExtra("ButtonId", 1);
			// FLAG_UPDATE_CURRENT makes the pending intent carry the latest extras; it shares
			// request code 0 with the close intent, but the two target different service classes,
			// so they remain separate PendingIntents.
			PendingIntent p_1 = PendingIntent.getService(activity, 0, MainUITabMainNew.refreshIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			MainUITabMainNew.remoteViews.setOnClickPendingIntent(R.id.tv_btn, p_1);
		} else {
			MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_flow, "?");
			MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_bill, "?");
			MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_btn, "快速登录");
			Intent it = SsoAuthManager.getLoginIntent(activity);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent p_service = PendingIntent.getActivity(SettingActivity.this, 0, it, 0);
			MainUITabMainNew.remoteViews.setOnClickPendingIntent(R.id.tv_btn, p_service);
		}

		// This second check sets only the tap target for the data area: the traffic screen when
		// logged in, otherwise the login screen.
		if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
			Intent it = new Intent(activity, TrafficWaterActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent p_refresh = PendingIntent.getActivity(SettingActivity.this, 0, it, 0);
			MainUITabMainNew.remoteViews.setOnClickPendingIntent(R.id.lv_flowpmpt, p_refresh);
		} else {
			Intent it = SsoAuthManager.getLoginIntent(activity);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent p_refresh = PendingIntent.getActivity(SettingActivity.this, 0, it, 0);
			MainUITabMainNew.remoteViews.setOnClickPendingIntent(R.id.lv_flowpmpt, p_refresh);
		}

		// The close button starts ButtonBroadcastCloseService through its own service
		// PendingIntent.
		MainUITabMainNew.closeIntent = new Intent(activity, ButtonBroadcastCloseService.class);
		PendingIntent p_service1_close = PendingIntent.getService(activity, 0, MainUITabMainNew.closeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		MainUITabMainNew.remoteViews.setOnClickPendingIntent(R.id.tv_close_btn, p_service1_close);
		MainUITabMainNew.notification.contentView = MainUITabMainNew.remoteViews;
		// Posting with id 0 replaces any notification already shown under that id, the same id
		// cancelled when the switch is turned off.
		MainUITabMainNew.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		MainUITabMainNew.notificationManager.notify(0, MainUITabMainNew.notification);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch handling is passed entirely to FloatWindowManager, and its return value decides
		// whether the event is consumed.
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The floating view's position is saved before the view is removed; onWindowFocusChanged
		// creates it again when the window regains focus.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference that onResume sets, so FloatWindowManager does not keep a destroyed
		// activity.
		FloatWindowManager.currentActivity = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 消息推送开关
		pushEnabled = SharedPreferencesUtils.getBooleanValue(TSSD_CHECK_STATE, true);
		if (!pushEnabled) {
			Log.i("pmp", "开启");
			// A status is reported only when the preference differs from its value at onCreate: 0
			// when push is off, 1 when it is on. The tag is set the same way in both branches.
			if (pushEnabled != lastPushEnabled) {
				// 有改变,报告状态
				reportPushStatus(0);
			}
			cmcc.gz.gz10086.push.PushTagManager.setTag(AndroidUtils.getAppCurName() + "_Tag");
		} else {
			Log.i("pmp", "关闭");
			if (pushEnabled != lastPushEnabled) {
				// 有改变,报告状态
				reportPushStatus(1);
			}
			cmcc.gz.gz10086.push.PushTagManager.setTag(AndroidUtils.getAppCurName() + "_Tag");
		}
		// The push-hours label and time dim when push is off, and onClick opens the time dialog
		// only while pushEnabled, which is refreshed here, is true.
		updateTextColors(pushEnabled);
		pushSwitch.setChecked(pushEnabled);

		gestureEnabled = SharedPreferencesUtils.getBooleanValue("SettingSSMMCheckSate", true);
		if (!gestureEnabled) {
			Log.i("ssmm", "开启");
		} else {
			Log.i("ssmm", "关闭");
		}
		gestureSwitch.setChecked(gestureEnabled);

		autoUpdateEnabled = SharedPreferencesUtils.getBooleanValue("baseUpdateAutoDown", true);
		if (!autoUpdateEnabled) {
			Log.i("zdgx", "开启");
		} else {
			Log.i("zdgx", "关闭");
		}

		statusBarEnabled = SharedPreferencesUtils.getBooleanValue(TSSD_STATUS_REMIND, true);
		// Nothing is built or updated if the switch is off or the notification was closed
		// elsewhere.
		if (!statusBarEnabled || MainUITabMainNew.notificationClosed) {
			Log.i("ztltx", "关闭");
		} else {
			Log.i("ztltx", "开启");
			// remoteViews is null either before the notification was ever built or after the
			// switch cancelled it, so only then is a new notification created.
			if (MainUITabMainNew.remoteViews == null) {
				showStatusNotification();
			}
			if (MainUITabMainNew.notification != null) {
				MainUITabMainNew.notification.defaults = 0; // 取消声音
				MainUITabMainNew.notification.defaults = 0; // 取消震动
			}
			// 显示用户流量/话费
			if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
				// This starts the fee query, whose result onResult2 saves; the lines below fill
				// the views from whatever is stored at this moment.
				loadFeeAndLevel();
				String commFee = SharedPreferencesUtils.getStringValue("commFee", "");
				String availableAmount = SharedPreferencesUtils.getStringValue("availableAmount", "");
				if (!AndroidUtils.isEmpty(availableAmount))
					MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_flow, availableAmount);
				else
					MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_flow, "0M");
				if (!AndroidUtils.isEmpty(commFee)) {
					MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_bill, commFee);
				} else {
					MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_bill, "0元");
				}
				MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_btn, "刷新");
				MainUITabMainNew.notification.defaults = 0;
				// 重设Notification提示声音、振动,防止一直更新一直响一直震动的问题
				MainUITabMainNew.notification.defaults = 0;

				// The refresh and data-area tap targets are bound again, then the notification is
				// posted again under id 0 with the updated views.
				MainUITabMainNew.refreshIntent = new Intent(activity, ButtonBroadcastService.class);
				PendingIntent p_1 = PendingIntent.getService(activity, 0, MainUITabMainNew.refreshIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				MainUITabMainNew.remoteViews.setOnClickPendingIntent(R.id.tv_btn, p_1);

				Intent it = new Intent(activity, TrafficWaterActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent p_refresh = PendingIntent.getActivity(SettingActivity.this, 0, it, 0);
				MainUITabMainNew.remoteViews.setOnClickPendingIntent(R.id.lv_flowpmpt, p_refresh);

				MainUITabMainNew.notification.contentView = MainUITabMainNew.remoteViews;
				MainUITabMainNew.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				MainUITabMainNew.notificationManager.notify(0, MainUITabMainNew.notification);
			}
		}

		FloatWindowManager.currentActivity = this;

		// Unlike the notification checks, this one also guards against a null user id before
		// choosing the button label.
		if (UserUtil.getUserInfo() != null && UserUtil.getUserInfo().getUserId() != null
				&& !UserUtil.getUserInfo().getUserId().equals(""))
			logoutButton.setText("退出账号");
		else
			logoutButton.setText("登录");
	}

	@Override
	public void onExcute(Map<String, Object> data, RequestBean bean) {
		super.onExcute(data, bean);
		try {
			boolean isSuccess = ((Boolean) data.get("success"));
			if (isSuccess) {
				Log.i("pmp", "" + data);
			}
		} catch (Exception e) {
			ToastUtil.showShortToast(activity, "发生错误:" + e.getMessage());
			e.printStackTrace();
		}
	}

	private void reportPushStatus(int i) {
		// The status goes as the string "0" or "1" under the "status" parameter to the given
		// endpoint through the base class's async request.
		Map params = new HashMap();
		params.put("status", "" + i);
		startAsyncThread("/app/writeUserRejectedPushlLog.app", params);
	}

	/**
	 * Both the push-hours label and its time text use the enabled color or the disabled color,
	 * chosen by the flag.
	 */
	private void updateTextColors(boolean tssdEnabled) {
		if (tssdEnabled) {
			tssdLabel.setTextColor(activity.getResources().getColor(R.color.ctlenabledtruecolor));
			timeText.setTextColor(activity.getResources().getColor(R.color.ctlenabledtruecolor));
		} else {
			tssdLabel.setTextColor(activity.getResources().getColor(R.color.ctlenabledfalsecolor));
			timeText.setTextColor(activity.getResources().getColor(R.color.ctlenabledfalsecolor));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only gaining focus is handled: it creates the floating window and calls super, while
		// losing focus does nothing here.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	};

	@Override
	public void onClick(View viewl) {
		super.onClick(viewl);
		switch (viewl.getId()) {

		case R.id.bt_logout:
			// When logged in, a confirm dialog runs the logout; otherwise the login screen opens.
			// After logout the label is set to "登录" at once, because the dialog does not trigger
			// onResume.
			if (UserUtil.getUserInfo() != null && UserUtil.getUserInfo().getUserId() != null
					&& !UserUtil.getUserInfo().getUserId().equals("")) {				
				dialogConfirm("确定要退出账号吗？", "", "", null, new CommonDialogClick() {				
						@Override
						public void dialogClick(View v) {
							do_Calnenix_log("首页","退出");
							// 退出登录
							LogoutHelper.logoutDefault();
							// 通知积分信息接收者退出
							HandlerRegistry.send(101002);
							logoutButton.setText("登录");
						}
					});
			} else {
				SsoAuthManager.startLoginActivity(context);
			}

			break;

		case R.id.setting_ly_about:
			do_Calnenix_log("系统设置", "关于我们");
			// 关于我们
			startActivity(new Intent(activity, SetAboutActivity.class));
			break;
		// The version-info row opens the same screen as the about row, and the help row opens the
		// same screen as the FAQ row, which onCreate hides.
		case R.id.setting_ly_bbxx:
			// 关于我们
			startActivity(new Intent(this, SetAboutActivity.class));
			break;
		case R.id.setting_ly_cjwt:
			do_Calnenix_log("系统设置", "常见问题");
			// 常见问题
			startActivity(new Intent(activity, SetFaqActivity.class));
			break;
		case R.id.setting_ly_help:
			// 帮助
			startActivity(new Intent(this, SetFaqActivity.class));
			break;
		case R.id.setting_ly_qchc:
			// On confirm, the top-level entries of the cache directory are deleted and then the
			// directory itself. File.delete returns false without throwing for a directory that
			// still has contents.
			dialogConfirm("确认清除缓存?", "", "", null, new CommonDialogClick() {				
					@Override
					public void dialogClick(View v) {							
						File intent = getCacheDir();
						if (intent != null && intent.exists() && intent.isDirectory()) {
							File[] fil = intent.listFiles();
							for (File f : fil)
								f.delete();
							intent.delete();
						}
						// Beyond the cache, confirming also deletes the WebView databases, clears
						// the WebView cache and user data, and resets the stored auto-login phone,
						// password and flag.
						deleteDatabase("webview.db");
						deleteDatabase("webviewCache.db");
						(new WebView(SettingActivity.this)).clearCache(true);
						//退出账号删除
						appManager.clearUserData();
						SharedPreferencesUtils.setValue("autologinPhonenum", "");
						SharedPreferencesUtils.setValue("autologinPassword", "");
						SharedPreferencesUtils.setValue("autologinFlag",false);
						ToastUtil.showShortToast(SettingActivity.this, "缓存清理成功");
					}
				});		
			// This log call runs when the dialog opens, not when the user confirms.
			do_Calnenix_log("系统设置", "清楚缓存");
			break;
		case R.id.setting_ly_tssd:
			// 推送时段开关
			if (pushEnabled) {
				showTimePickerDialog(activity);
			}
			break;
		case R.id.setting_ly_xxsz:
			// 信息设置
			do_Calnenix_log("系统设置", "信息设置");
			break;
		}
	}

	/**
	 * 推送时段设置
	 */
	private void showTimePickerDialog(Context context) {
		// Both pickers use 24-hour mode and start at the stored hours; minutes are ignored, so
		// confirming at 7:45 stores 7 and shows "7:00".
		View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.setting_tstime_dialog, null);
		final TimePicker startPicker = (TimePicker) view.findViewById(R.id.setting_tp_starttime);
		final TimePicker endPicker = (TimePicker) view.findViewById(R.id.setting_tp_endtime);
		startPicker.setIs24HourView(true);
		endPicker.setIs24HourView(true);
		startPicker.setCurrentHour(SharedPreferencesUtils.getIntValue(TSSD_START_TIME));
		endPicker.setCurrentHour(SharedPreferencesUtils.getIntValue(TSSD_END_TIME));
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog cannot be dismissed without a button; cancel only logs and leaves the stored
		// hours unchanged.
		builder.setCancelable(false);
		builder.setTitle("设置推送时段");
		builder.setView(view);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startHour = startPicker.getCurrentHour();
				endHour = endPicker.getCurrentHour();
				timeText.setText(startHour + ":00 - " + endHour + ":00");
				// The hours are stored as picked, with no ordering between them, so a start of 22
				// and an end of 7 are saved as 22 and 7.
				SharedPreferencesUtils.setValue(TSSD_START_TIME, startHour);
				SharedPreferencesUtils.setValue(TSSD_END_TIME, endHour);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i("pmp", "取消");
			}
		});
		builder.show();

	}

	// 流量/话费
	private void loadFeeAndLevel() {
		DataManager dataManger = DataManager.getInstance();
		// Returns without a request when there is no user or the user id is empty; otherwise the
		// id goes to fetchMyInfo with this activity as the callback.
		if (UserUtil.getUserInfo() == null || !AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			return;
		}
		String _con = UserUtil.getUserInfo().getUserId();
		dataManger.fetchMyInfo(this, "/app/queryPhFeeAndStarLevel.app", _con);
	}

	@Override
	public void onResult2(Map data) {
		// On success, the fee is stored from commonFee, or "0元" when that entry is null.
		// availableAmount is stored through String.valueOf. The notification reads both strings
		// when it is next built or updated.
		boolean isSuccess = (Boolean) (data.get("success"));
		if (isSuccess) {
			// 成功，则保存话费和流量
			Map json = (Map) data.get("responseData");
			SharedPreferencesUtils.setValue("commFee", json.get("commonFee") == null ? "0元" : String.valueOf(json.get("commonFee")));
			SharedPreferencesUtils.setValue("availableAmount", String.valueOf(json.get("availableAmount")));
		} else {
			String errorCode = String.valueOf(data.get("msg"));
			// On failure, the toast text comes from mapping the response's status value through
			// ErrorMessageUtil.
			Toast.makeText(SettingActivity.this, ErrorMessageUtil.getErrorMessage("" + data.get("status")), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新系统设置界面");

		// Running onCreate again re-inflates the layout, looks up every view, rebinds every
		// listener and resets lastPushEnabled from the stored preference.
		this.onCreate(null);
	}
}

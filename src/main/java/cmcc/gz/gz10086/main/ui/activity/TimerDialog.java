/*
 * Drives an inactivity logout. Each touch restarts a ten-minute timer on mHandler; when it fires,
 * a confirm dialog counts down from 10 seconds on handler and then exits the app. The count and
 * the two message halves are static fields set by showTimeAlertDialog and read on every tick, and
 * both handlers work through the static context, which must be an Activity. Cancel stops the
 * countdown and re-arms the ten-minute timer. Confirm, or reaching zero, may clear user info, then
 * dismisses ActionClickUtil.diaolog and calls SysApplication exit.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.ClearUserInfo;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;

public class TimerDialog {
	public static Context context;
	/**
	 * Message 0 here is the inactivity timeout, queued 600000 ms (10 * 60 * 1000) ahead by
	 * resetTime and by the dialog's cancel path.
	 */
	public static Handler mHandler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//超时客户端退出
				if (context != null) {
					Activity act = (Activity) context;
					// A finishing or destroyed Activity gets no dialog and no new timeout is
					// queued, so the cycle waits for the next resetTime.
					if (act.isFinishing() || act.isDestroyed()) {
						
					} else {
						TimerDialog.showTimeAlertDialog(context,
								"温馨提示", "确定", "取消",
								"您已经很久没有操作了，", "秒后自动退出应用，或点击\"确定\"立即退出", 10,
								new OnTimeAlertViewClickListener() {

									@Override
									public void confirm() {
										// Reads a stored flag that defaults to true; only an
										// explicit false clears user info before the exit.
										boolean isssmmchecked = SharedPreferencesUtils
												.getBooleanValue(
														"SettingSSMMCheckSate",
														true);
										if (!isssmmchecked) {
											ClearUserInfo.clear(true);
										}
										StartNewApp.launchIntent = null;
										// 退出应用
										if (ActionClickUtil.diaolog != null) {
											ActionClickUtil.diaolog.dismiss();
											ActionClickUtil.diaolog = null;
										}
										SysApplication sys = SysApplication
												.getInstance();
										sys.exit();
									}

									@Override
									public void cancel() {
										Message msgss = mHandler
												.obtainMessage(0);
										mHandler.sendMessageDelayed(msgss,
												10 * 60 * 1000);
									}
								});
					}
				}
				break;

			default:
				break;
			}
		};
	};

	private static int timeCount;
	private static String timeforemsg;
	private static String timemessage;

	/**
	 * Countdown ticker that ignores every message while context is null. showTimeAlertDialog posts
	 * -1, which falls to default and schedules the first 0 one second later. With time 10, the
	 * ticks show 9 down to 0, and the tick after 0 exits, about 11 seconds after the dialog opens.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (context != null) {
				switch (msg.what) {
				case 0:
					/* 每1秒更新一次显示 */
					if (timeCount > 0) {
						timeCount--;
						if (ActionClickUtil.diaolog != null) {
							ActionClickUtil.diaolog
									.setMessage(Html
											.fromHtml(String
													.valueOf(TimerDialog.timeforemsg)
													+ "<font color='#ff0000'>"
													+ TimerDialog.timeCount
													+ "</font>"
													+ TimerDialog.timemessage));
						}
						/* 每隔一秒给自己发送一次消息 */
						handler.sendEmptyMessageDelayed(0, 1000);
					} else {
						// Zero has been reached, so queued ticks are dropped; context is cleared
						// below, so any message that still arrives is ignored.
						handler.removeMessages(0);
						boolean isssmmchecked = SharedPreferencesUtils
								.getBooleanValue("SettingSSMMCheckSate",
										true);
						if(!isssmmchecked){
							ClearUserInfo.clear(true);
						}
						StartNewApp.launchIntent = null;
						TimerDialog.context = null;
						if (ActionClickUtil.diaolog != null) {
							ActionClickUtil.diaolog.dismiss();
							ActionClickUtil.diaolog = null;
						}
						SysApplication sys = SysApplication.getInstance();
						sys.exit();
					}
					break;
				default:
					handler.sendEmptyMessageDelayed(0, 1000);
				}

				super.handleMessage(msg);
			}
		};
	};

	/**
	 * 显示倒计时退出提示框
	 */
	public static void showTimeAlertDialog(Context mcontext, String title,
			String left, String right, String foremsg, String message, int time,
			final OnTimeAlertViewClickListener positiveListener) {
		if (mcontext != null) {
			// These statics are shared with the ticker, so a second call overwrites the running
			// countdown's values.
			timeCount = time;
			timeforemsg = foremsg;
			timemessage = message;
			ActionClickUtil.dialogShowConfirm(
					context,
					Html.fromHtml(String.valueOf(timeforemsg)
							+ "<font color='#ff0000'>" + timeCount
							+ "</font>" + timemessage).toString(),
					"取消",
					"确定",
					new CommonDialogClick() {

						@Override
						public void dialogClick(View v) {
							// Stops the countdown before the listener's cancel runs; the listener
							// built in mHandler then re-arms the ten-minute timeout.
							handler.removeMessages(0);
							positiveListener.cancel();
						}
					}, new CommonDialogClick() {

						@Override
						public void dialogClick(View v) {
							positiveListener.confirm();
						}
					});

			handler.sendEmptyMessage(-1);
		}

	}

	/**
	 * 操作事件回调函数
	 */

	public interface OnTimeAlertViewClickListener {
		/** 针对确定按钮的监听事件 **/
		public void confirm();

		/** 针对取消按钮的监听事件 **/
		public void cancel();
	}

	/**
	 * Drops any pending timeout and queues a fresh one, so the 10 minutes always count from the
	 * latest call.
	 */
	public static void resetTime() {
		if (mHandler != null) {
			mHandler.removeMessages(0);
			Message tmsg = mHandler.obtainMessage(0);
			mHandler.sendMessageDelayed(tmsg, 10 * 60 * 1000);
		}
	}

	/**
	 * Down, up and move each restart the timeout; the method returns true whatever the action.
	 */
	public static boolean onTouchSwitchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			resetTime();
			break;
		default:
			break;
		}
		return true;
	}
}

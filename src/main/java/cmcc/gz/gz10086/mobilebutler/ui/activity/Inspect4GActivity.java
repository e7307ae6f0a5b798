/*
 * Runs the 4G check screen. A background thread reveals three step labels at half-second intervals
 * and raises a percentage, while an async request to the check endpoint supplies the Is4G and
 * VoLTE flags. The two paths meet through the volatile resultReady and cancelled flags: the thread
 * holds at the last step until the reply arrives or the screen is cancelled. When progress reaches
 * 100, the main-thread handler shows the finished state. Two seconds later it passes the result
 * bundle on and stores checkTimes + 1 with today's date in per-user preferences, which
 * MobileButlerMainActivity reads to apply its limit of three.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.mobilebutler.a.CheckItemAdapter;
import cmcc.gz.gz10086.mobilebutler.c.AnimationUtil;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;
import cmcc.gz.gz10086.mobilebutler.c.PrefsHelper;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 4G检测
 */
public class Inspect4GActivity extends BaseActivity implements OnClickListener {

	private TextView progressText;
	private ImageView rotateImage;
	private RelativeLayout statusLayout;
	private Button cancelButton;
	private ImageView completeImage;
	private ListView detailList;
	/**
	 * Toggled by onClick to hide or show the detail list; it starts true because the list is
	 * visible at first.
	 */
	private boolean detailsVisible = true;
	private CheckItemAdapter adapter;
	/**
	 * ProgressThread reveals one label per loop pass, and the last entry is the step that waits
	 * for the server reply. The array length therefore sets how many random increments happen
	 * before progress jumps to 100.
	 */
	private String[] steps = { "手机型号检测", "是否4G卡", "是否开通4G+高速上网功能" };
	/**
	 * Backing list shared with the adapter. It is only appended to inside Runnables posted to
	 * handler, so changes reach the adapter on the main thread.
	 */
	private List<String> stepItems = new ArrayList<String>();
	/**
	 * Count of finished 4G checks for the stored day. loadCheckState reads it, and the completion
	 * runnable writes back checkTimes + 1.
	 */
	private int checkTimes = 0;
	private PrefsHelper prefs;
	private boolean isFirst;
	private String checkDate;
	private boolean checkedToday;
	private String checkTimesKey = "checktimes";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilebutler_4ginspect, false);
		String uID = UserUtil.getUserInfo().getUserId();
		// The preference name is "checktimes" plus the user id, the same name
		// MobileButlerMainActivity builds, so both screens share the itCheckTime and outItCheckDay
		// entries.
		prefs = new PrefsHelper(this, checkTimesKey + uID);
		// loadCheckState needs prefs to exist. initViews then builds the adapter before it starts
		// ProgressThread, and the request is sent last.
		loadCheckState();
		initViews();
		startCheck();
	}
	
	private void loadCheckState() {
		checkDate = DateUtil2.currentDay();
		// When isDifferent returns false for the stored day and today, the saved count carries on.
		// Otherwise the count restarts at 0, so the value written on completion becomes 1.
		checkedToday = DateUtil2.isDifferent(prefs.getString("outItCheckDay"), checkDate);

		if (!checkedToday) {
			checkTimes = prefs.getInt("itCheckTime");
		} else {
			checkTimes = 0;
		}
	}

	/**
	 * 实例化
	 */
	private void initViews() {
		do_Calnenix_log("一键体检");
		hideBaseTitle();
		progressText = (TextView) findViewById(R.id.inspect4g_tv_progress);
		progressText.setText(progress + "%");
		rotateImage = (ImageView) findViewById(R.id.inspect4g_image_rotate);
		statusLayout = (RelativeLayout) findViewById(R.id.inspect4g_rl_isshow);
		cancelButton = (Button) findViewById(R.id.inspect4g_bt_cancel);
		completeImage = (ImageView) findViewById(R.id.inspect4g_image_complete);
		// Defaults to true when the extra is absent. The finished result then goes to
		// OneCheckResultActivity instead of being returned through setResult.
		isFirst=getIntent().getBooleanExtra("isFirst", true);
		detailList = (ListView) findViewById(R.id.inspect4g_lv_detals);
		detailList.setLayoutAnimation(AnimationUtil.createListAnimation());
		adapter = new CheckItemAdapter(this, stepItems);
		detailList.setAdapter(adapter);
		statusLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting cancelled before finish lets ProgressThread leave its wait loop and
				// makes a pending completion runnable skip the save.
				cancelled = true;
				finish();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelled = true;
				finish();
			}
		});
		AnimationUtil.startRotateAnimation(rotateImage, this);
		// The thread runs alongside the request sent afterwards in startCheck, so the step labels
		// appear however quickly the reply comes.
		new ProgressThread().start();
	}

	/**
	 * 开始检测
	 */
	private void startCheck() {
		String url = "/app/check4G.app";
		startAsyncThread(url, null);
	}

	/**
	 * 处理请求后的数据
	 */
	@Override
	public void onExcute(Map<String, Object> jsonAllData, RequestBean requestBean) {
		super.onExcute(jsonAllData, requestBean);
		Log.i("cx", "4G检测数据map" + jsonAllData.toString());
		if (jsonAllData != null) {
			Boolean success = (Boolean) jsonAllData.get("success");
			String status = (String) jsonAllData.get("status");
			if (success) {
				Map<String, Object> responseData = (Map<String, Object>) jsonAllData.get("responseData");
				if (responseData != null) {
					Map<String, Object> result = (Map<String, Object>) responseData.get("result");
					Boolean bSuc = (Boolean) responseData.get("success");
					// resultReady is set only on this branch. Any other reply shape closes the
					// screen below.
					if (bSuc && result != null) {
						boolean Is4G, VoLTE;
						try {
							VoLTE = (Boolean) result.get("VoLTE");
							Is4G = (Boolean) result.get("Is4G");
							// 计算体检得分
							score = DateUtil2.adjustScore(score, Is4G, VoLTE);
							resultBundle.putBoolean("Is4G", Is4G);
							resultBundle.putBoolean("VoLTE", VoLTE);
							resultBundle.putInt("4gScore", score);
						} catch (Exception e) {
							score = DateUtil2.adjustScore(score, false, false);
							resultBundle.putBoolean("Is4G", false);
							resultBundle.putBoolean("VoLTE", false);
							resultBundle.putInt("4gScore", score);
						}
						// Setting this releases ProgressThread from its wait at the last step.
						resultReady = true;
					}
				}
			} else {
				cancelled = true;
				ToastUtil.showShortToast(this, jsonAllData.get("msg") + "");
				if (status.equals("1111")) {
					SsoAuthManager.startLoginActivity(this);
				}
				finish();
			}
		}
		// Any reply that did not set resultReady ends the screen. cancelled is set too so the
		// polling thread stops.
		if (!resultReady) {
			cancelled = true;
			finish();
		}
	}

	/**
	 * volatile because ProgressThread reads these in a loop while other methods set them; without
	 * it the loop could keep seeing a stale value.
	 */
	private volatile boolean cancelled = false;
	private volatile boolean resultReady = false;
	/**
	 * Filled in onExcute with Is4G, VoLTE and 4gScore, then attached to the Intent built on
	 * completion.
	 */
	private Bundle resultBundle = new Bundle();
	private int score = 100;

	/**
	 * 逐项显示检测进度
	 */
	private class ProgressThread extends Thread {
		/**
		 * Step index, running from 0 to steps.length - 1.
		 */
		int type = 0;

		@Override
		public void run() {
			super.run();
			for (; type < steps.length; type++) {
				SystemClock.sleep(500);
				final String step = steps[type];
				// Posting to handler runs the list change on the main thread, because handler was
				// created there during construction.
				handler.post(new Runnable() {
					@Override
					public void run() {
						stepItems.add(step);
						adapter.notifyDataSetChanged();
					}
				});
				if (type == steps.length - 1) {
					// Polls every 500 ms until onExcute sets resultReady, and stops once the
					// check is cancelled or the activity is destroyed.
					while (!resultReady && !cancelled) {
						SystemClock.sleep(500);
					}
					if (!resultReady) {
						return;
					}
					progress = 100;
				} else
					progress += random.nextInt(6) + 28;
				// Message 4 makes handleMessage refresh the percentage text. The message sent once
				// progress is 100 also starts the completion sequence.
				handler.sendEmptyMessage(4);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.inspect4g_lv_detals:
			if (detailsVisible) {
				detailsVisible = false;
				detailList.setVisibility(View.GONE);
			} else {
				detailsVisible = true;
				detailList.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private Random random = new Random();
	private int progress = 0;
	/**
	 * Created as a field during construction, so it uses the main thread's looper and runs every
	 * posted Runnable and message there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 4) {
				adapter.notifyDataSetChanged();
				progressText.setText(progress + "%");
				// Reached only after the last step sets progress to exactly 100, since the earlier
				// sums stay at most 66.
				if (progress == 100) {
					completeImage.setVisibility(View.VISIBLE);
					rotateImage.clearAnimation();
					rotateImage.setVisibility(View.GONE);
					cancelButton.setText("体检完成");
					// Disabling the button stops a tap during the two-second delay from setting
					// cancelled and skipping the save below.
					cancelButton.setClickable(false);
					handler.postDelayed(new Runnable() {
						public void run() {
							// cancelled is checked again after the delay. Leaving the screen in
							// that window finishes it without recording the check.
							if (!cancelled) {
								if (isFirst) {
									Intent intent = new Intent(Inspect4GActivity.this, OneCheckResultActivity.class);
									intent.putExtra("type", 4);
									intent.putExtras(resultBundle);
									startActivity(intent);
								} else {
									Intent intent = new Intent();
									intent.putExtra("type", 4);
									intent.putExtras(resultBundle);
									setResult(1, intent);
								}
								// Stores the count and today's date together, so the next load
								// continues the count only when isDifferent treats the days as the
								// same.
								prefs.setInt("itCheckTime", checkTimes + 1);
								prefs.setString("outItCheckDay", checkDate);
								finish();
							} else {
								finish();
							}
						}
					}, 2000);
				}
			}
		}
	};

	public void onBackPressed() {
		super.onBackPressed();
		// Also releases ProgressThread's wait loop and makes the pending completion step skip its
		// save.
		cancelled = true;
	}

	@Override
	protected void onDestroy() {
		// Lets ProgressThread return instead of polling forever once the screen is gone.
		cancelled = true;
		super.onDestroy();
	}

	@Override
	public void refreshActivity() {
	}

}

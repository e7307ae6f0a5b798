/*
 * Runs the package-evaluation check screen, which animates a checklist and a percentage while one
 * request is in flight, then hands the parsed result on. onCreate loads the per-user check count,
 * builds the views, starts ProgressThread and only then issues the request. onExcute turns the
 * response map into resultBundle and score and sets dataReady, or marks the screen cancelled and
 * finishes it. ProgressThread adds step rows and raises progress, waiting on dataReady before
 * sending 100. handler then shows completion and, two seconds later, opens the result screen or
 * returns the bundle and stores the incremented count. The volatile cancelled and dataReady flags
 * are the only state the UI thread and ProgressThread share.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import cmcc.gz.app.common.base.util.AndroidUtils;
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
 * 功能描述：套餐评估
 */
public class AssessmentActivity extends BaseActivity implements OnClickListener {

	private TextView progressText;
	private ImageView rotateImage;
	private RelativeLayout toggleLayout;
	private Button cancelButton;
	private ImageView completeImage;
	private ListView detailList;
	private CheckItemAdapter adapter;
	/**
	 * Created with checkTimesKey plus the user id as its name, so the counts it stores are kept
	 * per user.
	 */
	private PrefsHelper prefs;
	private String checkDay;
	/**
	 * True when DateUtil2.isDifferent returns true for the stored day and checkDay; in that case
	 * checkTimes restarts at 0 instead of reading atCheckTime.
	 */
	private boolean checkedToday;
	private boolean isFirstCheck;
	
	private boolean listVisible = true;
	/**
	 * Each entry becomes one list row and one progress step; the last entry is the step that waits
	 * for the response.
	 */
	private String[] stepNames = { "近三月消费情况", "当前使用套餐情况" };
	/**
	 * Backing list of adapter; entries are added only inside runnables posted to handler, so only
	 * the UI thread changes it.
	 */
	private List<String> stepItems = new ArrayList<String>();
	/**
	 * Filled by onExcute and copied whole into the extras of the result intent.
	 */
	private Bundle resultBundle = new Bundle();
	
	private int checkTimes = 0;
	private String checkTimesKey = "checktimes";
	private int progress = 0;
	/**
	 * Overwritten by onExcute with 60 (a recommendation or a parse failure) or 100, and stored in
	 * resultBundle under atScore.
	 */
	private int score = 100;// 默认100分

	/**
	 * Written on the UI thread and read in ProgressThread's polling loop, so it must be volatile
	 * for the loop to see changes.
	 */
	private volatile boolean cancelled = false;
	private volatile boolean dataReady = false;
	private Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilebutler_assessment,false);
		String userId = UserUtil.getUserInfo().getUserId();
		prefs = new PrefsHelper(AssessmentActivity.this, checkTimesKey + userId);
		loadCheckState();
		initViews();
		requestData();
	}

	private void loadCheckState() {
		checkDay = DateUtil2.currentDay();
		// 是否是今天第一次检测
		checkedToday = DateUtil2.isDifferent(prefs.getString("outAtCheckDay"), checkDay);
		if (!checkedToday) {
			checkTimes = prefs.getInt("atCheckTime");
		} else {
			checkTimes = 0;
		}
	}

	private void requestData() {
		String url = "/app/packageEvaluation.app";
		startAsyncThread(url, null);
	}

	
	private void initViews() {
		do_Calnenix_log("一键体检");
		hideBaseTitle();
		progressText = (TextView) findViewById(R.id.assessment_tv_progress);
		progressText.setText("0%");
		rotateImage = (ImageView) findViewById(R.id.assessment_image_rotate);
		toggleLayout = (RelativeLayout) findViewById(R.id.assessment_rl_isshow);
		cancelButton = (Button) findViewById(R.id.assessment_bt_cancel);
		completeImage = (ImageView) findViewById(R.id.assessment_image_complete);
		// Defaults to true when the extra is absent, which makes completion start
		// OneCheckResultActivity instead of calling setResult.
		isFirstCheck = getIntent().getBooleanExtra("isFirst", true);
		detailList = (ListView) findViewById(R.id.assessment_lv_detals);
		detailList.setLayoutAnimation(AnimationUtil.createListAnimation());
		adapter = new CheckItemAdapter(this, stepItems);
		detailList.setAdapter(adapter);
		toggleLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Setting cancelled before finish ends ProgressThread's wait loop and makes the
				// delayed completion runnable skip saving the count.
				cancelled = true;
				finish();
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cancelled = true;
				finish();
			}
		});
		AnimationUtil.startRotateAnimation(rotateImage, AssessmentActivity.this);
		ProgressThread pThread = new ProgressThread();
		// The thread starts before requestData runs; this is harmless because it cannot reach 100
		// until onExcute sets dataReady.
		pThread.start();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onExcute(Map<String, Object> map, RequestBean reqBean) {
		super.onExcute(map, reqBean);
		Log.i("cx","套餐评估数据map"+map);
		if (map != null) {
			Boolean success = (Boolean) map.get("success");
			String status = (String)map.get("status");
			if(success){
				Map<String, Object> responseData = (Map<String, Object>) map.get("responseData");
				if((Boolean)responseData.get("success")){
					Map<String, Object> result = (Map<String, Object>)responseData.get("result");
					if(result != null){//参数解析处理
						try {
							// Concatenating with "" turns a missing key into the string "null"
							// rather than throwing.
							String nowPackageTitle = DateUtil2.stripStrategyTag(result.get("offerName")+"");//now_package_title
							String nowTotalBill = result.get("phoneFare")+"";//now_total_bill
							nowTotalBill = (nowTotalBill.equals("-1")) ? "" : nowTotalBill;//-1时转化成""展示，其他数据不处理
							String nowTotalVoice = result.get("soundsTotal")+"";//now_total_voice
							String nowTotalFlow = result.get("totalGPRS")+"";//now_total_flow
							String outBill = result.get("consumeFee")+"";//out_bill
							String outVoice = result.get("historyHoldTime")+"";//out_voice
							String outFlow = result.get("historyGPRS")+"";//out_flow
							String recommendHoldTime = result.get("recommendHoldTime")+"";
							String recommendFee = result.get("recommendFee")+"";
							String recommendGPRS = result.get("recommendGPRS")+"";
							resultBundle.putString("nowPackageTitle", nowPackageTitle);
							resultBundle.putString("nowTotalBill", nowTotalBill);
							resultBundle.putString("nowTotalVoice", nowTotalVoice);
							resultBundle.putString("nowTotalFlow", nowTotalFlow);
							resultBundle.putString("outBill", outBill);
							resultBundle.putString("outVoice", outVoice);
							resultBundle.putString("outFlow", outFlow);
							resultBundle.putString("recommendHoldTime", recommendHoldTime);
							resultBundle.putString("recommendFee", recommendFee);
							resultBundle.putString("recommendGPRS", recommendGPRS);
							
							// Only the first entry of returnOfferList is read; an empty list means
							// the current package counts as qualified.
							List returnOfferList = (List<String>)responseData.get("returnOfferList");
							if(returnOfferList.size()>0){
								Map<String,String> returnOffer = (Map<String,String>)returnOfferList.get(0);
								String recommendName = returnOffer.get("RecommendName");
								String offerId = returnOffer.get("OFFER_ID");
								recommendName = DateUtil2.stripStrategyTag(recommendName);
								// A recommendation is kept only when all three recommend values
								// are non-empty and not "0"; for example recommendFee "0" gives
								// isqualified true and score 100, with no recommendPageName or
								// offerId in the bundle.
								if(AndroidUtils.isNotEmpty(recommendHoldTime)&&!"0".equals(recommendHoldTime)
										&&AndroidUtils.isNotEmpty(recommendFee)&&!"0".equals(recommendFee)
										&&AndroidUtils.isNotEmpty(recommendGPRS)&&!"0".equals(recommendGPRS)){
									resultBundle.putString("recommendPageName", recommendName);
									resultBundle.putString("offerId", offerId);
									resultBundle.putBoolean("isqualified", false);
									score = 60;
								}else{
									resultBundle.putBoolean("isqualified", true);
									score = 100;
								}
							}else{//returnOfferList.size()<=0,已经匹配
								resultBundle.putBoolean("isqualified", true);
								score = 100;
							}
							resultBundle.putInt("atScore", score);
							
							
						} catch (Exception e) {
							showInfo("数据解析异常");
							resultBundle.putBoolean("isqualified", false);
							score = 60;
							resultBundle.putInt("atScore", score);
						}
						// dataReady is set only inside the result != null branch; without it the
						// screen closes below.
						dataReady = true;
					}
				}else{
					// The inner success flag is false: the server's msg is shown and the screen
					// closes without waiting for the progress bar.
					cancelled = true;
					ToastUtil.showShortToast(this, ""+responseData.get("msg"));
					finish();
				}
			}else{
				// The outer request failed; a status of "1111" additionally opens the login screen
				// before this one finishes.
				cancelled = true;
				ToastUtil.showShortToast(this, ""+map.get("msg"));
				if(status.equals("1111")){
					SsoAuthManager.startLoginActivity(this);
				}
				finish();
			}
		}
		// Also covers a null map and a null result, where neither branch above finished the
		// screen.
		if (!dataReady) {
			cancelled = true;
			finish();
		}
	}

	// 进度线程
	private class ProgressThread extends Thread {
		/**
		 * Index into stepNames; touched only by this thread.
		 */
		int index = 0;

		public void run() {
			super.run();
			// Runs off the UI thread; list and view updates are posted to handler.
			// With two steps the first adds 40 to 50 percent, and the last step waits for
			// dataReady and jumps to exactly 100.
			while (index < stepNames.length) {
				SystemClock.sleep(500);
				final String step = stepNames[index];
				handler.post(new Runnable() {
					@Override
					public void run() {
						stepItems.add(step);
						adapter.notifyDataSetChanged();
					}
				});
				if (index == stepNames.length - 1) {
					// Polls every 500 ms until the response is parsed or the screen is cancelled,
					// so the bar cannot reach 100 before the response is parsed.
					while (!dataReady && !cancelled) {
						SystemClock.sleep(500);
					}
					if (!dataReady) {
						// Leaves without sending a message, so the bar keeps its last value and
						// completion never runs.
						return;
					}
					progress = 100;
				} else {
					progress += (random.nextInt(11) + 40);
				}
				// Code 3 is the only what value handler reacts to; it refreshes the list and the
				// percentage text.
				handler.sendEmptyMessage(3);
				index++;
			}
		}
	}

	/**
	 * Created during field initialisation, so it runs its messages on the thread that built the
	 * activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 3) {
				adapter.notifyDataSetChanged();
				progressText.setText(progress + "%");
				// The first step adds at most 50, so only the final step reaches 100 and this
				// block runs at most once.
				if (progress == 100) {
					completeImage.setVisibility(View.VISIBLE);
					rotateImage.clearAnimation();
					rotateImage.setVisibility(View.GONE);
					cancelButton.setText("体检完成");
					cancelButton.setClickable(false);
					// After a 2000 ms pause cancelled is checked again, since the user may have
					// left during the delay.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!cancelled) {
								if (isFirstCheck) {
									Intent intent = new Intent(AssessmentActivity.this,	OneCheckResultActivity.class);
									intent.putExtra("type", 3);
									intent.putExtras(resultBundle);
									startActivity(intent);
								}else{
									Intent intent = new Intent();
									intent.putExtra("type", 3);
									intent.putExtras(resultBundle);
									AssessmentActivity.this.setResult(1, intent);
								}
								// The count and day are saved only when the check completes
								// without cancellation.
								prefs.setInt("atCheckTime", checkTimes + 1);//将次数+1，入库
								prefs.setString("outAtCheckDay", checkDay);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.assessment_rl_isshow:
			// Each tap on the toggle row flips listVisible and hides or shows the step list to
			// match.
			if (listVisible) {
				listVisible = false;
				detailList.setVisibility(View.GONE);
			} else {
				listVisible = true;
				detailList.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshActivity() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Marking cancelled stops ProgressThread's wait and the pending completion runnable.
		cancelled = true;// 标记为已取消
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so any pending completion runnable finishes without starting
		// a new screen or saving.
		cancelled = true;
		super.onDestroy();
	}
}

/*
 * Runs the asset-inventory check screen with the same flow as the package evaluation: load the
 * per-user count, build views, start ProgressThread, then request data. onExcute parses fee, flow,
 * points and package fee into resultBundle and lowers the starting score of 100 through
 * DateUtil2.deductScore. ProgressThread walks three steps and sends 100 only once dataReady is
 * true. handler then shows completion and, after two seconds, opens the result screen or returns
 * the bundle, storing the incremented count under its own keys. The volatile cancelled and
 * dataReady flags coordinate the UI thread with ProgressThread.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
 * 功能描述：资产盘点，一键体检
 */

public class AssetsInventoryActivity extends BaseActivity implements
		OnClickListener {

	private TextView progressText;
	private ImageView rotateImage;
	private RelativeLayout toggleLayout;
	private Button cancelButton;
	private ImageView completeImage;
	private ListView detailList;
	private CheckItemAdapter adapter;
	/**
	 * Uses the same prefs name as AssessmentActivity for the same user; the aiCheckTime and
	 * outAICheckDay keys keep the two counts apart.
	 */
	private PrefsHelper prefs;
	private String checkDay;
	private boolean checkedToday;
	private boolean isFirstCheck;
	
	private boolean listVisible = true;
	/**
	 * Three steps, so the first two raise progress and the third waits for the response.
	 */
	private String[] stepNames = { "话费", "流量", "积分" };
	private List<String> stepItems = new ArrayList<String>();
	private Bundle resultBundle = new Bundle();
	
	private int progress = 0;
	/**
	 * Starting value passed into deductScore; it stays 100 if parsing fails before that call.
	 */
	private int score = 100;
	private int checkTimes = 0;
	private String checkTimesKey = "checktimes";//PrefsHelper标志
	
	// 界面状态
	private volatile boolean cancelled = false;
	/**
	 * Written on the UI thread and polled by ProgressThread, hence volatile.
	 */
	private volatile boolean dataReady = false;
	private Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilebutler_assetsinventory,false);
		String userId = UserUtil.getUserInfo().getUserId();
		prefs = new PrefsHelper(AssetsInventoryActivity.this, checkTimesKey + userId);
		loadCheckState();
		initViews();
		requestData();
	}

	private void loadCheckState() {
		checkDay = DateUtil2.currentDay();
		// 是否是今天第一次检测
		checkedToday = DateUtil2.isDifferent(prefs.getString("outAICheckDay"), checkDay);
		if (!checkedToday) {
			checkTimes = prefs.getInt("aiCheckTime");
		} else {
			checkTimes = 0;
		}
	}

	private void requestData() {
		String url = "/app/assetsInventory.app";
		startAsyncThread(url, null);
	}
	

	private void initViews() {
		do_Calnenix_log("一键体检");
		hideBaseTitle();
		progressText = (TextView) findViewById(R.id.assetsinventory_tv_progress);
		progressText.setText("0%");
		rotateImage = (ImageView) findViewById(R.id.assetsinventory_image_rotate);
		toggleLayout = (RelativeLayout) findViewById(R.id.assetsinventory_rl_isshow);
		cancelButton = (Button) findViewById(R.id.assetsinventory_bt_cancel);
		completeImage = (ImageView) findViewById(R.id.assetsinventory_image_complete);
		// Defaults to true when the extra is absent, which makes completion start
		// OneCheckResultActivity.
		isFirstCheck = getIntent().getBooleanExtra("isFirst", true);
		detailList = (ListView) findViewById(R.id.assetsinventory_lv_detals);
		detailList.setLayoutAnimation(AnimationUtil.createListAnimation());
		adapter = new CheckItemAdapter(this, stepItems);
		detailList.setAdapter(adapter);
		toggleLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Setting cancelled before finish stops ProgressThread's wait loop and the delayed
				// completion.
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
		AnimationUtil.startRotateAnimation(rotateImage,
				AssetsInventoryActivity.this);
		ProgressThread pThread = new ProgressThread();
		pThread.start();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onExcute(Map<String, Object> map, RequestBean reqBean) {
		super.onExcute(map, reqBean);
		if (map != null) {
			Boolean success = (Boolean) map.get("success");
			String status = (String)map.get("status");
			if(success){
				Map<String, Object> responseData = (Map<String, Object>) map.get("responseData");
				// A null responseData, or responseData whose success is false, leaves dataReady
				// unset so the screen closes below; no message is shown.
				if(responseData != null){//表示成功返回
					Map<String, Object> result = (Map<String, Object>)responseData.get("result");
					// Both the success flag and a non-null result are needed before anything is
					// parsed.
					if((Boolean)responseData.get("success") && result != null){//解析
						try {
							String commonFee = result.get("commonFee")+"";//正常话费
							resultBundle.putString("normalbill", commonFee);
							String specificFee = result.get("specificFee")+"";//特殊话费
							resultBundle.putString("specialbill", specificFee);
							String commonGPRS = result.get("commonGPRS")+"";//正常流量
							String specialGPRS = result.get("specialGPRS")+"";//特殊流量
							String totalBalance = result.get("totalBalance")+"";//积分
							// A value that is not an Integer makes this cast throw, sending
							// control to the fallback values below.
							int packageFee = (Integer) result.get("packageFee");//套餐费
							
							//计算得分
							commonFee = commonFee.substring(0, commonFee.length()-1);
							specificFee = specificFee.substring(0, specificFee.length()-1);
							Double normalbill = Double.parseDouble(commonFee);
							Double specialbill = Double.parseDouble(specificFee);
							Double bill = specialbill+normalbill;
							// The two flow strings are reduced with parseFirstNumber and added
							// into one int passed to deductScore.
							int flow = DateUtil2.parseFirstNumber(commonGPRS) + DateUtil2.parseFirstNumber(specialGPRS);
							score = DateUtil2.deductScore(score,bill,flow,totalBalance,packageFee);
							
							resultBundle.putString("normalflow", commonGPRS);
							resultBundle.putString("specialflow", specialGPRS);
							resultBundle.putString("integral", totalBalance);
							resultBundle.putInt("packagebill", packageFee);
							resultBundle.putInt("aiScore", score);
							
						} catch (Exception e) {//解析失败时使用默认值
							resultBundle.putString("normalbill", "");
							resultBundle.putString("specialbill", "");
							resultBundle.putString("normalflow", "");
							resultBundle.putString("specialflow", "");
							resultBundle.putString("integral", "");
							resultBundle.putInt("packagebill", -2);
							resultBundle.putInt("aiScore", score);
						}
						// Set even after the fallback, so the result screen still opens with the
						// default values.
						dataReady = true;
					}
				}
			}else{
				// The outer request failed: the msg is shown, and status "1111" also opens the
				// login screen.
				cancelled = true;
				ToastUtil.showShortToast(this, ""+map.get("msg"));
				if(status.equals("1111")){
					SsoAuthManager.startLoginActivity(this);
				}
				finish();
			}
		}
		// Covers a null map, a null responseData, or an unsuccessful inner response, none of which
		// finished the screen above.
		if (!dataReady) {
			cancelled = true;
			finish();
		}
	}

	// 进度线程
	private class ProgressThread extends Thread {
		int index = 0;

		public void run() {
			super.run();
			// Runs off the UI thread; list and view updates are posted to handler. With three steps
			// each of the first two adds 28 to 33 percent, so at most 66 before the last step sets
			// exactly 100 once dataReady is true.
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
				// Polls every 500 ms until the response is parsed or the screen is cancelled.
				if (index == stepNames.length - 1) {
					while (!dataReady && !cancelled) {
						SystemClock.sleep(500);
					}
					if (!dataReady) {
						// Returns without a message, so completion never runs after cancellation.
						return;
					}
					progress = 100;
				} else {
					progress += (random.nextInt(6) + 28);
				}
				// Code 2 is the only what value handler acts on here.
				handler.sendEmptyMessage(2);
				index++;
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				adapter.notifyDataSetChanged();
				progressText.setText(progress + "%");
				// The first two steps add at most 66, so only the final step reaches 100 and
				// completion runs once.
				if (progress == 100) {
					completeImage.setVisibility(View.VISIBLE);
					rotateImage.clearAnimation();
					rotateImage.setVisibility(View.GONE);
					cancelButton.setText("体检完成");
					cancelButton.setClickable(false);
					// After the 2000 ms pause cancelled is checked again, since the user may have
					// left meanwhile.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!cancelled) {
								if (isFirstCheck) {
									Intent intent = new Intent(AssetsInventoryActivity.this,OneCheckResultActivity.class);
									intent.putExtra("type", 2);
									intent.putExtras(resultBundle);
									startActivity(intent);
								} else{
									Intent intent = new Intent();
									intent.putExtra("type", 2);
									intent.putExtras(resultBundle);
									AssetsInventoryActivity.this.setResult(1, intent);
								}
								// Saved only on uncancelled completion; outAICheckDay records the
								// day read at start.
								prefs.setInt("aiCheckTime", checkTimes + 1);//将次数打入库
								prefs.setString("outAICheckDay", checkDay);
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
		case R.id.assetsinventory_rl_isshow:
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
		// Marking cancelled ends ProgressThread's wait and the pending completion runnable.
		cancelled = true;// 标记为已取消
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so a pending completion runnable only finishes the activity.
		cancelled = true;
		super.onDestroy();
	}
}

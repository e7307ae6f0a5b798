/*
 * Runs a one-time check of the user's services and shows it as a step-by-step list. onCreate loads
 * a per-user daily run counter from PrefsHelper, sets up the list and spinner, and sends one async
 * request. onExcute turns the reply into PtEntity objects in resultBundle, adds a score, then
 * starts ProgressThread, which posts one item name every 500 ms to the main-thread handler. The
 * handler appends each name and shows the percent. At 100 it waits two seconds, opens
 * OneCheckResultActivity or returns the bundle through setResult, stores the counter and finishes.
 * The exiting flag, set by every way of leaving, skips that delivery.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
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
import cmcc.gz.gz10086.mobilebutler.b.PtEntity;
import cmcc.gz.gz10086.mobilebutler.c.AnimationUtil;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;
import cmcc.gz.gz10086.mobilebutler.c.PrefsHelper;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PrivilegeTrackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView rotateImage,completeImage;
	private RelativeLayout isShowLayout;
	private Button cancelButton;
	private TextView progressText;
	
	private ListView detailList;
	private CheckItemAdapter adapter;
	/**
	 * Backing list of CheckItemAdapter; only the handler appends to it, on the main thread, before
	 * calling notifyDataSetChanged.
	 */
	private List<String> displayedItems = new ArrayList<String>();
	
	/**
	 * Percent shown in progressText; ProgressThread or onExcute writes it and the handler reads
	 * it, treating exactly 100 as completion.
	 */
	private int progress = 0;
	private int score = 0;
	
	/**
	 * Count of items whose isOrdered was 1; together with totalCount it feeds DateUtil2.percent
	 * for ptScore.
	 */
	private int orderedCount = 0;
	private int totalCount = 0;
	/**
	 * Carries style (1 parsed, 2 empty or failed), dataSize, entries data0 to dataN-1 and ptScore
	 * to the result screen or caller.
	 */
	private Bundle resultBundle = new Bundle();
	/**
	 * Item names in reply order; ProgressThread walks them, and an empty list makes onExcute jump
	 * straight to 100.
	 */
	private ArrayList<String> itemNames = new ArrayList<String>();
	private boolean listVisible = true;
	/**
	 * Set by cancel, btn_back, onBackPressed or a failed request; once true, the delayed
	 * completion task only finishes, with no result and no counter update.
	 */
	private boolean exiting = false;
	private PtEntity currentItem = null;
	private Random random = new Random();
	
	/**
	 * Built on the main thread with the activity, so handleMessage runs there; what 1 comes from
	 * ProgressThread with a name, or from onExcute with a null obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				if(msg.obj!=null){
					displayedItems.add((String) msg.obj);
				}
				adapter.notifyDataSetChanged();
				progressText.setText(progress+"%");
				
				if(progress==100){
					completeImage.setVisibility(View.VISIBLE);
					rotateImage.clearAnimation();
					rotateImage.setVisibility(View.GONE);
					cancelButton.setText("体检完成");
					// Cancel can no longer be tapped, but btn_back and the system back key can
					// still set exiting during the 2000 ms wait.
					cancelButton.setClickable(false);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(!exiting){
								// isFirst defaults to true; a caller that passes false gets the
								// bundle back with result code 1 instead of a new screen.
								if (isFirst) {
									Intent intent = new Intent(PrivilegeTrackActivity.this, OneCheckResultActivity.class);
									intent.putExtra("type", 1);
									intent.putExtras(resultBundle);
									startActivity(intent);
								}else{
									Intent intent = new Intent();
									intent.putExtra("type", 1);
									intent.putExtras(resultBundle);
									setResult(1, intent);
								}
								// Stored only after a finished run that was not left early; e.g.
								// the second run today saves 2, and outPTCheckDay lets
								// loadCheckState reset the count on a later day.
								preferences.setInt("ptCheckTime",checkTimes+1 );
								preferences.setString("outPTCheckDay", checkDay);
								finish();	
							}else{
								finish();
							}
							
						}
					}, 2000);
				}
			}
		}
	};
	private PrefsHelper preferences;
	private String checkDay;
	private boolean isNewDay;
	/**
	 * The user id is appended to this prefix, so each user keeps a separate preference file and
	 * counter.
	 */
	private String checkKeyPrefix = "checktimes";
	private int checkTimes = 0;
	private boolean isFirst;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilebutler_privilegetrack, false);
		String userId = UserUtil.getUserInfo().getUserId();
		preferences = new PrefsHelper(this, checkKeyPrefix+userId);
		loadCheckState();	
		initViews();
		requestData();
	}

	/**
	 * Compares the stored outPTCheckDay with today; on the same day the stored ptCheckTime is
	 * kept, otherwise counting restarts at 0 and the completion step writes 1.
	 */
	private void loadCheckState()
	{
		checkDay = DateUtil2.currentDay();
		isNewDay = DateUtil2.isDifferent(preferences.getString("outPTCheckDay"), checkDay);
		
		if(!isNewDay)
		{
			checkTimes = preferences.getInt("ptCheckTime");
		}
		else
		{
			checkTimes = 0;
		}
	}
	
	@Override
	public void refreshActivity() {
		
	}

	private void requestData() {
		// The reply arrives in onExcute, which drives the rest of the screen.
		startAsyncThread("/app/privilegeTracking.app", null);
	}

	
	private void initViews() {
		do_Calnenix_log("一键体检");
		hideBaseTitle();
		 rotateImage = (ImageView) findViewById(R.id.privilegetrack_image_rotate);
		 isShowLayout = (RelativeLayout) findViewById(R.id.privilegetrack_rl_isshow);
		 cancelButton = (Button) this.findViewById(R.id.privilegetrack_bt_cancel);
		 completeImage = (ImageView)findViewById(R.id.privilegetrack_image_complete);
		 progressText = (TextView) findViewById(R.id.privilegetrack_tv_progress);
		 progressText.setText("0%");
		 isFirst = getIntent().getBooleanExtra("isFirst", true);
		 detailList = (ListView) findViewById(R.id.privilegetrack_lv_detals);
		 detailList.setLayoutAnimation(AnimationUtil.createListAnimation());
		 
		 adapter = new CheckItemAdapter(PrivilegeTrackActivity.this, displayedItems);
		 detailList.setAdapter(adapter);
		 
		 isShowLayout.setOnClickListener(this);
		 cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exiting = true;
				finish();
			}
		 });
		 
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				exiting = true;
				finish();
			}
		});
		 
		AnimationUtil.startRotateAnimation(rotateImage, PrivilegeTrackActivity.this);
	}

	@Override
	public void onExcute(Map<String, Object> resMap, RequestBean requestBean) {
		super.onExcute(resMap, requestBean);
		// A null resMap skips parsing, but the score and progress steps below still run with zero
		// counts and send 100 at once.
		if (resMap != null) {
			Boolean success = (Boolean) resMap.get("success");
			String status=(String)resMap.get("status");
			if (success) {
				//获取返回信息
				@SuppressWarnings("unchecked")
				Map<String, Object> responseData = (Map<String, Object>) resMap.get("responseData");
				// When responseData reports failure, no style or dataSize is stored, and the run
				// still goes on to the progress step.
				boolean responseSuccess = (Boolean) responseData.get("success");
				if (responseSuccess) {
					//获取数据
					@SuppressWarnings("unchecked")
					List<Map<String,Object>> listMaps = (List<Map<String, Object>>) responseData.get("allData");
					if (listMaps==null||listMaps.size() == 0) {
						resultBundle.putInt("style", 2);
					}else{
						try {
							int num = 0;
							for (Map<String, Object> map : listMaps) {
								String name = ""+map.get("acName");
								itemNames.add(name);
								// isOrdered 0 becomes state 1; 1 becomes state 0 and counts as
								// ordered; any other value is kept. A non-Integer value throws,
								// and the catch sets style 2 while names already added stay in
								// itemNames.
								int state = (Integer) map.get("isOrdered");
								if (state == 0) {
									state =  1;
								}else{
									if (state == 1) {
										orderedCount++;
										state = 0;
									}
								}
								String url = ""+map.get("acUrl");
								currentItem = new PtEntity(name, state, url);
								// Keys run data0, data1 and on in step with dataSize, so a reader
								// can loop from 0 to dataSize-1.
								resultBundle.putSerializable("data"+num, currentItem);
								totalCount++;
								num++;
							}
							resultBundle.putInt("dataSize", num);
							resultBundle.putInt("style", 1);
						} catch (Exception e) {
							resultBundle.putInt("style", 2);
						}
					}
					
				}
			}else{
				// exiting is set first because execution goes on below this block and sends 100
				// with no names; the delayed task then only calls finish. Status 1111 also opens
				// the login screen.
				exiting = true;
				ToastUtil.showShortToast(PrivilegeTrackActivity.this, ""+resMap.get("msg"));
				if (status.equals("1111")){
					SsoAuthManager.startLoginActivity(PrivilegeTrackActivity.this);
				}
				
				finish();
			}
			
		}
			// Runs for every reply; e.g. 4 items with 3 ordered passes percent(4, 3.0f), and the
			// result is stored as ptScore.
			score = DateUtil2.percent(totalCount, (float) orderedCount);
			resultBundle.putInt("ptScore", score);
			if (itemNames!=null&&itemNames.size()!=0) {
				new ProgressThread().start();
			}else{
				progress = 100;
				handler.sendEmptyMessage(1);
			}
		
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.privilegetrack_rl_isshow:
			// Tapping the header layout toggles the list between shown and gone, tracked by
			// listVisible.
			if (listVisible) {
				listVisible=false;
				detailList.setVisibility(View.GONE);
			}else{
				listVisible=true;
				detailList.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity, and the flag then keeps a pending completion
		// task from delivering a result.
		exiting = true;
	}
	
	private class ProgressThread extends Thread{
		int index = 0;
		@Override
		public void run() {
			super.run();
			while (index<itemNames.size()) {
				SystemClock.sleep(500);
				// displayedItems is the adapter's backing list. The name is passed to the handler,
				// which appends it and calls notifyDataSetChanged on the main thread.
				// Each tick adds a random step of at least 8 and below DateUtil2.percentShare(n).
				// Random.nextInt throws unless percentShare(n) - 8 is positive. The last item
				// always forces 100, so rounding never leaves the bar short or over.
				if(index != itemNames.size()-1)progress = progress+(random.nextInt(DateUtil2.percentShare(itemNames.size())-8)+8);
				else progress = 100;
				// The name travels as msg.obj; the handler reads the shared progress field when it
				// handles the message.
				handler.obtainMessage(1, itemNames.get(index)).sendToTarget();
				index++;
			}
		}
	}
}

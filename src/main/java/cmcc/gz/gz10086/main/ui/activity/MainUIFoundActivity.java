/*
 * Runs the discovery home page: a grid of buttons that open news, reading, video and utility
 * screens, a banner of images fetched by region, and a back key that needs two presses to quit.
 * onCreate binds the buttons and requests the banner. onClick either starts an activity at once
 * or, for the mail and music buttons, shows a progress dialog and sends a request. onExcute sorts
 * every response by its request URL into four cases: banner, token, mail sign-on and music URL.
 * Banner auto-scroll runs on a Timer every 3 seconds and is stopped in onDestroy.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.ErrorMessages;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.found.ui.activity.NewsListActivity;
import cmcc.gz.gz10086.found.ui.activity.SurfingListActivity;
import cmcc.gz.gz10086.found.ui.activity.VideoListActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.ClickBinder;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;
import cmcc.gz.gz10086.myZone.ApplicationRecommendActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetBmfwActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页发现页面
 */
public class MainUIFoundActivity extends BaseActivity {

	public MyGallery gallery;
	public int currentIndex = 0;
	public Timer timer;
	public TimerTask timerTask;
	public LinearLayout indicatorLayout;
	public Context context;
	private LinearLayout galleryLayout;
	
	/**
	 * Set by requestFoundImages and cleared only after a successful banner response.
	 */
	public boolean loading = false;

    /**
     * 首页表格数据广告条数据
     */
	public List imageList = new ArrayList();
	//如果用户点击139邮箱或者咪咕时,记录单点登陆是否成功
	private boolean ssoSuccess = false;
	
	/**
	 * Holds the address from the last successful sign-on response for the mail or music page.
	 */
	private String url;
	/**
	 * baseUrl and shareTitle are read only by the token branch of onExcute, which builds the web
	 * page's title and address from them.
	 */
	public String baseUrl;
	public String shareTitle;
	/**
	 * Opened directly in the web activity when the ringtone button is tapped; no request is sent
	 * first.
	 */
	private String musicUrl="http://203.0.113.10:8098/mcms/musicindex.dx?";
	public Handler handler = new FoundHandler(this);
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new FoundItemViewHandler(this);
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
     * warning toast.
     */
    private long lastBackPressTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = MainUIFoundActivity.this ;
		setContentView(R.layout.main_ui_found);
		do_Calnenix_log("发现", null);
		galleryLayout = (LinearLayout)super.findViewById(R.id.main_found_gallery_layout);
		gallery = (MyGallery) super.findViewById(R.id.main_found_gallery);
		indicatorLayout = (LinearLayout) super
				.findViewById(R.id.main_found_gallery_indicator_layout);
		// The ids bound here are the ones the switch in onClick handles.
		ClickBinder.bind(this , this , R.id.main_found_button_news, R.id.main_found_button_read, R.id.main_found_button_video,
				R.id.main_found_button_utility_email_id,R.id.main_found_button_utility_caiba_id,R.id.main_found_button_utility_service_id,
				R.id.main_found_button_utility_recommend_id,R.id.main_found_button_utility_music_id);

		requestFoundImages();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.main_found_button_news:
		        // 点击统计
                do_Calnenix_log("发现", "和新闻");
		        Intent intent=new Intent(MainUIFoundActivity.this,NewsListActivity.class);
				startActivity(intent);
				break;
			case R.id.main_found_button_read:
				// 点击统计
                do_Calnenix_log("发现", "和阅读");
                Intent intent1=new Intent(MainUIFoundActivity.this,SurfingListActivity.class);
                startActivity(intent1);
				break;
			case R.id.main_found_button_video:
				// 点击统计
                do_Calnenix_log("发现", "和视频");
                Intent intent2=new Intent(MainUIFoundActivity.this,VideoListActivity.class);
                startActivity(intent2);
				break;
			case R.id.main_found_button_utility_email_id:
				// 点击统计
                do_Calnenix_log("发现", "139邮箱");
				// The dialog opened here is dismissed by the "/app/getSsoReg.app" branch of
				// onExcute.
				progressDialog.showProgessDialog("", "", false);
				startAsyncThread("/app/getSsoReg.app", null);
				break;
			case R.id.main_found_button_utility_caiba_id:
				// 点击统计
                do_Calnenix_log("发现", "彩铃");
				Intent intent5=new Intent(MainUIFoundActivity.this,ParticipateActWebActivity.class);
				intent5.putExtra("name","彩铃");
				intent5.putExtra("url",musicUrl);
				startActivity(intent5);
				break;
			case R.id.main_found_button_utility_music_id:
				// 点击统计
                do_Calnenix_log("发现", "咪咕");
				// Dismissed by the "/app/getMiguUrl.app" branch, which is also the only branch
				// that shows an error toast on failure.
				progressDialog.showProgessDialog("", "", false);
				startAsyncThread("/app/getMiguUrl.app", null);
				break;
			case R.id.main_found_button_utility_service_id:
				// 点击统计
                do_Calnenix_log("发现", "便民服务");
				Intent intent3=new Intent(MainUIFoundActivity.this,SetBmfwActivity.class);
				startActivity(intent3);
				break;
			case R.id.main_found_button_utility_recommend_id:
				// 点击统计
                do_Calnenix_log("发现", "分享应用");
				Intent intent4 = new Intent(MainUIFoundActivity.this, ApplicationRecommendActivity.class);
				intent4.putExtra("name", "分享应用");
				startActivity(intent4);
				break;
		}
	}

	/**
	 * 加载首页发现图标
	 */
	private void requestFoundImages() {
		// The dialog is dismissed in the banner branch of onExcute whether or not the request
		// succeeds.
		loading = true;
		progressDialog.showProgessDialog("","",true);
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("acareacode", SharedPreferencesUtils.getStringValue("regionId","000"));
		startAsyncThread("/app/getFoundImgInfo.app",true,params);
	}

	public final void updateIndicator(int position) {
		// Gives the focused background to the dot at position and the plain one to every other
		// dot.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			View childView = indicatorLayout.getChildAt(i);
			if (i == position) {
				childView.findViewById(R.id.main_gallery_indicator).setBackgroundResource(R.drawable.main_gallery_point_bg_focus);
			} else {
				childView.findViewById(R.id.main_gallery_indicator).setBackgroundResource(R.drawable.main_gallery_point_bg);
			}
		}
	}

	public final void startAutoScroll() {
		// Scheduling happens only when no timer exists; stopAutoScroll nulls both fields so that a
		// later call starts fresh.
		if (timer == null) {
			if (timer == null)
				timer = new Timer();
			if (timerTask == null) {
				timerTask = new FoundAutoScrollTask(this);
				// The first run comes 3000 ms after scheduling, then one run every 3000 ms.
				timer.schedule(timerTask, 3000, 3000);
			}
		}
	}

	public final void stopAutoScroll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The timer is cancelled before teardown, and the static activity reference is cleared
		// afterward so the manager no longer points at this activity.
		stopAutoScroll();
		super.onDestroy();
		FloatWindowManager.activity = null;
	}

	@Override
	protected void onResume() {
		// Creates the float window and registers this activity with the manager before the base
		// class resumes.
		ViewUtil.createFloatWindow(true ,true);
		FloatWindowManager.activity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.onTouch(event);
	}

	/**
	 *处理发现页广告条、令牌、139邮箱及咪咕请求的返回值
	 * 
	 */
	@Override
	public void onExcute(Map result,RequestBean param){
		super.onExcute(result,param);

		// Banner response: rebuilds one dot per image, the adapter and the listeners, then starts
		// scrolling; an empty list hides the banner and clears the "foundImageList" cache.
		if("/app/getFoundImgInfo.app".equals(param.getReqUrl())){
			progressDialog.dismissProgessBarDialog();
			if((Boolean)result.get("success")){
				imageList = (List)result.get("responseData");
				if(imageList != null && imageList.size() > 0){
					galleryLayout.setVisibility(View.VISIBLE);
					indicatorLayout.removeAllViews();
					for(int i = 0; i < imageList.size(); i++){
						View childView = View.inflate(this, R.layout.main_gallery_indicatorpoint, null);
						childView.findViewById(R.id.main_gallery_indicator).setBackgroundResource(R.drawable.main_gallery_point_bg);
						indicatorLayout.addView(childView);
					}
					updateIndicator(0);
					FoundAdapter adapter = new FoundAdapter(this, this);
					gallery.setAdapter(new BaseAdapterWrapper(adapter,itemViewHandler));
					gallery.setOnItemClickListener(new FoundItemClickListener(this));
					gallery.setOnItemSelectedListener(new FoundItemSelectedListener(this));
					startAutoScroll();
					handler.post(new FoundRefreshRunnable(this));
				}else{
					galleryLayout.setVisibility(View.GONE);
					SharedPreferencesUtils.setValue("foundImageList",null);
				}
				loading = false;
			}
		}else if("/app/createToken.app".equals(param.getReqUrl())){
			progressDialog.dismissProgessBarDialog();
			if((Boolean)result.get("success")){
				Map<String,Object> map = (Map<String,Object>)result.get("responseData");
				// The outer flag marks a successful request and this inner flag a successful
				// token; the page address is baseUrl followed by the returned "linkURL" value.
				boolean success = (Boolean)map.get("success");
				if(success){
						Intent intent5=new Intent(context, ParticipateActWebActivity.class);
						intent5.putExtra("name",shareTitle);
						intent5.putExtra("url",baseUrl+map.get("linkURL"));
						startActivity(intent5);
				}
			}
		}else if(param.getReqUrl().equals("/app/getSsoReg.app")){//点击139邮箱请求
			progressDialog.dismissProgessBarDialog();
			if((Boolean)result.get("success")){
				Map<String, Object> responseData = (Map<String, Object>) result
						.get("responseData");
				if (responseData != null) {
					// The page opens only when the letter-named check returns false for url and
					// url starts with "http"; otherwise nothing happens, and the dialog has
					// already been closed.
					ssoSuccess = (Boolean) responseData.get("success");
					if (ssoSuccess) {
						url = (String) responseData.get("url");
						if(!com.h.a.a.a.h.a(url) && url.startsWith("http")){
							Intent ssoIntent = new Intent(this,
									ParticipateActWebActivity.class);
							ssoIntent.putExtra("url", url);
							ssoIntent.putExtra("name", "139邮箱");
							startActivity(ssoIntent);
						}

					}
					
				}
			}
			
		}else if(param.getReqUrl().equals("/app/getMiguUrl.app")){//点击咪咕请求
			progressDialog.dismissProgessBarDialog();
			if((Boolean)result.get("success")){
				Map<String, Object> responseData = (Map<String, Object>) result
						.get("responseData");
				if (responseData != null) {
					ssoSuccess = (Boolean) responseData.get("success");
					if (ssoSuccess) {
						url = (String) responseData.get("url");
						if(!com.h.a.a.a.h.a(url) && url.startsWith("http")){
							Intent ssoIntent = new Intent(this,ParticipateActWebActivity.class);
							ssoIntent.putExtra("url", url);
							ssoIntent.putExtra("name", "咪咕");
							startActivity(ssoIntent);
						}

					}

				}
			}else{
				// A missing status becomes the string "null" before it is looked up in
				// ErrorMessages.
				String status = "" + result.get("status");
				String errorMessage = ErrorMessages.getMessage(status);
				Toast.makeText(getBaseContext(), errorMessage, Toast.LENGTH_LONG).show();
			}

		}
		
	}
	
	@Override
	public void refreshActivity() {
        // Logs the refresh, then reruns the banner request, which shows the dialog and sets
        // loading again.
        do_Calnenix_log("发现", "刷新页面");
		requestFoundImages();
	}
	/**
	 * 返回键改为两次确认退出
	 */
	@Override
	public void onBackPressed(){
		// The back key never finishes the activity directly; exit applies the two-press rule.
		exit();
	}
	
	@Override
	public void exit() {
        // Example: a press at 10000 ms records 10000, and a press at 11500 ms is 1500 ms later,
        // which is not over 2000, so every activity is finished; a press at 12500 ms instead shows
        // the toast again and resets the time.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再点一次返回将退出系统", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            SysApplication.getInstance().finishAll();
        }
    }
}

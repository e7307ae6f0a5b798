/*
 * Runs a four-page discovery screen with an image carousel above it. The ViewPager holds reading,
 * video, news and convenience-service fragments, in that order, and button clicks and
 * onPageSelected keep the radio buttons and the pager aligned while logging each page visit. Each
 * resume requests carousel data for the user's area code. The response reaches renderFoundData
 * from the cache through onCache or from the network through onExcute, and that method builds one
 * indicator dot per item, attaches the gallery adapter and listeners, and starts a single
 * auto-scroll timer that onDestroy cancels.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.RequestTask;
import cmcc.gz.app.common.base.util.AppUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.ActivityStack;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper.ItemViewHandler;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.found.ui.activity.FoundNewsFragment;
import cmcc.gz.gz10086.found.ui.activity.FoundReadFragment;
import cmcc.gz.gz10086.found.ui.activity.FoundServiceFragment;
import cmcc.gz.gz10086.found.ui.activity.FoundVideoFragment;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainUIFoundNew extends BaseFragmentActivity implements OnPageChangeListener {

	private ViewPager pager;
	private RadioButton newsButton, videoButton, readButton,bmfwButton;

	private LinearLayout containerLayout, iconLayout; // iconLayout为底部滑动提示小圆点布局
	public MyGallery gallery;
	
	private long curTime = 0;
	public   Context context ;
	public ProgressBarUtil progressBar;

	// 请求 createToken 接口，结果交由任务处理
	static void requestToken(MainUIFoundNew activity, String name, String channel, String target) {
		// The FoundTokenTask, built with name and target, receives the createToken response;
		// channel is the only request parameter sent.
		RequestTask task = new FoundTokenTask(activity, name, target);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("channel", channel);
		task.execute(new RequestBean[] { new RequestBean("/app/createToken.app", map) });
	}

	@Override
	public void onBackPressed() {
		// The first press, or any press more than 2000 ms after the last toast, only warns and
		// records the time; a press within 2000 ms exits through ActivityStack.
		if(System.currentTimeMillis()-curTime > 2000){  
			Toast.makeText(getApplicationContext(), "再点一次返回将退出系统",
					Toast.LENGTH_SHORT).show();
		    curTime = System.currentTimeMillis(); 
		}else{
			ActivityStack.getInstance().exitApp();
		}
	}
	
	

	public void onCache(Map responseMap, RequestBean requestBean) {
		renderFoundData(responseMap);
	}



	@Override
	public void onExcute(Map responseMap, RequestBean requestBean) {
		super.onExcute(responseMap, requestBean);
		// Network results go through the base handling first, then refresh the carousel the same
		// way cached results do in onCache.
		renderFoundData(responseMap);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_news:// 新闻页面
			this.do_Calnenix_log("发现", "和新闻");
			// News is page 2 here because the fragments are added as reading 0, video 1, news 2,
			// service 3.
			pager.setCurrentItem(2, true);
			
			break;
		case R.id.rb_video:// 视频页面
			this.do_Calnenix_log("发现", "和视频");
			pager.setCurrentItem(1, true);
			break;
			
		case R.id.rb_read:// 阅读页面
			this.do_Calnenix_log("发现", "和阅读");
			pager.setCurrentItem(0, true);
			break;
		case R.id.rb_bmfw://便民服务
			this.do_Calnenix_log("发现", "便民服务");
			pager.setCurrentItem(3, true);
			break;
		
		}
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		context 	= this;
		progressBar = new ProgressBarUtil(this);
		
		Intent intent = getIntent();
		int index = intent.getIntExtra("index", 0);
		
		setContentView(R.layout.activity_found_new);

		pager = (ViewPager)findViewById(R.id.mpager);
		containerLayout = (LinearLayout) findViewById(R.id.main_container);
		gallery = (MyGallery) findViewById(R.id.gallery);
		iconLayout = (LinearLayout) findViewById(R.id.iconLayout);
		
		this.newsButton = (RadioButton) findViewById(R.id.rb_news);
		this.readButton = (RadioButton) findViewById(R.id.rb_read);
		this.videoButton = (RadioButton) findViewById(R.id.rb_video);
		this.bmfwButton = (RadioButton) findViewById(R.id.rb_bmfw);

		
		View view = findViewById(R.id.online);
		view.setOnClickListener(new FoundOnlineClickListener(this));
		
		
		List fragments = new ArrayList();
		
		FoundNewsFragment fragment1 = new FoundNewsFragment();
		FoundReadFragment fragment2 = new FoundReadFragment();
		FoundVideoFragment fragment3 = new FoundVideoFragment();
		FoundServiceFragment fragment4 = new FoundServiceFragment();
		
		// This add order sets the page indices that onClick and onPageSelected rely on.
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment1);
		fragments.add(fragment4);

		
		UFoundPagerAdapter fPagerAdapter = new UFoundPagerAdapter(
				this.getSupportFragmentManager(), fragments);
		
		pager.setAdapter(fPagerAdapter);
		
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(index);
		
		this.do_Calnenix_log("发现");
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// Swiping to a page logs the visit and checks its button; positions above 3 are
			// ignored.
			this.do_Calnenix_log("发现", "和阅读");
			this.readButton.setChecked(true);
			break;
		case 1:
			this.do_Calnenix_log("发现", "和视频");
			this.videoButton.setChecked(true);
			break;
		case 2:
			this.do_Calnenix_log("发现", "和新闻");
			this.newsButton.setChecked(true);
			break;
		case 3:
			this.do_Calnenix_log("发现", "便民服务");
			this.bmfwButton.setChecked(true);
			break;
		}
	}
	
	public int currentIndex = 0;
	private void renderFoundData(Map responseMap) {

		// The response map must hold a Boolean under success; a false value leaves loading set and
		// the carousel unchanged.
		boolean success = (Boolean)responseMap.get("success");

		String string  = responseMap.toString();

		if(success) {
			
			// list is replaced before the size check, so a missing or empty responseData leaves it
			// null or empty while the container is hidden.
			list = (List<Map<String, Object>>) (responseMap.get("responseData"));

			if(list != null && list.size() > 0) {
				containerLayout.setVisibility(View.VISIBLE);

				// The dots are rebuilt on each response, all grey, then dot 0 is lit to match the
				// first gallery item.
				iconLayout.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					// 显示底部圆点
					View icon = View.inflate(this, R.layout.img_icon, null);
					View img = icon.findViewById(R.id.image);
					img.setBackgroundResource(R.drawable.new_icon_g);
					iconLayout.addView(icon);
				}
				highlightIcon(0);

				HomeAdapter adapter = new HomeAdapter(MainUIFoundNew.this);
				gallery.setAdapter(new BaseAdapterWrapper(adapter, itemViewHandler));

				gallery.setOnItemClickListener(new FoundGalleryItemClickListener(this));
				gallery.setOnItemSelectedListener(new FoundGallerySelectedListener(this));

				// timer is only set here and cleared in onDestroy, so the responses from later
				// resumes reuse one timer; the task first runs 5000 ms after scheduling and then
				// every 5000 ms.
				if (timer == null) {
					if (timer == null) {
						timer = new Timer();
					}
					if (timerTask == null) {
						timerTask = new FoundAutoScrollTask(this);
						timer.schedule(timerTask, 5000, 5000);
					}
				}

				handler.post(new FoundImageCacheTask(this));
			}else {
				containerLayout.setVisibility(View.GONE);
				// The stored foundImageList is cleared when the server returns no images.
				SharedPreferencesUtils.setValue("foundImageList", null);
			}
			// Cleared only on a successful response.
			loading = false;
		}
	}

	/**
	 * renderFoundData posts the image caching task onto this handler.
	 */
	public Handler handler = new FoundNewHandler(this);
	private Timer      timer;
	private TimerTask  timerTask;
	
	/** 是否正在加载中(true:正在加载中；false:加载完毕) */
	public boolean loading = false;

	// 加入异步进程,获取发现轮播图片
	@Override
	protected void onResume() {
		super.onResume();
		TouchDispatcher.currentActivity = this;

		// 加载
		loading = true;

		Map<String, Object> map_param = new HashMap<String, Object>();
		map_param.put("acareacode", AppUtil.getAreaCode());

		// The area code is sent on every resume; the result arrives in onCache or onExcute.
		startAsyncThread("/app/getFoundImgInfo.app", map_param);

	}

	
	
	/**
	 * Example: with three dots and index 1, dot 1 gets new_icon_w and dots 0 and 2 get new_icon_g;
	 * an index that has no dot leaves every dot grey.
	 */
	public final void highlightIcon(int index) {
		for (int i = 0; i < iconLayout.getChildCount(); i++) {
			View view = iconLayout.getChildAt(i);
			if (i == index) {
				View img = view.findViewById(R.id.image);
				img.setBackgroundResource(R.drawable.new_icon_w);
			} else {
				View img = view.findViewById(R.id.image);
				img.setBackgroundResource(R.drawable.new_icon_g);
			}
		}
	}
	
	@Override
	protected void refreshActivity() {
	}

	@Override
	protected void onDestroy() {
		// Stops the auto-scroll task and nulls both fields, the state that renderFoundData checks
		// before it schedules.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timerTask = null;
		super.onDestroy();
	}

	/**
	 * Public wrapper that lets classes holding this activity log a three-part event through
	 * do_Calnenix_log.
	 */
	public final void logCalnenix(String log1,String log2,String log3){
		do_Calnenix_log(log1,log2,log3);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return TouchDispatcher.dispatch(event);
	}
	
	/**
	 * 图片轮播
	 */
	public List list = new ArrayList();
	/**
	 * Binds gallery item views; renderFoundData wraps it with a HomeAdapter.
	 */
	private ItemViewHandler itemViewHandler = new FoundNewItemViewHandler(this);
}

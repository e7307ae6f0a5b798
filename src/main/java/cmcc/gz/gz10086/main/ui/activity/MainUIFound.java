/*
 * Hosts a three-page discovery screen: a ViewPager of news, reading and video fragments, in that
 * order, kept in step with three radio buttons. A button click moves the pager, and the pager's
 * onPageSelected callback checks the matching button and recolours the labels, so both stay
 * aligned whichever side starts the change. Touch events go to TouchDispatcher, which points at
 * this activity after each resume, and a second back press within two seconds exits the app.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import cmcc.gz.gz10086.common.ActivityStack;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.found.ui.activity.FoundNewsFragment;
import cmcc.gz.gz10086.found.ui.activity.FoundReadFragment;
import cmcc.gz.gz10086.found.ui.activity.FoundVideoFragment;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：MainUIFound
 * 类描述：发现
 */

public class MainUIFound extends BaseFragmentActivity implements OnPageChangeListener {

	private ViewPager pager;
	private RadioButton newsButton, videoButton, surfingButton;

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long curTime = 0;
	
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is 1500
		// ms later, not over 2000, so the app exits; a press at 12500 would only show the toast
		// again.
		if(System.currentTimeMillis()-curTime > 2000){  
			Toast.makeText(getApplicationContext(), "再点一次返回将退出系统",
					Toast.LENGTH_SHORT).show();
		    curTime = System.currentTimeMillis(); 
		}else{
			ActivityStack.getInstance().exitApp();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_news:// 新闻页面
			this.do_Calnenix_log("发现", "新闻");
			pager.setCurrentItem(0, true);

			break;
		case R.id.rb_video:// 视频页面
			this.do_Calnenix_log("发现", "视频");
			// Video is page 2 and reading is page 1, matching the order the fragments are added in
			// onCreate.
			pager.setCurrentItem(2, true);
			break;
		case R.id.rb_surfing:// 阅读页面
			this.do_Calnenix_log("发现", "阅读");
			pager.setCurrentItem(1, true);

			break;
		}
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Start page comes from the launching intent and defaults to 0, the news page.
		int index = intent.getIntExtra("index", 0);
		
		setContentView(R.layout.activity_found);

		pager = (ViewPager)findViewById(R.id.mpager);
		this.newsButton = (RadioButton) findViewById(R.id.rb_news);
		this.surfingButton = (RadioButton) findViewById(R.id.rb_surfing);
		this.videoButton = (RadioButton) findViewById(R.id.rb_video);

		List fragments = new ArrayList();
		FoundNewsFragment fragment1 = new FoundNewsFragment();
		FoundReadFragment fragment2 = new FoundReadFragment();
		FoundVideoFragment fragment3 = new FoundVideoFragment();
		// The add order fixes the page indices used by onClick and onPageSelected: 0 news, 1
		// reading, 2 video.
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);

		FoundPagerAdapter fPagerAdapter = new FoundPagerAdapter(
				this.getSupportFragmentManager(), fragments);
		pager.setAdapter(fPagerAdapter);
		

		// The listener is registered before the start page is set, so a non-zero start index also
		// passes through onPageSelected and updates the buttons.
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(index);
		
		this.do_Calnenix_log("发现");
	}

	@Override
	protected void refreshActivity() {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The selected label turns white and the other two turn blue; positions outside 0 to 2
		// change nothing.
		switch (position) {
		case 0:
			this.newsButton.setChecked(true);
			this.newsButton.setTextColor(getResources()
					.getColor(R.color.white));
			this.videoButton.setTextColor(getResources().getColor(
					R.color.blue));
			this.surfingButton.setTextColor(getResources().getColor(
					R.color.blue));
			break;
		case 1:
			this.surfingButton.setChecked(true);
			this.newsButton.setTextColor(getResources()
					.getColor(R.color.blue));
			this.videoButton.setTextColor(getResources()
					.getColor(R.color.blue));
			this.surfingButton.setTextColor(getResources().getColor(
					R.color.white));
			break;
		case 2:
			this.videoButton.setChecked(true);
			this.newsButton.setTextColor(getResources()
					.getColor(R.color.blue));
			this.videoButton.setTextColor(getResources().getColor(
					R.color.white));
			this.surfingButton.setTextColor(getResources().getColor(
					R.color.blue));
			break;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TouchDispatcher.currentActivity = this;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return TouchDispatcher.dispatch(event);
	}

}

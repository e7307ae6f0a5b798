/*
 * Shows a two-page message center where page 0 is the message list and page 1 the notice list,
 * both held by a ViewPager. The radio buttons and the pager keep each other in step: a radio click
 * moves the pager in onClick, and a page change re-checks the radios in onPageSelected. onResume
 * registers this activity in FloatWindowManager.currentActivity and onDestroy clears it, and touch
 * events in between are handed to FloatWindowManager.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageCenterActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{
	private RadioButton  noticeRadio;
	private RadioButton  messageRadio;
	private ViewPager pager;
	private int currentIndex = 0;
	public Context context;
	/**
	 * Static, so these lists belong to the class and outlive any single activity instance.
	 */
	public static  List<Map<String,Object>> messageList=new ArrayList<Map<String, Object>>();
	public static  List<Map<String,Object>> noticeList=new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		setHeadView(R.drawable.common_return_button, "", "消息中心", 0, "", true,
				null, this, null);
		do_Calnenix_log(centerTitle);
		pager = (ViewPager) findViewById(R.id.mpager);
		noticeRadio = (RadioButton) findViewById(R.id.rb_notice);
		messageRadio = (RadioButton) findViewById(R.id.rb_message);
		initPager();
		pager.setOnPageChangeListener(this);
		// currentIndex is 0, so the screen opens on the message page; the listener is attached
		// first so a page change made here can still update the radios.
		pager.setCurrentItem(currentIndex);
	}
	/**
	 * 初始化ViewPager
	 */
	private void initPager() {
		List<Fragment> pagerList = new ArrayList<Fragment>();
		Fragment noticeFragment = new NoticeFragment();
		Fragment messageFragment = new MessageListFragment();
		// Insertion order fixes the page indices, message at 0 and notice at 1, and the cases in
		// onClick and onPageSelected depend on it; reordering these calls means changing both
		// switches.
		pagerList.add(messageFragment);
		pagerList.add(noticeFragment);
		PagerAdapter2 pagerAdapter = new PagerAdapter2(
				this.getSupportFragmentManager(), pagerList);
		pager.setAdapter(pagerAdapter);
	}
	/**
	 * 导航栏radiobutton点击事件
	 */
	@Override
	public void onClick(View v) {
		// The base handler sees every click first. An id other than the two tabs leaves the page
		// unchanged and still logs, with an empty title.
		super.onClick(v);
		int id = v.getId();
		String title = "";
		switch (id) {
		case R.id.rb_message:
			pager.setCurrentItem(0, true);
			title = "消息";
			break;
		case R.id.rb_notice:
			pager.setCurrentItem(1, true);
			title = "公告";
			break;

		default:
			break;
		}
		do_Calnenix_log("消息中心", title);
	}
	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int index, float position, int size) {
	}

	/**
	 * * 页面改变时的响应
	 * */
	@Override
	public void onPageSelected(int index) {
		// Both radios are set explicitly in each case, so the checked tab always matches the shown
		// page; other indices change nothing.
		switch (index) {
		case 0:
			messageRadio.setChecked(true);
			noticeRadio.setChecked(false);
			break;
		case 1:
			noticeRadio.setChecked(true);
			messageRadio.setChecked(false);
			break;
		}
	}
	
	/**
	 * Serves a fixed list, and getItem returns the same fragment instance for an index each time
	 * it is asked.
	 */
	public class PagerAdapter2 extends FragmentPagerAdapter {

		List<Fragment> fragments;

		public PagerAdapter2(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			// A null list gives zero pages instead of a NullPointerException.
			return fragments == null ? 0 : fragments.size();
		}
	}

	@Override
	protected void refreshActivity() {
		
	}
		
		@Override
		protected void onResume() {
			super.onResume();
			FloatWindowManager.currentActivity=this;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The returned value tells the framework whether the touch was consumed.
			return FloatWindowManager.handleTouch(event);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Cleared without checking which activity is registered.
			FloatWindowManager.currentActivity=null;
		}
}

/*
 * Hosts a two-page fee screen with one radio tab per page: page 0 is a phone-bill fragment for the
 * current month in yyyyMM form, and page 1 is a detail fragment built with fragmentArg. initPager
 * creates both pages in onCreate. The radio buttons and the pager stay in step through onClick and
 * onPageSelected. The header's back button closes the screen and its online entry opens
 * OnlineActivity. A Handler shows an alert for messages whose what is 1, and while resumed the
 * activity is registered with FloatWindowManager, which also receives its unconsumed touches.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.wap.OnlineActivity;
import cmcc.gz.gz10086.life.util.AlertUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class FareHomeGatherActivityNew extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
		public Context context;
		private ViewPager viewPager;
		private RadioButton feeBillRadio;
		private RadioButton callBillRadio;
		private int currentPage = 0;

		private Message msg;

		/**
		 * Argument passed to the call-detail fragment's constructor.
		 */
		private String fragmentArg = "";

		private FarePhoneBillFragment feeBillFragment;
		private FareDetailFragment callBillFragment;

		private boolean selectedFeeBill = true;

		@Override
		protected void refreshActivity() {

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			do_Business_log("", "", "");
			context = FareHomeGatherActivityNew.this;
			setContentView(R.layout.activity_fare_home_gather_new);
			this.viewPager = (ViewPager) findViewById(R.id.mpager);
			this.feeBillRadio = (RadioButton) findViewById(R.id.rb_feeBill);
			this.callBillRadio = (RadioButton) findViewById(R.id.rb_callBill);
			
			initPager();
			viewPager.setOnPageChangeListener(this);
			// Shows page 0 first; the listener attached just before keeps the radio buttons in
			// sync with later page changes.
			viewPager.setCurrentItem(currentPage);

			// 返回按钮
			findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FareHomeGatherActivityNew.this.finish();
				}
			});


			findViewById(R.id.online).setVisibility(View.VISIBLE);
			findViewById(R.id.online).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(context, OnlineActivity.class));
				}
			});
			
			do_Calnenix_log("");

			
		}
		@Override
		protected String getShareAct() {
			return "";
		}
		private void initPager()
		{
			List<Fragment> fragments = new ArrayList<Fragment>();

			// The bill page gets the current date formatted as yyyyMM (four-digit year, then
			// two-digit month) in the device's default time zone.
			feeBillFragment = new FarePhoneBillFragment(new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()));
			callBillFragment = new FareDetailFragment(fragmentArg);
			fragments.add(feeBillFragment);
			fragments.add(callBillFragment);
			// List order fixes the pages: index 0 is bills and index 1 is call details, matching
			// onClick and onPageSelected.
			FareGatherTabAdapter adapter = new FareGatherTabAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(adapter);
		}

		/**
		 * Switches to the page of the tapped tab button by id and logs the tab; any other id only
		 * logs.
		 */
		@Override
		public void onClick(View v) {
			String id = "";
			switch(v.getId()) {
				case R.id.rb_callBill:
					viewPager.setCurrentItem(1,true);
					id = "";
					break;
				case R.id.rb_feeBill:
					viewPager.setCurrentItem(0,true);
					id = "";
					break;
			}
			do_Calnenix_log("", id);
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Checks the radio button for the page the user swiped to, so the tabs follow swipes.
			switch (position) {
				case 0:
					feeBillRadio.setChecked(true);
					break;
				case 1:
					callBillRadio.setChecked(true);
					break;
			}
		}


		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Registered while in front and cleared in onDestroy.
			FloatWindowManager.currentActivity = this;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Unconsumed touches are handed to FloatWindowManager, and its result is returned.
			return FloatWindowManager.dispatchTouch(event);
		}

		@Override
		protected void onStop() {
			super.onStop();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			FloatWindowManager.currentActivity = null;
		}

		/**
		 * Returns the list's fragments by position; the count is 0 when the list is null.
		 */
		public class FareGatherTabAdapter extends FragmentPagerAdapter {
			List<Fragment> fragments;

			public FareGatherTabAdapter(FragmentManager fm, List<Fragment> fs) {
				super(fm);
				fragments = fs;
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments != null ? fragments.size() : 0;
			}

		}

		/**
		 * Created during construction, so the Handler uses the main thread's looper. For what 1 it
		 * shows msg.obj as the alert text, where string concatenation turns a null obj into the
		 * text null; other codes are consumed with no action.
		 */
		private Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
					case 1:
						AlertUtil.showAlert(FareHomeGatherActivityNew.this, "" + msg.obj,"");
						break;

				}
				return true;
			}
		});
}

/*
 * Hosts the bill, business, integral and profile pages in a ViewPager whose position is mirrored
 * by a row of radio buttons. When the login check passes, onCreate sets the layout before building
 * the pager; the fragments rely on this because they inflate against the mpager view. If the check
 * fails, the activity closes. onClick moves the pager and logs the tab title, and onPageSelected
 * checks the matching radio. The lifecycle methods register this activity with FloatWindowManager
 * and show, save and remove a floating window.
 */
package cmcc.gz.gz10086.businesssearch.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务查询页面
 */
public class BusinessSearchActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private RadioButton billRadio, businessRadio, integralRadio, profileRadio;
	/**
	 * Never changed here, so the pager always opens on page 0.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(SsoAuthManager.checkLoginOrRedirect(this)){
			setContentView(R.layout.activity_businesssearch);
			do_Calnenix_log("业务查询");
			viewPager = (ViewPager) findViewById(R.id.mpager);
			billRadio = (RadioButton) findViewById(R.id.rb_bill);
			businessRadio = (RadioButton) findViewById(R.id.rb_business);
			integralRadio = (RadioButton) findViewById(R.id.rb_integral);
			profileRadio = (RadioButton) findViewById(R.id.rb_star);
			setupViewPager();
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(currentIndex);
			findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View arg0) {
					finish();
				}
				
			});
		}else{
			finish();
		}
		
	}	
	@Override
	protected void refreshActivity() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Static reference, cleared again in onDestroy.
		FloatWindowManager.activity = this;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			// The floating window is created only when focus is gained.
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The floating view's position is saved before the view is removed.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes go to FloatWindowManager, which decides the return
		// value.
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.activity = null;
	}
	
	@Override
	public void onClick(View v) {
		String title = "";
		// Ids map to pager indexes 0 to 3 in the order setupViewPager adds the fragments; an
		// unknown id logs an empty title.
		switch (v.getId()) {
		case R.id.rb_bill:
			viewPager.setCurrentItem(0,true);
			title = "话费查询";
			break;
		case R.id.rb_business:
			viewPager.setCurrentItem(1,true);
			title = "业务查询";
			break;
		case R.id.rb_integral:
			viewPager.setCurrentItem(2,true);
			title = "积分查询";
			break;
		case R.id.rb_star:
			viewPager.setCurrentItem(3,true);
			title = "个人资料查询";
			break;

		default:
			break;
		}
		do_Calnenix_log("业务查询", title);

	}

	private void setupViewPager() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		BillFragment billFragment = new BillFragment();
		BusinessFragment businessFragment = new BusinessFragment();
		IntegralQueryFragment integralFragment = new IntegralQueryFragment();
		PersonInfoFragment profileFragment = new PersonInfoFragment();

		// The order of these adds fixes the page indexes used by onClick and onPageSelected.
		fragments.add(billFragment);
		fragments.add(businessFragment);
		fragments.add(integralFragment);
		fragments.add(profileFragment);

		SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			billRadio.setChecked(true);
			break;
		case 1:
			businessRadio.setChecked(true);
			break;
		case 2:
			integralRadio.setChecked(true);
			break;
		case 3:
			profileRadio.setChecked(true);
			break;
		default:
			break;
		}
	}

	public class SearchPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> fragments;

		public SearchPagerAdapter(FragmentManager fm,
				List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// Returns 0 for a null list.
			return fragments != null ? fragments.size() : 0;
		}

	}

}

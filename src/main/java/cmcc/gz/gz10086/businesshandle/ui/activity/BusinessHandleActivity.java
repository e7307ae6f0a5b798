package cmcc.gz.gz10086.businesshandle.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import cmcc.gz.gz10086.businesshandle.friends.net.FriendsNetFragment;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务办理: pages for flow, package, personal business (service types 1, 2, 4), the friends'
 * network entries and the V-net page; the "pageindex" extra picks the page shown first.
 */
public class BusinessHandleActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
	/** Service name queried by the type-6 list (getProfessionInfoNew.app). */
	public static String serviceName = "";

	/**
	 * Index i of TAB_IDS, TITLES and fragments is the same tab. Keep all three in the same order.
	 */
	private static final int[] TAB_IDS = { R.id.rb_bh_flow, R.id.rb_bh_package, R.id.rb_bh_friends,
			R.id.rb_bh_personal, R.id.rb_bh_vnet };
	private static final String[] TITLES = { "流量", "套餐", "亲友网", "个人业务", "V网" };

	ViewPager viewPager;
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesshandle);
		do_Calnenix_log("业务办理");
		if (getIntent().getStringExtra("servicename") != null) {
			// Static, so a service name passed once stays for later openings that don't pass one.
			serviceName = getIntent().getStringExtra("servicename");
		}
		viewPager = (ViewPager) findViewById(R.id.mpager);
		// Pages 0 to 3 are service types 1 to 4, with type 3 being the friends' network. The V-net
		// page comes last, at index 4, matching TAB_IDS.
		for (int type = 1; type <= 4; type++) {
			fragments.add(type == 3 ? new FriendsNetFragment() : new BusinessFlowFragment(type));
		}
		fragments.add(new BusinessVnetFragment());
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		// Keeps every page alive, so switching tabs does not rebuild any of them.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setOnPageChangeListener(this);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		int index = getIntent().getIntExtra("pageindex", 0);
		// An out-of-range pageindex falls back to the first page.
		if (index < 0 || index >= fragments.size()) {
			index = 0;
		}
		viewPager.setCurrentItem(index);
		// Checks the matching tab even when the pager reports no change, as with page 0, which a
		// new pager already shows.
		onPageSelected(index);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				viewPager.setCurrentItem(i, true);
				do_Calnenix_log("业务办理", TITLES[i]);
				return;
			}
		}
		// Clicks other than back and the tabs go on to the base activity.
		super.onClick(v);
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) findViewById(TAB_IDS[position])).setChecked(true);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void refreshActivity() {
	}
}

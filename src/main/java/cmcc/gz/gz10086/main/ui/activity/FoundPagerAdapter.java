package cmcc.gz.gz10086.main.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The found tab's pages (news, reading, video...), in the order the screen lists them. */
class FoundPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	/**
	 * The list is held, not copied. Every entry must be a Fragment, or getItem throws
	 * ClassCastException.
	 */
	FoundPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

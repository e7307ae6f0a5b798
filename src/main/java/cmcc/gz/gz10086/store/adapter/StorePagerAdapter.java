package cmcc.gz.gz10086.store.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cmcc.gz.gz10086.store.GoodsListFragment;

/** The store's three goods pages: default order, by sales, by price. */
public class StorePagerAdapter extends FragmentPagerAdapter {

	public StorePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The position doubles as the sort code: 0 default, 1 sales, 2 price.
		return GoodsListFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		// Has to stay 3 to match the three segments and their page numbers.
		return 3;
	}
}

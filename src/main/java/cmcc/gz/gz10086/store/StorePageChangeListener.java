package cmcc.gz.gz10086.store;

import android.support.v4.view.ViewPager;

/** A swipe to another goods page checks its segment. */
class StorePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final StoreActivity activity;

	StorePageChangeListener(StoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checking the radio fires SegmentCheckListener, which leaves the page alone since it already
	 * matches.
	 */
	@Override
	public void onPageSelected(int position) {
		(position == 1 ? activity.saleRadio : position == 2 ? activity.priceRadio : activity.defaultRadio).setChecked(true);
	}
}

package cmcc.gz.gz10086.store;

import android.widget.RadioGroup;

import com.lx100.personal.activity.R;

/** Default / sales / price segment chosen: shows that page of the goods pager. */
class SegmentCheckListener implements RadioGroup.OnCheckedChangeListener {
	private final StoreActivity activity;

	SegmentCheckListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than sales or price maps to page 0.
		int page = checkedId == R.id.rb_sale ? 1 : checkedId == R.id.rb_price ? 2 : 0;
		// The check skips the move when a swipe has already set the page and
		// StorePageChangeListener checked this button.
		if (activity.viewPager.getCurrentItem() != page) {
			activity.viewPager.setCurrentItem(page);
		}
	}
}

package cmcc.gz.gz10086.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tabs over a ViewPager, one per page title: a tap shows the page, the shown page's tab is selected. */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	final LinearLayout tabs;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabs = new LinearLayout(context);
		addView(tabs);
	}

	public void setViewPager(final ViewPager pager) {
		// Old tabs are removed so a second call doesn't add a second set.
		tabs.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setPadding(24, 12, 24, 12);
			// The tab of the page shown at call time starts selected.
			tab.setSelected(i == pager.getCurrentItem());
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			tabs.addView(tab);
		}
		// Every call adds another listener; listeners from earlier calls stay on the pager.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < tabs.getChildCount(); i++) {
					// Only the tab at the new position stays selected.
					tabs.getChildAt(i).setSelected(i == position);
				}
			}
		});
	}
}

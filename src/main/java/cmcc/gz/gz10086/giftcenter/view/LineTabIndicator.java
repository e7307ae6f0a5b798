package cmcc.gz.gz10086.giftcenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of the pager's page titles with a line under the current one; a tap selects its page.
 */
public class LineTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int SELECTED_COLOR = Color.parseColor("#1E90DC");
	private final Paint linePaint = new Paint();
	private ViewPager pager;
	private int position;
	private float offset;

	public LineTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Without this, a LinearLayout skips onDraw and the underline never appears.
		setWillNotDraw(false);
		linePaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// The pager's adapter must already be set. Tabs are built once from its count and are not
		// rebuilt when the count changes.
		pager.addOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Colours the current tab and puts the line under it before any scroll happens.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		float width = (float) getWidth() / getChildCount();
		// For example, 4 tabs over 400 px at position 1 with offset 0.5 draw the line from 150 to
		// 250.
		float left = (position + offset) * width;
		// The line is 2 dp thick.
		float thickness = getResources().getDisplayMetrics().density * 2;
		canvas.drawRect(left, getHeight() - thickness, left + width, getHeight(), linePaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, position is the left page and the offset runs from 0 to 1 toward the
		// next page.
		this.position = position;
		this.offset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int selected) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : Color.DKGRAY);
		}
		position = selected;
		offset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

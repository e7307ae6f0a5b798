package cmcc.gz.gz10086.store.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** The goods' information pages (title, content) under the detail's tab strip. */
public class TerminalAdapter extends PagerAdapter {
	private final Context context;
	/**
	 * Held as given; getCount reads its current size.
	 */
	private final List<Map> pages;

	public TerminalAdapter(Context context, List<Map> pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing title shows as "null".
		return "" + pages.get(position).get("title");
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView text = new TextView(context);
		text.setText("" + pages.get(position).get("content"));
		container.addView(text);
		return text;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the TextView that instantiateItem returns.
		return view == object;
	}
}

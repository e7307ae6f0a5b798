package cmcc.gz.gz10086.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cmcc.gz.gz10086.common.ActivityHelper;

import java.util.List;

/** Grid of 主题活动 (getCommonImgInfo.app): a tapped image opens its activity page. */
class ThemeGridAdapter extends ServiceGridAdapter {

	ThemeGridAdapter(Activity activity, Context context, List items) {
		super(activity, context, items);
	}

	/**
	 * Theme entries carry their caption under acname, so the base grid reads that key instead of
	 * its default.
	 */
	@Override
	String nameKey() {
		return "acname";
	}

	/**
	 * position indexes items directly, so the grid's cells must match the list one to one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityHelper.openActivity(activity, items.get(position));
	}
}

package cmcc.gz.gz10086.common.parent.util;

import android.app.Activity;

/** 持有当前页面的Activity，供静态的视图工具使用 */
public class BasePager {
	/**
	 * Static, so each new instance replaces the Activity that every static helper uses.
	 */
	protected static Activity mactivity;

	public BasePager(Activity activity) {
		mactivity = activity;
	}
}

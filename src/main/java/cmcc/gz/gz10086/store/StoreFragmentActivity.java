package cmcc.gz.gz10086.store;

import android.view.View;

import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;

import com.lx100.personal.activity.R;

/** The store's paged screens: the app's fragment screen with a header whose back and right buttons go to given listeners. */
public class StoreFragmentActivity extends BaseFragmentActivity {

	public void setupHeadView(String leftText, String title, int rightResId, String rightText,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		setHeadView(R.drawable.common_return_button, leftText, title, rightResId, rightText, false, leftListener, null, rightListener);
		// The back image also gets leftListener directly; with a null listener whatever
		// setHeadView set stays.
		View back = findViewById(R.id.leftImage);
		if (back != null && leftListener != null) {
			back.setOnClickListener(leftListener);
		}
	}

	/**
	 * Empty: a refresh does nothing on these screens.
	 */
	@Override
	protected void refreshActivity() {
	}
}

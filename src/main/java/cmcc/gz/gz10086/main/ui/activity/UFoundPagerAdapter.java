package cmcc.gz.gz10086.main.ui.activity;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Adds nothing to FoundPagerAdapter; a second name for the same pager.
 */
class UFoundPagerAdapter extends FoundPagerAdapter {
	UFoundPagerAdapter(FragmentManager fm, List fragments) {
		super(fm, fragments);
	}
}

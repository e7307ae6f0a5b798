package cmcc.gz.gz10086.main.ui.activity;

import android.content.Context;

import java.util.List;

/**
 * Banner rows over the found screen's imageList, read on every call, so a replaced list shows on
 * the next redraw.
 */
class FoundAdapter extends Banners.Adapter {
	private final MainUIFoundActivity screen;

	FoundAdapter(Context context, MainUIFoundActivity screen) {
		super(context);
		this.screen = screen;
	}

	@Override
	List list() {
		return screen.imageList;
	}
}

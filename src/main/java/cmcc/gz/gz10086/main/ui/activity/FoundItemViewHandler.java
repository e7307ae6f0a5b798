package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;

/**
 * Fills each found-tab banner cell from screen.imageList by the adapter position.
 */
class FoundItemViewHandler implements BaseAdapterWrapper.ItemViewHandler {
	private final MainUIFoundActivity screen;

	FoundItemViewHandler(MainUIFoundActivity screen) {
		this.screen = screen;
	}

	@Override
	public void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent) {
		Banners.showImage(screen.imageList, position, convertView, screen);
	}
}

package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;

/**
 * Fills each banner cell of MainUIFoundNew from screen.list by the adapter position.
 */
class FoundNewItemViewHandler implements BaseAdapterWrapper.ItemViewHandler {
	private final MainUIFoundNew screen;

	FoundNewItemViewHandler(MainUIFoundNew screen) {
		this.screen = screen;
	}

	@Override
	public void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent) {
		Banners.showImage(screen.list, position, convertView, screen);
	}
}

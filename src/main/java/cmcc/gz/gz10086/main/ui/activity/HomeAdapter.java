package cmcc.gz.gz10086.main.ui.activity;

import java.util.List;

/**
 * Reads MainUIFoundNew's list on each call, so the adapter follows that list.
 */
class HomeAdapter extends Banners.Adapter {
	private final MainUIFoundNew screen;

	HomeAdapter(MainUIFoundNew screen) {
		super(screen);
		this.screen = screen;
	}

	@Override
	List list() {
		return screen.list;
	}
}

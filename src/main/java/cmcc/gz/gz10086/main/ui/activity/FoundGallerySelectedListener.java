package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps screen.currentIndex on the selected banner and lights the matching dot.
 */
class FoundGallerySelectedListener implements AdapterView.OnItemSelectedListener {
	private final MainUIFoundNew screen;

	FoundGallerySelectedListener(MainUIFoundNew screen) {
		this.screen = screen;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Skipped on an empty list, where the modulo below would divide by zero.
		if (!screen.list.isEmpty()) {
			screen.currentIndex = position;
			// The modulo maps the gallery position into the list. For example, position 7 with 3
			// banners lights dot 1.
			screen.highlightIcon(position % screen.list.size());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/** A picture shown by hand or by the timer: its dot and text, and a full wait before the next step. */
class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MainUI4G screen;

	GalleryItemSelectedListener(MainUI4G screen) {
		this.screen = screen;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Skipped on an empty list, where the modulo below would divide by zero.
		if (screen.imageList.isEmpty()) {
			return;
		}
		screen.currentIndex = position;
		screen.stopAutoScroll();
		screen.startAutoScroll();
		// For example, position 5 with 4 pictures lights dot 1 and shows text 1.
		screen.updateIndicator(position % screen.imageList.size());
		screen.updateDescription(position % screen.imageList.size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps currentIndex on the selected banner, restarts auto-scroll and lights the matching dot.
 */
class FoundItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MainUIFoundActivity screen;

	FoundItemSelectedListener(MainUIFoundActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Skipped on an empty list, where the modulo below would divide by zero.
		if (screen.imageList.isEmpty()) {
			return;
		}
		screen.currentIndex = position;
		// The stop-then-start pair restarts auto-scroll from the picture just selected.
		screen.stopAutoScroll();
		screen.startAutoScroll();
		screen.updateIndicator(position % screen.imageList.size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

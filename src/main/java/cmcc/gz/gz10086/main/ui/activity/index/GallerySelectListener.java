package cmcc.gz.gz10086.main.ui.activity.index;

import android.view.View;
import android.widget.AdapterView;

/** A banner shown by hand or by the timer: its text and dot, and the timer counts on from it. */
class GallerySelectListener implements AdapterView.OnItemSelectedListener {
	private final StartApp app;

	GallerySelectListener(StartApp app) {
		this.app = app;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Guards the modulo against division by zero while there are no pictures.
		if (app.tipList.isEmpty()) {
			return;
		}
		// The raw position is kept, not the wrapped one, so the timer keeps counting forward from
		// here.
		app.currentIndex = position;
		app.showTip(position % app.tipList.size());
		app.updateIndicator(position % app.tipList.size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A 4G banner tap logs under 4G专区 and opens the item's page, with no token step.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	private final MainUI4G screen;

	GalleryItemClickListener(MainUI4G screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap before any banner has arrived does nothing.
		if (screen.imageList.isEmpty()) {
			return;
		}
		Map item = Banners.item(screen.imageList, position);
		screen.do_Calnenix_log("4G专区", "" + item.get("acname"));
		Banners.open(screen, item);
	}
}

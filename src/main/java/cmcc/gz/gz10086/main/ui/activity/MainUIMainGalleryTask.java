package cmcc.gz.gz10086.main.ui.activity;

import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

/** New home pictures came: the banner is redrawn and the list kept under "imageList" for the next start. */
class MainUIMainGalleryTask implements Runnable {
	private final MainUIMain screen;

	MainUIMainGalleryTask(MainUIMain screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// Only redrawn when the adapter is a BaseAdapter.
		if (screen.gallery.getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) screen.gallery.getAdapter()).notifyDataSetChanged();
		}
		JSONArray array = new JSONArray();
		// Every tipList entry must be a Map, or the cast throws.
		for (Object item : screen.tipList) {
			array.put(new JSONObject((Map) item));
		}
		SharedPreferencesUtils.setValue("imageList", array.toString());
	}
}

package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** A banner of the found tab: one with a channel opens its link behind a token, others their page. */
class FoundGalleryItemClickListener implements AdapterView.OnItemClickListener {
	private final MainUIFoundNew screen;

	FoundGalleryItemClickListener(MainUIFoundNew screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap before any banner has arrived does nothing, since an empty list has no item to
		// look up.
		if (screen.list.isEmpty()) {
			return;
		}
		Map item = Banners.item(screen.list, position);
		screen.logCalnenix("发现", "轮播图", "" + item.get("acname"));
		Object channel = item.get("channel");
		// An empty-string channel counts as no channel, so the item opens its own page without a
		// token.
		if (channel != null && !"".equals(channel)) {
			MainUIFoundNew.requestToken(screen, "" + item.get("acname"), "" + channel, "" + item.get("imagelinkurl"));
		} else {
			Banners.open(screen, item);
		}
	}
}

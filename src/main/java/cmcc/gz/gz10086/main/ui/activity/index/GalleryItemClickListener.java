package cmcc.gz.gz10086.main.ui.activity.index;

import android.view.View;
import android.widget.AdapterView;

import cmcc.gz.gz10086.common.ActivityHelper;

import java.util.Map;

/** A home banner: one with a channel opens its link behind a token, others their activity page. */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	private final StartApp app;

	GalleryItemClickListener(StartApp app) {
		this.app = app;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An empty list would make the modulo below divide by zero.
		if (app.tipList.isEmpty()) {
			return;
		}
		// The endless banner gives positions far past the list; modulo maps them back.
		Map item = (Map) app.tipList.get(position % app.tipList.size());
		// The wrapped index is logged: position 5 of 2 pictures logs 首页广告位_1.
		app.logCalnenix("首页轮播图", "" + item.get("acname"), "首页广告位_" + position % app.tipList.size());
		Object channel = item.get("channel");
		// An empty channel string counts as no channel.
		if (channel != null && !"".equals(channel)) {
			StartApp.requestCreateToken(app, "" + item.get("imagelinkurl"), "" + channel, "" + item.get("acname"));
		} else {
			ActivityHelper.openActivity(app, item);
		}
	}
}

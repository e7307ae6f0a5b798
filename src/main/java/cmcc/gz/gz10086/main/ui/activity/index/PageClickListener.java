package cmcc.gz.gz10086.main.ui.activity.index;

import android.content.Intent;
import android.view.View;

import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

/** A home list row: logged under its section, then its page opens. */
abstract class PageClickListener implements View.OnClickListener {
	private final StartApp app;
	private final String url;
	private final String name;

	PageClickListener(StartApp app, String url, String name) {
		this.app = app;
		this.url = url;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		// Logged under 首页 with the row's name before the page opens.
		app.logCalnenix("首页", name);
		Intent intent = new Intent(app, ParticipateActWebActivity.class);
		intent.putExtra("name", name);
		// url is fixed when the listener is built; later list changes don't reach it.
		intent.putExtra("url", url);
		app.startActivity(intent);
	}
}

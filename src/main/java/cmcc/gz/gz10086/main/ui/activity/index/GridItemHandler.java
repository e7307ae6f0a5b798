package cmcc.gz.gz10086.main.ui.activity.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.Map;

/** Loads a home banner row's picture. */
class GridItemHandler implements BaseAdapterWrapper.ItemViewHandler {
	private final StartApp app;

	GridItemHandler(StartApp app) {
		this.app = app;
	}

	@Override
	public void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent) {
		// No pictures: nothing to load, and the modulo below would divide by zero.
		if (app.tipList.isEmpty()) {
			return;
		}
		String url = "" + ((Map) app.tipList.get(position % app.tipList.size())).get("imageurl");
		// Relative paths get the file server prefix: "img/a.png" becomes appRemoteFileUrl +
		// "img/a.png".
		url = url.startsWith("http") ? url : UrlManager.appRemoteFileUrl + url;
		ImageLoader.loadImage(url, (ImageView) convertView.findViewById(R.id.image), app);
	}
}

package cmcc.gz.gz10086.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

/** What the banner galleries of the 4G and found tabs share: rows, pictures, the opened page, the cache. */
final class Banners {
	private Banners() {
	}

	/** Endless gallery rows over the screen's current banner list. */
	abstract static class Adapter extends BaseAdapter {
		private final Context context;

		Adapter(Context context) {
			this.context = context;
		}

		abstract List list();

		@Override
		public int getCount() {
			// Integer.MAX_VALUE rows make the gallery endless. A null or empty list gives no rows,
			// so item is never asked to take a position modulo zero.
			return list() == null || list().isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return item(list(), position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			// Only inflates the row. Pictures are put in through showImage.
			return convertView != null ? convertView : View.inflate(context, R.layout.main_banner_item, null);
		}
	}

	static Map item(List list, int position) {
		// Wraps the position onto the list. For example, 3 banners at position 7 give index 1.
		return (Map) list.get(position % list.size());
	}

	static void showImage(List list, int position, View row, Context context) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// A missing imageurl becomes the text "null".
		String url = "" + item(list, position).get("imageurl");
		// Relative addresses get appRemoteFileUrl in front. Any address starting with "http",
		// https included, is used as it is.
		url = url.startsWith("http") ? url : UrlManager.appRemoteFileUrl + url;
		ImageLoader.loadImage(url, (ImageView) row.findViewById(R.id.image), context);
	}

	/** The banner's activity page, with its own link to take part. */
	static void open(Context context, Map item) {
		Intent intent = new Intent(context, WebShareActivity.class);
		// handleurl carries the banner's take-part link, while url is the activity page built from
		// acid.
		intent.putExtra("handleurl", "" + item.get("imagelinkurl"));
		intent.putExtra("url", UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" + item.get("acid"));
		intent.putExtra("acid", "" + item.get("acid"));
		intent.putExtra("name", "" + item.get("acname"));
		context.startActivity(intent);
	}

	/** Keeps the list under the key so the screen can show it before the next answer. */
	static void cache(String key, List<Map<String, Object>> list) {
		JSONArray array = new JSONArray();
		for (Map<String, Object> item : list) {
			// Each map becomes one JSON object. The list must not be null.
			array.put(new JSONObject(item));
		}
		SharedPreferencesUtils.setValue(key, array.toString());
	}
}

package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

/** A found banner: one with a channel opens its link behind a token (answer in onExcute), others their page. */
class FoundItemClickListener implements AdapterView.OnItemClickListener {
	private final MainUIFoundActivity screen;

	FoundItemClickListener(MainUIFoundActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap before any banner has arrived does nothing.
		if (screen.imageList.isEmpty()) {
			return;
		}
		Map item = Banners.item(screen.imageList, position);
		screen.do_Calnenix_log("发现", "" + item.get("acname"));
		Object channel = item.get("channel");
		// An empty-string channel counts as no channel.
		if (channel != null && !"".equals(channel)) {
			// Link and title are kept on the screen because the token answer arrives later, in a
			// separate callback.
			screen.baseUrl = "" + item.get("imagelinkurl");
			screen.shareTitle = "" + item.get("acname");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("channel", channel);
			screen.progressDialog.showProgessDialog("", "", true);
			screen.startAsyncThread("/app/createToken.app", params);
		} else {
			Banners.open(screen, item);
		}
	}
}

package cmcc.gz.gz10086.main.ui.activity.index.util.share;

import android.content.Context;

import java.util.Map;

/** The share picker under the name its callers use. */
public class ShareContentDialog extends ShareDialog {

	/**
	 * Adds nothing to ShareDialog; every argument passes straight through.
	 */
	public ShareContentDialog(Context context, int theme, String title, String content, boolean flag,
			Map<String, String> shareInfo, String url, int type) {
		super(context, theme, title, content, flag, shareInfo, url, type);
	}
}

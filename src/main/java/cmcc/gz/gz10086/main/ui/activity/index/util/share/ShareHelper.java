package cmcc.gz.gz10086.main.ui.activity.index.util.share;

import android.content.Context;

/** ShareTool under the type name its callers use. */
public class ShareHelper extends ShareTool {

	public ShareHelper(Context context) {
		super(context);
	}
}

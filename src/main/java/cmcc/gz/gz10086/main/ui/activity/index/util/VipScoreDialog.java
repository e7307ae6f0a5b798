package cmcc.gz.gz10086.main.ui.activity.index.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareBaseActivity;

import com.lx100.personal.activity.R;

/** The user's star level message; "share" opens the share panel with the level's title and text. */
public class VipScoreDialog extends Dialog implements View.OnClickListener {
	private final Context context;
	private final String title;
	private final String content;
	private final String shareUrl;

	/**
	 * msg is shown; title, content and shareUrl are kept only for the share panel.
	 */
	public VipScoreDialog(Context context, String msg, String title, String content, String shareUrl) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.shareUrl = shareUrl;
		setContentView(R.layout.dialog_vip_score);
		((TextView) findViewById(R.id.tv_msg)).setText(msg);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closed first for either button, so the share panel opens over the screen rather than the
		// dialog.
		dismiss();
		// Sharing needs a ShareBaseActivity host; from any other context share just closes.
		if (v.getId() == R.id.btn_share && context instanceof ShareBaseActivity) {
			((ShareBaseActivity) context).showPanal(title, content, shareUrl, false, 0);
		}
	}
}

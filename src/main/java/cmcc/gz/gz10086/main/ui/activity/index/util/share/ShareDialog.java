package cmcc.gz.gz10086.main.ui.activity.index.util.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lx100.personal.activity.R;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

/** The platform picker; a ShareBaseActivity shares through its own startShare. */
public class ShareDialog extends Dialog implements View.OnClickListener {
	protected Context context;
	protected String title;
	protected String content;
	protected boolean isAppshare;
	protected Map<String, String> shareInfo;
	protected String url;
	protected int classtype;

	public ShareDialog(Context context, int theme, String title, String content, boolean isAppshare,
			Map<String, String> shareInfo, String url, int classtype) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.content = content;
		this.isAppshare = isAppshare;
		this.shareInfo = shareInfo;
		this.url = url;
		this.classtype = classtype;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		int[] ids = {R.id.btn_wx, R.id.btn_circle, R.id.btn_sina, R.id.btn_sms, R.id.btn_email, R.id.btn_qq};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int type = 0;
		switch (v.getId()) {
		case R.id.btn_wx: type = 1; break;
		case R.id.btn_circle: type = 2; break;
		case R.id.btn_sina: type = 3; break;
		case R.id.btn_sms: type = 4; break;
		case R.id.btn_email: type = 5; break;
		case R.id.btn_qq: type = 6; break;
		}
		String imageUrl = shareInfo == null ? null : shareInfo.get("imageurl");
		if (context instanceof ShareBaseActivity) {
			((ShareBaseActivity) context).startShare(type, title, content, url, imageUrl);
		} else {
			ShareTool tool = new ShareTool(context);
			tool.setShareUrl(url);
			if (imageUrl != null && imageUrl.startsWith("http")) {
				tool.setShareImage(new UMImage(context, imageUrl));
			}
			tool.setShareContent(title, content);
			tool.shareContent(ShareTool.media(type));
		}
		dismiss();
	}
}

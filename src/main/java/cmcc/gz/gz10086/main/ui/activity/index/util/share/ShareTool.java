package cmcc.gz.gz10086.main.ui.activity.index.util.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cmcc.gz.gz10086.common.ShareListener;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** Shares a title, text, link and image to one platform; SMS and e-mail go through the phone's own apps, the others report an error. */
public class ShareTool {
	protected Context context;
	protected String shareUrl = "";
	protected String title = "";
	protected String content = "";
	protected UMImage image;
	protected String location;
	protected ShareListener listener;

	public ShareTool(Context context) {
		this.context = context;
	}

	public void setShareUrl(String url) {
		shareUrl = url == null ? "" : url;
	}

	public void setShareContent(String title, String content) {
		this.title = title == null ? "" : title;
		this.content = content == null ? "" : content;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setShareListener(ShareListener listener) {
		this.listener = listener;
	}

	public void setShareLocation(String location) {
		this.location = location;
	}

	/** 1 WeChat, 2 WeChat moments, 3 Weibo, 4 SMS, 5 e-mail, 6 QQ. */
	public static SHARE_MEDIA media(int type) {
		SHARE_MEDIA[] all = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL, SHARE_MEDIA.QQ};
		return type >= 1 && type <= all.length ? all[type - 1] : null;
	}

	public void shareContent(SHARE_MEDIA media) {
		if (media == null) {
			return;
		}
		if (listener != null) {
			listener.onStart(media);
		}
		String text = content + (shareUrl.length() > 0 && !content.contains(shareUrl) ? " " + shareUrl : "");
		Intent intent = null;
		if (media == SHARE_MEDIA.SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text);
		} else if (media == SHARE_MEDIA.EMAIL) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, text);
		} else if (!UMShareAPI.get(context).isInstall(context, media)) {
			Toast.makeText(context, "未安装该分享应用", Toast.LENGTH_SHORT).show();
			if (listener != null) {
				listener.onError(location, media, new IllegalStateException(media + " not installed"));
			}
			return;
		}
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				if (listener != null) {
					listener.onError(location, media, e);
				}
				return;
			}
		} else {
			// No share call is made for the other platforms, so nothing was shared.
			if (listener != null) {
				listener.onError(location, media, new UnsupportedOperationException(media + " not shared"));
			}
			return;
		}
		if (listener != null) {
			listener.onResult(location, media);
		}
	}
}

package cmcc.gz.gz10086.main.ui.activity.index.util.share;

import android.content.Context;

import cmcc.gz.gz10086.common.ShareListener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** ShareTool under the names its callers use. */
public class ShareHelper extends ShareTool {

	public ShareHelper(Context context) {
		super(context);
	}

	/**
	 * The a/b overloads forward by argument type: a sets the url, text, image or listener; b sets
	 * the location or shares.
	 */
	public void a(String url) {
		setShareUrl(url);
	}

	public void a(String title, String text) {
		setShareContent(title, text);
	}

	public void a(UMImage image) {
		setShareImage(image);
	}

	public void a(ShareListener listener) {
		setShareListener(listener);
	}

	public void b(String location) {
		setShareLocation(location);
	}

	public void b(SHARE_MEDIA media) {
		shareContent(media);
	}

	/**
	 * Further aliases: the same setters and the same share call.
	 */
	public void setThumbnail(UMImage image) {
		setShareImage(image);
	}

	public void setTitleAndText(String title, String text) {
		setShareContent(title, text);
	}

	public void share2(SHARE_MEDIA media) {
		shareContent(media);
	}

	public void shareTo(SHARE_MEDIA media) {
		shareContent(media);
	}
}

package cmcc.gz.gz10086.main.ui.activity.index.util.share;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.lx100.personal.activity.R;
import com.umeng.socialize.media.UMImage;

/** A screen with a share panel; the panel gives the link that is shared, subclasses the image. */
public class ShareBaseActivity extends BaseActivity {

	@Override
	public void refreshActivity() {
	}

	public void showPanal(String title, String content, String url, boolean isAppshare, int classtype) {
		DialogShare dialog = new DialogShare(this, R.style.dialog, title, content, isAppshare, null, url, classtype);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
	}

	public void startShare(int type, String title, String content, String url, String imgUrl) {
		ShareTool tool = new ShareTool(this);
		tool.setShareUrl(url);
		UMImage image = getShareImageUrl();
		if (image == null && imgUrl != null && imgUrl.startsWith("http")) {
			image = new UMImage(this, imgUrl);
		}
		tool.setShareImage(image);
		tool.setShareContent(title, content);
		tool.shareContent(ShareTool.media(type));
	}

	public UMImage getShareImageUrl() {
		return null;
	}

	public String getShareUrl() {
		return "";
	}
}

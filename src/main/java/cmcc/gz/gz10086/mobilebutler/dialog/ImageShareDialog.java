package cmcc.gz.gz10086.mobilebutler.dialog;

import android.content.Context;

import cmcc.gz.gz10086.mobilebutler.d.ShareDialog;

import com.umeng.socialize.media.UMImage;

/** The butler's share picker with a picture, under the name the share manager opens it by. */
public class ImageShareDialog extends ShareDialog {
	public ImageShareDialog(Context context, int mode, int themeRes, String title, String summary, String text, UMImage image) {
		// Adds nothing: every argument, mode and theme included, is passed on unchanged.
		super(context, mode, themeRes, title, summary, text, image);
	}
}

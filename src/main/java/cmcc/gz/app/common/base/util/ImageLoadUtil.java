package cmcc.gz.app.common.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cmcc.gz.gz10086.common.ActivityAnimator;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片加载（后台下载，主线程显示）、网络判断及返回动画
 */
public class ImageLoadUtil {
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static boolean isNetworkAvailable(Context context) {
		return AndroidUtils.networkStatusOK();
	}

	public static void exitAnimation(Activity activity) {
		ActivityAnimator.overrideSlideRight(activity);
	}

	public static void load(final String url, final ImageView imageView, Context context) {
		// The tag records the latest URL for this view, so a reused view ignores an older download
		// finishing late.
		imageView.setTag(url);
		// One new thread per call and no cache, so every call downloads again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					main.post(new Runnable() {
						@Override
						public void run() {
							// A decode that returned null leaves the current image in place.
							if (bitmap != null && url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// Failures are only logged, and the view keeps its previous image.
					e.printStackTrace();
				}
			}
		}).start();
	}
}

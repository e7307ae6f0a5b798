package cmcc.gz.app.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 应用标识及头像照片处理
 */
public class AppNameProvider {

	/**
	 * Returns the package name, not a display label.
	 */
	public static String getAppIdentifier(Context context) {
		return context.getPackageName();
	}

	public static Bitmap loadBitmap(String path) {
		return BitmapUtil.decode(path);
	}

	/**
	 * Size and save path are passed to BitmapUtil.transform unchanged.
	 */
	public static Bitmap transformBitmap(Bitmap bitmap, int size, String savePath) {
		return BitmapUtil.transform(bitmap, size, savePath);
	}
}

package cmcc.gz.app.common.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;

/**
 * 照片读取（按拍摄方向转正、限制大小）与头像裁剪
 */
public class BitmapUtil {
	private static final int MAX_SIDE = 800;

	public static Bitmap decode(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions and decodes no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = 1;
		// Doubles the sample size until the longer side fits 800 px: 4000x3000 gives 8, decoding
		// to about 500x375.
		while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) {
			o.inSampleSize *= 2;
		}
		o.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, o);
		if (bitmap == null) {
			return null;
		}
		int degree = 0;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations turn the image; mirrored orientations keep degree 0.
			degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
							: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (Exception e) {
			// Unreadable EXIF leaves the image unrotated.
			e.printStackTrace();
		}
		if (degree == 0) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.postRotate(degree);
		// Rotates the already downsampled bitmap, so the cost stays small.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/** 居中裁成正方形；savePath不为空时另存为JPEG */
	public static Bitmap transform(Bitmap bitmap, String savePath) {
		return transform(bitmap, 0, savePath);
	}

	/** 居中裁成正方形并缩放到size（size≤0不缩放）；savePath不为空时另存为JPEG */
	public static Bitmap transform(Bitmap bitmap, int size, String savePath) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The offsets centre the square: 500x375 gives side 375 and an x offset of 62.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
				side, side);
		Bitmap result = size > 0 ? Bitmap.createScaledBitmap(square, size, size, true) : square;
		if (AndroidUtils.isNotEmpty(savePath)) {
			try {
				FileOutputStream out = new FileOutputStream(savePath);
				// JPEG at quality 90. A write failure is only logged, and the bitmap is still
				// returned.
				result.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}

/*
 * Static helpers that scale a bitmap by one uniform factor, wrap it in a drawable, or decode it
 * from a byte array. Each returns null when given a null input.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

/**
 * This class bundles some bitmap related functions.
 */
class BitmapUtils {

    /**
     * Scales width and height by the same ratio with filtering, so a 200x100 bitmap at ratio 0.5
     * gives 100x50. If createBitmap throws, the assignment never happens and the catch returns the
     * caller's bitmap.
     */
    static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        if (bitmap == null) {
            return null;
        } else {
            try {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale((float) 1 * ratio, (float) 1 * ratio);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                return bitmap;
            } catch (OutOfMemoryError e) {
                // Fall back to the unscaled bitmap.
                return bitmap;
            }
        }
    }

    static BitmapDrawable toDrawable(Context context, Bitmap bitmap) {
        // Wraps the bitmap using the context's resources.
        return bitmap != null && context != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }

    /**
     * Decodes the whole array with the given options. BitmapFactory returns null for data it
     * cannot decode.
     */
    static Bitmap decodeBytes(byte[] bytes, BitmapFactory.Options opts) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }

}

package com.zxing.scan;

import android.content.Context;

import com.bumptech.glide.load.engine.GlideException;
import com.google.zxing.Result;

/** The image QR reader under the name and method the activity page uses; it hands on what the reader answers. */
public final class QrCodeHelper {

	public interface QrCodeCallback {
		void onSuccess(Result result);

		void onFailed(GlideException error);
	}

	private QrCodeHelper() {
	}

	public static void decodeImage(Context context, String imageUrl, final QrCodeCallback callback) {
		com.zxing.image.QrCodeHelper.recognize(context, imageUrl, new com.zxing.image.QrCodeHelper.QrCodeCallback() {
			public void onSuccess(Result result) {
				callback.onSuccess(result);
			}

			public void onFailed(GlideException error) {
				callback.onFailed(error);
			}
		});
	}
}

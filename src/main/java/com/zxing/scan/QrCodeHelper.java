package com.zxing.scan;

import android.content.Context;

import com.a.a.c.b.o;
import com.google.zxing.Result;
import com.image.loader.load.engine.LoadError;

/** The image QR reader for callers that take zxing's Result and LoadError. */
public final class QrCodeHelper {

	public interface QrCodeCallback {
		void onSuccess(Result result);

		void onFailed(LoadError error);
	}

	private QrCodeHelper() {
	}

	public static void decodeImage(Context context, String imageUrl, final QrCodeCallback callback) {
		com.zxing.image.QrCodeHelper.recognize(context, imageUrl, new com.zxing.image.QrCodeHelper.QrCodeCallback() {
			public void onSuccess(Result result) {
				callback.onSuccess(result);
			}

			public void onFailed(o error) {
				callback.onFailed(error);
			}
		});
	}
}

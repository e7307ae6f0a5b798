package com.zxing.util;

import android.content.Context;

/** The web image QR reader of com.zxing.image.QrCodeHelper, as decode(). */
public final class QrCodeHelper {

	public interface QrCodeCallback extends com.zxing.image.QrCodeHelper.QrCodeCallback {
	}

	private QrCodeHelper() {
	}

	public static void decode(Context context, String imageUrl, QrCodeCallback callback) {
		com.zxing.image.QrCodeHelper.recognize(context, imageUrl, callback);
	}
}

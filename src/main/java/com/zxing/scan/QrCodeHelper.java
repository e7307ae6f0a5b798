package com.zxing.scan;

import android.content.Context;

import com.a.a.c.b.o;
import com.e.b.r;
import com.image.loader.load.engine.LoadError;
import com.scan.result.ScanResult;

/** The image QR reader for callers that take ScanResult and LoadError. */
public final class QrCodeHelper {

	public interface QrCodeCallback {
		void onSuccess(ScanResult result);

		void onFailed(LoadError error);
	}

	private QrCodeHelper() {
	}

	/**
	 * Same recognition as com.zxing.image.QrCodeHelper.recognize, so the answer still arrives on
	 * the main thread.
	 */
	public static void decodeImage(Context context, String imageUrl, final QrCodeCallback callback) {
		com.zxing.image.QrCodeHelper.recognize(context, imageUrl, new com.zxing.image.QrCodeHelper.QrCodeCallback() {
			public void onSuccess(r result) {
				callback.onSuccess(result);
			}

			public void onFailed(o error) {
				callback.onFailed(error);
			}
		});
	}
}

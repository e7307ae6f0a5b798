package com.zxing.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.bumptech.glide.load.engine.GlideException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Saves a web page's image or reads the QR code in it, off the main thread; answers on it. */
public final class QrCodeHelper {

	public interface QrCodeCallback {
		void onSuccess(Result result);

		void onFailed(GlideException error);
	}

	private QrCodeHelper() {
	}

	public static void saveImage(final Context context, final String imageUrl, final QrCodeCallback callback) {
		run(callback, new Job() {
			public String call() throws Exception {
				File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				if (dir == null) {
					dir = context.getFilesDir();
				}
				dir.mkdirs();
				File file = new File(dir, "qr_" + System.currentTimeMillis() + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				out.write(load(imageUrl));
				out.close();
				return file.getAbsolutePath();
			}
		});
	}

	public static void recognize(Context context, final String imageUrl, QrCodeCallback callback) {
		run(callback, new Job() {
			public String call() throws Exception {
				byte[] data = load(imageUrl);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					throw new Exception("not an image");
				}
				int w = bitmap.getWidth(), h = bitmap.getHeight();
				int[] pixels = new int[w * h];
				bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
				BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
				return new MultiFormatReader().decode(binary).getText();
			}
		});
	}

	public static void scanImage(Context context, String imageUrl, QrCodeCallback callback) {
		recognize(context, imageUrl, callback);
	}

	public static void decodeQrCode(Context context, String imageUrl, QrCodeCallback callback) {
		recognize(context, imageUrl, callback);
	}

	static byte[] load(String url) throws Exception {
		if (url == null) {
			throw new Exception("no image");
		}
		if (url.startsWith("data:")) {
			return Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private interface Job {
		String call() throws Exception;
	}

	private static void run(final QrCodeCallback callback, final Job job) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String value = null;
				String error = null;
				try {
					value = job.call();
				} catch (Throwable e) {
					error = String.valueOf(e.getMessage());
				}
				final String v = value, err = error;
				main.post(new Runnable() {
					public void run() {
						if (err == null) {
							callback.onSuccess(new Result(v, null, null, null));
						} else {
							callback.onFailed(new GlideException(err));
						}
					}
				});
			}
		}).start();
	}
}

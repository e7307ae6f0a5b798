package cmcc.gz.gz10086.main.ui.activity.index.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a remote picture into an ImageView off the main thread, with a memory cache. The view
 * remembers the last url asked for it, so a reused list row never gets an older picture.
 * Screens call it under several names (loadImage, load, display, displayImage, loadDiscountImage).
 */
public class ImageLoader {
	/**
	 * Budget is a sixteenth of the heap, counted in bytes: a 256 MB heap allows 16 MB of bitmaps.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * At most three downloads run at once; later requests wait in the queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void loadImage(final String url, final ImageView view, Context context) {
		// Non-http urls, relative paths included, are ignored; callers must prefix them first.
		if (view == null || url == null || !url.startsWith("http")) {
			return;
		}
		// Set before the cache check so a cache hit also outdates any slower download still
		// pending for this view.
		view.setTag(view.getId(), url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				// Cached even if the view has moved on, so the next request for this url is
				// immediate.
				cache.put(url, bitmap);
				main.post(new Runnable() {
					public void run() {
						// Only the view's latest url is painted; an older download that finishes
						// late is dropped.
						if (url.equals(view.getTag(view.getId()))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Returns null on a non-200 answer, an undecodable body or any exception; an opened connection
	 * is disconnected either way.
	 */
	static Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect, 15 s of silence while reading.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * These four are other names callers use; all go straight to loadImage.
	 */
	public static void load(String url, ImageView view, Context context) {
		loadImage(url, view, context);
	}

	public static void display(String url, ImageView view, Context context) {
		loadImage(url, view, context);
	}

	public static void displayImage(String url, ImageView view, Context context) {
		loadImage(url, view, context);
	}

	public static void loadDiscountImage(String url, ImageView view, Context context) {
		loadImage(url, view, context);
	}
}

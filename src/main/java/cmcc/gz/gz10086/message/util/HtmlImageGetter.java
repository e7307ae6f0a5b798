/*
 * Supplies images to Html.fromHtml, either from a copy cached on external storage or, when no copy
 * exists, as a placeholder while the image downloads in the background. The cache path comes from
 * the image source and sits under a folder named after the package; isInCacheDir lets only paths
 * inside that folder be read or written. ImageDownloadTask fetches the URL off the UI thread and
 * stores the bytes. It then swaps the image into the same placeholder already handed to the
 * TextView and sets the text again so the image is drawn.
 */
package cmcc.gz.gz10086.message.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HtmlImageGetter implements Html.ImageGetter {
	private Context context;
	private TextView textView;

	public HtmlImageGetter(Context context, TextView textView) {
		super();
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable result = null;

		String sdCardPath = Environment.getExternalStorageDirectory()
				.toString();
		String[] stringArray = source.split("\\.");
		String extName = stringArray[stringArray.length - 1];

		// The whole source is appended and then its last dot-separated part again, so
		// "img/pic.png" maps to "<sd>/<package>/img/pic.png.png".
		String imagePath = sdCardPath + "/" + context.getPackageName() + "/"
				+ source + "." + extName;
		File file = new File(imagePath);
		// A path outside the folder is never read from the cache, even if the file exists. A
		// cached file that fails to decode yields null.
		if (isInCacheDir(file) && file.exists()) {
			result = Drawable.createFromPath(imagePath);
			if (result != null) {
				result.setBounds(0, 0, result.getIntrinsicWidth(),
						result.getIntrinsicHeight());
			}
		} else {
			// The placeholder is returned now and filled in place later. That is why it must be a
			// BoundedDrawable rather than the plain resource drawable.
			Resources res = context.getResources();
			Drawable d = res.getDrawable(R.drawable.current_text_bg);
			BoundedDrawable bitmapDrawable = new BoundedDrawable(d);
			new ImageDownloadTask(bitmapDrawable).execute(imagePath, source);
			result = bitmapDrawable;
		}

		return result;

	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved before the prefix test.
	 * The trailing separator stops a sibling folder whose name merely starts with the package name
	 * from matching. Any IOException counts as outside.
	 */
	private boolean isInCacheDir(File file) {
		File base = new File(Environment.getExternalStorageDirectory(),
				context.getPackageName());
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	private class ImageDownloadTask extends
			AsyncTask<String, Integer, Drawable> {
		private BoundedDrawable target = null;

		public ImageDownloadTask(BoundedDrawable target) {
			super();
			this.target = target;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			return download(params);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			applyDrawable(result);
		}

		/**
		 * params[0] is the cache path and params[1] is the URL, in the order getDrawable passes
		 * them to execute.
		 */
		protected Drawable download(String... params) {
			Drawable result = null;

			String imagePath = params[0];
			String source = params[1];

			InputStream inputStream = null;
			try {
				HttpGet getRequest = new HttpGet(source);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(getRequest);
				// BufferedHttpEntity reads the whole body into memory, so inputStream is set only
				// when both the request and the read succeeded.
				BufferedHttpEntity entity = new BufferedHttpEntity(
						response.getEntity());
				inputStream = entity.getContent();
			} catch (Exception e) {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception ex) {
					}
				}
			}

			// Returning target marks failure: applyDrawable ignores it and the placeholder stays.
			if (inputStream == null) {
				result = target;
			} else {
				try {
					File file = new File(imagePath);
					// Inside the cache folder the bytes are saved in 4 KB chunks and decoded from
					// the saved file, so the next getDrawable for the same source finds them.
					// Otherwise they are decoded straight from the buffered stream.
					if (isInCacheDir(file)) {
						File dir = new File(file.getParent());
						if (!dir.exists()) {
							dir.mkdirs();
						}
						file.createNewFile();

						FileOutputStream outputStream = new FileOutputStream(file);

						byte[] buffer = new byte[4096];
						int length = 0;
						while ((length = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, length);
						}
						outputStream.flush();

						result = Drawable.createFromPath(imagePath);
					} else {
						result = Drawable.createFromStream(inputStream, source);
					}
				} catch (Exception e) {
					result = target;
				}
			}

			return result;
		}

		/**
		 * Runs on the UI thread. A null result (data that would not decode) or target itself
		 * leaves the placeholder as it is. Otherwise the placeholder takes the new drawable and
		 * its size, and setting the same text again makes the TextView pick up the new bounds.
		 */
		protected void applyDrawable(Drawable result) {
			super.onPostExecute(result);

			if (result != null && result != target) {
				target.setDrawable(result);
				textView.setText(textView.getText());// 重新设置文本以刷新图片显示
			}
		}
	}
}

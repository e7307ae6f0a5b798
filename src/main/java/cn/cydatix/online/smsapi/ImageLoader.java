/*
 * Loads image bytes for a URL on one background HandlerThread and hands the decoded Drawable back
 * through a Handler the caller supplies. Cached files are named by the Base64 form of the URL. The
 * public entry points start the thread on first use, wait until the worker's handler exists, then
 * post message 5 to bind the image into an ImageView or message 6 to pass it to a callback. Both
 * load paths read the file cache first; otherwise they fetch over HTTP and write the bytes before
 * decoding, so a later request for the same URL is served from disk.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;

public class ImageLoader extends HandlerThread {

  private static ImageLoader instance;
  private Handler handler;

  interface DrawableCallback {
    void onImageReady(Drawable drawable, String url);
  }

  private ImageLoader() {
    super("ImageLoader");
  }

  public static ImageLoader getInstance() {
    if (instance == null) {
      instance = new ImageLoader();
    }
    return instance;
  }

  @Override
  protected void onLooperPrepared() {
    super.onLooperPrepared();
    // Created here, on the worker thread after its looper exists, so the no-argument Handler binds
    // to this thread's queue; until then the field is null, which is what the public entry points
    // poll for.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 5) {
          Object[] args = (Object[]) msg.obj;
          Context context = (Context) args[0];
          ImageView view = (ImageView) args[1];
          String url = (String) args[2];
          // The fourth array slot is the caller's Handler, used to run the result step back on the
          // caller's thread.
          Handler handler = (Handler) args[3];
          loadIntoView(context, view, url, handler);
        } else if (msg.what == 6) {
          Object[] args = (Object[]) msg.obj;
          Context context = (Context) args[0];
          DrawableCallback callback = (DrawableCallback) args[1];
          String url = (String) args[2];
          Handler handler = (Handler) args[3];
          loadIntoCallback(context, callback, url, handler);
        }
        return;
      }
    };
    return;
  }

  private void loadIntoView(Context context, final ImageView view, final String url, Handler handler) {
    // Any failure while reading, fetching, writing or decoding is swallowed, so nothing is posted
    // and the view keeps its current drawable.
    try {
      byte[] data;
      if (isCached(context, url)) {
        data = FileStore.readFile(context, CodecUtil.base64Encode(url));
      } else {
        data = HttpClient2.fetchUrl(url);
        FileStore.writeFile(context, CodecUtil.base64Encode(url), data);
      }
      final Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(data), null);
      handler.post(new Runnable() {
        public void run() {
          // The view's tag must still equal this URL when the post runs, so a view rebound to
          // another URL in the meantime is not overwritten with this older image.
          if (view.getTag() != null && (view.getTag() instanceof String)) {
            String bindUrl = (String) view.getTag();
            if (url.equals(bindUrl)) {
              view.setImageDrawable(drawable);
            }
          }
        }
      });
    } catch (Exception e) {
    }
  }

  private void loadIntoCallback(Context context, final DrawableCallback callback, final String url, Handler handler) {
    try {
      byte[] data;
      if (isCached(context, url)) {
        data = FileStore.readFile(context, CodecUtil.base64Encode(url));
      } else {
        data = HttpClient2.fetchUrl(url);
        FileStore.writeFile(context, CodecUtil.base64Encode(url), data);
      }
      final Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(data), null);
      handler.post(new Runnable() {
        public void run() {
          callback.onImageReady(drawable, url);
        }
      });
    } catch (Exception e) {
    }
  }

  public void loadImage(Context context, ImageView view, String url, Handler handler) {
    if (!isAlive()) {
      start();
      // ensure looper is ready.
      getLooper();
    }
    // getLooper returns once the looper exists, but onLooperPrepared may not have assigned handler
    // yet, so the caller polls every 200 ms; sleep here is Thread.sleep and blocks the calling
    // thread, not the worker.
    while (this.handler == null) {
      try {
        sleep(200L);
      } catch (InterruptedException e) {
      }
    }
    // handleMessage reads context, view, url and handler by array index, so this order must match
    // it.
    Object[] args = {context, view, url, handler};
    this.handler.obtainMessage(5, args).sendToTarget();
  }

  protected void loadWithCallback(Context context, DrawableCallback callback, String url, Handler handler) {
    if (!isAlive()) {
      start();
      // ensure looper is ready.
      getLooper();
    }
    while (this.handler == null) {
      try {
        sleep(200L);
      } catch (InterruptedException e) {
      }
    }
    Object[] args = {context, callback, url, handler};
    this.handler.obtainMessage(6, args).sendToTarget();
  }

  /**
   * Fetches and stores the URL synchronously on the calling thread; returns false if the fetch
   * throws or writeFile reports failure.
   */
  protected static boolean cacheImage(Context context, String url) {
    boolean success = false;
    try {
      byte[] data = HttpClient2.fetchUrl(url);
      success = FileStore.writeFile(context, CodecUtil.base64Encode(url), data);
    } catch (Exception e) {
    }
    return success;
  }

  protected static boolean isCached(Context context, String url) {
    return FileStore.fileExists(context, CodecUtil.base64Encode(url));
  }

  protected static File getCacheFile(Context context, String url) {
    return FileStore.getFile(context, CodecUtil.base64Encode(url));
  }
}

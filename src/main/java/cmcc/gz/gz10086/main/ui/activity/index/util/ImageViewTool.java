/*
 * Loads images into views through Glide. The three getAsyncImageBg and getImageBig methods turn
 * relative paths into remote URLs, then set a placeholder, an error drawable and RGB_565 decoding
 * before binding to the ImageView. They differ only in which drawables they use. loadImage instead
 * fetches the URL as given and reports a Bitmap or a failure through ImageLoadingListener on the
 * main thread.
 */
package cmcc.gz.gz10086.main.ui.activity.index.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import cmcc.gz.gz10086.common.parent.UrlManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lx100.personal.activity.R;

public class ImageViewTool {
	/**
	 * 个性回调接口
	 *
	 */
	public static  interface ImageLoadingListener{
		public void onLoadingComplete(String url,Bitmap loadedImage);
		public void onLoadingFailed(GlideException e);
	}

	public static void getAsyncImageBg(String imgPath, ImageView imgView, Context context) {
		// A path such as "a/b.png" becomes appRemoteFileUrl + "a/b.png", while "https" URLs also
		// start with "http" and pass unchanged. imgPath must not be null.
		if (!imgPath.startsWith("http")) {
			imgPath = UrlManager.appRemoteFileUrl + imgPath;
		}
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.error(R.drawable.icon_dis);
		requestOptions.placeholder(R.drawable.icon_dis);
		// RGB_565 stores 2 bytes per pixel, against 4 for ARGB_8888, which halves bitmap memory
		// but drops alpha.
		requestOptions.format(DecodeFormat.PREFER_RGB_565);
		Glide.with(context).load(imgPath)
			.apply(requestOptions).into(imgView);
	}

	public static void getAsyncImageBg(String imgPath, ImageView imgView,int errorOf, Context context) {
		if (!imgPath.startsWith("http")) {
			imgPath = UrlManager.appRemoteFileUrl + imgPath;
		}
		RequestOptions requestOptions = new RequestOptions();
		// The caller chooses the error drawable, while the placeholder stays icon_dis.
		requestOptions.error(errorOf);
		requestOptions.placeholder(R.drawable.icon_dis);
		requestOptions.format(DecodeFormat.PREFER_RGB_565);
		Glide.with(context).load(imgPath)
				.apply(requestOptions).into(imgView);
	}

	public static void getImageBig(String imgPath, ImageView imgView, Context context) {
		if (!imgPath.startsWith("http")) {
			imgPath = UrlManager.appRemoteFileUrl + imgPath;
		}
		RequestOptions requestOptions = new RequestOptions();
		// Uses the large icon_big_dis drawable for both placeholder and error; otherwise the same
		// as getAsyncImageBg.
		requestOptions.error(R.drawable.icon_big_dis);
		requestOptions.placeholder(R.drawable.icon_big_dis);
		requestOptions.format(DecodeFormat.PREFER_RGB_565);
		Glide.with(context).load(imgPath)
				.apply(requestOptions).into(imgView);
	}

	public static void loadImage(Context mContext, final String url, final ImageViewTool.ImageLoadingListener listener) {
		// Unlike the methods above, the url is used as given, with no remote prefix added.
		Glide.with(mContext)
				.load(url)
				.into(new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(final Drawable resource,  Transition<? super Drawable> transition) {
						// Posting to the main looper lets listeners touch views; the cast requires
						// the loaded Drawable to be a BitmapDrawable.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if(listener!=null){
									listener.onLoadingComplete(url,((BitmapDrawable) resource).getBitmap());
								}
							}
						});
					}

					@Override
					public void onLoadFailed(@Nullable final Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if(listener!=null){
									Log.e("hrx", "onLoadFailed():" + String.valueOf(errorDrawable));
									// The listener gets a new exception with a fixed message
									// rather than Glide's cause, and errorDrawable is only logged,
									// and only when a listener is set.
									listener.onLoadingFailed(new GlideException("download image faile"));
								}
							}
						});
					}
				});
	}
}

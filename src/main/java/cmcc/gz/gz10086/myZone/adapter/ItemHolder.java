/*
 * Generic row holder: obtain inflates a layout once and stores the holder in the root view's tag,
 * and later calls with that recycled view return the same holder. Child views are looked up by id
 * on first use and kept in a SparseArray, so later binds skip findViewById. Each setter finds its
 * view through the cache, casts it to the widget it needs and returns this, so calls can be
 * chained.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class ItemHolder {

	/**
	 * Root of the inflated row; it also carries this holder as its tag.
	 */
	public View rootView;
	/**
	 * Maps view id to child view; a lookup that finds nothing stores null and is tried again on
	 * the next call.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();

	/**
	 * Inflating with the parent and false gives the row the parent's layout parameters without
	 * attaching it, which the list does itself. A non-null convertView must come from obtain so
	 * its tag is an ItemHolder.
	 */
	public static ItemHolder obtain(Context context, View convertView,
			ViewGroup parent, int resId) {
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			holder.rootView = LayoutInflater.from(context).inflate(resId,
					parent, false);
			holder.rootView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		return holder;
	}

	/**
	 * Registers a view for an id directly, so later lookups for that id return it without
	 * searching the root.
	 */
	public ItemHolder setView(int id, View view) {
		viewCache.put(id, view);
		return this;
	}

	public View getRootView() {
		return rootView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		return (T) findViewCached(viewId);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findViewCached(int id) {
		View view = viewCache.get(id);
		if (view == null) {
			view = rootView.findViewById(id);
			viewCache.put(id, view);
		}
		return (T) view;
	}

	public ItemHolder setText(int viewId, String text) {
		((TextView) findViewCached(viewId)).setText(text);
		return this;
	}

	public ItemHolder setTextRes(int viewId, int textId) {
		((TextView) findViewCached(viewId)).setText(textId);
		return this;
	}

	public ItemHolder setImageResource(int viewId, int resId) {
		((ImageView) findViewCached(viewId)).setImageResource(resId);
		return this;
	}

	public ItemHolder setBackgroundColor(int viewId, int color) {
		findViewCached(viewId).setBackgroundColor(color);
		return this;
	}

	public ItemHolder setBackgroundResource(int viewId, int resId) {
		findViewCached(viewId).setBackgroundResource(resId);
		return this;
	}

	public ItemHolder setBackgroundDrawable(int viewId, Drawable drawable) {
		findViewCached(viewId).setBackgroundDrawable(drawable);
		return this;
	}

	public ItemHolder setTextColor(int viewId, int color) {
		((TextView) findViewCached(viewId)).setTextColor(color);
		return this;
	}

	/**
	 * Same as setTextColor: the argument is a color value, not a resource id.
	 */
	public ItemHolder setTextColorInt(int viewId, int color) {
		((TextView) findViewCached(viewId)).setTextColor(color);
		return this;
	}

	public ItemHolder setImageDrawable(int viewId, Drawable drawable) {
		((ImageView) findViewCached(viewId)).setImageDrawable(drawable);
		return this;
	}

	public ItemHolder setImageBitmap(int viewId, Bitmap bitmap) {
		((ImageView) findViewCached(viewId)).setImageBitmap(bitmap);
		return this;
	}

	@SuppressLint("NewApi")
	public ItemHolder setAlpha(int viewId, float value) {
		// Honeycomb and later set alpha on the view directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			findViewCached(viewId).setAlpha(value);
		} else {
			// 旧版本系统用零时长动画模拟透明度
			AlphaAnimation alpha = new AlphaAnimation(value, value);
			// Fill-after keeps the alpha once the zero-length animation ends.
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			findViewCached(viewId).startAnimation(alpha);
		}
		return this;
	}

	public ItemHolder setVisible(int viewId, boolean visible) {
		View view = findViewCached(viewId);
		// Hiding uses GONE, so the view also gives up its space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ItemHolder linkify(int viewId) {
		// Linkify.ALL turns web, email, phone and map text into links.
		Linkify.addLinks((TextView) findViewCached(viewId), Linkify.ALL);
		return this;
	}

	public ItemHolder setTypeface(int viewId, Typeface typeface) {
		TextView view = (TextView) findViewCached(viewId);
		view.setTypeface(typeface);
		// The subpixel flag is OR-ed in so the view's other paint flags stay set.
		view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		return this;
	}

	/**
	 * Applies the same typeface and flag to every id given; no ids does nothing.
	 */
	public ItemHolder setTypefaceForAll(Typeface typeface, int... viewIds) {
		for (int viewId : viewIds) {
			TextView view = (TextView) findViewCached(viewId);
			view.setTypeface(typeface);
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	public ItemHolder setProgress(int viewId, int progress) {
		((ProgressBar) findViewCached(viewId)).setProgress(progress);
		return this;
	}

	public ItemHolder setProgressWithMax(int viewId, int progress, int max) {
		ProgressBar pb = (ProgressBar) findViewCached(viewId);
		// Max is set before progress so the progress isn't clamped to the bar's old max.
		pb.setMax(max);
		pb.setProgress(progress);
		return this;
	}

	public ItemHolder setMax(int viewId, int max) {
		((ProgressBar) findViewCached(viewId)).setMax(max);
		return this;
	}

	public ItemHolder setRating(int viewId, float rating) {
		((RatingBar) findViewCached(viewId)).setRating(rating);
		return this;
	}

	public ItemHolder setRatingWithMax(int viewId, float rating, int max) {
		RatingBar pb = (RatingBar) findViewCached(viewId);
		// Max is set before rating for the same reason as in setProgressWithMax.
		pb.setMax(max);
		pb.setRating(rating);
		return this;
	}
}

package com.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

/** Row of a CommonAdapter: finds its views once and keeps them. */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private final Context mContext;
	int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mContext = context;
		mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The holder rides in the view's tag, and get() reads it back on reuse.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// convertView must come from this class, or the tag is not a ViewHolder. The layout is not
		// checked on reuse, so one adapter must use one layout.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Reset on reuse, since one holder serves many positions.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// viewId must exist in the row layout, or the setters fail on a null view.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// An unchecked cast, so a wrong T fails with ClassCastException at the caller.
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setVisible(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageLoader.loadImage(url, (ImageView) getView(viewId), mContext);
		return this;
	}
}

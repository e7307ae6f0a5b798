package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import java.util.Map;

/**
 * Viewholder的实现类
 * this class not recycle except can be GC automatic
 */

public class ViewHolder {
    private final SparseArray<View>     views;
    private View                        itemView;
    private int                         position;

    private Map extras = null;

    private boolean checked;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {

        this.position = position;
        this.views = new SparseArray<View>();
        // attachToRoot is false: the view is inflated with the parent's layout params but added
        // later by the AdapterView.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links a recycled convertView back to this holder; get() depends on it.
        itemView.setTag(this);
        this.context=context;
    }

    public Map getExtras() {
        return extras;
    }

    public void setExtras(final Map extras) {
        this.extras = extras;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    /**
     * get ViewHolder, reusing the one tagged on convertView if present
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                 int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled holder is updated with the position it is now shown at.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    /**
     * get item view
     * @return
     */
    public View getItemView() {
        return itemView;
    }
    /**
     * Looks for a view within the ItemView by ID and caches it in this
     * ViewHolder for later lookups.
     *
     * @param viewId
     *            The id of the View to be found
     * @return The View if found or null otherwise
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // Null results are cached too, so a later lookup of a missing id searches the tree
            // again.
            views.put(viewId, view);
        }
        // The cast is unchecked; a wrong target type fails with ClassCastException at the caller.
        return (T) view;
    }

    /*设置textview中内容，提供font标签文字颜色*/
    public ViewHolder setText3(int viewId, String text) {
        ((TextView)findView(viewId)).setText(Html.fromHtml(text));
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        return setText3(viewId, text);
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    /*设置图片资源*/
    public ViewHolder setImageResource3(int viewId, int resId) {
        ImageView  view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /*设置bitmap*/
    public ViewHolder setImageBitmap3(int viewId, Bitmap bitmap) {
        ImageView  view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder loadImage(int viewId, String imageUrl) {
        // 相对路径补全为远程文件地址
        if (!imageUrl.startsWith("http")) {
            imageUrl = UrlManager.appRemoteFileUrl + imageUrl;
            Log.d("ViewHolder", "url:"+imageUrl);
        }
        ImageLoader.display(imageUrl, (ImageView) findView(viewId),context);
        return this;
    }

    private Context context;
    /*设置是否显示*/
    public ViewHolder setVisibility2(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public int getPosition(){
        return position;
    }


    /**
     * Intentionally empty; holders are released only when garbage-collected.
     */
    public void recycle() {
    }
}

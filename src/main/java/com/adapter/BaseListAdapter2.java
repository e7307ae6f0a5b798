/*
 * Generic list adapter base that serves rows from the given list and builds each row through
 * ViewHolder.get, which inflates the layout or reuses the holder tagged on a recycled view.
 * getView passes the holder and item down the bindView, convert, bindItem chain, so a subclass can
 * fill the row by overriding any one of them. Clicks reach onItemClicked only when this adapter is
 * also set as the list's item-click listener.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.i.NumberUtils;

import java.util.List;

/**
 * 通用适配器基类.
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Last position handed to getView, which is the most recently drawn row and not a selected
     * one.
     */
    public int position;
    protected int selection=0;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected final int layoutId;
    public NumberUtils itemCallback=null;

    protected Context context;

    public BaseListAdapter2(Context context, List<T> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.items = items;

        this.layoutId = layoutId;
        itemCallback=new NumberUtils();
    }

    /**
     * {@inheritDoc}
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The list reference is stored, not copied, so a null list throws here and caller changes
        // show after notifyDataSetChanged.
        return items.size();
    }

    /**
     * {@inheritDoc}
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * {@inheritDoc}
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * {@inheritDoc}
     *
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = createHolder(position, convertView, parent);
        bindView(holder, getItem(position));
        // Set after binding, so during bindItem this field still holds the previous row's
        // position.
        this.position = position;
        return holder.getItemView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the list directly, so the clicked position must be a valid index into items.
        onItemClicked(items.get(position), position);
    }

    public void onItemClicked(T info, int position) {
        // Override if necessary
    }

    private ViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutId, position);
    }

    /**
     * Default chain is bindView to convert to bindItem; the base bindItem does nothing, so rows
     * stay as inflated unless one of these is overridden.
     */
    public void bindView(ViewHolder viewHolder, T item) {
        convert(viewHolder, item);
    }

    public void convert(ViewHolder viewHolder, T item) {
        bindItem(viewHolder, item);
    }

    public void bindItem(ViewHolder viewHolder, T item) {
    }

    public void setSelection(int arg){
        this.selection=arg;
    }
}

package cmcc.gz.gz10086.deputyphone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Adapter over a list of values; subclasses build each row in getItemView. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mValues;

	public BaseListAdapter(Context context, List<T> values) {
		mContext = context;
		// A null list becomes an empty one. A given list is kept by reference, so later changes to
		// it need notifyDataSetChanged.
		mValues = values == null ? new ArrayList<T>() : values;
	}

	public List<T> getValues() {
		return mValues;
	}

	@Override
	public int getCount() {
		return mValues.size();
	}

	@Override
	public Object getItem(int position) {
		return mValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}

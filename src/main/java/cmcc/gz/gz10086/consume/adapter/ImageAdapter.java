package cmcc.gz.gz10086.consume.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lx100.personal.activity.R;

/**
 * Endless banner gallery rows: each row is an img_item view; the caller's
 * BaseAdapterWrapper.ItemViewHandler loads the picture for position % banner count.
 */
public class ImageAdapter extends BaseAdapter {
	private final Context context;

	public ImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Effectively endless, so the gallery can keep scrolling. Rows carry no data, so the
		// caller must map each position to a banner.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are returned unchanged; binding is left to the caller.
		return convertView != null ? convertView : View.inflate(context, R.layout.img_item, null);
	}
}

package cmcc.gz.gz10086.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

/** Grid of 功能区业务 (getFunctionalAreaServiceList.app): a tapped entry runs its action. */
class ServiceGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final Activity activity;
	private final Context context;
	/**
	 * The raw list is held as List<Map>, so a non-Map entry fails only when read.
	 */
	final List<Map> items;

	ServiceGridAdapter(Activity activity, Context context, List items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent for its layout params but not attached, since the grid
			// attaches cells itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mobile_business_grid, parent, false);
		}
		Map item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_mb_grid_name)).setText(item.get(nameKey()) == null ? "" : "" + item.get(nameKey()));
		// A missing imageurl reaches the loader as the string "null".
		ImageLoader.display("" + item.get("imageurl"), (ImageView) convertView.findViewById(R.id.iv_mb_grid_icon), context);
		return convertView;
	}

	/**
	 * Hook for subclasses that read the label from another key; a click still passes the whole
	 * map.
	 */
	String nameKey() {
		return "actionname";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityHelper.handleAction(activity, items.get(position));
	}
}

/*
 * Shows day strings for a date choice as rows in a ListView, one TextView each. Recycled rows are
 * reused through a ViewHolder kept in the row's tag, and setItems swaps the list and refreshes the
 * ListView.
 */
package cmcc.gz.gz10086.mobilebutler.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.List;

/**
 * 日期选择列表的适配器
 *
 */
public class SetDayAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	private LayoutInflater inflater;

	public SetDayAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * Replaces the list by reference and notifies the ListView, so the count and rows are read
	 * again.
	 */
	public void setItems(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a newly inflated row needs findViewById; a recycled row gets its TextView from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setday_list_item, null);
			holder = new ViewHolder();

			holder.textView = (TextView) convertView
					.findViewById(R.id.set_setday_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String text = items.get(position);
		holder.textView.setText(text);

		return convertView;
	}

	private class ViewHolder {
		private TextView textView;
	}

}

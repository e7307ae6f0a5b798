/*
 * Feeds a list of strings to rows of the carefreecard_popview_lv_item layout, one label per row.
 * setItems swaps in a new list and tells the view to redraw.
 */
package cmcc.gz.gz10086.farebutler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.List;

public class PopViewAdapter extends BaseAdapter{
	private Context context;
	private List<String> items;
	public PopViewAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setItems(List<String> items){
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		// Unlike the fee adapters there is no null check here, so items must be non-null before
		// the view asks for the count.
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PopViewHolder holder = null;
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.carefreecard_popview_lv_item, null);
			holder = new PopViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.mypopview_tv);
			// The holder is stored on the tag so that recycled rows reuse the label lookup.
			convertView.setTag(holder);
		}else{
			holder = (PopViewHolder) convertView.getTag();
		}
		holder.label.setText(this.items.get(position));
		return convertView;
	}
	
	class PopViewHolder {
		private TextView label;
	}

}

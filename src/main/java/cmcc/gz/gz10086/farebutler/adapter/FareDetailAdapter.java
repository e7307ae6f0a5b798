/*
 * Binds a list of fee-item maps to rows of the item_fare_detail layout, one title and one amount
 * per row. The constructor keeps the given list by reference. getView reads "bill_item_name" and
 * "bill_item_fee" from each map as strings. FareDetailListAdapter creates one of these for each
 * expandable fee row.
 */
package cmcc.gz.gz10086.farebutler.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FareDetailAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(); 
	public FareDetailAdapter(Activity activity, List<Map<String, Object>> items){
		this.activity = activity;
		this.items = items;
		inflater = this.activity.getLayoutInflater();
	}
	
	public int getCount() {
		// A null list and an empty list both count as zero rows, so the list view then asks
		// getView for nothing.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FareDetailViewHolder holder = new FareDetailViewHolder();
		Map<String, Object> item = items.get(position);
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_fare_detail, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_item_doller);
			
			// The holder is kept on the view tag so that a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (FareDetailViewHolder) convertView.getTag();
		}
		holder.title.setText((String) item.get("bill_item_name"));
		holder.amount.setText((String) item.get("bill_item_fee"));
		return convertView;
	}
	
	
	static class FareDetailViewHolder {
		private TextView title;   
		private TextView amount;
	}

}

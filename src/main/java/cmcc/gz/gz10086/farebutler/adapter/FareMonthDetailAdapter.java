/*
 * Binds the fee items of one month entry to rows of the item_faremonth_detail layout. Each row
 * shows the "bill_item_name" and "bill_item_fee" strings of its map. FareMonthListAdapter builds
 * one of these on each bind from that entry's "feeItemInfo" list, which may be null.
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

public class FareMonthDetailAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(); 
	public FareMonthDetailAdapter(Activity activity, List<Map<String, Object>> items){
		this.activity = activity;
		this.items = items;
		inflater = this.activity.getLayoutInflater();
	}
	
	public int getCount() {
		// A null list, which happens when an entry has no "feeItemInfo", counts as zero rows, so
		// the nested list then shows nothing.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FareMonthDetailViewHolder holder = new FareMonthDetailViewHolder();
		Map<String, Object> item = items.get(position);
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_faremonth_detail, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_item_doller);
			
			convertView.setTag(holder);
		} else {
			holder = (FareMonthDetailViewHolder) convertView.getTag();
		}
		// Both values are cast to String, so a map that holds a number under either key throws
		// ClassCastException.
		holder.title.setText((String) item.get("bill_item_name"));
		holder.amount.setText((String) item.get("bill_item_fee"));
		return convertView;
	}
	
	
	static class FareMonthDetailViewHolder {
		private TextView title;   
		private TextView amount;
	}

}

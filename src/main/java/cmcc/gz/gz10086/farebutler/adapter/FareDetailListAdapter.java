/*
 * Shows one row per fee category, each with a colour icon that cycles by position, a name, an
 * amount and a nested list of that category's fee items. An arrow button expands and collapses the
 * nested list. getView reads "bill_fee_name", "bill_fee" and "feeItemInfo" from each map, and
 * hands the "feeItemInfo" list to a new FareDetailAdapter for the nested list. The holder field is
 * overwritten on every getView call, so it only ever refers to the row bound last.
 */
package cmcc.gz.gz10086.farebutler.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.businesshandle.friends.net.FriendListView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FareDetailListAdapter extends BaseAdapter {
	public 	ProgressBar progressBar ;
	private FareDetailListViewHolder holder;
	private Activity activity;
	/**
	 * Icons are indexed by row position and repeat after ten rows.
	 */
	public int[] iconResIds = {
		R.drawable.fare_data_darkgreen,
		R.drawable.fare_data_yellow,
		R.drawable.fare_data_green,
		R.drawable.fare_data_orange,
		R.drawable.fare_data_red,
		R.drawable.fare_data_lightbule,
		R.drawable.fare_data_bule,
		R.drawable.fare_data_pink,
		R.drawable.fare_data_lightgreen,
		R.drawable.fare_data_lightyellow,
	};
	
	private LayoutInflater inflater;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(); 

	public FareDetailListAdapter(Activity activity,List<Map<String, Object>> items){
		this.activity = activity;
		this.items = items;
		inflater = this.activity.getLayoutInflater();
	}
	/**
	 * The constructor's list is held by reference, so clearing and refilling it also changes the
	 * caller's list. No change notice is sent here, so the view shows the new rows only after
	 * notifyDataSetChanged is called.
	 */
	public void setItems(List<Map<String, Object>> items){
		if(this.items == null){
			this.items = items;
		}else{
			this.items.clear();
			this.items.addAll(items);
		}
	}
	
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map<String, Object> item = items.get(position);
		holder = new FareDetailListViewHolder();
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.list_item_fare_detail, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_fare_title);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_doller);
			holder.arrowButton = (ImageButton) convertView.findViewById(R.id.ib_button);
			holder.itemList = (FriendListView) convertView.findViewById(R.id.itemlist);
			convertView.setTag(holder);
		}else{
			holder = (FareDetailListViewHolder) convertView.getTag();
		}
		// Position 12 gives 12 % 10 = 2, which selects the third icon.
		holder.icon.setBackgroundResource(iconResIds[position % iconResIds.length]);
		holder.title.setText((String) item.get("bill_fee_name"));
		holder.amount.setText((String) item.get("bill_fee"));
		
		final View row = convertView;
	
		// The listener looks the views up again from the captured row, because the shared holder
		// field points at whichever row was bound last. The expanded state lives in the row view's
		// visibility and not in the item map, so it stays with the view when that view is reused
		// for another position.
		holder.arrowButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageButton imageButton = (ImageButton) row.findViewById(R.id.ib_button);
				FriendListView itemlist = (FriendListView) row.findViewById(R.id.itemlist);
				if(itemlist.getVisibility() == View.GONE){
					imageButton.setImageResource(R.drawable.fare_arrow_close);
					itemlist.setVisibility(View.VISIBLE);
				}else{
					imageButton.setImageResource(R.drawable.fare_arrow_open);
					itemlist.setVisibility(View.GONE);
				}
				imageButton.invalidate();
				itemlist.invalidate();
			}
			
		});
		
		// String concatenation turns the value into text, so a missing entry becomes the text
		// "null" before the check. The cast on the next line expects a list of maps.
		if(AndroidUtils.isNotEmpty(item.get("feeItemInfo")+"")){
			List<Map<String, Object>> itemList = (List<Map<String, Object>>) item.get("feeItemInfo");
			 FareDetailAdapter adapter = new FareDetailAdapter(this.activity, itemList);
			 holder.itemList.setAdapter(adapter);
			 holder = (FareDetailListViewHolder) convertView.getTag();
		}
		return convertView;
	}


	static class FareDetailListViewHolder {
		private ImageView icon;
		private TextView title;   
		private TextView amount;
		private ImageButton arrowButton;
		private FriendListView itemList;
	}



}

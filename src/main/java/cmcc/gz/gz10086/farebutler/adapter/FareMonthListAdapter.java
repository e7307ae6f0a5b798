/*
 * Shows one row per month fee entry, with a name, an amount and a nested list of its items.
 * Tapping the amount text expands or collapses that list and swaps the arrow drawn to the right of
 * the text. getView reads "bill_fee_name", "bill_fee" and "feeItemInfo" from each map. On every
 * bind it passes the "feeItemInfo" list, unchecked, to a new FareMonthDetailAdapter. addItems
 * appends further entries to the held list.
 */
package cmcc.gz.gz10086.farebutler.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.gz.gz10086.businesshandle.friends.net.FriendListView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FareMonthListAdapter extends BaseAdapter {
	public 	ProgressBar progressBar ;
	private FareMonthListViewHolder holder;
	private Activity activity;
	private LayoutInflater inflater;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(); 

	public FareMonthListAdapter(Activity activity,List<Map<String, Object>> items){
		this.activity = activity;
		this.items = items;
		inflater = this.activity.getLayoutInflater();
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

	/**
	 * This appends rather than replaces. When the list came from the constructor, it grows the
	 * caller's list as well. No change notice is sent, so the view shows the new rows only after
	 * notifyDataSetChanged is called.
	 */
	public void addItems(List<Map<String, Object>> list){
		if(items == null){
			items = list;
		}else{
			items.addAll(list);
		}
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map<String, Object> item = items.get(position);
		final List<Map<String, Object>> itemList = (List<Map<String, Object>>) item.get("feeItemInfo");
		holder = new FareMonthListViewHolder();
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.list_item_faremonth_detail, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_doller);
			
			holder.itemList = (FriendListView) convertView.findViewById(R.id.itemlist);
			convertView.setTag(holder);
		}else{
			holder = (FareMonthListViewHolder) convertView.getTag();
		}
		holder.title.setText((String) item.get("bill_fee_name"));
		holder.amount.setText((String) item.get("bill_fee"));
		
		final View row = convertView;
	
		// The views are looked up from the captured row because each later bind overwrites the
		// holder field.
		holder.amount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView amount = (TextView) row.findViewById(R.id.tv_doller);
				FriendListView itemlist = (FriendListView) row.findViewById(R.id.itemlist);
				if(itemlist.getVisibility() == View.GONE){
				    Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_close);
				    // setCompoundDrawables draws with the bounds already set on the drawable, so
				    // they are set here to its minimum width and height.
				    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				    //这里分别表示对应 左、上、右、下，这里我放到右边
				    amount.setCompoundDrawables(null, null, drawable, null);
					itemlist.setVisibility(View.VISIBLE);
				}else{
					 Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_open);
					 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				     //这里分别表示对应 左、上、右、下，这里我放到右边
				     amount.setCompoundDrawables(null, null, drawable, null);
					itemlist.setVisibility(View.GONE);
				}
				amount.invalidate();
				itemlist.invalidate();
			}
			
		});
		
		// A fresh nested adapter is made on every bind, so even a recycled row's nested list shows
		// the current entry's items.
		FareMonthDetailAdapter adapter = new FareMonthDetailAdapter(this.activity, itemList);
		holder.itemList.setAdapter(adapter);
		return convertView;
	}


	static class FareMonthListViewHolder {
		private TextView title;   
		private TextView amount;
		private FriendListView itemList;
	}



}

/*
 * Shows fee categories as expandable rows, where each map supplies a name under bill_fee_name, a
 * total under bill_fee and a feeItemInfo list of line items. getView binds the two texts and wires
 * a click on the total that shows or hides the row's nested FriendListView. It then gives that
 * list a new FMItemAdapter over feeItemInfo. addListByEnd appends further maps to the same backing
 * list.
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

public class FMListViewAdapter extends BaseAdapter {

	private Activity activity;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
	private LayoutInflater layoutInflater;
	/**
	 * Scratch holder overwritten by every getView call; it refers to the row being bound only
	 * while that call runs.
	 */
	private FMListViewObject holder;
	public ProgressBar  pb_mProgress;
	
	/**
	 * @param activity
	 * @param dataList	key: bill_fee_name 名称
	 * 					key: bill_fee	   总费用
					    key: feeItemInfo 一列的小条目
	 */
	public FMListViewAdapter(Activity activity, List<Map<String, Object>> dataList) {
		super();
		this.activity = activity;
		this.dataList = dataList;
		layoutInflater = activity.getLayoutInflater();
	}
	
	
	@Override
	public int getCount() {
		if(dataList != null && dataList.size() > 0){
			return dataList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}
	
	
	/*
	 * 加载更多数据列
	 */
	public void addListByEnd(List<Map<String, Object>> lst) {
		// With no current list the argument itself becomes the backing list, so later appends also
		// change the caller's list; otherwise a null argument makes addAll throw. The view is not
		// refreshed here.
		if (dataList == null) {
			this.dataList = lst;
		} else {
			this.dataList.addAll(lst);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		Map<String, Object> map_temp = dataList.get(position);
		 // A missing key gives null, which FMItemAdapter.getCount turns into an empty sub-list; a
		 // value that is not a List throws ClassCastException.
		 final List<Map<String, Object>>  list4EveryListView = (List<Map<String, Object>> )map_temp.get("feeItemInfo");
		 holder = new FMListViewObject();
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.list_item_faremonth_detail, null);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_doller = (TextView)convertView.findViewById(R.id.tv_doller);
			holder.itemlist = (FriendListView)convertView.findViewById(R.id.itemlist);
			convertView.setTag(holder);
		}else{
			holder = (FMListViewObject)convertView.getTag();
		}
		holder.tv_title.setText((String)map_temp.get("bill_fee_name"));
		holder.tv_doller.setText((String)map_temp.get("bill_fee"));
		
		// The click handler finds its views through this captured row rather than the shared
		// holder field, which may point at another row by the time of the click.
		final View temp = convertView;
		holder.tv_doller.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final TextView temp_textview = (TextView)temp.findViewById(R.id.tv_doller);
				final FriendListView temp_view = (FriendListView)temp.findViewById(R.id.itemlist);
				// GONE means collapsed: expanding shows the sub-list with the arrow_close icon,
				// and collapsing hides it with arrow_open.
				if( temp_view.getVisibility() == View.GONE){
					Drawable nav_open  =activity.getResources().getDrawable(R.drawable.arrow_close);
					// setCompoundDrawables draws with the drawable's own bounds, so they are set
					// to its minimum size first.
					nav_open.setBounds(0, 0, nav_open.getMinimumWidth(), nav_open.getMinimumHeight());
					temp_textview.setCompoundDrawables(null, null, nav_open, null);
					temp_view.setVisibility(View.VISIBLE);
				}else{
					Drawable nav_close  =activity.getResources().getDrawable(R.drawable.arrow_open);
					nav_close.setBounds(0, 0, nav_close.getMinimumWidth(), nav_close.getMinimumHeight());
					temp_textview.setCompoundDrawables(null, null, nav_close, null);
					temp_view.setVisibility(View.GONE);
				}
				
				temp_textview.invalidate();
				temp_view.invalidate();
			}
		});
		
		// A new nested adapter is created on every bind, so a recycled row always shows the
		// current map's line items.
		FMItemAdapter fmItemAdapter = new FMItemAdapter(activity, list4EveryListView);
		holder.itemlist.setAdapter(fmItemAdapter);
		
		return convertView;
	}

	static class FMListViewObject{
		private TextView tv_title;
		private TextView tv_doller;
		
		private FriendListView itemlist;
		
	}
}

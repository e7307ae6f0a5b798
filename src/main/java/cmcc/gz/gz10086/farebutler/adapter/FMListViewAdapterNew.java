/*
 * Shows fee categories as expandable rows, each with a coloured icon and an ImageButton that opens
 * or closes it. Each map supplies bill_fee_name, bill_fee and a feeItemInfo list, which is shown
 * through a FMItemAdapterNew in the row's FriendListView. addListByEnd replaces the contents of
 * the backing list rather than appending to it.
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

public class FMListViewAdapterNew extends BaseAdapter {

	private Activity activity;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
	private LayoutInflater layoutInflater;
	/**
	 * Scratch holder overwritten by every getView call; it refers to the row being bound only
	 * while that call runs.
	 */
	private FMListViewObject holder;
	public ProgressBar  pb_mProgress;
	
	//话费分类  图片id
    public int[] fareArrItems=new int[] {
    		R.drawable.fare_data_darkgreen,
    		R.drawable.fare_data_yellow,
    		R.drawable.fare_data_green,
    		R.drawable.fare_data_orange,
    		R.drawable.fare_data_red,
    		R.drawable.fare_data_lightbule,
    		R.drawable.fare_data_bule,
    		R.drawable.fare_data_pink,
    		R.drawable.fare_data_lightgreen,
    		R.drawable.fare_data_lightyellow
    
    };
	
	/**
	 * @param activity
	 * @param dataList	key: bill_fee_name 名称
	 * 					key: bill_fee	   总费用
					    key: feeItemInfo 一列的小条目
	 */
	public FMListViewAdapterNew(Activity activity, List<Map<String, Object>> dataList) {
		super();
		this.activity = activity;
		this.dataList = dataList;
		layoutInflater = activity.getLayoutInflater();
	}
	
	public void addListByEnd(List<Map<String, Object>> lst) {
		// With no list yet the argument becomes the backing list. Otherwise the existing list is
		// cleared and refilled, so the same list object is kept and only its contents change.
		// Passing the backing list itself clears it before the copy and leaves it empty.
		if (dataList == null) {
			this.dataList = lst;
		} else {
			this.dataList.clear();
			this.dataList.addAll(lst);
		}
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
	
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Map<String, Object> map_temp = dataList.get(position);
		// The icon is picked by row index modulo the ten entries of fareArrItems: row 12 takes
		// index 12 % 10 = 2, the third icon.
		holder = new FMListViewObject();
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.list_item_fare_detail, null);
			holder.iv_fare_title = (ImageView)convertView.findViewById(R.id.iv_fare_title);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_doller = (TextView)convertView.findViewById(R.id.tv_doller);
			holder.ib_button = (ImageButton)convertView.findViewById(R.id.ib_button);
			holder.itemlist = (FriendListView)convertView.findViewById(R.id.itemlist);
			
			convertView.setTag(holder);
		}else{
			holder = (FMListViewObject)convertView.getTag();
		}
		// Position 10 or higher wraps around to the start of the icon array.
		holder.iv_fare_title.setBackgroundResource(fareArrItems[position % fareArrItems.length]);
		holder.tv_title.setText((String)map_temp.get("bill_fee_name"));
		holder.tv_doller.setText((String)map_temp.get("bill_fee"));
		
		// Captured so the listener looks up the button and sub-list of this row, not whatever the
		// shared holder field refers to when the click arrives.
		final View temp = convertView;
		holder.ib_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final ImageButton temp_button = (ImageButton)temp.findViewById(R.id.ib_button);
				final FriendListView temp_view = (FriendListView)temp.findViewById(R.id.itemlist);
				// A GONE sub-list is expanded and the button shows fare_arrow_close; otherwise the
				// sub-list is hidden and the button shows fare_arrow_open.
				if( temp_view.getVisibility() == View.GONE){
					
					temp_button.setImageResource(R.drawable.fare_arrow_close);
					temp_view.setVisibility(View.VISIBLE);
				}else{
					
					temp_button.setImageResource(R.drawable.fare_arrow_open);
					temp_view.setVisibility(View.GONE);
				}
				
				temp_button.invalidate();
				temp_view.invalidate();
			}
		});
		
		
		// String concatenation turns a missing value into the text "null" before the check, so
		// isNotEmpty never gets a null reference. When the check fails the row's sub-list keeps
		// whatever adapter it already had.
		if(AndroidUtils.isNotEmpty(""+map_temp.get("feeItemInfo"))){
			List<Map<String, Object>>  list4EveryListView = (List<Map<String, Object>> )map_temp.get("feeItemInfo");
			FMItemAdapterNew localFMItemAdapter = new FMItemAdapterNew(activity, list4EveryListView);
			holder.itemlist.setAdapter(localFMItemAdapter);
			// Reassigns the shared holder to the tag object, which is the same holder this row
			// already uses.
			holder = (FMListViewObject)convertView.getTag();
		}
		
		return convertView;
	}

	static class FMListViewObject{
		private ImageView iv_fare_title;
		private TextView tv_title;
		private TextView tv_doller;
		private ImageButton ib_button;
		
		private FriendListView itemlist;
		
	}
}

/*
 * Feeds a list widget one row per map, inflating item_faremonth_detail and filling its two text
 * views from the map's bill_item_name and bill_item_fee values. Rows are recycled through the
 * convertView and tag holder pattern, so each row layout is inflated and searched only once.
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

public class FMItemAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The constructor replaces this with its argument, which may be null; getCount treats a null
	 * list like an empty one and returns 0.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
	private LayoutInflater layoutInflater;
	

	public FMItemAdapter(Activity activity, List<Map<String, Object>> dataList) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call but kept only when a new row is inflated; a
		// recycled row brings its own holder through the tag.
		FMItemObject commonViewObj = new FMItemObject();
		Map<String, Object> map_temp = dataList.get(position);
		
		if(convertView == null){
		
			// With a null parent the row is not attached here; the list widget attaches the
			// returned view itself.
			convertView = layoutInflater.inflate(R.layout.item_faremonth_detail, null);
			
			commonViewObj.tv_item_title = (TextView)convertView.findViewById(R.id.tv_item_title);
			commonViewObj.tv_item_doller = (TextView)convertView.findViewById(R.id.tv_item_doller);
			
			convertView.setTag(commonViewObj);
		}else{
			commonViewObj = (FMItemObject)convertView.getTag();
		}
		// Both values are cast to String, so a non-String value under either key throws
		// ClassCastException.
		commonViewObj.tv_item_title.setText((String)map_temp.get("bill_item_name"));
		commonViewObj.tv_item_doller.setText((String)map_temp.get("bill_item_fee"));
		return convertView;
	}

	static class FMItemObject{
		private TextView tv_item_title;
		private TextView tv_item_doller;
	}
}

/*
 * Supplies grid cells for level maps, each showing the level name and its price plus unit. It has
 * two selection modes. When a selectionStates map is given, each cell's background follows that
 * map's entry, and the caller changes the map and calls notifyDataSetChanged. When the map is
 * null, only selectedPosition gets the selected background.
 */
package cmcc.gz.gz10086.optionalpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class OptionalPackageAdapter extends BaseAdapter{
	
	private Context context;
	private List<Map<String, Object>> items;
	private Map<Integer, Boolean> selectionStates;
	/**
	 * -1 matches no position, so nothing is highlighted before the first click.
	 */
	int selectedPosition = -1;
	
	/**
	 * Redraws only when the position changes, so clicking the selected cell again leaves it
	 * selected.
	 */
	public void setSelectedPosition(int position) {
		if(position != selectedPosition) {
            selectedPosition = position;	
            notifyDataSetChanged();
        }            
   }
	
	/**
	 * The list is held by reference, so the activity's appends and clears show here once the
	 * adapter is notified.
	 */
	public OptionalPackageAdapter(List items,Context context,Map<Integer, Boolean> selectionStates) {
		this.context = context;
		this.items = items;
		this.selectionStates = selectionStates;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}
	
	public Map<String, Object> getItemMap(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a cell only when there is no recycled view; a reused view gets its holder back
		// from the tag.
		if(converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.item_optional_package_gridview, null);
			holder.nameView = (TextView)converView.findViewById(R.id.item_optional_package_text1);
			holder.priceView = (TextView)converView.findViewById(R.id.item_optional_package_text2);
			converView.setTag(holder);
		}else {
			holder = (ViewHolder)converView.getTag();
		}
		
		if (selectionStates != null) {       
            // Needs an entry for every position drawn; the activity fills one false entry per
            // message item.
            if (selectionStates.get(position)) {  
            	converView.setBackgroundResource(R.drawable.optional_package_sel);  
            } else {  
            	converView.setBackgroundResource(R.drawable.optional_package_def);    
            }   
        }else {
        	// 单选时只给选中项显示选中背景
			if (selectedPosition == position) {	
				converView.setBackgroundResource(R.drawable.optional_package_sel);	
			}else {
				converView.setBackgroundResource(R.drawable.optional_package_def);
			}
        }
		
		// Each item map must hold "levelname", "levelprice" and "levelunit".
		holder.nameView.setText(getItemMap(position).get("levelname").toString());
		holder.priceView.setText(getItemMap(position).get("levelprice").toString()+getItemMap(position).get("levelunit").toString());
		
		return converView;
	}
	
	class ViewHolder{
		TextView nameView;
		TextView priceView;
	}	
}

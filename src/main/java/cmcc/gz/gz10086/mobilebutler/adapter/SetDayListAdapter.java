package cmcc.gz.gz10086.mobilebutler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.List;

/**
 * Shows a list of strings with one TextView row per item, reusing inflated rows through a tag-held
 * view holder. The list passed in is the adapter's data source until a new one is supplied.
 */
public class SetDayListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The list is held by reference, not copied, so changes the caller makes to it show up at the
	 * next refresh.
	 */
	private List<String> days ;//保存listView数据的列表
	
	public SetDayListAdapter (Context context,List<String> mychildNumberList)//构造容器
	{
		mContext = context;
		days = mychildNumberList;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Swaps in the new list, then triggers the standard refresh so the ListView redraws from it.
	 */
	public void notifyDataSetChanged(List<String> mychildNumberList)//每次请求新的listView数据之后调用
	{
		this.days = mychildNumberList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return days.size();
	}

	public Object getItem(int position) {
		return days.get(position);
	}

	/**
	 * Ids are plain positions, so they shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SetViewHolder holder = null;
		// A new row is inflated only when no recycled view is given; recycled rows carry their
		// holder in the tag.
		if (convertView == null){
			convertView=mInflater.inflate(R.layout.setday_list_item, null);
			holder = new SetViewHolder();
			holder.mTextView = (TextView)convertView.findViewById(R.id.set_setday_tv_content);
			convertView.setTag(holder);
		}else{
			holder = (SetViewHolder) convertView.getTag();
		}
		holder.mTextView.setText(days.get(position));
		return convertView;
	}
	private class SetViewHolder{
		private TextView mTextView;
	}
}

/*
 * Shows a grid or list of avatar choices, drawing each image through AvaterManager by its index. A
 * selected item gets a green background, and every other item gets the page background colour.
 * updateAvaterChooseUI marks the items whose index matches the chosen one, clears the flag on all
 * others, and then redraws.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cmcc.gz.gz10086.myZone.manager.AvaterManager;
import cmcc.gz.gz10086.myZone.pojo.MyAvaterInfo;

import com.lx100.personal.activity.R;

import java.util.List;

public class MyAvaterAdapter extends BaseAdapter {

	private Context mContext;

	private List<MyAvaterInfo> mAvaterList;

	public MyAvaterAdapter(Context context, List<MyAvaterInfo> list) {
		mContext = context;
		mAvaterList = list;
	}

	@Override
	public int getCount() {
		return mAvaterList == null ? 0 : mAvaterList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an out-of-range position instead of throwing.
		return mAvaterList != null && (position >= 0 && position < mAvaterList.size()) ? mAvaterList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_avater, null);
			ViewHolder holder = new ViewHolder();
			holder.mAvater = (ImageView) convertView
					.findViewById(R.id.item_avater);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Has no bounds check; the list calls getView only for positions below getCount.
		int index = mAvaterList.get(position).getIndex() ;
		AvaterManager.displayAvater(mContext, holder.mAvater,
				index) ;
		// Both branches set a background, so a recycled view never keeps the previous item's
		// highlight.
		if (mAvaterList.get(position).isSelect()) {
			convertView.setBackgroundColor(Color.GREEN);
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.page_bg));
		}
		return convertView;
	}

	public void updateAvaterChooseUI(int selectedIndex) {
		// Every item whose index equals selectedIndex is marked selected, so duplicate indexes
		// select several items and an unknown index selects none.
		for (MyAvaterInfo info : mAvaterList) {
			if (info.getIndex() == selectedIndex) {
				info.setSelect(true);
			} else {
				info.setSelect(false);
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView mAvater;
	}
}

/*
 * Feeds a list of QueryBean records to an adapter view, drawing each record's avatar by its page
 * index through AvatarManager and tinting the row green when its hasMore flag is set. selectItem
 * sets that flag on the records whose page index matches and clears it on the rest, then redraws,
 * so the flag is the selection state shared between the data and getView.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cmcc.gz.gz10086.myZone.bean.QueryBean;
import cmcc.gz.gz10086.myZone.store.AvatarManager;

import com.lx100.personal.activity.R;

import java.util.List;

public class AvatarAdapter extends BaseAdapter {
	private Context context;
	private List<QueryBean> items;

	public AvatarAdapter(Context context, List<QueryBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position yields null instead of throwing.
		return items != null && position >= 0 && position < items.size() ? items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its ImageView looked up; a recycled row already
		// carries its holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_avater, null);
			holder = new ViewHolder();
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.item_avater);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar is chosen by the record's page index, not by its list position.
		int avatarIndex = items.get(position).getPageIndex();
		AvatarManager.showAvatar(context, holder.avatarView, avatarIndex);
		// 回显
		if (items.get(position).getHasMore()) {
			convertView.setBackgroundColor(Color.GREEN);
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.page_bg));
		}
		return convertView;
	}

	/**
	 * The argument is compared with getPageIndex rather than used as a list index, e.g.
	 * selectItem(3) highlights whichever records have page index 3.
	 */
	public void selectItem(int position) {
		for (QueryBean item : items) {
			if (item.getPageIndex() == position) {
				item.setHasMore(true);
			} else {
				item.setHasMore(false);
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView avatarView;
	}
}

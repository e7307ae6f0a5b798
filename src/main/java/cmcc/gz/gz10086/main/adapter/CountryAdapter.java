/*
 * Feeds a grid of country tiles, each drawn from one map in the list. Each tile shows the country
 * name, loads an icon from a remote URL, and shows a marker triangle when the map's choice flag is
 * true. The list can be swapped through notifyDataSetChanged(list), which redraws the grid. The
 * choice flags are read from the maps on every bind, so whoever changes them only needs to trigger
 * a redraw.
 */
package cmcc.gz.gz10086.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: CountryAdapter @Description: 国家名称的适配器
 * 
 */
public class CountryAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> mTotalList;
	private int mChoicePosition = -1;

	public CountryAdapter(Context context, List<Map<String, Object>> list,
			int position) {
		super();
		this.mContext = context;
		this.mTotalList = list;
		this.mChoicePosition = position;
	}

	/**
	 * Replaces the backing list before the base-class refresh so the redraw reads the new data.
	 */
	public void notifyDataSetChanged(List<Map<String, Object>> list) {
		this.mTotalList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no tiles.
		return mTotalList != null ? mTotalList.size() : 0;
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mTotalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a fresh view is inflated and has its child lookups cached; recycled views reuse the
		// holder stored in their tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.inter_roaming_gridview_item, null);

			holder.img = (ImageView) view.findViewById(R.id.roaming_img);
			holder.tV = (TextView) view.findViewById(R.id.roaming_tv);
			holder.icon_choice_triangle = (ImageView) view
					.findViewById(R.id.icon_choice_triangle);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Map<String, Object> map = getItem(position);
		// Each map must carry a Boolean under "choice", because unboxing fails if the key is
		// absent.
		boolean choice = (Boolean) map.get("choice");
		if (choice) {
			holder.icon_choice_triangle.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's layout space in both states.
			holder.icon_choice_triangle.setVisibility(View.INVISIBLE);
		}

		String mName = "" + map.get("country_name");
		// The icon address is the remote file base URL followed by the map's relative icon path.
		String mIconUrl = String.valueOf(UrlManager.appRemoteFileUrl) + map.get("country_iconurl");
		holder.tV.setText(HStringUtils.isEmpty(mName) ? "" : mName);
		ImageViewTool.getAsyncImageBg(mIconUrl, holder.img, mContext);
		return view;
	}

	class ViewHolder {
		ImageView img;
		TextView tV;
		ImageView icon_choice_triangle;
	}

}

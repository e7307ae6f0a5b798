/*
 * Binds a list of maps to rows showing a title and icon. getView reuses recycled rows through an
 * ItemHolder in the view tag and hands the icon URL to ImageLoader. Binding the row whose
 * "actioncode" equals StartNewApp.rechargeActionCode also stores its "actiongoal" in shared
 * preferences as "rechargeUrl".
 */
package cmcc.gz.gz10086.main.ui.activity.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class FunctionItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	private List<Map<String, Object>> items = null;

	public FunctionItemAdapter(Context context,List<Map<String, Object>> list) {
		this.context = context;
		items = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			// Recycled rows already carry their holder in the tag, so inflation happens only for
			// new rows.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.function_item_view, null);
				holder = new ItemHolder();
				holder.title = (TextView) convertView.findViewById(R.id.itemText);
				holder.icon = (ImageView) convertView.findViewById(R.id.itemImage);
				convertView.setTag(holder);
			}else{
				holder = (ItemHolder) convertView.getTag();
			}
			holder.title.setText((String) items.get(position).get("actionname"));
			// Concatenating with "" turns a missing "imageurl" into the text "null" instead of
			// throwing.
			String bitmapUrl =items.get(position).get("imageurl")+"";
			if (StartNewApp.rechargeActionCode.equals(items.get(position).get("actioncode")))
				SharedPreferencesUtils.setValue("rechargeUrl", items.get(position).get("actiongoal")+"");
				// Runs for every row; a URL like "img/a.png" gets UrlManager.appRemoteFileUrl
				// prepended.
				bitmapUrl = bitmapUrl.startsWith("http") ? bitmapUrl : UrlManager.appRemoteFileUrl + bitmapUrl;

			ImageLoader.loadImage(bitmapUrl, holder.icon,context);
			
		return convertView;
	}
	
	private class ItemHolder {
		TextView title;
		ImageView icon;
	}
}

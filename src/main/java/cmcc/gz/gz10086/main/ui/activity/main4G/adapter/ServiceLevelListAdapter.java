/*
 * Renders a list of service levels, each row showing a level name above a vertical stack of
 * attribute rows built from nested maps. The caller must supply the list through setData before
 * the adapter is attached, because getCount and getView read it directly. Each attribute's icon is
 * fetched asynchronously from the remote file base URL, while its text is set at once.
 */
package cmcc.gz.gz10086.main.ui.activity.main4G.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class ServiceLevelListAdapter extends BaseAdapter {
	private Context context;//上下文
	private LayoutInflater inflater;
	private List<Map<String, Object>> datas;//数据源
	public ServiceLevelListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the list reference as given. It must be set before the list view asks for the count,
	 * because getCount dereferences it.
	 */
	public void setData(List<Map<String, Object>> datas) {
		this.datas = datas;
	}
	

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = datas.get(position);
		View view = null;
		// A fresh row is inflated on every call, so the attribute views added below never pile
		// onto a row that was used before.
		view = inflater.inflate(R.layout.serviceinfo_4g_level_item, null);
		TextView tvLevelName = (TextView) view.findViewById(R.id.serviceinfo_levelName);
		tvLevelName.setText(map.get("levelname")+"");
		LinearLayout levelAttrs = (LinearLayout) view.findViewById(R.id.serviceinfo_4g_level_item_attrs);
		List<Map<String, Object>> attrs = (List<Map<String, Object>>) map.get("attr");
		if(attrs != null && attrs.size()>0){
			// Reserves 30 per attribute plus 10. For example, three attributes give a minimum
			// height of 100 pixels.
			int height = 10+attrs.size()*30;
			levelAttrs.setMinimumHeight(height);
			for (Map<String, Object> attr : attrs) {
				View attrView = inflater.inflate(R.layout.serviceinfo_4g_level_attr_item, null);
				ImageView ivItemImg = (ImageView) attrView.findViewById(R.id.iv_serviceinfo_4g_level_attr_item_img);
				TextView tvItemText = (TextView) attrView.findViewById(R.id.tv_serviceinfo_4g_level_attr_item_text);
				String attriconurl = (String) attr.get("attriconurl");
				ImageViewTool.getAsyncImageBg(UrlManager.appRemoteFileUrl+attriconurl,ivItemImg,context);
				tvItemText.setText(attr.get("attrname").toString()+attr.get("attrvalue").toString());
				levelAttrs.addView(attrView);
			}
		}
		
		return view;
	}

}

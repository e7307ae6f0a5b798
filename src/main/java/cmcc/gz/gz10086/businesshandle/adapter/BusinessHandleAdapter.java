/*
 * Loads one page of business categories from the server and shows each one as a list row whose
 * header button opens or closes a grid of its sub-levels. The constructor sends the request with
 * this adapter as the callback. asyncExcute posts to the UI side, hides the progress bar, keeps
 * only categories that have a non-empty level list, and refreshes the list. getView gives each row
 * a LevelGridAdapter over that level list, and tapping a grid cell opens BusinessHandelLevelData
 * with that cell's levelcode. Open rows are remembered by position, so recycled views come back in
 * the right state.
 */
package cmcc.gz.gz10086.businesshandle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.gz10086.businesshandle.confirm.LevelDataBean;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkAddActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkDeleteActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkOpenActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkLookActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelCallForwardingActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 业务办理主页面不带热点业务的Listview中具体内容的适配器
 *
 */
public class BusinessHandleAdapter extends BaseAdapter implements AsyncExecuteCallback {
	private Activity activity;
	/**
	 * Raw category maps, filled only by asyncExcute, so getCount returns 0 until a reply has
	 * arrived.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private int layoutId;
	/**
	 * Compared with serviceType, so type 4 gets a four-column grid.
	 */
	private int fourColumnStyle = 4;

	private int serviceType;
	private String iconUrlKey = "listiconurl";
	private String serviceNameKey = "servicename";
	/**
	 * Key of each category's sub-level list; categories without a non-empty list are dropped when
	 * the reply is loaded.
	 */
	private String levelKey = "level";

	/**
	 * Written by the grid click listener and read by intentFor, so it always holds the last tapped
	 * code for this adapter.
	 */
	private String selectedLevelCode = null;
	private String lastCode = null;

	/**
	 * Open rows are kept here rather than in the views, because recycled convertViews would
	 * otherwise carry one row's open state to a different row.
	 */
	private Set<Integer> expandedPositions = new HashSet<Integer>();

	/**
	 * Bound to the looper of the thread that builds the adapter, so posted runnables run on that
	 * thread.
	 */
	private Handler handler = new Handler();

	public ProgressBar progressBar; // 请求返回后隐藏

	public BusinessHandleAdapter(Activity activity, int serviceType, ProgressBar progressBar) {
		super();
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		this.progressBar = progressBar;
		this.serviceType = serviceType; // type存起来用于选择style

		{
			layoutId = R.layout.list_item_businesshandle;
			iconUrlKey = "listiconurl";
			serviceNameKey = "servicename";
		}

		// Type 6 queries the newer endpoint by the name in BusinessHandleActivity.serviceName, and
		// every other type queries by its number; both replies come back to asyncExcute.
		Map<String, Object> params = new HashMap<String, Object>();
		if (serviceType == 6) {
			params.put(serviceNameKey, "" + BusinessHandleActivity.serviceName);
			RequestHelper.request("/app/getProfessionInfoNew.app", params, this);
		} else {
			params.put("servicetype", "" + serviceType);
			RequestHelper.request("/app/getProfessionInfo.app", params, this);
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		if (items != null && items.size() > 0) {
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Map<String, Object> item = (Map<String, Object>) items.get(position);
		// The category's level list, which feeds this row's grid and the click listener below.
		final List<Map<String, Object>> infos = (List<Map<String, Object>>) item.get(levelKey);

		holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);

			holder.iconView = (ImageView) convertView.findViewById(R.id.bh_li_imageview);
			holder.title = (TextView) convertView.findViewById(R.id.bh_li_textview);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.bh_li_gridview);
			// The column count is set only when a row is first inflated; recycled rows keep it,
			// and serviceType is fixed for the adapter.
			if (serviceType == fourColumnStyle) { // 该类型的gridview布局为四列
				holder.gridView.setNumColumns(4);
			}
			holder.button = (ImageButton) convertView.findViewById(R.id.bh_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object tempobj = item.get(iconUrlKey);
		ImageLoader.loadImage((String) tempobj, holder.iconView, activity);
		holder.title.setText(item.get(serviceNameKey) + "");
		// Visibility and arrow are reapplied on every bind, so a row at position 2 that was opened
		// and then scrolled off screen comes back open.
		boolean expanded = expandedPositions.contains(position);
		holder.gridView.setVisibility(expanded ? View.VISIBLE : View.GONE);
		holder.button.setImageResource(expanded ? R.drawable.down_green_on : R.drawable.up_green_on);

		final View rowView = convertView;
		// The toggle decides from the grid's current visibility, and it updates expandedPositions
		// in the same step so the two stay in step.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("service", item.get(serviceNameKey).toString());
				ImageButton imgbt = (ImageButton) rowView.findViewById(R.id.bh_button);
				NoScrollGridView gv = (NoScrollGridView) rowView.findViewById(R.id.bh_li_gridview);
				if (gv.getVisibility() == View.GONE) {
					expandedPositions.add(position);
					imgbt.setImageResource(R.drawable.down_green_on);
					gv.setVisibility(View.VISIBLE);

				} else {
					expandedPositions.remove(position);
					imgbt.setImageResource(R.drawable.up_green_on);
					gv.setVisibility(View.GONE);
				}
				imgbt.invalidate();
				gv.invalidate();
			}
		});

		// A new grid adapter is made on every bind, because a recycled grid may still show another
		// row's levels.
		LevelGridAdapter adapter = new LevelGridAdapter(activity, serviceType, infos);
		((NoScrollGridView) holder.gridView).setAdapter(adapter);

		((NoScrollGridView) holder.gridView).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Here position is the cell's index in infos, and it shadows the row position.
				selectedLevelCode = "" + infos.get(position).get("levelcode");

				Intent intent = new Intent(activity, BusinessHandelLevelData.class);
				intent.putExtra("levelcode", selectedLevelCode);

				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Wraps the level map in a LevelDataBean under the extra "data", also passes the map's string
	 * form as "datatest", and starts whichever screen intentFor picks.
	 */
	private void openLevel(String levelCode, Map<String, Object> data) {
		Intent intent = intentFor(levelCode);
		intent.putExtra("datatest", data.toString());
		LevelDataBean levelBean = new LevelDataBean();
		levelBean.setLevelMap(data);
		Bundle extras = new Bundle();
		extras.putSerializable("data", levelBean);
		intent.putExtras(extras);

		activity.startActivity(intent);
	}

	// 根据编码选择跳转的界面，特殊编码跳到各自的界面，其余跳到BusinessHandelLevelActivity
	private Intent intentFor(String code) {
		// The first two checks compare the code argument, but the next four compare
		// selectedLevelCode, so their result depends on the last grid tap.
		if ("resetUserPassword".equals(code)) {
			return SsoAuthManager.getPasswordResetIntent(activity);
		}
		else if ("setCallForwardingNumber".equals(code)) {
			return new Intent(activity, BusinessHandelLevelCallForwardingActivity.class);
		} else if ("201606301214".equals(selectedLevelCode)) {
			return new Intent(activity, FamilyNetworkOpenActivity.class);
		} else if ("201606301216".equals(selectedLevelCode)) {
			return new Intent(activity, FamilyNetworkAddActivity.class);
		} else if ("201606301218".equals(selectedLevelCode)) {
			return new Intent(activity, FamilyNetworkDeleteActivity.class);
		} else if ("201606301220".equals(selectedLevelCode)) {
			return new Intent(activity, FamilyNetworkLookActivity.class);
		}
		else
			return new Intent(activity, BusinessHandelLevelActivity.class);
	}

	@Override
	public void asyncExcute(final Map<String, Object> response, final RequestBean request) {

		Log.d("trace", "我刚被刷新过");

		// View and list changes are posted to handler so they run only on the handler's thread.
		handler.post(new Runnable() {

			@Override
			public void run() {

				// Only the two category endpoints are handled here, and the bar is hidden whether
				// or not the request succeeded.
				if (request.getReqUrl().equals("/app/getProfessionInfo.app")
						|| request.getReqUrl().equals("/app/getProfessionInfoNew.app")) {
					progressBar.setVisibility(View.GONE);
					if ((Boolean) response.get("success")) {
						List<Map<String, Object>> extras = (List<Map<String, Object>>) response.get("responseData");
						if (extras != null && extras.size() > 0) {
							// 只保留含有level子项的条目
							for (Map<String, Object> map : extras) {
								List<Map<String, Object>> mapin = (List<Map<String, Object>>) map.get(levelKey);
								if (mapin != null && mapin.size() > 0) {
									// Entries are appended, not replaced, so each reply adds to
									// the list. For example, a category whose level list is empty
									// is skipped.
									items.add(map);
								}
							}
							notifyDataSetChanged();
						}
					}
				}
			}

		});
	}

	/**
	 * Caches a row's views in its tag, so a recycled row does not need to look them up again.
	 */
	static class ViewHolder {
		private ImageView iconView;
		private ImageView extraIconView;
		private TextView title;
		private GridView gridView;
		private ImageButton button;

	}

}

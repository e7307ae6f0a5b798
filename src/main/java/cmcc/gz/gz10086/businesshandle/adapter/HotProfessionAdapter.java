/*
 * Loads a short list of popular services for one service type and shows them as ListView rows. The
 * constructor sends the hot-list request at once. asyncExcute receives the reply, moves onto the
 * handler's thread, appends at most two returned maps to items and refreshes the list. getView
 * shows each row's icon, service name and bulleted level names, and opens a level detail screen
 * when the row is tapped. If a level-list reply arrives, the adapter hides the progress bar and
 * opens the level screen, using currentItem for the names.
 */
package cmcc.gz.gz10086.businesshandle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.gz10086.businesshandle.confirm.LevelDataBean;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务办理主页面Listview中热点业务的适配器
 *
 */

public class HotProfessionAdapter extends BaseAdapter implements
		AsyncExecuteCallback {

	private Activity activity;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private LayoutInflater inflater;
	private Handler handler = new Handler();
	private ProgressBar progressBar;
	private String iconUrlKey = "leveliconurl";

	private String serviceNameKey = "servicename";
	private String levelNameKey = "levelname";
	/**
	 * Holds the row last bound by getView or last tapped, so the level-list branch reads whichever
	 * of these happened most recently.
	 */
	private Map<String, Object> currentItem = null;

	public HotProfessionAdapter(Activity activity, int serviceType, ProgressBar progressBar) {
		super();
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		this.progressBar = progressBar;
		Map<String, Object> params = new HashMap<String, Object>();
		// The service type is sent as a string, so 3 becomes "3".
		params.put("servicetype", "" + serviceType);
		// The request starts during construction, so getCount returns 0 until the callback adds
		// rows.
		RequestHelper.request("/app/getHotProfessionList.app", params, this);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This new holder is only kept for fresh views; a recycled view replaces it with the
		// holder stored in its tag.
		ViewHolder holder = new ViewHolder();

		currentItem = items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_businesshandle_hot, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.recommend_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.recommend_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.recommend_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object tempObj = currentItem.get(iconUrlKey);
		if (tempObj != null) {
			// No image is loaded when the URL is absent, so a recycled row keeps its old icon.
			ImageLoader.loadImage((String) tempObj, holder.icon, activity);
		}

		tempObj = currentItem.get(serviceNameKey);
		// Concatenating with "" shows a missing name as the text "null" instead of throwing.
		holder.titleView.setText(tempObj + "");

		tempObj = currentItem.get(levelNameKey);
		StringBuffer names = new StringBuffer();
		String datastr = (String) tempObj;
		// Splits on runs of spaces, so "A  B C" becomes three bullet lines. The row needs a
		// levelname value because split is called on it directly.
		String[] test = datastr.split(" +");
		for (String text : test) {
			names.append("● ").append(text).append("\r\n");
		}
		holder.contentView.setText(names.toString());

		RelativeLayout rlayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_hot);
		rlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Reads the item again by the captured position, because currentItem may point at
				// another row by the time of the tap.
				currentItem = items.get(position);
				Object obj = currentItem.get("levelcode");
				String levelcode = "" + obj;
				Intent intent = new Intent(activity, BusinessHandelLevelData.class);
				intent.putExtra("levelcode", levelcode);
				activity.startActivity(intent);

			}
		});

		return convertView;
	}

	@Override
	public void asyncExcute(final Map<String, Object> response, final RequestBean request) {

		// Posts to the handler created with the adapter, so list changes and notifyDataSetChanged
		// run on that thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Unboxing requires the response to carry a "success" value.
				boolean result = (Boolean) response.get("success");

				if (request.getReqUrl().equals("/app/getHotProfessionList.app") && result) {
					List<Object> extras = (List<Object>) response.get("responseData");
					if (extras != null && extras.size() > 0) {
						// 最多取前两项
						int threeSize = 2;
						// Caps the rows at two: five entries give 2 rows, and one entry gives 1.
						if (extras.size() <= 2) {
							threeSize = extras.size();
						}
						for (int i = 0; i < threeSize; i++) {
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) extras.get(i);
							// Rows are appended rather than replaced, so each successful hot-list
							// reply adds to the list.
							items.add(map);
						}
						notifyDataSetChanged();
					}
				}

				if (request.getReqUrl().equals("/app/getProfessionLevelList.app") && result) {
					Map<String, Object> levelData = (Map<String, Object>) response.get("responseData");
					if (levelData != null && levelData.size() > 0) {

						progressBar.setVisibility(View.GONE);

						Object obj = currentItem.get("servicename");
						String servicename = "" + obj;
						obj = currentItem.get("levelname");
						String levelname = "" + obj;

						Intent intent = new Intent(activity, BusinessHandelLevelActivity.class);

						// The target screen receives leveltype "1" plus the current item's service
						// and level names, added to the response map itself.
						levelData.put("leveltype", "1");
						levelData.put("servicename", servicename);
						levelData.put("levelname", levelname);
						LevelDataBean levelBean = new LevelDataBean();
						levelBean.setLevelMap(levelData);

						Bundle extras = new Bundle();
						extras.putSerializable("data", levelBean);
						intent.putExtras(extras);

						activity.startActivity(intent);

					}
				}
			}
		});
	}

	/**
	 * Caches a row's three child views through setTag, so recycled views skip findViewById.
	 */
	static class ViewHolder {
		private ImageView icon;
		private TextView titleView;
		private TextView contentView;
	}
}

/*
 * List adapter for a short "hot" list, filled from /app/getHotProfessionList.app, a request it
 * starts in its constructor. The result comes back through asyncExcute on a worker thread and is
 * posted to a Handler. At most two rows are appended, and then the list is refreshed. Each row
 * shows an icon, the service name and the levelname parts as bullet lines. Tapping a row opens
 * BusinessHandelLevelData with that row's levelcode. A getProfessionLevelList result arriving
 * through the same callback opens BusinessHandelLevelActivity, using the names held in map_temp.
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
import cmcc.gz.app.common.base.util.AsyncHttpClient;
import cmcc.gz.app.common.base.util.HttpCallback;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.businesshandle.confirm.LevelDataBean;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为HopListView提供数据源的适配器
 * 
 */
public class BHHotAdapter extends BaseAdapter implements HttpCallback {

	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private LayoutInflater layoutInflater;
	private String bh_list_ico = "leveliconurl";
	private String bh_list_name = "servicename";
	private String bh_list_gridview = "levelname";
	private Activity activity;
	/**
	 * Created while the adapter is built, so posted Runnables run on that thread's Looper.
	 * asyncExcute arrives on AsyncThread's worker thread and must go through this Handler before
	 * touching views.
	 */
	private Handler handler = new Handler();
	private ProgressBar pb_mProgress;
	/**
	 * Holds the row most recently bound or clicked. The getProfessionLevelList branch of
	 * asyncExcute reads its servicename and levelname.
	 */
	private Map<String, Object> map_temp = null;

	public BHHotAdapter(Activity activity, int servicetype,
			ProgressBar pb_mProgress) {
		this.activity = activity;
		this.layoutInflater = activity.getLayoutInflater();
		this.pb_mProgress = pb_mProgress;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("servicetype", servicetype + "");

		// The request starts in the constructor, so the list stays empty until asyncExcute adds
		// rows.
		AsyncHttpClient.startAsyncThread("/app/getHotProfessionList.app",
				params, this);
	}

	@Override
	public int getCount() {
		return (this.dataList != null && this.dataList.size() > 0) ? this.dataList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BHListViewObject holder = new BHListViewObject();

		map_temp = this.dataList.get(position);

		if (convertView == null) {
			convertView = this.layoutInflater.inflate(
					R.layout.list_item_businesshandle_hot, null);
			holder.bh_list_ico = (ImageView) convertView
					.findViewById(R.id.recommend_image);
			holder.bh_list_name = (TextView) convertView
					.findViewById(R.id.recommend_title);
			holder.bh_list_gridview = (TextView) convertView
					.findViewById(R.id.recommend_item);
			convertView.setTag(holder);
		} else {
			holder = (BHListViewObject) convertView.getTag();
		}
		String imageurl = (String) map_temp.get(bh_list_ico);
		if (imageurl != null) {
			ImageViewTool.getAsyncImageBg(imageurl, holder.bh_list_ico,
					activity);
		}
		holder.bh_list_name.setText("" + map_temp.get(bh_list_name));

		String str = (String) map_temp.get(bh_list_gridview);
		StringBuffer sb = new StringBuffer();
		// Runs of spaces separate the items, and each item becomes a bullet line: "A  B" becomes
		// "● A\r\n● B\r\n".
		String[] strs = str.split(" +");
		for (String s : strs) {
			sb.append("●").append(" ").append(s).append("\r\n");
		}
		holder.bh_list_gridview.setText(sb.toString());
		RelativeLayout RelativeLayout_hot = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_hot);
		// A new listener is set on every bind, so it captures this row's position.
		RelativeLayout_hot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Points map_temp at the clicked row, whichever row was bound last.
				map_temp = dataList.get(position);
				String levelcode = "" + map_temp.get("levelcode");

				Intent intent = new Intent(activity,
						BusinessHandelLevelData.class);
				intent.putExtra("levelcode", levelcode);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	static class BHListViewObject {
		private ImageView bh_list_ico;
		private TextView bh_list_name;
		private TextView bh_list_gridview;
	}

	/**
	 * Left empty: this adapter starts its request without cache, and AsyncThread calls this method
	 * only when caching is on.
	 */
	@Override
	public void asyncExcuteCache(Map<String, Object> result, RequestBean reqBean) {

	}

	@Override
	public void asyncExcute(final Map<String, Object> result,
			final RequestBean reqBean) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// success must be present as a Boolean in result, because it is unboxed here.
				boolean success = (Boolean) result.get("success");
				if (reqBean.getReqUrl().equals("/app/getHotProfessionList.app")
						&& success) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> data = (List<Map<String, Object>>) result
							.get("responseData");
					if (data != null && data.size() > 0) {
						// At most two rows are appended: a reply with five rows adds two, and a
						// reply with one row adds one. New rows are added after whatever the list
						// already holds.
						int count = data.size() > 2 ? 2 : data.size();
						for (int i = 0; i < count; i++) {
							dataList.add(data.get(i));
						}
						notifyDataSetChanged();
					}
				}

				if (reqBean.getReqUrl().equals(
						"/app/getProfessionLevelList.app")
						&& success) {
					@SuppressWarnings("unchecked")
					Map<String, Object> data = (Map<String, Object>) result
							.get("responseData");
					if (data != null && data.size() > 0) {
						// The progress bar is hidden only when the level data came back non-empty.
						pb_mProgress.setVisibility(View.GONE);
						String servicename = "" + map_temp.get("servicename");
						String levelname = "" + map_temp.get("levelname");
						Intent intent = new Intent(activity,
								BusinessHandelLevelActivity.class);
						// The response map itself receives leveltype "1" and the name fields from
						// map_temp. It is then wrapped in a LevelDataBean and passed as the
						// Serializable extra "data".
						data.put("leveltype", "1");
						data.put("servicename", servicename);
						data.put("levelname", levelname);

						LevelDataBean tmpmap = new LevelDataBean();
						tmpmap.setLevelMap(data);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", tmpmap);

						intent.putExtras(bundle);
						activity.startActivity(intent);
					}

				}
			}
		});
	}

}

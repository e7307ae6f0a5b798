/*
 * Backs the recommended-activities grid and also handles its clicks. The fragments build it with a
 * null list and later pass reply rows through addList. getView binds each row's acname and image
 * and stores the row map as the view's tag. onItemClick reads that tag back to open a shared web
 * page built from the row's acid.
 */
package cmcc.gz.gz10086.businesssearch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		/**
		 * The constructor always overwrites this initializer, so when null is passed the list
		 * stays null until addList runs.
		 */
		private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		private ImageView iv_recommend;
		private TextView tv_reommend;
		private Activity activity;
		private LayoutInflater layoutInflater;
		public RecommendAdapter(Activity activity,List<Map<String, Object>> dataList){

				this.dataList=dataList;
				this.activity=activity;
				layoutInflater = activity.getLayoutInflater();
		}


		@Override
		public int getCount() {

				// Both a null list and an empty list count as zero items.
				return (dataList!=null&&dataList.size()>0)?dataList.size():0;
		}

		@Override
		public Object getItem(int position) {

				return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {

				return position;
		}

		public void addList(List<Map<String, Object>> lst)
		{
				// The first call keeps the caller's list object itself, and later calls append
				// into that same list.
				if(dataList == null)
				{
						dataList=lst;
				}
				else
				{
						dataList.addAll(lst);
				}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.gridview_item_recommend, null);
			}
			// The item data is kept on the view so onItemClick can read it back
			convertView.setTag(dataList.get(position));
			// The view is looked up on every call, so these fields only ever hold the views of the
			// last row bound.
			iv_recommend = (ImageView) convertView.findViewById(R.id.iv_recommend_img);
			tv_reommend =(TextView)convertView.findViewById(R.id.tv_reommend_intro);
			tv_reommend.setText((String) dataList.get(position).get("acname"));
			String imgpath=(String) dataList.get(position).get("imageurl");
			// A relative path gets the file server base URL in front of it. For example,
			// "/img/a.png" becomes appRemoteFileUrl + "/img/a.png". Values starting with "http",
			// which includes https, are used as they are.
			if(!imgpath.startsWith("http")){
					imgpath=new StringBuilder(String.valueOf(UrlManager.appRemoteFileUrl)).append(imgpath).toString();
			}
			ImageViewTool.getImageBig(imgpath, iv_recommend,activity);

				return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> temp;
				temp = (Map<String, Object>) view.getTag();
				String webUrl=new StringBuilder(String.valueOf(UrlManager.appRemoteWapUrl)).append("/10086/wap/activityinfo.jsp?acid=").append(temp.get("acid")).toString();
				Intent intent=new Intent(activity,WebShareActivity.class);
				// CLEAR_TOP makes the system close any activities above an existing
				// WebShareActivity in the task instead of stacking a new one on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("url", webUrl);
				// Concatenating with an empty string turns the map values into strings for the
				// extras.
				intent.putExtra("name", ""+temp.get("acname"));
				intent.putExtra("acid", ""+temp.get("acid"));
				activity.startActivity(intent);

		}

}

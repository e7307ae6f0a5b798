/*
 * Shows the user's share history as a paged list with pull-to-refresh. The first load and each
 * pull-up request the next page and append it. A pull-down requests page 1 and puts rows whose
 * shareid is not yet shown at the top. All replies come to onExcute, which uses loadType to choose
 * append or prepend and keeps currentPage. When currentPage is −1 there are no more pages, so
 * pull-up is switched off until refreshActivity resets the list.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendNewActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private ShareAdapter adapter;
	private Activity activity = this;
	private List<Map<String,Object>> shareList = new ArrayList<Map<String,Object>>();
	private int pageSize = 15;
	/**
	 * This is 0 before any load and goes up by one after each full page. It becomes −1 once a
	 * short or empty page arrives.
	 */
	private int currentPage = 0;
	private int loadType = 0;//0:初始加载，1:上拉加载，2：下拉加载
	private LinearLayout recommendContainer;
	private TextView emptyHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_new);
		setHeadView(R.drawable.common_return_button,"","推荐量查询", 0, "",true,null,null,null);

		recommendContainer =(LinearLayout)findViewById(R.id.lv_recommend);
		emptyHint = (TextView)findViewById(R.id.tv_pagepmpt);

		listView = (PullToRefreshListView)findViewById(R.id.recommend_list);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				do_Calnenix_log("推荐量查询","-----------onPullDownToRefresh---------");
				// Pull-down always asks for page 1 and leaves currentPage unchanged.
				loadType=2;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("page", 1);
				params.put("rows", pageSize);
				startAsyncThread("/app/getClientShare.app",params);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				do_Calnenix_log("推荐量查询","-----------onPullUpToRefresh---------");
				// Pull-up does nothing before the first page has loaded (0) or after the last one
				// (−1).
				if(currentPage==-1||currentPage==0)
					return;
				loadType = 1;
				Map<String, Object> params = new HashMap<String, Object>();
				// After a full first load, currentPage is 1, so this requests page 2.
				params.put("page", currentPage+1);
				params.put("rows", pageSize);
				startAsyncThread("/app/getClientShare.app",params);
			}
		});

		progressDialog.showProgessDialog("","",true);
		super.do_Calnenix_log("推荐量查询");

		// The adapter starts with no list, so getCount returns 0 until the first reply.
		adapter = new ShareAdapter(activity,null);
		listView.setAdapter(adapter);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rows", pageSize);
		params.put("page", currentPage);
		startAsyncThread("/app/getClientShare.app",params);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onExcute(Map<String, Object> result, RequestBean requestBean) { 
		super.onExcute(result, requestBean);
		// The dialog and refresh spinner end before the success check, so they also stop on a
		// failed reply.
		progressDialog.dismissProgessBarDialog();
		listView.onRefreshComplete();//下拉刷新完成
		if((Boolean)result.get("success")){
			Map<String,Object> responseData = (Map<String, Object>) result.get("responseData");
			// When the adapter holds no list yet, appendItems and prependItems keep this very list
			// object.
			shareList = (List<Map<String, Object>>) responseData.get("rows");
			if(shareList != null && shareList.size()>0){
				recommendContainer.setVisibility(View.VISIBLE);
				emptyHint.setVisibility(View.GONE);
				if(loadType==0 || loadType==1){
					//上拉刷新||初始化刷新
					adapter.appendItems(shareList);
					// With pageSize 15, a 15-row page moves currentPage on by one, and a 7-row
					// page marks the end with −1.
					if(shareList.size()<pageSize){
						currentPage=-1;
					}else{
						currentPage++;
					}
				}else{
					//下拉刷新
					adapter.prependItems(shareList);
				}
				adapter.notifyDataSetChanged();
			}else{
				// An empty page also sets −1, even when it came from a pull-down.
				recommendContainer.setVisibility(View.GONE);
				emptyHint.setVisibility(View.VISIBLE);
				emptyHint.setText("暂无数据");
				currentPage=-1;
			}
			if(currentPage==-1){
				// Pull from start only: pull-up stays off until refreshActivity sets Mode.BOTH
				// again.
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新推荐量查询");
		progressDialog.showProgessDialog("","",true);
		currentPage = 0;
		loadType = 0;
		// Re-enables pull-up, which an earlier end of data may have turned off.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ShareAdapter(activity,null);
		listView.setAdapter(adapter);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rows", pageSize);
		// Starts again from page 0 as an initial load. The new adapter starts empty.
		params.put("page", currentPage);
		startAsyncThread("/app/getClientShare.app",params);
	}

	/**
	 * 分享list适配器
	 *
	 */
	private class ShareAdapter extends BaseAdapter {

		/**
		 * These are reassigned on every getView call and only refer to the last bound row.
		 */
		private TextView dateView;
		private TextView receiverView;
		private TextView statusView;
		private Activity activity;
		private static final String SHARE_ID_KEY = "shareid";

		private List<Map<String,Object>> items;
		public ShareAdapter(Activity pActivity,List<Map<String,Object>> pItems) {
			super();
			this.activity = pActivity;
			items=pItems;
		}

		@Override
		public int getCount() {
			// A null or empty list gives 0 rows.
			return (null!=items && items.size()>0?items.size():0);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.activity_recommend_new_list_item, null);
			}
			// Tags the row with its record map.
			convertView.setTag(items.get(position));

			dateView = (TextView)convertView.findViewById(R.id.tv_recommend_date);
			receiverView = (TextView)convertView.findViewById(R.id.tv_be_recommended);
			statusView = (TextView)convertView.findViewById(R.id.tv_is_success);

			// createdt must be a Long in epoch milliseconds, and islogin an Integer.
			dateView.setText(formatDate((Long)items.get(position).get("createdt")));
			receiverView.setText((String)items.get(position).get("receivephones"));
			statusView.setText(formatStatus((Integer) items.get(position).get("islogin")));

			return convertView;
		}

		private String formatDate(Long recommendDate){
			String dateStr = "";
			SimpleDateFormat formater = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			// A time of 0 shows as blank. Otherwise the space between date and time becomes a line
			// break, so they show on two lines.
			if(recommendDate != 0L){
				dateStr = formater.format(new Date(recommendDate)).replace(" ","\n");
			}
			return dateStr;
		}

		private String formatStatus(Integer isSuccess){
			String statusStr = null;
			// Null or 0 gives the failure text and 1 the success text. Any other value leaves
			// null, which the TextView shows as empty.
			if(null == isSuccess || 0 == isSuccess){
				statusStr="失败";
			}else if(isSuccess == 1){
				statusStr="成功";
			}
			return statusStr;
		}

		/**
		 * 追加数据
		 * 
		 * @param pItems
		 */
		public void appendItems(List<Map<String,Object>> pItems) {
			if (this.items == null) {
				// When there is no list yet, the incoming one is kept as is.
				this.items = pItems;
			} else {
				this.items.addAll(pItems);
			}
		}

		/**
		 * 新数据追加到最前
		 * @param pItems
		 */
		public void prependItems(List<Map<String,Object>> pItems) {
			if (this.items == null) {
				this.items = pItems;
			} else {
				for (Map<String, Object> map : pItems) {
					if(isNewItem(map)){
						// Each new row goes in at index 0 in arrival order, so the incoming page
						// ends up reversed: new [a, b] gives [b, a, …old].
						this.items.add(0, map);
					}
				}
			}
		}

		/**
		 * 判断是否为新数据（shareid 不重复）
		 *
		 * @param item
		 */
		public boolean isNewItem(Map<String,Object> item) {
			// Compares shareid as int values against every row held, including rows just
			// prepended. This is a linear scan for each incoming row.
			for (Map<String, Object> map : items) {
				if (((Integer) map.get(SHARE_ID_KEY)).intValue() == ((Integer) item.get(SHARE_ID_KEY)).intValue()) {
					return false;
				}
			}
			return true;
		}
	}
}

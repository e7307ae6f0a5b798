/*
 * Base list screen that loads pages from url into a pull-to-refresh list, or shows nullText when
 * nothing arrives. Subclasses fill url, from, ids, listItemResId and similar fields in initParams,
 * which onCreate calls before inflating parentResId. The first page is then requested unless
 * isRequest is false. Pull-down reloads page one as request type 1098, and pull-up asks for the
 * next page as type 1099 while pages remain. onExecuteSuccess resets datalist for 1098 and appends
 * rows for both types.
 */
package cmcc.gz.gz10086.common.parent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cmcc.gz.gz10086.common.parent.callback.JsonUtil;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表基类，无数据时可显示底图，同时可展现多条数据
 */
public abstract class BaseListActivity extends BaseActivity implements BaseAdapterWrapper.ItemViewHandler {
	/**
	 * Backs the adapter directly, so it is cleared and appended to in place rather than replaced.
	 */
	public List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
	public String[] from;
	public int[] ids;
	public int listItemResId;
	public PullToRefreshListView listview;
	public BaseAdapterWrapper adapter;
	/**
	 * Request parameters reused across requests: page and rows are overwritten each time, while
	 * any other keys set by subclasses persist.
	 */
	public Map<String, Object> map = new HashMap<String, Object>();
	public String url;
	public boolean isRequest = true;// 默认进行requst请求，通过这个标签进行判断哪些需要，哪些不需要
	private int currentPage = 1; // 当前分页
	private int pageSize = 10;
	/**
	 * Stays 0 until a first-page reply carries a numeric total, and while it is 0, pull-up loads
	 * nothing.
	 */
	private int totalPage = 0;
	public int parentResId = R.layout.list_view_default;

	/**
	 * 列表参数，包括搜索url,请求参数，适配器item数据结构，item资源文件
	 */
	public abstract void initParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		setContentView(parentResId, false);
		initItems();
		if (isRequest)
			request(1098);
	}

	/**
	 * listview点击事件的处理方法
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@SuppressLint("InlinedApi") void initItems() {
		listview = (PullToRefreshListView) findViewById(R.id.pullListView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// itemClick receives the list position less one; for example, list position 1
				// arrives as 0.
				itemClick(parent, view, position - 1, id);
			}
		});
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullDown();
				baselistHandler.sendEmptyMessageAtTime(1, 1500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUp();
				baselistHandler.sendEmptyMessageAtTime(2, 1500);
			}
		});
	}
	
	/**
	 * 下拉刷新数据
	 */
	protected void pullDown() {};
	/**
	 * 上拉加载数据
	 */
	protected void pullUp() {};

	@Override
	protected void onExecuteSuccess(int resultType, ResultObject result) {
		super.onExecuteSuccess(resultType, result);
		listview.onRefreshComplete();
		if (result.getListMap().size() == 0) {
			findViewById(R.id.nullText).setVisibility(View.VISIBLE);
			findViewById(R.id.pullListView).setVisibility(View.GONE);
		} else {
			List data;
			// When the first row holds a non-empty list value, that value is parsed as a JSON
			// array and used as the rows; otherwise the reply's rows are used as they are.
			if (!isNullOrEmpty("" + ((Map) result.getListMap().get(0)).get("list"))) {
				data = JsonUtil.jsonArray2List("" + ((Map) result.getListMap().get(0)).get("list"));
			} else {
				data = result.getListMap();
			}
			// 1098：首次查询
			if (resultType == 1098) {
				// A first-page reply updates totalPage only when the value is numeric, then clears
				// earlier rows before the new ones are added.
				if (ValidUtil.isNumeric("" + result.getTotalPage())) {
					totalPage = result.getTotalPage();
				}
				datalist.clear();
				initFistList();
			}
			datalist.addAll(data);
			if (data.size() == 0) {
				findViewById(R.id.nullText).setVisibility(View.VISIBLE);
				findViewById(R.id.pullListView).setVisibility(View.GONE);
			} else {
				findViewById(R.id.pullListView).setVisibility(View.VISIBLE);
				findViewById(R.id.nullText).setVisibility(View.GONE);
			}

			// The adapter is built once over datalist; later replies only change the list and
			// notify it.
			if (adapter == null) {
				SimpleAdapter simpleAdapter = new SimpleAdapter(this, datalist, listItemResId, from, ids);
				adapter = new BaseAdapterWrapper(simpleAdapter, this);
				listview.setAdapter(adapter);

			} else {
				adapter.notifyDataSetChanged();
			}

		}
	}


	private boolean isNullOrEmpty(String string) {
		// Also treats the texts null and NULL as empty, because callers build the string with "" +
		// value, which yields null for a missing value.
		return string == null || TextUtils.isEmpty(string) || string.equals("NULL") || string.equals("null");
	}

	/**
	 * 初次查询初始化list
	 */
	public void initFistList() {
	};

	/**
	 * 搜索查询term
	 */
	public void doSearch() {
		request(1098);
	}

	public void request(int searchType) {
		// Type 1098 restarts from page 1; other types keep currentPage, so the caller must advance
		// it first.
		if (searchType == 1098) {
			currentPage = 1;
		}
		map.put("page", currentPage);
		map.put("rows", pageSize);
		doRequest(searchType, url, map);
	}

	private Handler baselistHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				request(1098);
			} else if (msg.what == 2) {
				// For example, with currentPage 1 and totalPage 3, page is put as 1, currentPage
				// becomes 2, and request then overwrites page with 2. At currentPage 3 the spinner
				// is simply stopped.
				if (currentPage < totalPage) {
					map.put("page", currentPage++);
					// 1099：加载更多
					request(1099);
				} else {
					listview.onRefreshComplete();
				}
			}

		};
	};
}

/*
 * Base screen for a paged pull-to-refresh list that subclasses configure through the public fields
 * in initParams. onCreate inflates the layout, wires the list and fires the first page request.
 * Each request goes through doRequest to a RequestTask, whose reply reaches handler; handler
 * parses it with parseData and passes it to baseHandler, which calls onExecuteSuccess or
 * onExecuteFail. Flag 1098 reloads from page one and replaces datalist, while 1099 appends the
 * next page. The shared map keeps every parameter between requests.
 */
package cmcc.gz.gz10086.common.parent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SimpleAdapter;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.parent.callback.JsonUtil;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.store.RequestTask;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用单列表选择界面
 */
public abstract class BaseListShopActivity extends BaseActivity implements
		BaseAdapterWrapper.ItemViewHandler {
	/**
	 * Backing rows for the SimpleAdapter, which holds this same list, so clearing or appending
	 * here and then notifying refreshes the view.
	 */
	public List datalist = new ArrayList();
	public BaseAdapterWrapper adapter;; // 适配器
	public String url;
	public int listItemResId;// 列表项布局
	/**
	 * The next page index to send, reset to 1 by each 1098 request.
	 */
	int currentPage = 1;
	private int pageSize = 10;
	/**
	 * Set from the server's pageTotal on a 1098 reply and compared with currentPage before a 1099
	 * request is sent.
	 */
	int totalPage = 0;
	public String[] from; // 视图的名字
	public int[] ids; // 视图的id
	public int parentResId = R.layout.list_view_default;// 父布局
	public PullToRefreshListView listview;
	/**
	 * Request parameters reused across calls, so keys put by a subclass or an earlier page stay in
	 * later requests.
	 */
	public Map map = new HashMap();

	/* 控制list */
	Handler baselistHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				request(1098);
			} else if (msg.what == 2) {
				// With currentPage 1 and totalPage 3, "page" gets 1, currentPage becomes 2 and
				// request sends pageIndex 2; at the last page only the refresh spinner is stopped.
				if (currentPage < totalPage) {
					map.put("page", currentPage++);
					request(1099);
				} else {
					listview.onRefreshComplete();
				}
			}
		};
	};

	@SuppressLint("InlinedApi")
	void initItems() {

		// Must run after setContentView, because the view is looked up in the inflated parent
		// layout.
		listview = (PullToRefreshListView) findViewById(R.id.pullListView);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// Subtracts one so that the position passed to itemClick indexes datalist rather
				// than the list view row.
				itemClick(parent, view, position - 1, id);

			}
		});
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pullDown();
				baselistHandler.sendEmptyMessageAtTime(1, 1500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				pullUp();
				baselistHandler.sendEmptyMessageAtTime(2, 1500);

			}

		});
	}

	/**
	 * 处理下拉事件
	 */
	protected void pullDown() {
	}

	/**
	 * 处理上拉事件
	 */
	protected void pullUp() {

	}

	/**
	 * 点击事件
	 */
	public void itemClick(AdapterView parent, View view, int position, long id) {

	}

	/**
	 * 初始化参数
	 */
	public abstract void initParams();
	public void initFistList(){
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the subclass can set parentResId, url and the adapter
		// fields first.
		initParams();
		setContentView(parentResId);
		aq = new AQuery(this);
		initItems();
		request(1098);

	}

	/** 列表请求事件 */
	public void request(int flag) {
		if (flag == 1098) {
			currentPage = 1;
		}
		// Sent on every request, including a 1099 call, which reads the already advanced
		// currentPage.
		map.put("pageIndex", currentPage);
		map.put("pageSize", pageSize);
		doRequest(flag, url, map);
	}

	/**
	 * 请求返回结果
	 */
	@Override
	protected void onExecuteSuccess(int flag, ResultObject result) {
		super.onExecuteSuccess(flag, result);
		listview.onRefreshComplete();
		if (result.getListMap().size() == 0) {
			aq.id(R.id.nullText).visible();
			aq.id(R.id.pullListView).gone();
		} else {
			List mlist=null;
			// A first row whose "list" value is null or empty means the rows themselves are the
			// page; otherwise that value is parsed as a JSON array string.
			if(ValidUtil.isNullOrEmpty(((Map) result.getListMap().get(0)).get("list")+"")){
				mlist=result.getListMap();
			}else{
			
				mlist=JsonUtil.jsonArray2List(((Map) result.getListMap().get(0)).get("list")+"");
			}
			// 分页开始
			if (flag == 1098) {
				// totalPage is kept only when the reply's total is numeric.
				if(ValidUtil.isNumeric(result.getTotalPage()+"")){
					totalPage = result.getTotalPage();
				}
				datalist.clear();
				// Hook that runs right after the clear, so rows a subclass adds come before the
				// fetched page.
				initFistList();
			}
			datalist.addAll(mlist);
			if(mlist.size() ==0){
				aq.id(R.id.nullText).visible();
				aq.id(R.id.pullListView).gone();
			}else{
				aq.id(R.id.nullText).gone();
				aq.id(R.id.pullListView).visible();
			}

			// The adapter is built once over datalist and reused; later pages only need a notify.
			if (adapter == null) {
				SimpleAdapter myAdapter = new SimpleAdapter(this, datalist,
						listItemResId, from, ids);
				adapter = new BaseAdapterWrapper(myAdapter, this);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 解析返回数据
	 */
	public ResultObject parseData(final Map map2) {
		ResultObject result = new ResultObject();
		try {
			Map mmap = (Map) map2.get("responseData");
			Set s = mmap.keySet();
			Iterator it = s.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				if ("code".equals(key)) {
					// Success only when the code's string form is exactly "0".
					result.setSuccess("0".equals(mmap.get("code") + ""));
				} else if ("msg".equals(key)) {
					result.setDesc(mmap.get("msg") + "");
				} else if ("data".equals(key)) {
					// A JSON array in data is used as the list directly; an object carrying
					// pageTotal is treated as a paged block whose rows form the list.
					if (mmap.get(key).toString().startsWith("[")) {
						result.addListMap((List) mmap.get(key));
					} else {
						Map datamap = (Map) mmap.get(key);
						if (null != datamap.get("pageTotal")) {
							result.setTotalPage(Integer.parseInt(datamap.get(
									"pageTotal").toString().trim()));
							result.addListMap((List) datamap.get("rows"));
						} else {
							result.addDataMap(datamap);
						}
					}
				} else {
					result.put2Map(key, mmap.get(key));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询
	 */
	public void doSearch() {
		 request(1098);
	}
	/**********************************网络请求相关****************************************************************/
	@Override
	public void doRequest(int flag, String url, Map parameters) {
		RequestTask task = new RequestTask(this, handler, flag);
		RequestBean bean= new RequestBean();
		bean.setReqUrl(url);
		bean.setReqParamMap(parameters);
		task.execute(bean);
		if (isShowDialog)
			progressDialog.showProgessDialog("", "", isCancel);
	}
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Resets the dialog flags after each reply, so the next request shows a cancelable
			// dialog unless a caller changes them again.
			isShowDialog = true;
			isCancel = true;
			progressDialog.dismissProgessBarDialog();
			try {
				Map result = (Map) msg.obj;
				ResultObject object = parseData(result);
				if (object.isSuccess()) {
					// The request flag goes in arg1 so that onExecuteSuccess and onExecuteFail can
					// tell a reload from a next-page load.
					baseHandler.obtainMessage(
							0,
							msg.what, 0, object).sendToTarget();
				} else {
					baseHandler.obtainMessage(1,
							msg.what, 0, object).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	});
	Handler baseHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				onExecuteSuccess(msg.arg1, (ResultObject) msg.obj);
			} else if (msg.what == 1) {
				onExecuteFail(msg.arg1, (ResultObject) msg.obj);
			}
		}
	};
}

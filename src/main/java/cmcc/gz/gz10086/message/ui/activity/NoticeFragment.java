/*
 * Lists notices fetched from the server page by page in a pull-to-refresh list. getNewsList sends
 * an async request with page and rows. onExcute handles the reply: guided by request_type and
 * isRefresh, it replaces or extends the adapter rows, updates currentPage and turns pull-up off
 * once a short or empty page arrives. Pull-down and the floating refresh button reload page 1, and
 * pull-up asks for currentPage + 1. Each row shows a read or unread icon from the local message
 * helper; tapping a row records it as read and opens MessageDetailActivity.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：通知列表页面
 */
@SuppressLint("ValidFragment")
public class NoticeFragment extends BaseFragment {

	/** 主布局 **/
	private View mainView;
	/**
	 * 列表
	 */
	private PullToRefreshListView lv_mListView;
	/**
	 * 适配器
	 */
	private NoticeAdapter noticeAdapter;
	/** 查询进度条 **/
	private ProgressBar progress;
	/** 无消息提示 **/
	private TextView nullText;

	/** 对话框工具 **/
	public ProgressBarUtil progressDialog;

	/**
	 * Last page loaded; -1 marks that no further page exists, which also keeps pull-up from
	 * requesting.
	 */
	private int currentPage = 1;
	private int pageSize = 10;

	/**
	 * 0 is the initial load, 1 a pull-up page, 2 a refresh of the first page; rows from type 2
	 * replace the list.
	 */
	private int request_type = 0;

	/**
	 * Set by both refresh paths so the reply replaces the rows. It is not cleared when the reply
	 * arrives, only by a pull-up.
	 */
	private boolean isRefresh = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();

		mainView = inflater.inflate(R.layout.activity_found_newslist,
				(ViewPager) getActivity().findViewById(R.id.mpager), false);

		progressDialog = new ProgressBarUtil(getActivity());
		lv_mListView = (PullToRefreshListView) mainView
				.findViewById(R.id.lv_mListView);
		nullText = (TextView) mainView.findViewById(R.id.nullText);
		progress = (ProgressBar) mainView.findViewById(R.id.pb_mProgress);
		noticeAdapter = new NoticeAdapter(getActivity(), null);
		lv_mListView.setAdapter(noticeAdapter);
		lv_mListView.setOnItemClickListener(noticeAdapter);
		// The first request runs with request_type 0 and isRefresh false, so its rows are appended
		// to the empty adapter.
		getNewsList(currentPage);

		lv_mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				isRefresh=true;
				request_type = 2;
				getNewsList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉刷新
				if (currentPage != -1 && currentPage != 0) {
					isRefresh=false;
					request_type = 1;
					// currentPage is raised once the next page has loaded.
					getNewsList(currentPage + 1);
				}
			}
		});
	}

	/**
	 * 查询列表
	 */
	void getNewsList(int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Both values are sent as strings; pages start at 1, which is what the refresh paths ask
		// for.
		params.put("page", page + "");
		params.put("rows", pageSize + "");
		startAsyncThread("/app/getNewsList.app", params);
	}

	public void onExcute(Map<String, Object> result, RequestBean reqBean) {
		super.onExcute(result, reqBean);
		if ("/app/getNewsList.app".equals(reqBean.getReqUrl())) {
			progressDialog.dismissProgessBarDialog();
			// Progress, list visibility and the refresh spinner are reset before success is
			// checked, so a failed reply also ends the loading state.
			progress.setVisibility(View.GONE);
			lv_mListView.setVisibility(View.VISIBLE);
			lv_mListView.onRefreshComplete();
			boolean success = (Boolean) result.get("success");
			if (success) {
				Map<String, Object> map = (Map<String, Object>) result
						.get("responseData");
				List<Map<String, Object>> list = (List<Map<String, Object>>) map
						.get("rows");
				if (list != null && list.size() > 0) {
					if (request_type == 0 || request_type == 1 || request_type == 2) {
						if (isRefresh) {
							noticeAdapter.setList(list);
						}else{
							noticeAdapter.addListByEnd(list);
						}
						// With pageSize 10, currentPage 3 and a pull-up returning 10 rows gives 4
						// and keeps pull-up; 6 rows gives -1. A refresh first sets it back to 1,
						// then the same short-page rule applies.
						if (request_type == 2) {
							currentPage = 1;
						} else if (request_type == 1) {
							currentPage++;
						}
						if (list.size() < pageSize) {
							currentPage = -1;
						}
					}
					noticeAdapter.notifyDataSetChanged();
				} else {
					// An empty reply shows nullText only on the initial load. On a refresh or
					// pull-up the existing rows stay, and paging stops.
					if (request_type == 0) {
						nullText.setVisibility(View.VISIBLE);
					}
					currentPage = -1;
				}
			}
			// PULL_FROM_START leaves only pull-down refresh enabled, while BOTH turns pull-up back
			// on. A failed reply keeps the previous currentPage and so the previous mode.
			if (currentPage == -1) {
				lv_mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				lv_mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mainView is built once in onCreate, so it is detached from any earlier parent before
		// being returned; this clears every child of that parent.
		ViewGroup p = (ViewGroup) mainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mainView;

	}

	public void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();// 保存悬浮框坐标
		ViewUtil.removeFloatview();
	}

	public void onResume() {
		super.onResume();
		ViewUtil.createFloatWindow(true, false);// 创建悬浮框

		// Listeners are set on the shared floating buttons each time this fragment resumes,
		// replacing whatever listener they held.
		if (ViewUtil.refresh_ibtn != null) {
			ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					progressDialog.showProgessDialog(null, null, true);
					isRefresh=true;
					request_type = 2;
					getNewsList(1);
				}
			});
		}
		if (ViewUtil.customservice_ibtn != null) {
			ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (LoginUtil.IsLogin(getActivity())) {
						ActionClickUtil
								.createToken(
										getActivity(),
										"在线客服",
										"onlineCustomer",
										"https://www.gz.10086.cn/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
					}
				}
			});
		}
	}

	/**
	 * 适配器
	 * 
	 */
	class NoticeAdapter extends BaseAdapter implements
			android.widget.AdapterView.OnItemClickListener, View.OnClickListener {

		private List<Map<String, Object>> list;
		private Activity activity;
		/**
		 * Map key that checkExsit compares to detect rows already in the list.
		 */
		private static final String uid = "newsid";

		public NoticeAdapter(Activity activity, List<Map<String, Object>> list) {
			this.activity = activity;
			this.list = list;
		}

		public int getCount() {
			return (list != null && list.size() > 0) ? list.size() : 0;
		}

		public Object getItem(int posiotn) {
			return list.get(posiotn);
		}

		public long getItemId(int posiotn) {
			return posiotn;
		}

		public View getView(int posiotn, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.message_list_item, null);
			}
			// The row map is kept as the view tag so onItemClick can read the tapped row.
			convertView.setTag(list.get(posiotn));
			isTop = (ImageView) convertView.findViewById(R.id.isTop);

			title = (TextView) convertView.findViewById(R.id.title);
			content = (TextView) convertView.findViewById(R.id.content);
			date = (TextView) convertView.findViewById(R.id.date);
			// pushdt is read as epoch milliseconds and formatted. A non-numeric value falls to the
			// catch and is shown exactly as it came.
			try {
				Date dt = new Date(Long.parseLong(list.get(posiotn).get(
						"pushdt")
						+ ""));
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String strs = sdf.format(dt);
				date.setText(strs);
			} catch (Exception e) {
				e.printStackTrace();
				date.setText(list.get(posiotn).get("pushdt") + "");
			}
			title.setText((String) list.get(posiotn).get("newstitle"));
			content.setText((String) list.get(posiotn).get("newsdetail"));

			// The icon shows whether the local helper has recorded this newsid as read, the record
			// that saveMessage writes.
			String newsid = list.get(posiotn).get("newsid") + "";
			boolean isRead = Gz10086Application.messageHelper.isRead(newsid);
			if (isRead) {
				isTop.setBackgroundResource(R.drawable.info_oldremind_icon);
			} else {
				isTop.setBackgroundResource(R.drawable.info_newremind_icon);
			}

			return convertView;
		}

		public List<Map<String, Object>> getList() {
			return list;
		}

		public void setList(List<Map<String, Object>> list) {
			this.list = list;
		}

		public void addListByEnd(List<Map<String, Object>> lst) {
			if (list == null) {
				list = lst;
			} else {
				list.addAll(lst);
			}
		}

		/**
		 * Rows whose newsid is already listed are skipped. Each new row is inserted at index 0, so
		 * several new rows end up in the reverse of their order in lst.
		 */
		public void addListByHead(List<Map<String, Object>> lst) {
			if (list == null) {
				list = lst;
			} else {
				for (Map<String, Object> o : lst) {
					if (checkExsit(o)) {
						list.add(0, o);
					}
				}
			}
		}

		/**
		 * Returns true when no row in the list shares obj's newsid and false at the first match;
		 * list must not be null.
		 */
		public boolean checkExsit(Map<String, Object> obj) {
			for (Map<String, Object> l : list) {
				if (l.get(uid) == obj.get(uid)) {
					return false;
				}
			}

			return true;
		}

		@Override
		public void onClick(View v) {

		}

		private ImageView isTop;
		private TextView title, content, date;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Each field is converted with + "", so a missing one reaches the extras as the string
			// "null".
			Map<String, Object> temp = (Map<String, Object>) view.getTag();
			String newsid = temp.get("newsid") + "";
			String ntype = temp.get("newstype") + "";
			String newstitle = temp.get("newstitle") + "";
			String newsdesc = temp.get("newsdesc") + "";
			String newsdetail = temp.get("newsdetail") + "";
			String pushdt = temp.get("pushdt") + "";

			// The icon switches to read at once, before the record is saved, so the row changes
			// without waiting for a rebind.
			ImageView isTop = (ImageView) view.findViewById(R.id.isTop);
			isTop.setBackgroundResource(R.drawable.info_oldremind_icon);

			saveMessage(newsid, ntype);
			Intent intent = new Intent(getActivity(),
					MessageDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("newsid", newsid);
			intent.putExtra("newstype", ntype);
			intent.putExtra("newstitle", newstitle);
			intent.putExtra("newsdesc", newsdesc);
			intent.putExtra("newsdetail", newsdetail);
			intent.putExtra("pushdt", pushdt);
			startActivity(intent);
		}

		/**
		 * newsid is stored both as the record id and as newsid, with newstype stored as type.
		 */
		private void saveMessage(String newsid, String newstype) {
			// save to readMsg
			ContentValues values = new ContentValues();
			values.put("id", newsid);
			values.put("type", newstype);
			values.put("newsid", newsid);
			Gz10086Application.messageHelper.addReadMsg(values);
		}
	}
}

/*
 * Lists locally stored messages in a pull-to-refresh list, reading pages of ten rows from
 * Gz10086Application.messageHelper instead of the network. start and haveMorePage hold the paging
 * position; getMessageList(1) resets them, loads the first page and queues handler message 2 so
 * the next page follows. Tapping a row either opens MessageDetailActivity with its fields or, for
 * type "2" rows, sends an async query whose reply onExcute turns into a web page or an in-app
 * screen. The shared floating window's refresh and customer-service buttons are rebound on every
 * resume.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.EscapeUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：消息列表页面
 */
@SuppressLint("ValidFragment")
public class MessageFragment extends BaseFragment {

	/** 主布局 **/
	private View mainView;
	/**
	 * 列表
	 */
	private PullToRefreshListView lv_mListView;
	/**
	 * 适配器
	 */
	private MessageAdapter messageAdapter;
	/** 查询进度条 **/
	private ProgressBar progress;
	/** 无消息提示 **/
	private TextView nullText;
	/**
	 * 查询起始位置
	 */
	private int start = 0;
	/**
	 * 是否有下页
	 */
	private boolean haveMorePage = true;
	/** 对话框工具 **/
	public ProgressBarUtil progressDialog;

	/**
	 * Set by the floating refresh button so the next load replaces the adapter rows instead of
	 * appending them; each load that reaches the adapter clears it again.
	 */
	private boolean isRefresh = false;

	/**
	 * what 1 reloads from the first page; what 2 appends the next page, or only ends the
	 * pull-to-refresh state once haveMorePage is false.
	 */
	private Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				getMessageList(1);
			} else if (msg.what == 2) {
				if (haveMorePage) {
					getMessageList(2);
				} else {
					lv_mListView.onRefreshComplete();
				}
			}
		}
	};

	/**
	 * The whole view is built here, not in onCreateView; the pager only supplies layout params
	 * (attach is false). The first page is then filled synchronously.
	 */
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
		messageAdapter = new MessageAdapter(getActivity(), null);
		lv_mListView.setAdapter(messageAdapter);
		lv_mListView.setOnItemClickListener(messageAdapter);
		getMessageList(1);
	}

	public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
		super.onExcute(resultMap, reqBean);
		if ("/app/queryMessageByOid.app".equals(reqBean.getReqUrl())) {
			progressDialog.dismissProgessBarDialog();
			boolean success = (Boolean) resultMap.get("success");
			if (success) {
				Map<String, Object> dataMap = (Map<String, Object>) resultMap
						.get("responseData");
				String linkUrl = "";
				if (dataMap.get("linkUrl") != null) {
					linkUrl = dataMap.get("linkUrl").toString();
				}
				if (AndroidUtils.isNotEmpty(linkUrl)) {
					String title = "";
					if (dataMap.get("msgTitle") != null) {
						title = dataMap.get("msgTitle").toString();
					}
					// An http link opens in ParticipateActWebActivity titled with msgTitle. The
					// bare app scheme with nothing after it is ignored. Any other link with that
					// scheme is split into a host and a query for EscapeUtil.
					if (linkUrl.startsWith("http")) {
						Intent intent = new Intent(getActivity(),
								ParticipateActWebActivity.class);
						intent.putExtra("name", title);
						intent.putExtra("url", linkUrl);
						startActivity(intent);
					} else if (linkUrl.equals("com.cmcc.gz10086:")) {
						// 不获取
					} else if (linkUrl.startsWith("com.cmcc.gz10086:")) {
						ActionClickUtil.submitLogForBusiness("消息_" + title);
						// The +3 skips the colon and the two slashes after it. For
						// <scheme>://abc?logintype=1, host is "abc" and param is "logintype=1";
						// without a "?" the host runs to the end.
						String host = linkUrl.substring(
								linkUrl.indexOf(":") + 3, (linkUrl
										.indexOf("?") > 0 ? linkUrl
										.indexOf("?") : linkUrl.length()));
						String param;
						// A missing "?" and a "?" at the very end both give an empty param.
						if (linkUrl.indexOf("?") == -1
								|| linkUrl.length() - 1 == linkUrl
										.indexOf("?")) {
							param = "";
						} else {
							param = linkUrl
									.substring(linkUrl.indexOf("?") + 1);
						}
						// Targets whose query holds logintype=1 open only for a logged-in user; if
						// no one is logged in, nothing happens. Other targets open whenever
						// EscapeUtil returns an intent for them.
						if (AndroidUtils.isNotEmpty(param)
								&& (param.indexOf("logintype=1") != -1)) {
							if (LoginUtil.IsLogin(getActivity())) {
								// 根据是否登录跳转
								if (EscapeUtil.getStartNextAct(getActivity(),
										host, param) != null) {
									startActivity(EscapeUtil.getStartNextAct(
											getActivity(), host, param));
								}
							}
						} else {
							if (EscapeUtil.getStartNextAct(getActivity(), host,
									param) != null) {
								startActivity(EscapeUtil.getStartNextAct(
										getActivity(), host, param));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 查询列表
	 */
	private void getMessageList(int requestId) {
		// Page 1 resets paging and queues message 2, which runs after this call returns and
		// appends the following ten rows if haveMorePage is still true.
		if (requestId == 1) {
			start = 0;
			haveMorePage = true;
			listHandler.sendEmptyMessage(2);
			List<Map<String, Object>> list = Gz10086Application.messageHelper
					.getSmsList(start, start + 10);
			progress.setVisibility(View.GONE);
			// An empty first page hides the list and shows nullText, leaving start and the adapter
			// unchanged.
			if (list.size() < 1) {
				lv_mListView.setVisibility(View.GONE);
				nullText.setVisibility(View.VISIBLE);
			} else {
				if (isRefresh) {
					messageAdapter.setList(list);
				} else {
					messageAdapter.addListByEnd(list);
				}
				isRefresh = false;
				lv_mListView.setVisibility(View.VISIBLE);
				nullText.setVisibility(View.GONE);
				// Fewer than ten rows means the end was reached. For 7 rows haveMorePage becomes
				// false, so the queued message 2 only ends the refresh.
				if (list.size() < 10) {
					// 没有下页
					haveMorePage = false;
				}
				start += 10;
				lv_mListView.onRefreshComplete();
				messageAdapter.notifyDataSetChanged();
			}
		} else {
			// Later pages append, or replace when isRefresh is set, and start still advances by
			// ten even when fewer rows came back.
			List<Map<String, Object>> mlist = Gz10086Application.messageHelper
					.getSmsList(start, start + 10);
			if (mlist.size() < 10) {
				// 没有下页
				haveMorePage = false;
			}
			if (isRefresh) {
				messageAdapter.setList(mlist);
			} else {
				messageAdapter.addListByEnd(mlist);
			}
			isRefresh = false;
			start += 10;
			lv_mListView.onRefreshComplete();
			messageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mainView outlives the fragment's view, so it is detached from its earlier parent before
		// being returned again; removeAllViewsInLayout clears every child of that parent.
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

	/**
	 * The floating window's buttons are shared static fields, so their listeners are rebound to
	 * this fragment on every resume. Either button may be null.
	 */
	public void onResume() {
		super.onResume();
		ViewUtil.createFloatWindow(true, false);// 创建悬浮框

		if (ViewUtil.refresh_ibtn != null) {
			ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The load is synchronous, so the dialog is shown and dismissed around it
					// within the same click.
					progressDialog.showProgessDialog(null, null, true);
					isRefresh = true;
					getMessageList(1);
					progressDialog.dismissProgessBarDialog();
				}
			});
		}
		if (ViewUtil.customservice_ibtn != null) {
			ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Online customer service opens only for a logged-in user; createToken
					// receives the chat url with its token parameter left empty.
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
	class MessageAdapter extends BaseAdapter implements
			android.widget.AdapterView.OnItemClickListener, View.OnClickListener {

		/**
		 * Null until the first rows arrive; getCount treats null as zero rows.
		 */
		private List<Map<String, Object>> list;
		private Activity activity;

		public MessageAdapter(Activity activity, List<Map<String, Object>> list) {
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
						R.layout.message_list_item2, null);
			}
			// The row's map is stored as the view tag, so onItemClick reads the tapped row from
			// the view rather than from the position.
			convertView.setTag(list.get(posiotn));
			// title, content and date are adapter fields reassigned for each bound row; they hold
			// only the views of the row being bound.
			title = (TextView) convertView.findViewById(R.id.title);
			content = (TextView) convertView.findViewById(R.id.content);
			date = (TextView) convertView.findViewById(R.id.date);

			date.setText((String) list.get(posiotn).get("pushdt"));
			title.setText((String) list.get(posiotn).get("newstitle"));
			content.setText((String) list.get(posiotn).get("newsdetail"));

			return convertView;
		}

		public List<Map<String, Object>> getList() {
			return list;
		}

		public void setList(List<Map<String, Object>> list) {
			this.list = list;
		}

		/**
		 * While the list is still null, the given list itself becomes the backing list, so later
		 * appends add to that same object.
		 */
		public void addListByEnd(List<Map<String, Object>> lst) {
			if (list == null) {
				list = lst;
			} else {
				list.addAll(lst);
			}
		}

		@Override
		public void onClick(View v) {

		}

		private TextView title, content, date;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// newstype is converted to a string, so a missing value becomes "null" and takes the
			// detail branch. Type "2" rows instead query the server by their field_value, and
			// onExcute handles the reply.
			Map<String, Object> temp = (Map<String, Object>) view.getTag();
			String type = temp.get("newstype") + "";
			if ("2".equals(type)) {
				progressDialog.showProgessDialog("", "", false);
				String msgId = (String) temp.get("field_value");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("oid", msgId);
				startAsyncThread("/app/queryMessageByOid.app", map);
			} else {
				String newsid = (String) temp.get("newsid");
				String ntype = (String) temp.get("newstype");
				String newstitle = (String) temp.get("newstitle");
				String newsdesc = (String) temp.get("newsdesc");
				String newsdetail = (String) temp.get("newsdetail");
				String pushdt = (String) temp.get("pushdt");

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
		}

	}
}

/*
 * Shows locally stored messages in a pull-to-refresh list, ten rows at a time from
 * Gz10086Application.messageHelper, and sends taps to a detail screen or to a link fetched from
 * the server. onCreate builds the view once and loads the first page. loadMessages fills
 * MessageAdapter and posts a handler message that pulls the following page. The floating refresh
 * button sets replaceMode, so its load replaces rows instead of appending them. A row whose
 * newstype is 2 starts an async request; onExcute receives the reply and opens a web page or an
 * in-app route parsed from linkUrl.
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
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.IntentRouter;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MessageListFragment extends BaseFragment {
    // 控件mListView的Adapter
    private MessageAdapter adapter;

    // 显示列表的控件
    private PullToRefreshListView listView;

    private View contentView; // 当前页面内容视图
    /**
     * Shown before the oid request in onItemClick and dismissed in onExcute when the reply
     * arrives; the refresh button also wraps its load in it.
     */
    public ProgressBarUtil progressUtil;

    /**
     * Row offset of the next page: advanced by 10 after each load that reaches the adapter, and
     * reset to 0 by a refresh.
     */
    private int pageOffset = 0; // 列表偏移量

    private TextView emptyText;// 空列表提示
    private ProgressBar progressBar;
    /**
     * hasMore drops to false once a query returns fewer than 10 rows, which stops the handler from
     * loading more pages. replaceMode is true only between a refresh button press and the next
     * load; each load that fills the adapter resets it.
     */
    private boolean hasMore = true, replaceMode = false; // 是否还有更多，默认为有

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once here instead of in onCreateView. The pager only supplies layout params and
        // the view is not attached, so the same view survives repeated onCreateView calls.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.activity_found_newslist, (ViewPager) getActivity().findViewById(R.id.mpager), false);
        progressUtil = new ProgressBarUtil(getActivity());
        // 控件
        // ListView
        listView = (PullToRefreshListView) contentView.findViewById(R.id.lv_mListView);
        emptyText = (TextView) contentView.findViewById(R.id.nullText);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_mProgress);

        // 这个适配器是本类的内部类
        adapter = new MessageAdapter(getActivity(), null);

        listView.setAdapter(adapter);
        // The adapter itself handles item taps.
        listView.setOnItemClickListener(adapter);

        // Mode 1 resets paging and, through the handler, also queues the second page.
        loadMessages(1);
    }

    @Override
    public void onExcute(Map<String, Object> data, RequestBean request) {
        super.onExcute(data, request);
        // Only replies to the oid lookup started in onItemClick are handled here; other URLs get
        // the base handling alone.
        if ("/app/queryMessageByOid.app".equals(request.getReqUrl())) {
            progressUtil.dismissProgessBarDialog();
            boolean isSuccess = (Boolean) data.get("success");
            if (isSuccess) {
                Map<String, Object> responseMap = (Map<String, Object>) data
                        .get("responseData");
                // A missing linkUrl stays empty, so nothing is opened.
                String linkUrl = "";
                if (responseMap.get("linkUrl") != null) {
                    linkUrl = responseMap.get("linkUrl").toString();
                }
                if (AndroidUtils.isNotEmpty(linkUrl)) {
                    String messageTitle = "";
                    if (responseMap.get("msgTitle") != null) {
                        messageTitle = responseMap.get("msgTitle").toString();
                    }
                    // Web links open in the in-app browser, with the message title as the page
                    // name.
                    if (linkUrl.startsWith("http")) { // internet render url
                        Intent it = new Intent(MessageListFragment.this.getActivity(),
                                ParticipateActWebActivity.class);
                        it.putExtra("name", messageTitle);
                        it.putExtra("url", linkUrl);
                        MessageListFragment.this.startActivity(it);

                    } else if (!linkUrl.equals("com.cmcc.gz10086:")
                            && linkUrl.startsWith("com.cmcc.gz10086:")) { // inner
                        // intent
                        ActivityHelper.trackCustom("消息_" + messageTitle);
                        String url = linkUrl.substring(
                                linkUrl.indexOf(":") + 3,
                                linkUrl.indexOf("?") > 0 ? linkUrl
                                        .indexOf("?") : linkUrl.length());
                        String args = "";
                        // Args are taken only when a '?' exists and is not the last character, so
                        // a trailing '?' leaves args empty.
                        if ((linkUrl.indexOf("?") != -1)
                                && (linkUrl.length() - 1 != linkUrl
                                .indexOf("?"))) { // 有参数
                            args = linkUrl.substring(linkUrl.indexOf("?") + 1);
                        }
                        // Routes flagged with logintype=1 start only when checkLoginOrRedirect
                        // returns true.
                        if (AndroidUtils.isNotEmpty(args)
                                && (args.indexOf("logintype=1") != -1)) {
                            if (SsoAuthManager
                                    .checkLoginOrRedirect(MessageListFragment.this
                                            .getActivity())) {
                                // A null intent from buildIntent means nothing is started; it is
                                // called a second time to get the intent that is launched.
                                if (IntentRouter.buildIntent(MessageListFragment.this
                                        .getActivity(), url, args) != null) {
                                    MessageListFragment.this.startActivity(IntentRouter
                                            .buildIntent(MessageListFragment.this
                                                    .getActivity(), url, args));
                                }
                            }
                        } else {
                            if (IntentRouter.buildIntent(MessageListFragment.this
                                    .getActivity(), url, args) != null) {
                                MessageListFragment.this.startActivity(IntentRouter
                                        .buildIntent(MessageListFragment.this
                                                .getActivity(), url, args));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载数据
     *
     * @param mode 加载模式：
     *             1=刷新模式，从头重新加载
     *             其他=加载更多模式
     */
    private void loadMessages(int mode) {
        // Refresh path: restart paging at row 0 and post what=2, which runs after this call
        // returns and loads the next page if hasMore is still true. E.g. with 15 stored rows, this
        // call queries (0, 10), gets 10 and moves the offset to 10. The queued message then
        // queries (10, 20), gets 5, appends them, sets hasMore false and leaves the offset at 20.
        if (mode == 1) {
            // 初始化参数
            pageOffset = 0;
            hasMore = true;
            handler.sendEmptyMessage(2);

            List<Map<String, Object>> messages = null;
            // 获取消息列表
            messages = Gz10086Application.messageHelper.queryMessages(pageOffset, pageOffset + 10);
            // 暂时隐藏加载等待条
            progressBar.setVisibility(View.GONE);

            // With no rows the list is swapped for the empty text, and pageOffset stays 0.
            if (messages.size() < 1) {
                // 隐藏列表显示空格
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                // 替换或追加adapter中的items
                if (replaceMode) {
                    // A refresh button press replaces the rows. The first load appends into the
                    // adapter's null list, which simply adopts this list.
                    adapter.setItems(messages);
                } else {
                    adapter.appendItems(messages);
                }
                replaceMode = false;

                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                if (messages.size() < 10) {
                    hasMore = false;
                }
                // 位移量增加
                pageOffset += 10;
                // Ends the pull-to-refresh indicator, then redraws with the new rows.
                listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }
        } else {
            // Load-more path: no empty-view switch; the rows are added whatever their count.
            List<Map<String, Object>> messages = null;
            // 获取消息列表
            messages = Gz10086Application.messageHelper.queryMessages(pageOffset, pageOffset + 10);

            // A short page marks the end of the stored messages, so the handler stops asking for
            // more.
            if (messages.size() < 10) {
                hasMore = false;
            }

            if (replaceMode) {
                adapter.setItems(messages);
            } else {
                adapter.appendItems(messages);
            }
            replaceMode = false;
            pageOffset += 10;

            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView outlives the fragment's view lifecycle, and detaching it from an earlier
        // parent lets it be returned again. removeAllViewsInLayout clears every child of that
        // parent, not just this view.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewUtil.saveFloatviewPosition(); // 保存最后位置
        // The floating window is removed while paused and rebuilt in onResume.
        ViewUtil.removeFloatview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 初始化悬浮按钮
        ViewUtil.createFloatWindow(true, false);
        // 刷新
        if (ViewUtil.refresh_ibtn != null) {
            // The button is a static field of ViewUtil, so its listener is set again on every
            // resume to point at this fragment.
            ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loadMessages runs synchronously on the UI thread, so the dialog is dismissed
                    // as soon as it returns.
                    progressUtil.showProgessDialog(null, null, true);
                    replaceMode = true;
                    loadMessages(1);
                    progressUtil.dismissProgessBarDialog();
                }
            });
        }
        if (ViewUtil.customservice_ibtn != null) {
            ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Customer-service chat opens only when checkLoginOrRedirect returns true;
                    // openTokenPage receives a chat address that ends in token=.
                    if (SsoAuthManager.checkLoginOrRedirect(
                            getActivity())) {
                        ActivityHelper.openTokenPage(getActivity(), "在线客服", "onlineCustomer",
                                "https://webchat.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
                    }
                }
            });
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. what 1 reloads from the start;
     * what 2 loads the next page or, when hasMore is false, just closes the refresh indicator.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadMessages(1);
            } else if (msg.what == 2) {
                if (hasMore) {
                    loadMessages(2);
                } else {
                    listView.onRefreshComplete();

                }
            }
        }

    };

    /**
     * Holds the row maps and turns each into a title, detail and date row; it is also the list's
     * item click listener.
     */
    class MessageAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
        private Activity activity;
        private List<Map<String, Object>> items;

        /**
         * Scratch references reassigned in every getView call; they keep no per-row state.
         */
        private TextView titleView, detailView, dateView;

        public MessageAdapter(Activity activity, List<Map<String, Object>> items) {
            this.activity = activity;
            this.items = items;

        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            return (items != null && items.size() > 0) ? items.size() : 0;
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
        public View getView(int position, View contentView, ViewGroup parent) {
            // Reuses the recycled row view when one is given.
            if (contentView == null) {
                contentView = activity.getLayoutInflater().inflate(R.layout.message_list_item2, null);

            }

            // The row map is stored as the view tag so onItemClick can read it back from the
            // tapped view.
            contentView.setTag(items.get(position));

            // 初始化视图
            titleView = (TextView) contentView.findViewById(cmcc.app.library.R.id.title);
            detailView = (TextView) contentView.findViewById(R.id.content);
            dateView = (TextView) contentView.findViewById(R.id.date);

            // 设置视图
            dateView.setText((String) items.get(position).get("pushdt"));
            titleView.setText((String) items.get(position).get("newstitle"));
            detailView.setText((String) items.get(position).get("newsdetail"));

            return contentView;
        }

        public List<Map<String, Object>> getItems() {
            return items;
        }

        /**
         * 替换
         *
         * @param items
         */
        public void setItems(List<Map<String, Object>> items) {
            this.items = items;
        }

        /**
         * 追加，在适配器对象里面的items之后添加进去
         *
         * @param loadMessages
         */
        public void appendItems(List<Map<String, Object>> loadMessages) {
            // With no list yet, the given list is adopted as is, and later appends add into that
            // same list object.
            if (this.items == null) {
                this.items = loadMessages;
            } else {
                items.addAll(loadMessages);
            }
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Reads the row from the tag set in getView rather than indexing by position.
            Map<String, Object> map = (Map<String, Object>) v.getTag();
            // Concatenating with "" lets a number or a string 2 match; a missing newstype becomes
            // "null" and takes the detail branch.
            if ("2".equals("" + map.get("newstype"))) {
                // Type 2 rows are not opened locally: the oid in field_value is sent to the
                // server, and onExcute opens the returned link.
                MessageListFragment.this.progressUtil.showProgessDialog("", "", false);
                String oid = (String) map.get("field_value");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("oid", oid);
                MessageListFragment.this.startAsyncThread("/app/queryMessageByOid.app", params);
            } else {
                String newsid = (String) map.get("newsid"); // 获取消息id
                String newstype = (String) map.get("newstype"); // 获取消息类型
                String newstitle = (String) map.get("newstitle"); // 获取消息标题
                String newsdesc = (String) map.get("newsdesc"); // 获取新闻简述
                String newsdetail = (String) map.get("newsdetail"); // 获取新闻详情
                String pushdt = (String) map.get("pushdt"); // 获取公布时间


                //生成视图对象
                Intent intent = new Intent(MessageListFragment.this.getActivity(),
                        MessageDetailActivity.class);
                // Opens MessageDetailActivity with the row's fields as string extras.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("newsid", newsid);
                intent.putExtra("newstype", newstype);
                intent.putExtra("newstitle", newstitle);
                intent.putExtra("newsdesc", newsdesc);
                intent.putExtra("newsdetail", newsdetail);
                intent.putExtra("pushdt", pushdt);
                MessageListFragment.this.startActivity(intent);
            }

        }

    }
}

/*
 * Runs a message center with two tabs held in a ViewFlipper. The "all" tab uses the inherited
 * datalist and adapter, filled by doSearch against a server path. The "push" tab pages locally
 * stored messages from messageHelper.queryMessages into messages, ten rows at a time. onClick sets
 * messageType, and itemClick later reads it to choose which list a tapped position indexes. The
 * static pendingMessages list is shared across instances: onCreate reads it to set isRequest, and
 * onResume appends it to datalist once per instance.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.BaseListActivity;
import cmcc.gz.gz10086.common.parent.util.DateUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ClickBinder;
import cmcc.gz.gz10086.push.PushMessageDetailsActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Message2Activity extends BaseListActivity {
	private TextView allTabText;
	private TextView pushTabText;
	private TextView allTabIndicator, pushTabIndicator;
	private ViewFlipper contentFlipper;
	public PullToRefreshListView pullListView;
	/**
	 * "1" means the all tab and "2" the push tab; itemClick branches on this value.
	 */
	private String messageType = "1";
	public List messages = new ArrayList();
	/**
	 * Start index of the next push-tab page; a type-1 load resets it to 0, and every load adds 10.
	 */
	private int pageOffset = 0;
	/**
	 * Static, so it outlives any single activity instance; onCreate and onResume only read it
	 * here.
	 */
	public static List pendingMessages = new ArrayList();
	public BaseAdapterWrapper listAdapter;
	/**
	 * Set to false when a page returns fewer than 10 rows, and reset to true on a type-1 load.
	 */
	boolean hasMore = true;
	/**
	 * loadMessages sends what=2 to this handler at the start of each type-1 load.
	 */
	Handler handler = new MessageHandler(this);

	@Override
	public void initParams() {
		parentResId = R.layout.base_listview;
		listItemResId = R.layout.listitem_main;
		from = new String[] { "newstitle", "newsdetail", "pushdt" };
		ids = new int[] { R.id.new_title, R.id.new_detail, R.id.new_time };
		url = "/app/getNewsList.app";
		map.put("newstype", "1");
	}

	private void updateAdapter() {
		// The adapter is built once. Later calls only notify it, which works because SimpleAdapter
		// was given this same messages list, and loadMessages changes that list in place.
		if (listAdapter == null) {
			SimpleAdapter tmpAdapter = new SimpleAdapter(this,
					messages, R.layout.message_list_item, from, ids);
			listAdapter = new BaseAdapterWrapper(tmpAdapter,
					itemViewHandler);
			pullListView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	private void switchTab(int tab) {
		if (tab == 0) {
			contentFlipper.setInAnimation(getApplicationContext(),
					R.anim.goleft_in);
			contentFlipper.setOutAnimation(getApplicationContext(),
					R.anim.goleft_out);
			contentFlipper.setDisplayedChild(0);
		} else if (tab == 1) {
			contentFlipper.setInAnimation(getApplicationContext(),
					R.anim.goright_in);
			contentFlipper.setOutAnimation(getApplicationContext(),
					R.anim.goright_out);
			contentFlipper.setDisplayedChild(1);
			// The first push page is loaded only when nothing has been loaded yet, so switching
			// tabs back and forth keeps pages already fetched.
			if (messages.size() == 0 || listAdapter == null) {
				loadMessages(1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.message_all_tab:
			allTabIndicator.setVisibility(View.VISIBLE);
			pushTabIndicator.setVisibility(View.INVISIBLE);
			switchTab(0);
			// Puts newstype "1" back in the request map before a possible doSearch for the all
			// tab.
			map.put("newstype", "1");
			messageType = "1";
			if (datalist.size() == 0 || adapter == null) {
				doSearch();
			}
			break;
		case R.id.message_push_tab:
			allTabIndicator.setVisibility(View.INVISIBLE);
			pushTabIndicator.setVisibility(View.VISIBLE);
			messageType = "2";
			switchTab(1);
			break;
		}
	}

	/**
	 * This binds rows of the push-tab adapter, reading pushdt and newsid from messages by
	 * position.
	 */
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

        // contentPosition indexes messages directly. Values are joined with "", so a missing key
        // becomes the text "null" before date formatting and the read lookup.
        public void handleItemView(BaseAdapter adapter,
                int contentPosition, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView
                    .findViewById(R.id.new_time);
            String newdt = DateUtil
                    .getLongDate(""
                            + ((Map) messages.get(contentPosition))
                                    .get("pushdt"));
            tv.setText(newdt);// 接受时间

            String newid = ""
                    + ((Map) messages.get(contentPosition))
                            .get("newsid");
            boolean isRead = Gz10086Application.messageHelper
                    .isRead(newid);
            ImageView image = (ImageView) convertView
                    .findViewById(R.id.isReadImg);
            if (isRead)
                image.setBackgroundResource(R.drawable.message_open);
            else
                image.setBackgroundResource(R.drawable.message_flash);

        }

    };

	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新消息中心");
		// Runs onCreate again on this same instance with no saved state, so views are looked up
		// and listeners bound again.
		onCreate(null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate runs, so the flag is already in place during the base setup.
		if(pendingMessages.size() > 0){
			isRequest = false;
		}else{
			isRequest = true;
		}
		
		super.onCreate(savedInstanceState);
		setHeadView(R.drawable.phoneinfo_back_press_c, "", "消息中心", 0, "", true, null,null,null);

     // 为两个选项卡设置点击监听
        ClickBinder.bind(this, this, R.id.message_all_tab,
				R.id.message_push_tab);
        
		allTabText = aq.id(R.id.message_all_tab).getTextView();

		pushTabText = aq.id(R.id.message_push_tab).getTextView();

		allTabIndicator = aq.id(R.id.message_all_tab_indicator)
				.getTextView();
		pushTabIndicator = aq.id(R.id.message_push_tab_indicator)
				.getTextView();

		pushTabIndicator.setVisibility(View.INVISIBLE);
		allTabIndicator.setVisibility(View.VISIBLE);
		contentFlipper = (ViewFlipper) aq.id(R.id.message_content_flipper)
				.getView();
		pullListView = (PullToRefreshListView) findViewById(R.id.content_list_view);

		pullListView.setOnItemClickListener(new MessageItemClickListener(this));

		// BOTH allows pull-down and pull-up gestures, and both go to MessageRefreshListener.
		pullListView.setMode(Mode.BOTH);

		pullListView.setOnRefreshListener(new MessageRefreshListener(this));
		super.do_Calnenix_log("消息中心", null);
	}

	/**
	 * 每加载十条消息的机制
	 */
	public final void loadMessages(int type) {
		// Type 1 restarts at the first page; any other type appends the next page. For example, a
		// first load queries (0, 10); if 7 rows return, hasMore becomes false and pageOffset
		// becomes 10.
		if (type == 1) {
			pageOffset = 0;
			hasMore = true;
			handler.sendEmptyMessage(2);
			messages.clear();
			messages.addAll(Gz10086Application.messageHelper.queryMessages(
					pageOffset, pageOffset + 10));
			// With no stored messages, the placeholder view is shown and the list is hidden.
			if(messages.size() <= 0){
				aq.id(R.id.nomessage).visible(); 
				aq.id(R.id.content_list_view).gone(); 
			}else{
				aq.id(R.id.nomessage).gone(); 
				aq.id(R.id.content_list_view).visible();
				if (messages.size() < 10) {
					hasMore = false;
				}
				// The offset advances by a full 10 even when fewer rows came back.
				pageOffset += 10;
		
				pullListView.onRefreshComplete();
				updateAdapter();
			}
			
		} else {
			// A later call queries (10, 20), then (20, 30), and so on, appending each result to
			// the existing rows.
			List moreMessages = Gz10086Application.messageHelper.queryMessages(
					pageOffset, pageOffset + 10);
			if (moreMessages.size() < 10) {
				hasMore = false;
			}
			messages.addAll(moreMessages);
			pageOffset += 10;
			pullListView.onRefreshComplete();
			updateAdapter();
		}

	}

	@Override
	public void itemClick(AdapterView parent, View view, int position, long id) {
		String newsid,newsType,newsTitle,newsDesc,newsDetail,pushdt;
		
		// On the push tab the position indexes messages; otherwise it indexes the inherited
		// datalist.
		if ("2".equals(messageType)) {
			// A push row with newstype "2" opens PushMessageDetailsActivity with its field_value
			// and returns, so the generic detail screen is not started.
			if ("2".equals(""
					+ ((Map) messages.get(position))
							.get("newstype"))) {
				// 近实时推送跳转到详情页面

				String cmccPushNoticeId = ""
						+ ((Map) messages.get(position)).get("field_value");
				Intent pIntent = new Intent(Message2Activity.this,
						PushMessageDetailsActivity.class);
				pIntent.putExtra("cmccPushNoticeId", cmccPushNoticeId);
				startActivity(pIntent);
				return;
			}
			
			 newsid = ""
					+ ((Map) messages.get(position))
							.get("newsid");
			 newsType = ""
					+ ((Map) messages.get(position))
							.get("newstype");
			 newsTitle = ""
					+ ((Map) messages.get(position))
							.get("newstitle");
			 newsDesc = ""
					+ ((Map) messages.get(position))
							.get("newsdesc");
			 newsDetail = ""
					+ ((Map) messages.get(position))
							.get("newsdetail");
			 pushdt = ""
					+ ((Map) messages.get(position))
							.get("pushdt");
			 
		} else {
			((ImageView)view.findViewById(R.id.isReadImg)).setBackgroundResource(R.drawable.message_open);
		
			 // On the all tab the row icon is switched to "read" at once, before the detail screen
			 // opens.
			 newsid = ""
						+ ((Map) datalist.get(position))
								.get("newsid");
			 newsType = ""
						+ ((Map) datalist.get(position))
								.get("newstype");
			 newsTitle = ""
						+ ((Map) datalist.get(position))
								.get("newstitle");
			 newsDesc = ""
						+ ((Map) datalist.get(position))
								.get("newsdesc");
			 newsDetail = ""
						+ ((Map) datalist.get(position))
								.get("newsdetail");
			 pushdt = ""
						+ ((Map) datalist.get(position))
								.get("pushdt");
			
			 String newsType2 = messageType;
				 // Records the row as read with id and newsid both set to newsid, and type set to
				 // the current messageType; handleItemView later checks isRead against that
				 // newsid.
				 ContentValues c = new ContentValues();
					c.put("id", newsid);
					c.put("type", newsType2);
					c.put("newsid", newsid);

					Gz10086Application.messageHelper.addReadMsg(c);
		}
		
			// Both branches arrive here with every field as a string, where a missing key shows as
			// "null".
			Intent intent = new Intent(this, MessageDetailActivity.class);
			// If MessageDetailActivity is already in the task, the activities above it are cleared
			// instead of stacking a new copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("newsid", newsid);
			intent.putExtra("newstype", newsType);
			intent.putExtra("newstitle", newsTitle);
			intent.putExtra("newsdesc", newsDesc);
			intent.putExtra("newsdetail", newsDetail);
			intent.putExtra("pushdt", pushdt);
			startActivity(intent);
		
		
	}

	/**
	 * Binds rows of the all tab's adapter. It uses the same date and read-icon logic as
	 * itemViewHandler but indexes datalist.
	 */
	@Override
	public void handleItemView(BaseAdapter adapter, int position,
			View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView
                .findViewById(R.id.new_time);
        String newdt = DateUtil
                .getLongDate(""
                        + ((java.util.Map) datalist.get(position))
                                .get("pushdt"));
        tv.setText(newdt);// 接受时间

        String newid = ""
                + ((java.util.Map) datalist.get(position))
                        .get("newsid");
        boolean isRead = Gz10086Application.messageHelper
                .isRead(newid);
        ImageView image = (ImageView) convertView
                .findViewById(R.id.isReadImg);
        if (isRead)
            image.setBackgroundResource(R.drawable.message_open);
        else
            image.setBackgroundResource(R.drawable.message_flash);

	}
	
	
	/**
	 * 悬浮指针
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on this activity is passed to FloatWindowManager, and its result decides
		// whether the event is consumed.
		return FloatWindowManager.handleTouchEvent(event);
	}

	//获得焦点创建悬浮按钮
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The floating button is created, and super is called, only when focus is gained.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        //关闭悬浮球
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
		// needsLoad drops to false after the first append, so repeated resumes of this instance do
		// not add pendingMessages again. The static list itself is not cleared here.
		if(pendingMessages.size() > 0 && needsLoad){
			needsLoad = false;
			
			datalist.addAll(pendingMessages);
			
			// Same lazy pattern as updateAdapter, but for the inherited adapter, with this
			// activity as the row handler.
			if (adapter == null) {
				SimpleAdapter simpleAdapter = new SimpleAdapter(this,
						datalist, listItemResId, from, ids);
				adapter = new BaseAdapterWrapper(simpleAdapter, this);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			
		}
	}
	
	private boolean needsLoad = true;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference set in onResume, so FloatWindowManager no longer points at a
		// destroyed activity.
		FloatWindowManager.currentActivity = null;
	}
	
}

/*
 * Runs the home tab: it binds the views, draws whatever was cached in SharedPreferences, then
 * requests fresh data and redraws as each response arrives. String-URL requests go through
 * startAsyncThread and come back to onExcute, which routes each by request URL to the report,
 * function, latest-activity, hot-sale, popup and big-data handlers. Numeric-tag results for
 * banners, actions, message count and reminders arrive in onExecuteSuccess. onResume also rebuilds
 * a persistent status-bar notification and may request popup data for a newly seen user. The
 * big-data dialog is filled from getBigDataInfo, and its close button records and reports which
 * popups were shown. Static intents, notification objects and launch flags are shared by every
 * instance of the class.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.BigDataDialogAct;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.common.DisplayStatusHelper;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LoginGuard;
import cmcc.gz.gz10086.common.WebChatLauncher;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.JsonUtil;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.consume.ConsumeAnalysActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivityNew;
import cmcc.gz.gz10086.farebutler.ui.activity.FareIntegralNewActivity;
import cmcc.gz.gz10086.flowhousekeeper.activity.FlowHousekeeperActivity;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.search.MainSearchActivity;
import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;
import cmcc.gz.gz10086.main.ui.activity.report.ReportMessage;
import cmcc.gz.gz10086.main.view.AutoScrollTextView;
import cmcc.gz.gz10086.message.ui.activity.DiscountActivity;
import cmcc.gz.gz10086.message.ui.activity.MessageCenterActivity;
import cmcc.gz.gz10086.receiver.SmsService;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficWaterActivity;

import com.androidquery.AQuery;
import com.zentezo.strangecallssdk.util.StringCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab activity; the list fields keep the last server data so blocks can be redrawn from
 * memory, and each list is also mirrored into SharedPreferences as a JSON array.
 */
public class MainUITabMain extends StartNewApp {

    private TextView titleView; //标题
    private RelativeLayout bannerLayout; // banner轮播图布局
    
    private TextView regionView; // 地区显示
    private Button actionButton; // 按钮
    private TextView moreQueryView; // 更多查询
    private AutoScrollTextView reportScrollView; // 举报中心

    private LinearLayout activityContainer; // 优惠活动图片布局
    private LinearLayout funItemLeft; // 功能推荐左布局
    private LinearLayout latestContainer; // 最新活动图片布局
	private LinearLayout mallContainer; // 商城热卖布局
	private LinearLayout reportContainer; // 举报中心
	private LinearLayout funContainer; // 功能推荐布局
	private LinearLayout funItemRight; // 功能推荐右布局
	private TextView funTitleLeft; // 功能推荐左标题
	private TextView funTitleRight; // 功能推荐右标题
	private ImageView funImageLeft; // 功能推荐左图片
	private ImageView funImageRight; // 功能推荐右图片
	
	private View popupDialogView; // 大数据点提示框视图
	private Dialog popupDialog; // 大数据点弹框
	
	private ImageView hotImageFirst;  // 第一张热卖图片
	private ImageView hotImageSecond; // 第二张热卖图片

	private ImageView latestImageFirst; // 第一张活动图片
	private ImageView latestImageSecond; // 第二张活动图片

    private TextView reportHeaderView; // 举报中心的标题
    
    /**
     * Sent as areacode when the dialog close handler reports shown popups.
     */
    private String areaCode;
    
    /**
     * Static, so the value outlives this activity; onResume replaces it each time it builds the
     * logged-in notification.
     */
    public static Intent serviceIntent;// 启动service的intent对象
    /**
     * Rebuilt on every onResume that builds the notification and bound to the notification's close
     * button.
     */
    public static Intent closeServiceIntent;// 启动service的intent对象

    /**
     * Stays true until the action list (tag 2) returns; onResume only retries loading actions
     * after that has happened.
     */
    private boolean isFirstFunLoad = true;
    
    /**
     * Set once actions were drawn, from the application cache or a tag 2 result; while false,
     * onResume tries again.
     */
    private boolean hasFunData = false; //判断是否已经得到了功能推荐的
    /**
     * When above zero, onResume recreates the float window before calling super.onResume.
     */
    public static int floatWindowCount = 0; // 浮动窗口显示的次数
    
    /**
     * Raw list of maps; handleLatestList replaces it, or requestData fills it from the cached
     * actionImgList JSON.
     */
    public List latestList = new ArrayList(); // 最新活动的集合
    public List funList = new ArrayList();// 功能推荐的集列表
    public List hotList = new ArrayList(); // 商城热卖的集合
    public List reportList = new ArrayList(); // 举报中心的集合

    /**
     * Static, so the notification objects built in onResume stay reachable after this activity is
     * gone.
     */
    public static NotificationManager notificationManager = null;// 状态栏控件
    // 通知栏实现
    public static Notification statusNotification = null; // 状态栏控件
    public static RemoteViews notificationView = null;

    /**
     * Cleared in onCreate; onResume only builds the status-bar notification while it is false.
     */
    public static boolean isFirstLaunch = true;
    /**
     * Re-read from SettingTssdStatusRemind (default true) on every onResume.
     */
    private boolean isStatusRemindEnabled = true; // 设置状态栏提醒
    /**
     * Preference key set to true after a notification is posted; once true, later notifications
     * are built without the sound and vibrate defaults.
     */
    public static String statusBarRemainKey = "StatusBarRemain"; // 状态栏剩余流量提醒
    
    /*** 大数据弹框相关属性 ****/
    Set shownPopupIds; // 记录已经显示了的id
	/**
	 * Looked up by the integer keys 1 to 4 from the dialog's four click areas; key 4 is handled on
	 * its own when the dialog closes.
	 */
	private Map popupMap; // 存储popups相关的信息
	/**
	 * Same values as the three constants below; registered in onResume and unregistered in
	 * onDestroy.
	 */
	private int[] popupMessageIds = {101001,101002,101003}; // 注册接收的消息ID
    private static final int MESSAGE_BATTERY_CHANGE = 101001;
    private static final int MESSAGE_BIGDATA_CHANGE = 101002;
    private static final int MESSAGE_SCREEN_CHANGE = 101003;

    /**
     * 更新未读的消息数目
     * @param msgCount
     */
	private void updateMsgCount(int msgCount) {
		// Unread count is the total minus the read count that messageHelper keeps as text; e.g. 12
		// total and 9 read gives 3, so the badge shows 3, while any result of 0 or less hides it.
		// parseInt throws if the stored text is not a number.
		int addMsgCount = msgCount
				- Integer
						.parseInt(Gz10086Application
								.messageHelper.getMsgReadCount());
		TextView tv = (TextView) findViewById(R.id.main_msgcount);

		if (addMsgCount <= 0) {
			tv.setVisibility(View.GONE);

		} else {
			tv.setText(new StringBuilder().append(addMsgCount).toString());
			tv.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 处理功能推荐的数据
	 * @param map
	 */
	@SuppressWarnings("unchecked")
	private void handleFunList(Map map){
		// Needs success to be present in the map; the Boolean unboxing fails on a missing key.
		if((Boolean)map.get("success")){
			// Replaces the field, so a null or empty result also wipes the list the activity
			// checks later in onExcute.
			funList = (List) map.get("funList");
			if(funList !=null && funList.size()>0){
				// 显示功能推荐的
				if (funList.size() != 0) {
					// Only items 0 and 1 fill the left and right slots, each with its own click
					// listener carrying title and goal; later items are read but not drawn.
					for (int i = 0; i < funList.size(); i++) {
						String balance = "" + ((Map) funList.get(i
								% funList.size())).get("imageurl");
						String title = (String) ((Map) funList.get(i
								% funList.size())).get("actionname");
						String goal = (String) ((Map) funList.get(i
								% funList.size())).get("actiongoal");

						// Relative paths get the remote file base in front; e.g. img/a.png becomes
						// appRemoteFileUrl + img/a.png, while a value starting with http at index
						// 0 is kept.
						if (balance.indexOf("http") != 0) {
							balance = UrlManager.appRemoteFileUrl + balance;
						}
						if (i == 0) {
							funTitleLeft.setText(title);
							ImageLoader.loadImage(balance,
									funImageLeft, this);
							funItemLeft
									.setOnClickListener(new FunLeftClickListener(
											this, title, goal));
						}
						else if (i == 1) {
							funTitleRight.setText(title);
							ImageLoader.loadImage(balance,
									funImageRight,
									this);
							funItemRight
									.setOnClickListener(new FunRightClickListener(
											this, title, goal));

						}
					}

				}
				// Each item map is copied key by key into a JSONObject so the whole list can be
				// stored as one string under actionInfoList.
				funContainer.setVisibility(View.VISIBLE);
				try {
					JSONArray jsonArray = new JSONArray();
					for (Iterator iterator = funList.iterator(); iterator
							.hasNext();) {
						Map recoImg = (Map) iterator.next();
						JSONObject jsonObject = new JSONObject();
						for (Iterator iterator1 = recoImg.entrySet()
								.iterator(); iterator1.hasNext();) {
							Map.Entry entry = (Map.Entry) iterator1.next();
							jsonObject.put("" + entry.getKey(), entry.getValue());
						}

						jsonArray.put(jsonObject);
					}

					SharedPreferencesUtils.setValue(
							"actionInfoList", jsonArray.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// INVISIBLE keeps the block's space in the layout, unlike the hot-sale block,
				// which uses GONE; the cached list is cleared as well.
				funContainer.setVisibility(View.INVISIBLE);
				SharedPreferencesUtils.setValue(
						"actionInfoList", null);
			}
		}
	}
	
	/**
	 * 处理最新活动的数据
	 * @param map
	 */
	@SuppressWarnings("unchecked")
	private void handleLatestList(Map map){
		if((Boolean)map.get("success")){
			latestList = (List) map.get("latestist");
			if(latestList !=null && latestList.size()>0){
				// showLatestImages reads the field, so the field must be assigned before this
				// call.
				showLatestImages();
				latestContainer.setVisibility(View.VISIBLE);
				try {
					JSONArray jsonArray = new JSONArray();
					for (Iterator iterator = latestList.iterator(); iterator
							.hasNext();) {
						Map recoImg = (Map) iterator.next();
						JSONObject jsonObject = new JSONObject();
						for (Iterator iterator1 = recoImg.entrySet()
								.iterator(); iterator1.hasNext();) {
							Map.Entry entry = (Map.Entry) iterator1.next();
							jsonObject.put("" + entry.getKey(), entry.getValue());
						}

						jsonArray.put(jsonObject);
					}
					// requestData reads this key back on the next refresh so the images show
					// before the network answers.
					SharedPreferencesUtils.setValue(
							"actionImgList", jsonArray.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				latestContainer.setVisibility(View.INVISIBLE);
				SharedPreferencesUtils.setValue(
						"actionImgList", null);
			}
		}
	}

	/**
	 * 处理热卖列表
	 * @param map
	 */
	@SuppressWarnings("unchecked")
	private void handleHotList(Map map){
		if((Boolean)map.get("success")){
			hotList = (List) map.get("hotList");
			if(hotList !=null && hotList.size()>0){
				// Both images are hidden first, so a one-item list leaves the second slot
				// invisible rather than showing an old image.
				if (hotList.size() != 0) {
					hotImageSecond
							.setVisibility(View.INVISIBLE);
					hotImageFirst
							.setVisibility(View.INVISIBLE);

					for (int i = 0; i < hotList.size(); i++) {
						String hotUrl = "" + ((Map) hotList.get(i
								% hotList.size())).get("imageurl");
						String hotLinkUrl = "" + ((Map) hotList
								.get(i % hotList.size()))
								.get("imagelinkurl");
						// Each item must carry acid as an Integer or this cast throws.
						int acid = ((Integer) ((Map) hotList.get(i
								% hotList.size())).get("acid"))
								.intValue();
						String acTitle = "" + ((Map) hotList
								.get(i % hotList.size())).get("acname");
						if (hotUrl.indexOf("http") != 0) {
							hotUrl = UrlManager.appRemoteFileUrl
									+ hotUrl;
						}
						if (i == 0) {
							hotImageFirst
									.setVisibility(View.VISIBLE);
							ImageLoader.loadImage(hotUrl,
									hotImageFirst, this);
							hotImageFirst.setOnClickListener(new HotSaleFirstClickListener(this));
						} else if (i == 1) {
							hotImageSecond
									.setVisibility(View.VISIBLE);
							ImageLoader.loadImage(hotUrl,
									hotImageSecond,
									this);
							hotImageSecond.setOnClickListener(new HotSaleSecondClickListener(this));
						}
					}
				}
				mallContainer.setVisibility(View.VISIBLE);
				try {
					JSONArray jsonArray = new JSONArray();
					for (Iterator iterator = hotList.iterator(); iterator
							.hasNext();) {
						Map recoImg = (Map) iterator.next();
						JSONObject jsonObject = new JSONObject();
						for (Iterator iterator1 = recoImg.entrySet()
								.iterator(); iterator1.hasNext();) {
							Map.Entry entry = (Map.Entry) iterator1.next();
							jsonObject.put("" + entry.getKey(), entry.getValue());
						}

						jsonArray.put(jsonObject);
					}
					SharedPreferencesUtils.setValue(
							"mallImgList", jsonArray.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// GONE removes the block from the layout; the cached mallImgList value is cleared
				// too.
				mallContainer.setVisibility(View.GONE);
				SharedPreferencesUtils.setValue(
						"mallImgList", null);
			}
		}
	}
	
	/**
	 * 点击了弹框的红包
	 * @param position
	 */
	private void openPopupItem(int position){
		// position is one of the keys 1 to 4, and its map must exist in popupMap. Appending a null
		// value to a StringBuilder gives the text null, so a missing goto_href becomes "null" and
		// fails the http check below.
		Map map = (Map) popupMap.get(position);
		// 跳转网址
		String hrefStr = (new StringBuilder()).append(
				(String) map.get("goto_href")).toString();
		String name = (new StringBuilder()).append(
				(String) map.get("title")).toString();
		
		Integer id = 0;
		// String concatenation turns a missing id into the text null; the cast itself expects an
		// Integer.
		if(AndroidUtils.isNotEmpty(map.get("id")+"")){
			id = (Integer) map.get("id");
		}
		
		Integer type = 0;
		if(AndroidUtils.isNotEmpty(map.get("type")+"")){
			type = (Integer) map.get("type");
		}
		
		String order = "";
		if(AndroidUtils.isNotEmpty(map.get("int_order")+"")){
			order = map.get("int_order")+"";
		}
		
		String str = "map_temp::"+map.toString();
		// 跳转
		Intent intent = null;
		// Type 1 treats goto_href as an activity id and opens WebShareActivity on a built page;
		// e.g. href 123 gives appRemoteWapUrl + /10086/wap/activityinfo.jsp?acid=123.
		if(type == 1){
			// 跳M网获取地址
			intent = new Intent(MainUITabMain.this,WebShareActivity.class);
			String wapUrl = UrlManager.appRemoteWapUrl +"/10086/wap/activityinfo.jsp?acid="+hrefStr;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("handleurl", hrefStr);
			intent.putExtra("name", name);
			intent.putExtra("url", wapUrl);
			
			String strUrl = "wapurl::"+wapUrl;
		}else{
			// Every other type opens ParticipateActWebActivity, but name and url are only passed
			// when the href starts with http.
			intent = new Intent(MainUITabMain.this,ParticipateActWebActivity.class);
			if(!AndroidUtils.isEmpty(hrefStr) && hrefStr.startsWith("http")){
				intent.putExtra("name", name);
				intent.putExtra("url", hrefStr);
			}
		}
		
		// The type label only feeds the log call below; type 1 also gets the acid extra.
		String typename = "其他";
		switch (type.intValue()) {
		case 1:
			intent.putExtra("acid", ""+map.get("goto_href"));
			typename = "营销活动";
			break;
		case 2:
			typename = "惠生活";
			break;
		case 3:
			typename = "政企推广";
			break;
		case 4:
			typename = "弹窗";
			break;
		default:
			typename = "其他";
			break;
		}
		do_Calnenix_log("首页", "大数据弹窗_"+typename+"_"+name);
		// Stored as a string so the dialog close handler can compare it with ids split from the
		// saved record.
		shownPopupIds.add(""+id);
		
		startActivity(intent);
	
	}
    
    /**
     * Logs a child event under the same page label used by every home-page event here.
     */
    public final void logCalnenix(String childName){
        do_Calnenix_log("首页", childName);
    }

	@Override
	protected final boolean handleMessage(Message msg) {
    	// All three messages act the same way: hide the report bubble, which only reappears if the
    	// new getReportMsg response has items, then refresh.
    	switch(msg.what) {
    	case MESSAGE_BATTERY_CHANGE:
    		if (reportContainer != null) {
				reportContainer.setVisibility(View.GONE);
			}
    		//执行刷新首页数据逻辑
    		requestData();
    		break;
    	case MESSAGE_BIGDATA_CHANGE:
    		if (reportContainer != null) {
				reportContainer.setVisibility(View.GONE);
			}
    		requestData();
    		break;
    	case MESSAGE_SCREEN_CHANGE:
    		if (reportContainer != null) {
				reportContainer.setVisibility(View.GONE);
			}
    		requestData();
    		break;
    	}
		// The message still goes to the parent after the local handling.
		return super.handleMessage(msg);
	}

    /**
     * 分别调用以下2个接口
     * 
     *  公告 /app/getReportMsg.app
     *  最新活动图文 /app/getLatestActivityImg.app
     */
    private void requestData() {
    	// Cached latest images are drawn first so the block is not empty while the requests below
    	// are pending.
    	String actionImgList = SharedPreferencesUtils
                .getStringValue("actionImgList");

        if (!ValidUtil.isNullOrEmpty(actionImgList)) {
            latestList = JsonUtil.jsonArray2List(actionImgList);
            showLatestImages();
        }
        // 公告 /app/getReportMsg.app
        Map paramMap = new HashMap();
        // phoneNum is only sent when a user is logged in; otherwise the report request goes out
        // with an empty map.
        if (UserUtil.getUserInfo() != null) {
            paramMap.put("phoneNum", UserUtil.getUserInfo().getUserId());
            String phoneNum = UserUtil.getUserInfo().getUserId();
        }
        startAsyncThread("/app/getReportMsg.app", paramMap);

        // 最新活动图文 /app/getLatestActivityImg.app
        Map paramMap1 = new HashMap();
        // acareacode comes from the stored regionId, default 000, and only for a logged-in user.
        if (UserUtil.getUserInfo() != null) {
        	String acAreacode = SharedPreferencesUtils.getStringValue("regionId", "000");
            paramMap1.put("acareacode", acAreacode);
        }
        startAsyncThread("/app/getLatestActivityImg.app", paramMap1);
    }

    /**
     * Builds one indicator dot per banner. When the loop runs past the last banner it resets the
     * dots and position to 0, sets up the gallery and starts the timer; an empty list does this
     * with no dots.
     */
    private void buildIndicator() {
        newsDotLayout
                .removeAllViews();

        int i = 0;
        do {
            if (i >= banners.size()) {
                updateBannerDots(0);
                markBannerPosition(0);
                initBannerGallery();
                startTimer();
                break;
            }
            View contentView = View.inflate(this, R.layout.indicator_item, null);
            View indicatorForeView = contentView.findViewById(R.id.indicatorFore);
            indicatorForeView.setBackgroundResource(R.drawable.icon_position_ordinary);
            newsDotLayout
                    .addView(contentView);
            i++;
        } while (true);

    }

    /**
     * Same two-slot pattern as the hot-sale block: hide both images, then show and load item 0 and
     * item 1 with listeners carrying name, id and link.
     */
    private void showLatestImages() {
    	if(latestList.size()!=0) {
			latestImageFirst.setVisibility(View.INVISIBLE);
			latestImageSecond.setVisibility(View.INVISIBLE);

    		for(int i=0;i<latestList.size();i++){
				String imageurl = ""+((Map)latestList.get(i%latestList.size())).get("imageurl");
				String imagelinkurl = (String)((Map)latestList.get(i%latestList.size())).get("imagelinkurl");
				// acid must be present as an Integer; unboxing a missing value throws.
				int acid =(Integer)((Map)latestList.get(i%latestList.size())).get("acid");
				String acname =(String)((Map)latestList.get(i%latestList.size())).get("acname");
    			
				if(imageurl.indexOf("http")!=0){
    				imageurl = UrlManager.appRemoteFileUrl+imageurl;
    			}
    			if(i==0){
    				latestImageFirst.setVisibility(View.VISIBLE);
    				
    				ImageLoader.loadImage(imageurl, latestImageFirst, this);
    				latestImageFirst.setOnClickListener(new LatestFirstClickListener(this,acname,acid,imagelinkurl));
    			}else if(i==1){
    				latestImageSecond.setVisibility(View.VISIBLE);
    				ImageLoader.loadImage(imageurl, latestImageSecond,this);
    				latestImageSecond.setOnClickListener(new LatestSecondClickListener(this,acname,acid,imagelinkurl));
    			}
			}
    	}
    }


    @Override
    public void onBackPressed() {
        // Back leaves the app through exit() instead of the default back handling.
        exit();
    }

    @Override
    public void onClick(View v) {
        // Each case logs the tapped area first; cases behind LoginGuard only open their screen
        // when checkLogin returns true.
        switch (v.getId()) {
            case R.id.tab_main_banner_choose_region_text: // 选择地区
                logCalnenix("选择地区");
                startActivity(new Intent(this, RegionActivity.class));
                break;
            case R.id.main_head_personal_center: // 个人中心
                logCalnenix("个人中心");
                // Sends message 101004 through HandlerRegistry instead of starting an activity.
                HandlerRegistry.send(101004);
                break;
			// Switches the parent's tab, which requires this tab to be hosted by
			// MainUITabHostActivity or the cast throws.
			case R.id.more_qurey:
				logCalnenix("更多查询");
				((MainUITabHostActivity) getParent()).switchTab(2);
				break;
			// Moves the parent to tab 1, again through the MainUITabHostActivity cast.
			case R.id.business_hot_sale: // 商城热卖区域
				logCalnenix("商城热卖");
				((MainUITabHostActivity) getParent()).switchTab(1);
				break;
			case R.id.online_listen: // 优惠活动
				logCalnenix("优惠活动");
				startActivity(new Intent(MainUITabMain.this, DiscountActivity.class));
				break;
			case R.id.tab_main_banner_message: // 开启消息信封界面
				logCalnenix("消息信封");
				startActivity(new Intent(this, MessageCenterActivity.class));
				break;
			case R.id.main_head_title:// 主页搜索
				logCalnenix("主页搜索");
				startActivity(new Intent(this, MainSearchActivity.class));
				break;
			case R.id.tab_main_banner_message_on_line: // 在线客服
				logCalnenix("在线客服");
				// The chat page only opens for a logged-in user.
				if (LoginGuard.checkLogin(this)) {
					WebChatLauncher.open(context,
							"在线客服",
							"onlineCustomer",
							"https://chat.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
				}
				break;
			// 话费管家
			case R.id.HomeWeiBy_BGXR_YE: // 话费管家
				logCalnenix("话费管家");
				if (LoginGuard.checkLogin(this)) {

					Intent fareBlogger = new Intent(this,
							FareHomeActivityNew.class);
					startActivity(fareBlogger);
				}
				break;
			// 流量管家
			case R.id.cmcSmallSecretary: // 流量管家
				logCalnenix("流量管家");
				if (LoginGuard.checkLogin(this)) {
					Intent flowWarning = new Intent(this,
							FlowHousekeeperActivity.class);
					startActivity(flowWarning);
				}
				break;
			// 我的积分
			case R.id.HomeWeiBy_BGXR_JF: // 我的积分
				logCalnenix("我的积分");
				if (LoginGuard.checkLogin(this)) {
					Intent fareScores = new Intent(this,
							FareIntegralNewActivity.class);
					startActivity(fareScores);
				}
				break;
			// 关闭大数据弹框并上报已显示的红包
			case R.id.HomeWeiBy_BGXR_DZ:
                // The saved record is popup ids joined by underscores; e.g. 12_15_ splits into 12
                // and 15 because split drops trailing empty strings, and an empty record gives one
                // empty entry.
                String isReqBigData = SharedPreferencesUtils
                        .getStringValue("bigdialogrecord","");

                String last_record = "last_record:"+isReqBigData;

                StringBuffer nowPopupIds = new StringBuffer();
                StringBuffer nowPopupOrders = new StringBuffer();
                StringBuffer nowPopupTypes = new StringBuffer();
                StringBuffer nowPopupShowRecord = new StringBuffer();
                String[] last_popups = isReqBigData.split("_");
                Set last_popupset = new HashSet();
                Set new_popupset = new HashSet();
                for(int i=0;i<last_popups.length;i++){
                	last_popupset.add(last_popups[i]);
                }
                
                // If key 4 exists only that popup is checked; otherwise every popup is. Ids found
                // in the previous record are counted as shown.
                if(popupMap.containsKey(4)){
					String tmpId = ""+((Map)popupMap.get(4)).get("id");
					if(last_popupset.contains(tmpId)){
						shownPopupIds.add(tmpId);
					}
                }else{
	                for (Iterator iterator = popupMap.values().iterator(); iterator.hasNext();) {
	                    Map popup = (Map) iterator.next();
	                    String tmpId = ""+popup.get("id");
	                    if(last_popupset.contains(tmpId)){
	                    	shownPopupIds.add(tmpId);
	                    }
					}
                }
                
                String now_shownPopupIds = "我的nowtime:"+shownPopupIds.toString();
                
                // Popups not yet shown form the new record. E.g. ids 12, 15 and 20, last record
                // 12_, and 15 opened: shown is {12, 15} and the saved record becomes 20_.
                if(popupMap.containsKey(4)){
					String tmpId = ""+((Map)popupMap.get(4)).get("id");
					if(!shownPopupIds.contains(tmpId)){
						new_popupset.add(tmpId);
					}
                }else{
	                for (Iterator iterator = popupMap.values().iterator(); iterator.hasNext();) {
	                    Map popup = (Map) iterator.next();
	                    String tmpId = ""+popup.get("id");
	                    if(!shownPopupIds.contains(tmpId)){
	                    	new_popupset.add(tmpId);
	                    }
					}
                }
                
                // When nothing new remains, the old record is kept rather than overwritten.
                if (new_popupset.size() > 0) {
                    for (Iterator iterator = new_popupset.iterator(); iterator.hasNext(); ) {
                        String value = (String) iterator.next();
                        nowPopupShowRecord.append(value + "_");
                        
                    }
                    SharedPreferencesUtils.setValue("bigdialogrecord", nowPopupShowRecord.toString());
                }

                String sb_now_record = "我的sb_now_record:"+nowPopupShowRecord.toString();
                
                // The report is sent only for a logged-in user with a non-empty id and at least
                // one shown popup.
                if (UserUtil.getUserInfo() != null) {
                    String phoneNum = UserUtil.getUserInfo().getUserId();
                    String myphoneNum = "我的phoneNum:"+phoneNum;
                    
                    if (AndroidUtils.isNotEmpty(phoneNum)) {
                        // 记录统计红包显示
                    	if(shownPopupIds.size()>0){
	                        // Builds three parallel underscore lists in popupMap order; e.g. ids
	                        // 12_15_, orders 1_2_, types 1_3_.
	                        for (Iterator iterator = popupMap.values().iterator(); iterator.hasNext();) {
	                            Map popup = (Map) iterator.next();
	                            String id = ""+popup.get("id");
	                            if(shownPopupIds.contains(id)){
		                            String order = ""+popup.get("int_order");
		                            String type = ""+popup.get("type");
		                            nowPopupIds.append(id+"_");
		                            nowPopupOrders.append(order+"_");
		                            nowPopupTypes.append(type+"_");
	                            }
	                        }
                        	Map paramMap = new HashMap();
                        	paramMap.put("phoneNum", phoneNum);
                        	paramMap.put("int_order", nowPopupOrders.toString());
                        	paramMap.put("type", nowPopupTypes.toString());
                        	paramMap.put("id", nowPopupIds.toString());
                        	paramMap.put("areacode", areaCode);
                        	String forMap = "我的map:"+paramMap.toString();
                        	
                            startAsyncThread("/app/popupsInfoClick.app", paramMap);
                    	}
                    }
                }

				// The dialog is dismissed only after the record is saved and the report request is
				// started.
				popupDialog.dismiss();
				break;
			// 大数据推荐套餐跳转
			case R.id.big_data_consume_jump:
				logCalnenix("大数据推荐套餐跳转");
				startActivity(new Intent(this, ConsumeAnalysActivity.class).putExtra("extra_title", "消费分析"));
				break;
			case R.id.bigData_bao_rl_id:
				
				// The four red-packet areas map to popupMap keys 1, 2, 3 and 4.
				openPopupItem(1);
				
				break;
			case R.id.bigData_liu_rl_id:
				openPopupItem(2);
				break;
			case R.id.bigData_yuan_rl_id:
				openPopupItem(3);
				break;
			case R.id.bigData_red_rl_id:
				
				openPopupItem(4);
				break;
			default:
				break;
		}

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound first, cached data is drawn next, and requestData
        // runs only after every view it touches is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_ui_tab_main);
        // Clearing the static here lets the onResume that follows build the notification.
        isFirstLaunch = false;
        // A fresh set per instance, so shown popup ids do not carry over between activities.
        shownPopupIds = new HashSet();
		
		String flag = "bigdataflag一开始运行的时候啊："+SharedPreferencesUtils.getBooleanValue("bigdataflag",false);

        findViewById(R.id.tab_main_banner_message_on_line).setOnClickListener(this); // 在线客服
        titleView = (TextView) findViewById(R.id.main_head_title_text);
        bannerLayout = (RelativeLayout) findViewById(R.id.main_content_banner_viewpaper);
        regionView = (TextView) findViewById(R.id.tab_main_banner_choose_region_text);
        actionButton = (Button) findViewById(R.id.tab_main_banner_message);
        actionButton.setOnClickListener(this);
        findViewById(R.id.main_head_personal_center).setOnClickListener(this);
        regionView.setOnClickListener(this);

        // 建立轮播图实例
        viewPager = (ViewPager) aq.id(R.id.main_viewpager).getView();
        // These views are fetched through AQuery and assigned to fields used by buildIndicator and
        // the banner timer.
        broadcastLayout = (LinearLayout) aq.id(R.id.main_view_broadcast_item).getView();
        newsDotLayout = (LinearLayout) aq.id(R.id.main_view_broadcast_item_dot_wrap).getView();
        bottomBar = (LinearLayout) aq.id(R.id.main_buttom_bar).getView();
		gallery = (MyGallery) findViewById(R.id.main_content_banner_pager);
        // 首页轮播图
        if (isFirstShow) {
            // On first show, banners come from cached imageList if present; otherwise they are
            // loaded from the network.
            banners.clear();
            String imageJson = SharedPreferencesUtils.getStringValue("imageList");
            if (!ValidUtil.isNullOrEmpty(imageJson)) {
                banners = JsonUtil.jsonArray2List(imageJson);
                bannerLayout.setVisibility(View.VISIBLE);
                buildIndicator();
            } else
                loadHomeImages();
        }

		// 根据现有数据加载功能列表
		if (Gz10086Application.cachedActionList != null && Gz10086Application.cachedActionList.size() > 0) {
			// Actions cached on the application object are drawn at once and no request is made;
			// otherwise the first load fetches them.
			actions.addAll(Gz10086Application.cachedActionList);
			showActionData();
			hasFunData = true;
		} else if (isFirstFunLoad) {
			loadActionList();
		}

		// Startup work in MainStartupRunnable runs 2 seconds after onCreate.
		handler.postDelayed(new MainStartupRunnable(this),2000L);
		
		reportScrollView = (AutoScrollTextView) findViewById(R.id.reportScrollView);
		
		moreQueryView=(TextView) findViewById(R.id.more_qurey);
        
		funTitleLeft = (TextView)findViewById(R.id.func_title_left);
		funTitleRight = (TextView)findViewById(R.id.func_title_right);
		
		funImageLeft = (ImageView)findViewById(R.id.func_img_left);
		funImageRight = (ImageView)findViewById(R.id.func_img_right);
		
		activityContainer = (LinearLayout)findViewById(R.id.ych_discount_layout); // 优惠活动图片布局
		
        hotImageFirst = (ImageView)findViewById(R.id.business_first_hot_sale);//第一张热卖图片
        hotImageSecond = (ImageView)findViewById(R.id.business_second_hot_sale);//第二张热卖图片
        
        latestImageFirst = (ImageView)findViewById(R.id.business_first_hot_sale_top);//第一张活动图片
        latestImageSecond = (ImageView)findViewById(R.id.business_second_hot_sale_top);//第二张活动图片
        
        reportHeaderView = (TextView)findViewById(R.id.reportHeaderView);//举报中心的标题
        // 举报中心的气泡
        reportContainer = (LinearLayout)findViewById(R.id.reportContainer);
        // The report, mall and activity blocks start hidden and each is only shown by a response
        // that has items.
        mallContainer = (LinearLayout)findViewById(R.id.business_hot_sale_table_layout);
        funItemLeft = (LinearLayout)findViewById(R.id.my_mobile_view);
        funItemRight = (LinearLayout)findViewById(R.id.my_mobile_point);
        funContainer = (LinearLayout)findViewById(R.id.func_container);
        latestContainer = (LinearLayout)findViewById(R.id.latest_container);
        // 隐藏状态 必须要在请求数据之前
        reportContainer.setVisibility(View.GONE);
        mallContainer.setVisibility(View.GONE);
        activityContainer.setVisibility(View.GONE);
        
        moreQueryView.setOnClickListener(this);
        findViewById(R.id.HomeWeiBy_BGXR_JF).setOnClickListener(this); // 我的积分
        findViewById(R.id.cmcSmallSecretary).setOnClickListener(this); // 流量管家
        findViewById(R.id.HomeWeiBy_BGXR_YE).setOnClickListener(this); // 话费管家
        findViewById(R.id.business_hot_sale).setOnClickListener(this); // 商城热卖区域
        findViewById(R.id.online_listen).setOnClickListener(this); // 优惠活动
        findViewById(R.id.main_head_title).setOnClickListener(this); // 主页搜索
      
        // requestData may call showLatestImages at once from cache, so latestImageFirst and
        // latestImageSecond must already be bound.
        requestData();
        
        super.do_Calnenix_log("首页", null);
		//启动定时服务
		timerIntent = new Intent(this, TimerService.class);
		// TimerService and SmsService are started on every onCreate.
		startService(timerIntent);
		
		noticeSmsIntent = new Intent(this,SmsService.class);
		startService(noticeSmsIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMessages in onResume; the banner timer is stopped and the float
        // window manager's reference to this activity is dropped.
        unregisterMessages(popupMessageIds);
        stopTimer();
        FloatWindowManager.activity = null;
    }

    /**
     * 处理接口返回数据
     */
	@SuppressWarnings("unchecked")
	@Override
    public void onExcute(Map responseMap, RequestBean reqBean) {
        // Each branch matches one request URL and expects a success key; responses for other URLs
        // fall through untouched.
        super.onExcute(responseMap, reqBean);
        if("/app/getReportMsg.app".equals(reqBean.getReqUrl())){
			boolean success = (Boolean) responseMap.get("success");
			if(success){
				Map responseData = (Map) responseMap.get("responseData");
				if(responseData!=null && (Boolean)responseData.get("success")){
		        	List list = (List) responseData.get("data");
		        	// A missing or empty data list leaves reportList as it was, so earlier entries
		        	// are shown again below.
		        	if( list!=null && list.size()>0 ){
		        		reportList.clear();
		        		for (int i=0;i<list.size();i++){
		        			Map map = (Map) list.get(i);
		        			// Each field is cast to String, so non-string values in the response
		        			// throw here.
		        			String id = (String) map.get("id");
		        			String title = (String) map.get("title");
		        			String content = (String) map.get("content");
		        			String image_href = (String) map.get("image_href");
		        			ReportMessage rod = new ReportMessage(id, title, content, "", image_href);
		        			reportList.add(rod);
		    			}
		        	}
		        	String reportHeader = (String)responseData.get("reportHeader");
		        	// Only titles go to the scrolling view; the click listener gets the activity
		        	// rather than the list.
		        	if(reportList!=null && reportList.size()>0){
		        		reportContainer.setVisibility(View.VISIBLE);
		        		List<String> titles = new ArrayList<String>();
		        		for (int i=0;i<reportList.size();i++) {
		        			ReportMessage rod1 = (ReportMessage) reportList.get(i);
		        			titles.add(rod1.getTitle());
		    			}
		        		reportScrollView.setTextList(titles);
		        		reportScrollView.setOnItemClickListener(new ReportItemClickListener(this));
		        	}else{
		        		reportContainer.setVisibility(View.GONE);
		        	}
		        	// The header is set whether or not there are items, and may be null.
		        	reportHeaderView.setText(reportHeader);
				}
			}else{
				reportContainer.setVisibility(View.GONE); // 隐藏 举报的内容
			}
		}else if("/app/getLatestActivityImg.app".equals(reqBean.getReqUrl())){
			// Closes the progress dialog that refreshActivity opens.
			progressDialog.dismissProgessBarDialog();
			boolean success = (Boolean) responseMap.get("success");
			if(success){
				// The three handlers run first because the visibility check below reads the lists
				// they assign; with no success flag they leave the lists unchanged.
				Map responseData = (Map) responseMap.get("responseData");
				// 功能推荐
				handleFunList(responseData);
				// 最新活动图文
				handleLatestList(responseData);
				// 热卖列表
				handleHotList(responseData);
				
				// The activity block is shown if either the function or latest list has items; the
				// hot list is not part of this test.
				if ((funList != null && funList.size() > 0)
						|| (latestList != null && latestList.size() > 0)) {
					activityContainer.setVisibility(View.VISIBLE);
				} else {
					activityContainer.setVisibility(View.GONE);
				}
			}
		}else if("/app/recordPopupsInfoClick.app".equals(reqBean.getReqUrl())){
			String smg = "我是大数据的返回值："+responseMap.toString();
		}else if("/app/popupsInfoClick.app".equals(reqBean.getReqUrl())){
			String smg = "我是大数据的返回值："+responseMap.toString();
		}else if("/app/getPopusData.app".equals(reqBean.getReqUrl())){
			boolean success = (Boolean) responseMap.get("success");
			if(success){
				Map responseData = (Map) responseMap.get("responseData");
		        // This branch checks success for null before unboxing, unlike the others.
		        if(responseData.get("success")!=null && (Boolean)responseData.get("success") ){
		        	
		        	List popupsList = (List) responseData.get("popupsInfo");
		        	
		        	// A non-null list, even an empty one, stores the encoded user id so onResume
		        	// skips this request for the same user, replaces the shared popups list and
		        	// opens BigDataDialogAct.
		        	if(popupsList != null){
		        		SharedPreferencesUtils.setValue("isReqBigData", StringCodec.encode(UserUtil.getUserInfo().getUserId()));
		        		SharedPreferencesUtils.setValue("areacode", ""+responseData.get("areacode"));
		        		Gz10086Application.popupsList.clear();
		        		Gz10086Application.popupsList.addAll(popupsList);
		        		startActivity(new Intent(MainUITabMain.this,BigDataDialogAct.class));
		        	}
		        }
			}
		}else if("/app/getBigDataInfo.app".equals(reqBean.getReqUrl())){
			
			String requestText = "getBigDataInfo::"+responseMap.toString();
			
			boolean success = (Boolean) responseMap.get("success");
			if(success){
				Map responseData = (Map) responseMap.get("responseData");
				
				// A null or empty payload ends handling with no dialog.
				if(responseData==null || responseData.size()<=0){
					return;
				}
	        	List popupsList = (List) responseData.get("popupsInfo");
	        	Map usernfo = (Map) responseData.get("userInfo");
	        	
	        	// The dialog is shown if there is user info or at least one popup.
	        	if(usernfo!=null || (popupsList!=null && popupsList.size()!=0)){

					String popupTitle = responseData.get("title")+"";
					TextView tv = (TextView) popupDialogView.findViewById(R.id.title_id);
					// Each full-width comma in the title becomes a line break.
					tv.setText(popupTitle.replace("，","\n"));
					
					if(usernfo!=null){
						
						String outTime = usernfo.get("queryDate")+"";
						// Despite the names, availableAmount holds the total and user_ky_flow the
						// remaining flow; used flow is total minus remaining. Each value must be a
						// Double.
						double availableAmount = (Double) usernfo.get("totleAmount"); // 总流量
						double user_ky_flow = (Double) usernfo.get("availableAmount"); // 可用流量
						double user_ky_fee = (Double) usernfo.get("commonFee"); // 账户余额
						double has_used = (Double) usernfo.get("realTimeFee"); // 话费
						
						TextView outTimeTV = (TextView) popupDialogView.findViewById(R.id.biglayout_2_out_time_show);
						TextView fee_ky_TV = (TextView) popupDialogView.findViewById(R.id.biglayout_2_has_used);
						TextView flow_ky_TV = (TextView) popupDialogView.findViewById(R.id.biglayout_5_has_used);
						ProgressBar bar_log = (ProgressBar) popupDialogView.findViewById(R.id.biglayout_2);
						ProgressBar bar_flow = (ProgressBar) popupDialogView.findViewById(R.id.biglayout_5);
								
						outTimeTV.setText("截止至  "+outTime);
						fee_ky_TV.setText(	new StringBuffer().append("已用").append(has_used).append("元，")
											.append("剩余").append(user_ky_fee).append("元").toString());
										
						flow_ky_TV.setText(	new StringBuffer().append("已用").append(availableAmount-user_ky_flow).append("M，")
											.append("剩余").append(user_ky_flow).append("M").toString());
						
						// E.g. total 1000 and remaining 250 gives 750 used and progress 75; fee
						// used 30 with balance 70 gives 30*100/100 = 30. A zero total gives 0.
						int flow_progress = (availableAmount == 0) ? 0 : (int)(((availableAmount-user_ky_flow)*100)/availableAmount);
						int fee_progress = (user_ky_fee+has_used == 0) ? 0 : (int)((has_used*100)/(user_ky_fee+has_used)); 
						bar_log.setProgress(fee_progress); // 余额
						bar_flow.setProgress(flow_progress); // 流量总额

					}else{
						// 没有用户信息(直接隐藏)
						popupDialogView.findViewById(R.id.big_data_user_info).setVisibility(View.GONE);
					}

					if(popupsList!=null && popupsList.size()>0){
						// Each item from index 1 gets flag 8 if its type matches the one before
						// and 0 otherwise; item 0 is then set to 8. E.g. types 1,1,2,2,3 give
						// flags 8,8,0,8,0.
						for (int i=1;i<popupsList.size();i++) {
							int tmpType = (Integer) ((Map)popupsList.get(i)).get("type");
							int lastType = (Integer) ((Map)popupsList.get(i-1)).get("type");
							String order = (((Map)popupsList.get(i)).get("int_order"))+"";
							String id = ""+((Map)popupsList.get(i)).get("id");
							if(tmpType == lastType){
								((Map)popupsList.get(i)).put("flag", 8);
							}else{
								((Map)popupsList.get(i)).put("flag", 0);
							}
						}

						// The flags are written into the response maps themselves, which the
						// adapter and click listener then receive.
						if(popupsList.size()>0){
							((Map)popupsList.get(0)).put("flag", 8);
						}

						ListView lv = (ListView) popupDialogView.findViewById(R.id.lvi_big_data_dialog);
						lv.setAdapter(new PopupListAdapter(this, getApplicationContext(), popupsList));
						lv.setOnItemClickListener(new PopupItemClickListener(this,popupsList));
					}

					// A dialog is not shown on a finishing activity, since showing one there
					// throws a window token error.
					if(!isFinishing()){
						popupDialog.show();
					}
	        	}
			}
		}

	}

	@Override
    protected void onExecuteFail(int tag, ResultObject ro) {
        super.onExecuteFail(tag, ro);
    }

    @Override
    protected void onExecuteSuccess(int tag, ResultObject ro) {
        // Tag 1 is the banner list: a non-empty list builds indicators and posts a refresh, while
        // an empty one clears cached imageList and hides the banner.
        if (tag == 1) {
            banners.clear();
            banners.addAll(ro.getListMap());
            if (banners.size() > 0) {
                bannerLayout.setVisibility(View.VISIBLE);
                buildIndicator();
                handler.post(new BannerRefreshRunnable(this));
            } else {
                SharedPreferencesUtils.setValue("imageList", "");
                bannerLayout.setVisibility(View.GONE);
            }
            isBannerLoading = false;
        } else if (tag == 2) {
            // The first load counts as done even when the list is empty; data is only drawn and
            // saved if there are items.
            isFirstFunLoad = false;
            actions.clear();
            actions.addAll(ro.getListMap());
            if (actions.size() > 0) {
                hasFunData = true;
                showActionData();
                saveActionData(ro);
            }
        } else if(tag == 4){
        	// Tag 4 redraws the badge from the stored msgcount.
        	int msgCount = SharedPreferencesUtils
					.getIntValue("msgcount");
        	
			updateMsgCount(msgCount);
        }else if(tag == 5){
        	// Tag 5 shows reminder 1.
        	showRemind(1);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Scrolling stops here and restarts in onResume; the float view position is saved before
        // the view is removed.
        reportScrollView.stopScrolling();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }
    
    @Override
    protected void onResume() {
    	// The float window is recreated before super.onResume when it has been shown before.
    	if (floatWindowCount > 0) {
            ViewUtil.createFloatWindow(true, true);
        }
    	
        super.onResume();
        // Registration happens on every resume; unregistering only happens in onDestroy.
        registerMessages(popupMessageIds);
        
		// Retries actions only after a first load finished without data: cached actions are drawn,
		// otherwise they are fetched again.
		if (!hasFunData && !isFirstFunLoad) {
			if(actions.size()>0){
				showActionData();
			}else{
				loadActionList();
			}
		}
		regionView.setText(DisplayStatusHelper.getRegionName());
		FloatWindowManager.activity = this;
        // The first resume after onCreate skips the banner reload because onCreate already handled
        // it; later resumes reload without a dialog.
        if (isFirstShow) {
            isFirstShow = false;
        } else {
            setShowDialog(false);
            loadHomeImages();
        }
        
		int msgCount = SharedPreferencesUtils
				.getIntValue("msgcount");
		
		updateMsgCount(msgCount);
		
		isStatusRemindEnabled = SharedPreferencesUtils.getBooleanValue("SettingTssdStatusRemind", true);

        // The notification is rebuilt and posted on every resume while reminders are enabled.
        if (isStatusRemindEnabled && (!isFirstLaunch)) {
            long when = System.currentTimeMillis();
            statusNotification = new Notification(R.drawable.icon_title, null, when + 10 * 1000);
            // The first post uses sound and vibrate; after it statusBarRemainKey is true, so later
            // ones are silent. The logged-in branch below also sets defaults to 0.
            if (SharedPreferencesUtils.getBooleanValue(statusBarRemainKey, false)) {
                statusNotification.defaults = 0;
                statusNotification.defaults = 0;
            } else {
                statusNotification.defaults |= Notification.DEFAULT_SOUND;
                statusNotification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            // FLAG_NO_CLEAR keeps it from being swiped away; it is dismissed through the close
            // button's service.
            statusNotification.flags |= Notification.FLAG_NO_CLEAR;
            notificationView = new RemoteViews(getPackageName(), R.layout.custom_notification_view);
            // Logged-in users see stored flow and balance, falling back to 0M and 0元 when empty,
            // and the button refreshes through ButtonBroadcastService.
            if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
                String AvailableBalance = SharedPreferencesUtils.getStringValue("commFee", "0元");
                String UsableFlow = SharedPreferencesUtils.getStringValue("availableAmount", "0M");
                
                if (AndroidUtils.isEmpty(UsableFlow)) {
                    notificationView.setTextViewText(R.id.notification_view_total_flow, "0M");
                } else {
                    notificationView.setTextViewText(R.id.notification_view_total_flow, UsableFlow);
                }
                if (AndroidUtils.isEmpty(AvailableBalance)) {
                    notificationView.setTextViewText(R.id.notification_view_totle_balance, "0元");
                } else {
                    notificationView.setTextViewText(R.id.notification_view_totle_balance, AvailableBalance);
                }

                notificationView.setTextViewText(R.id.notification_view_refresh_button, "刷新");
                statusNotification.defaults = 0;
                statusNotification.defaults = 0;
                // Every PendingIntent here uses request code 0; they stay apart because each
                // targets a different component, and the two login ones resolve to the same
                // PendingIntent.
                serviceIntent = new Intent(MainUITabMain.this, ButtonBroadcastService.class);
                // The existing service intent is reused with the new extras.
                PendingIntent buttonPendingIntent = PendingIntent.getService(MainUITabMain.this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationView.setOnClickPendingIntent(R.id.notification_view_refresh_button, buttonPendingIntent);
            } else {
                // 没有登陆的显示？和快速登录
                notificationView.setTextViewText(R.id.notification_view_total_flow, "?");
                notificationView.setTextViewText(R.id.notification_view_totle_balance, "?");
                notificationView.setTextViewText(R.id.notification_view_refresh_button, "快速登录");

                Intent loginIntent = new Intent(MainUITabMain.this, AccountLoginMainActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent loginPendingIntent = PendingIntent.getActivity(MainUITabMain.this, 0, loginIntent, 0);
                notificationView.setOnClickPendingIntent(R.id.notification_view_refresh_button, loginPendingIntent);
            }
            
            // Tapping the balance area opens TrafficWaterActivity for a logged-in user and the
            // login screen otherwise.
            if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
                Intent waterappIntent = new Intent(MainUITabMain.this, TrafficWaterActivity.class);
                waterappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent buttonPendingIntent = PendingIntent.getActivity(MainUITabMain.this, 0, waterappIntent, 0);
                notificationView.setOnClickPendingIntent(R.id.notification_view_total_balance_view, buttonPendingIntent);
            } else {
                // 没有登陆的显示？和快速登录
                Intent loginIntent = new Intent(MainUITabMain.this, AccountLoginMainActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent loginPendingIntent = PendingIntent.getActivity(MainUITabMain.this, 0, loginIntent, 0);
                notificationView.setOnClickPendingIntent(R.id.notification_view_total_balance_view, loginPendingIntent);
            }

            // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this service.
            closeServiceIntent = new Intent(MainUITabMain.this, ButtonBroadcastCloseService.class);
            PendingIntent closePendingIntent = PendingIntent.getService(MainUITabMain.this, 0, closeServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationView.setOnClickPendingIntent(R.id.notification_view_close_button, closePendingIntent);  //事件关联

            statusNotification.contentView = notificationView;
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);    //获取到NotificationManager实例
            // Id 0 makes each post replace the previous notification rather than add a new one.
            notificationManager.notify(0, statusNotification);    //显示在状态栏的提示信息
            SharedPreferencesUtils.setValue(statusBarRemainKey, true);
        }

        reportScrollView.startScrolling();
        
        // Popup data is requested when a logged-in user's id differs from the decoded stored id,
        // e.g. after a different number logs in.
        if (UserUtil.getUserInfo() != null) {
            if (AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
                String userId = SharedPreferencesUtils.getStringValue("isReqBigData", "");
                if (AndroidUtils.isEmpty(userId) || !UserUtil.getUserInfo().getUserId().equals(StringCodec.decode(userId))) {
                    startAsyncThread("/app/getPopusData.app", null);
                }
            }
        }

    }

    // 处理 手机点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity is passed to FloatWindowManager and its result returned.
        return FloatWindowManager.handleTouch(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Heights are read only after focus is gained, when layout is done; before layout
        // getHeight returns 0.
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, true);
            super.onWindowFocusChanged(hasFocus);
            ViewUtil.titleHeight = findViewById(R.id.main_title).getHeight();
            if (ViewUtil.floatLayout != null)
                ViewUtil.floatHeight = ViewUtil.floatLayout.getHeight();
            ViewUtil.stateBarHeight = getStatusBarHeight(this);
        }
    }
	
    @Override
    public void refreshActivity() {
    	// The progress dialog stays up until the getLatestActivityImg response closes it in
    	// onExcute.
    	logCalnenix("刷新主页");
        progressDialog.showProgessDialog("", "", true);
        loadHomeImages();
        requestData();
    }


}

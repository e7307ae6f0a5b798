/*
 * Abstract TabActivity base for the main screen, with a bottom tab bar and a sliding side menu.
 * onCreate inflates the layout, takes the TabHost and TabWidget, and wires the side-menu click
 * targets to onClick. It then runs the subclass's initData and builds the tabs from four abstract
 * hooks: count, tag, text style and content Intent. Each tab's indicator is inflated from a shared
 * item layout. Its message view and red-dot image are stored in lists at the tab's position, so
 * later calls can reach them by tab index. Side-menu clicks either start other activities or send
 * numeric codes through HandlerRegistry, and logout asks for confirmation first.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.parent.wap.WebViewActivity;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.view.SlideMenu;
import cmcc.gz.gz10086.message.ui.activity.MessageCenterActivity;
import cmcc.gz.gz10086.myZone.ApplicationRecommendActivity;
import cmcc.gz.gz10086.myZone.MoreActivity;
import cmcc.gz.gz10086.myZone.MyAvaterSelectActivity;
import cmcc.gz.gz10086.myZone.view.CircularImage;
import cmcc.gz.gz10086.setting.ui.activity.SetFwznActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingActivity;

import com.lx100.personal.activity.R;
import com.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

// 首页底部导航栏
public abstract class MainTabHost extends TabActivity implements
		View.OnClickListener, View.OnKeyListener {
	
	/**
	 * Tab position constants from 0 to 4. The number of tabs actually built comes from
	 * getTabItemCount.
	 */
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	public static final int TAB_THIRD = 2;
	public static final int TAB_FOURTH = 3;
	public static final int TAB_FIFTH = 4;
	/**
	 * The field is static, and initViews assigns it on every instance, so it holds the menu of the
	 * most recently created tab host.
	 */
	public static SlideMenu slideMenu;
	public TextView userNameText;
	public TextView regionText;
	public CircularImage avatarImage;
    private Activity activity;
	private LayoutInflater inflater;
	public TabHost tabHost;
	public TabWidget tabWidget;
	List<View> tabMsgList = new ArrayList<View>();
	public List<ImageView> redDotList = new ArrayList<ImageView>();
	/**
	 * Static, so the fourth tab's red dot is shown only by the first initTabs in the process that
	 * reaches index 3; the flag is then cleared.
	 */
	public static boolean showRedDot = true;
	public List<SlideMenu> slideMenuList = new ArrayList<SlideMenu>();
	public MainTabHost (){
		super();
		this.activity = this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabhost);
		inflater = getLayoutInflater();
		tabHost = getTabHost();
		tabWidget = getTabWidget();

		initViews();
		initData(); 
		// initData runs before initTabs, so anything it sets is visible to the tab hooks called
		// while the tabs are built.
		this.initTabs();
	}
	// 侧滑菜单初始化
	public void initViews() {
		this.slideMenu = (SlideMenu)this.findViewById(R.id.slide_menu);
		this.avatarImage = (CircularImage) this.findViewById(R.id.my_avater);
		this.regionText = (TextView) this.findViewById(R.id.text_display_region);
		this.userNameText = (TextView) this.findViewById(R.id.text_user_name);
		this.avatarImage.setOnClickListener(this);
		this.findViewById(R.id.menu_back_img).setOnClickListener(this);
		this.findViewById(R.id.text_service).setOnClickListener(this);
		this.findViewById(R.id.text_my_message).setOnClickListener(this);
		this.findViewById(R.id.text_app_scan).setOnClickListener(this);
		this.findViewById(R.id.text_display_region).setOnClickListener(this);
		this.findViewById(R.id.text_app_recommend).setOnClickListener(this);
		this.findViewById(R.id.text_more_choose).setOnClickListener(this);
		this.findViewById(R.id.text_reset_pwd).setOnClickListener(this);
		this.findViewById(R.id.text_setting).setOnClickListener(this);
		this.findViewById(R.id.text_quit).setOnClickListener(this);
		this.findViewById(R.id.menu_back_img).setOnClickListener(this);
		this.findViewById(R.id.my_avater).setOnClickListener(this);
		this.findViewById(R.id.text_sale_query).setOnClickListener(this);
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// When this is registered as a key listener, it consumes the menu key and lets every other
		// key pass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return false;
	}
	private void initTabs() {
		//子类实现底部
		int n = this.getTabItemCount();
		for (int i = 0; i < n; i++) {
			View item = inflater.inflate(R.layout.maintabitem, null);
			TextView textView = (TextView) item.findViewById(R.id.tab_item_tv);
			TextView textMsgView = (TextView) item
					.findViewById(R.id.tab_item_Msg);
			ImageView tabNew = (ImageView) item.findViewById(R.id.tab_item_New);
			ImageView tabRed = (ImageView) item.findViewById(R.id.tab_item_red);
			// Every red dot starts hidden, and only the fourth tab (TAB_FOURTH) can turn it on.
			tabRed.setVisibility(View.GONE);
			if (3==i&&showRedDot) {
				tabRed.setVisibility(View.VISIBLE);
				showRedDot = false;
			}
			// Items are added in loop order, so list position i matches tab index i for redDotList
			// and tabMsgList.
			redDotList.add(i,tabRed);
			tabMsgList.add(i, textMsgView);
			setTabStyle(textView, i);
			String tag = getTabTag(i);
			TabHost.TabSpec tabItem = tabHost.newTabSpec(tag);
			tabItem.setIndicator(item);
			// The content is an Intent, so each tab hosts its own activity.
			tabItem.setContent(createTabContent(i));
			tabHost.addTab(tabItem);

		}
	}

	public void showTabMsg(int index) {
		// The index must be below the number of built tabs, or the list lookup throws
		// IndexOutOfBoundsException.
		tabMsgList.get(index).setVisibility(View.VISIBLE);
	}

	public void hideTabMsg(int index) {
		tabMsgList.get(index).setVisibility(View.GONE);
	}

	protected abstract void setTabStyle(TextView textView, int index);

	protected abstract String getTabTag(int index);

	protected abstract int getTabItemCount();

	protected abstract Intent createTabContent(int index);

	protected void initData() {

	}

	protected int getTabCount() {
		// Counts the tabs actually added to the widget, not the count the subclass asked for.
		return tabHost.getTabWidget().getTabCount();
	}

	public void setCurrentTab(int index) {
		tabHost.setCurrentTab(index);
	}

	protected void focusTab(int index) {
		tabWidget.focusCurrentTab(index);
	}

	@Override
	public abstract boolean onCreateOptionsMenu(Menu menu);

	@Override
	public abstract boolean onOptionsItemSelected(MenuItem item);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_back_img:
			// The back image only sends code 101004 through HandlerRegistry; the quit entry also
			// sends this code on both of its paths.
			HandlerRegistry.send(101004);
			break; 
		case R.id.my_avater:
			MyAvaterSelectActivity.start(this);
			break;
		case R.id.text_app_recommend: {// 应用推荐
			Intent recommendIntent = new Intent(this, ApplicationRecommendActivity.class);
			recommendIntent.putExtra("name", "应用推荐");
			startActivity(recommendIntent);
			break;
		}
		case R.id.text_app_scan:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		case R.id.text_more_choose: {
			Intent moreChooseIntent = new Intent(this, MoreActivity.class);
			startActivity(moreChooseIntent);
			break;
		}
		case R.id.text_my_message: // 我的信息
			startActivity(new Intent(this, MessageCenterActivity.class));
			break;
		case R.id.text_quit: {
			
			// The confirmation dialog appears only for a logged-in user with a non-empty id.
			// Otherwise only 101004 is sent.
			if (UserUtil.getUserInfo() != null
					&& !UserUtil.getUserInfo().getUserId().equals("")) {
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("温馨提示").setMessage("确定要退出登录吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The order is logout first, then code 101002, then 101004.
								LogoutHelper.logoutDefault();
								HandlerRegistry.send(101002);
								HandlerRegistry.send(101004);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							// Cancel does nothing extra, because AlertDialog buttons dismiss the
							// dialog on their own.
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
				dialog.show();
			} else {
				HandlerRegistry.send(101004);

			}
		}
			
			break;
		case R.id.text_reset_pwd: {// 个人业务重置密码
			Intent intent = new Intent(this, BusinessHandleActivity.class);
			// pageindex 3 selects the page BusinessHandleActivity opens on.
			intent.putExtra("pageindex", 3);
			startActivity(intent);
			break;
		}
		case R.id.text_sale_query: { // 终端售后查询
			Intent it = new Intent(this, WebViewActivity.class);
			// Opens a fixed after-sales query page in WebViewActivity, passing the label under
			// "name".
			it.putExtra("url",
					"http://www.carrier-portal.example/b2b/shop/toAfterSaleQuery.action");
			it.putExtra("name", "终端售后查询");
			startActivity(it);
			break;
		}
		case R.id.text_service: { // 服务指南
			Intent setFwzn = new Intent(this, SetFwznActivity.class);
			startActivity(setFwzn);
			break;
		}
		case R.id.text_setting: { // 设置
			Intent settingIntent = new Intent(this, SettingActivity.class);
			startActivity(settingIntent);
			break;
		}
		default:
			break;
		}
	}
	
}

package cmcc.gz.gz10086.main.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;

/**
 * The app's main screen: the tab host filled with the home, business, discovery, my-account and
 * more tabs. Message 101004 opens or closes the side menu, 101001/101002 (login, logout) refresh
 * the user shown in it.
 */
public class MainUITabHostActivity extends MainTabHost {
	private static final String[] TITLES = {"首页", "业务", "发现", "我的", "更多"};
	/**
	 * Must stay in step with TITLES: index i gives both the tab title and its screen.
	 */
	private static final String[] SCREENS = {
			MainUITabMain.class.getName(),
			"cmcc.gz.gz10086.main.ui.activity.MainMobileBusiness",
			MainUIFoundActivity.class.getName(),
			"cmcc.gz.gz10086.myZone.MyNewMobileActivity",
			MainUISetting.class.getName()};
	private static final int[] MESSAGES = {101001, 101002, 101004};

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both 101001 and 101002 redraw the user name.
			if (msg.what == 101004) {
				slideMenu.toggleMenu();
			} else {
				showUser();
			}
		}
	};

	@Override
	protected void initData() {
		HandlerRegistry.register(MESSAGES, handler);
		showUser();
	}

	private void showUser() {
		// Mask example: 13800001234 becomes 138****1234. Ids shorter than 11 characters show 未登录.
		String user = UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getUserId();
		userNameText.setText(user == null || user.length() < 11 ? "未登录"
				: user.substring(0, 3) + "****" + user.substring(7));
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no later message reaches this screen.
		HandlerRegistry.unregister(MESSAGES, handler);
		super.onDestroy();
	}

	public void switchTab(int index) {
		setCurrentTab(index);
	}

	@Override
	protected void setTabStyle(TextView textView, int index) {
		textView.setText(TITLES[index]);
		textView.setTextColor(Color.DKGRAY);
	}

	@Override
	protected String getTabTag(int index) {
		return TITLES[index];
	}

	@Override
	protected int getTabItemCount() {
		return TITLES.length;
	}

	@Override
	protected Intent createTabContent(int index) {
		return new Intent().setClassName(this, SCREENS[index]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}

package cmcc.gz.gz10086.life.util;

import android.content.Context;
import android.content.Intent;

import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.store.ShopWebViewActivity;
import cmcc.gz.gz10086.util.UrlParamParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialogs and link openers shared by the life pages and others.
 */
public class AlertUtil {

	public static String getUrlParam(String url, String key) {
		return UrlParamParser.getParam(url, key);
	}

	/**
	 * Wraps the two values in a map under the keys "actiongoal" and "actionname".
	 */
	public static void openAction(Context context, String actionGoal, String actionName) {
		Map<String, Object> action = new HashMap<String, Object>();
		action.put("actiongoal", actionGoal);
		action.put("actionname", actionName);
		ActivityHelper.handleAction(context, action);
	}

	public static void handleLink(Context context, String linkUrl, String name) {
		openWebPage(context, linkUrl, name);
	}

	/**
	 * Every page opened here gets the same "type" and "data" extras. Only the title and url vary.
	 */
	public static void openWebPage(Context context, String url, String title) {
		Intent intent = new Intent(context, ShopWebViewActivity.class);
		intent.putExtra("name", title);
		intent.putExtra("url", url);
		intent.putExtra("type", "noexit");
		intent.putExtra("data", true);
		context.startActivity(intent);
	}

	/**
	 * Opens url as a web page titled with title.
	 */
	public static void showResultTitled(Context context, String url, String title) {
		openWebPage(context, url, title);
	}

	/**
	 * The title goes first here.
	 */
	public static void show(Context context, String title, String message) {
		ActivityHelper.showResultTitled(context, title, message);
	}

	/**
	 * Takes the message before the title, the reverse of show.
	 */
	public static void showAlert(Context context, String message, String title) {
		show(context, title, message);
	}
}

package cmcc.gz.gz10086.main.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Map;

/**
 * The status-bar notification state of the home tab (flow and bill left, with refresh and close
 * buttons) that settings, logout and the notification's own services share, under the names
 * those callers use. The preference keys all name the same "show the notification" switch that
 * MainUITabMain reads as statusBarRemainKey.
 */
public class MainUITabMainNew {
	/**
	 * Both keys start as this value but are not final. Reassigning one makes them differ.
	 */
	public static final String STATUS_BAR_REMAIN = "StatusBarRemain";
	public static String notificationPrefKey = STATUS_BAR_REMAIN;
	public static String notificationStateKey = STATUS_BAR_REMAIN;

	/**
	 * Each pair here is two separate fields, not an alias. Setting one leaves the other unchanged.
	 */
	public static NotificationManager notificationManager;
	public static NotificationManager mnotiManager;
	public static Notification notification;
	public static Notification statusNotification;
	public static RemoteViews remoteViews;
	public static RemoteViews remoteView;
	public static RemoteViews notificationViews;

	public static Intent flowIntent;
	public static Intent refreshIntent;
	public static Intent refreshServiceIntent;
	public static Intent intentService;
	public static Intent closeIntent;
	public static Intent closeServiceIntent;
	public static Intent broadcastCloseService;

	public static boolean notificationClosed;
	public static boolean isCloseStatusBar;
	public static boolean inMainTab;
	public static int floatWindowCount;
	public static Map<String, Object> userDataCache;
}

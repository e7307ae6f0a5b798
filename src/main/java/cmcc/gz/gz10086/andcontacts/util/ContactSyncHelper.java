/*
 * Wraps the contact sync library in a singleton. initialize creates the instance, sets up the
 * library and registers the device if the library reports it unregistered. Each sync start, count
 * query and schedule call passes the Auth from getAuth, which is built from the device id, the
 * channel code, the app version and the loginSP preferences. startSync makes this instance the
 * library's listener, and its callbacks turn results into SyncConfig objects posted on the default
 * EventBus. initialize must run before getInstance, which otherwise returns null.
 */
package cmcc.gz.gz10086.andcontacts.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cmcc.gz.gz10086.andcontacts.config.SyncConfig;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.interval.ContactSyncService;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactSyncListener;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.IntervalAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton bridge to ContactSyncManager: builds the Auth for each sync call and turns its
 * listener callbacks into SyncConfig events posted through EventBus.getDefault().post(...).
 */
public class ContactSyncHelper implements ContactSyncListener {

	private Context context = null;

	private static ContactSyncHelper instance = null;

	/**
	 * Cached credentials, reused while their result code is 1 and rebuilt by getAuth otherwise.
	 */
	private Auth auth;

	private Handler handler = new Handler();

	/**
	 * Read from loginSP once and then kept; setSession replaces it for the next Auth that getAuth
	 * builds.
	 */
	private String session;
	private String appVersion;
	private final String TAG = "SyncManager";

	private ContactSyncHelper(Context context) {
		this.context = context;
		ContactSyncManager.init(context.getApplicationContext());
		ContactSyncManager.setDebugMode(true);
	}

	/**
	 * Each call replaces any earlier instance. The permission callback passed to registration
	 * ignores its tips.
	 */
	public static void initialize(Context context) {
		instance = new ContactSyncHelper(context);
		if(!ContactSyncManager.getRegisterStatus(context)){
			ContactSyncManager.registerDevice(context, instance.getChannelId(), instance.getAppVersion(), new PermissionManage.ICheckPermission() {
				/**
				 * 检测返回
				 */
				public void result(String []tip) {

				}
			});
		}
	}


	public void setCallback(SyncResultCallback callback) {
		this.callback = callback;
	}

	public void startSync(Context activity, SyncAction sync) {
		// The listener is set before the task starts so that this run's results reach onSync and
		// the other callbacks here.
		ContactSyncManager.getInstance().setContactSyncListener(this);
		ContactSyncManager.getInstance().startSyncTask(getAuth(), sync);
	}

	public static ContactSyncHelper getInstance() {
		return instance;
	}

	public Auth getAuth() {
		// A failed authentication leads to a fresh Auth with current preferences on the next call.
		// While the code stays 1, the same object is reused with its old session and user id.
		if (auth == null || auth.getResult_code() != 1) {
			auth = new Auth();
			auth.setDeviceId(ContactSyncManager.getDeviceId(context));
			auth.setChannelId(getChannelId());
			auth.setSession(getSession());
			auth.setApkVersion(getAppVersion());
			auth.setUserId(getUserId());
		}
		return auth;
	}

	public String getSession() {
		if (session == null) {
			session=context.getSharedPreferences("loginSP",Context.MODE_PRIVATE).getString("session", null);
			// Logs only whether a token exists, never its value.
			Log.i(TAG, "Token: " + (session == null ? "null" : "***"));
		}
		return session;

	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getUserId() {
		return context.getSharedPreferences("loginSP",
				Context.MODE_PRIVATE).getString("userId", null);
	}

	public String getAppVersion() {
		// A lookup failure is only printed. The fixed fallback string is then returned, and the
		// next call tries the lookup again because appVersion is still empty.
		if (TextUtils.isEmpty(appVersion)) {
			try {
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return TextUtils.isEmpty(appVersion) ? "3.0.5" : appVersion;
	}

	public String getChannelId() {
		return NetworkUtil.getChannelCode(context);
	}

	private SyncResultCallback callback;

	@Override
	public void onHttpResponeText(String text, final String url) {
		lastSyncValues = parseSyncResult(text);
	}

	/**
	 * Parses newline-separated key:value lines using only the first two colon parts, so
	 * "replace:3:x" stores "3". Lines with no colon or an empty value ("add:" splits to one part)
	 * are skipped. "add" must match exactly, while the other keys ignore case. A repeated key
	 * overwrites the earlier one, and null text returns null, not an empty set.
	 */
	public static ContentValues parseSyncResult(String text) {
		Pattern pattern = Pattern.compile(":");
		Pattern pattern1 = Pattern.compile("\n");
		String[] firstArray = null;
		ContentValues values = null;
		if (text != null) {
			values = new ContentValues();
			firstArray = pattern1.split(text);
			// 得到第一次拆分信息，每一行的内容并循环
			for (String str : firstArray) {
				// 再次拆分每二级参数内的请求参数
				String[] datas = pattern.split(str);
				if (datas.length > 1) { // 只处理第一个冒号
					if (datas[0].equals("add")) {
						values.put("locadd", datas[1]);
					} else if (datas[0].equalsIgnoreCase("replace")) {
						values.put("locreplace",
								datas[1]);
					} else if (datas[0].equalsIgnoreCase("delete")) {
						values.put("locdelete",
								datas[1]);
					} else if (datas[0].equalsIgnoreCase("serverAddIds")) {
						values.put("serverAddIds",
								datas[1]);
					} else if (datas[0].equalsIgnoreCase("serverUpdateIds")) {
						values.put("serverUpdateIds",
								datas[1]);
					} else if (datas[0].equalsIgnoreCase("serverDeleteIds")) {
						values.put("serverDeleteIds",
								datas[1]);
					}
				}
			}
		}
		return values;
	}

	private ContentValues lastSyncValues;

	@Override
	public void onAuthSession(Auth auth, boolean isNewSession) {
		// Only a new session posts an event: logged-out, with the error message, where null
		// becomes the text "null".
		if (!isNewSession) {

		} else {
			String msg = auth.getError_message() + "";
			SyncConfig result = new SyncConfig.SyncConfigBuilder().setLoggedIn(false).setAccountName(msg).build();
			EventBus.getDefault().post(result);
		}
	}

	@Override
	public void onSync(Auth auth, SyncAction action, boolean result) {
		String msg = null;
		// Actions not listed keep a null message but still get an event from the post below.
		switch (action) {
		case CONTACT_UPLOAD:
			msg = result ? "通讯录备份完成" : "备份失败";
			break;
		case CONTACT_DOWNLOAD:
			msg = result ? "通讯录恢复完成" : "恢复失败：";
			break;
		case CONTACT_UPLOAD_APPEND:
			msg = result ? "通讯录合并同步完成" : "同步失败：";
			break;
		case CONTACT_DOWNLOAD_APPEND: // 执行完合并后，执行上传，自动备份
			// A successful download-merge chains an upload-merge after a one-second pause on a new
			// thread, and that run reports through this method again.
			if (result) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						getInstance().startSync(context, SyncAction.CONTACT_UPLOAD_APPEND);
					}
				}).start();
			} else {
				msg = "同步失败";
				SyncConfig dd = new SyncConfig.SyncConfigBuilder().setLoggedIn(result).setAccountName("同步失败").build();
				EventBus.getDefault().post(dd);
			}
			break;
		default:
			break;
		}

		// Download-merge is excluded because its failure was posted above and its success is
		// reported by the chained upload.
		if (action != SyncAction.CONTACT_DOWNLOAD_APPEND) {
			SyncConfig aa = new SyncConfig.SyncConfigBuilder().setLoggedIn(result).setAccountName(msg).build();
			EventBus.getDefault().post(aa);
		}
	}

	@Override
	public void onRunning() {
		;
	}

	@Override
	public void onPreExecuteAuthSession(Auth auth) {

	}


	@Override
	public void onThrowException(Auth auth, SyncAction action, Exception e) {
	}


	public static interface SyncResultCallback {
		void onResult(int resultCode, String resultMsg);
	}

	@Override
	public void onProgress(Auth auth, ContactAction action,
						   int totalRecord, int doneRecord) {
	}

	@Override
	public void onExecuting(Auth auth, SyncAction action) {

	}

	public int getRemoteContactCount() {
		return ContactSyncManager.getInstance().getRemoteContactCounts(getAuth());
	}

	public int getLocalContactCount() {
		return ContactAccessor.getInstance().getLocalContactsCount(context);
	}

	public void startIntervalSync(SyncAction syncAction, IntervalAction intervalAction, long intervalTimeMillis) {
		// Any current schedule is cancelled and the Auth saved before the new schedule starts.
		ContactSyncManager.cancelIntervalSync(context);
		ContactSyncManager.saveAuth(context, getAuth());
		ContactSyncManager.startIntervalSync(context, getAuth(), syncAction, intervalAction, intervalTimeMillis);
	}

	public void cancelIntervalSync() {
		ContactSyncManager.cancelIntervalSync(context);
	}

	public void setAutoSyncEnabled(boolean autoSync) {
		ContactSyncManager.setEnableAutoSync(context, autoSync, SyncAction.CONTACT_SYNC2);
		ContactSyncManager.saveAuth(context, getAuth());
		// 开启智能同步服务
		Intent it = new Intent(context, ContactSyncService.class);
		context.startService(it);
		// Detaching the listener means later callbacks no longer reach this class until startSync
		// sets it again.
		ContactSyncManager.getInstance().setContactSyncListener(null);
		Intent intent = new Intent("com.chinamobile.rcs.ACTION_SYNC_CONTACT");
		context.sendBroadcast(intent);
	}

	public boolean isAutoSyncEnabled() {
		return ContactSyncManager.getEnableAutoSync(context);
	}

	public void setOnlySyncViaWifi(boolean onlyWifi) {
		ContactSyncManager.setOnlySyncEnableViaWifi(context, onlyWifi);
	}

	public boolean isOnlySyncViaWifi() {
		return ContactSyncManager.getOnlySyncEnableViaWifi(context);
	}

	@Override
	public boolean isContactCanReadAndWrite() {
		// Always reports contact read and write access as available.
		return true;
	}

	@Override
	public void onSyncFailData(List failData) {
		
	}

}

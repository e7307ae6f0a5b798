/*
 * Asks a server whether a newer app version exists, shows an update prompt, then downloads the
 * package and opens the system installer. A check entry point (checkUpdate, checkUpdateManual,
 * checkUpdateDialog or checkUpdateNotify) first tests the network, then requestUpdateInfo posts
 * the current version to the update URL and hands the reply, on the handler thread, to
 * handleUpdateResponse. That method picks the optional or forced flow from the isForcedUpdate
 * value; confirming calls startUpdate and startDownload, which runs DownloadTask on a worker
 * thread that reports to UpdateHandler with message codes 1, 2 and -1. The handler drives either
 * the progress dialog or the status-bar notification and finally launches the installer, while
 * startAutoDownload can instead fetch an optional update silently on WiFi. Notification mode needs
 * setNotificationViews or checkUpdateNotify called first, because initNotification and the handler
 * use remoteViews and iconResId directly.
 */
package cmcc.gz.gz10086.welcome.ui.activity.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.FileTransferManager;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线更新工具类。
 * <p>
 * 使用该工具支持的功能：<br>
 * ①支持手动更新和自动更新<br>
 * ②支持强制升级和非强制升级<br>
 * ③支持在通知栏显示下载进度<br>
 * ④支持后台静默下载（仅WIFI环境下）<br>
 */
public class AppUpdater{
	/**
	 * Tag for the auto-download and notification log lines; public, so a caller can change it.
	 */
	public  String  logTag   = "OnlineUpdateUtilNew";
	private Activity                  activity;             // 激活活动
	/**
	 * Handler() binds to the Looper of the thread that constructs this object, so every posted
	 * Runnable and every handleMessage call runs there; construct on the main thread so dialogs
	 * and toasts are legal.
	 */
	private Handler                   handler  = new UpdateHandler();
	private ProgressDialog            progressDialog;
	private NotificationManager       notificationManager;
	private Notification              notification;
	private String                    downloadUrl;
	/**
	 * Raw isForcedUpdate value from the server; compared with flagOptional ("0") and flagForced
	 * ("1"), and any other value makes startUpdate and startAutoDownload do nothing.
	 */
	private String                    updateFlag;
	private ProgressDialog            waitDialog;
	private RemoteViews               remoteViews;
	private int                       iconResId;
	private int                       imageViewId;
	private int                       progressTextViewId;
	private int                       progressBarId;
	/**
	 * Kept so the progress dialog's cancel button can stop the running transfer.
	 */
	private DownloadTask              downloadTask;
	/**
	 * Value 1 also shows the wait dialog during the request and toasts server messages; value 0
	 * with an optional update sends download progress to the notification instead of a dialog.
	 */
	private int                       showProgress;         // 后台检查时，不通过交互提示用户,默认为:0；手动检查为：1
	private String                    flagOptional     = "0"; // 标识更新为可选更新
	private String                    flagForced       = "1"; // 标识更新为强制更新
	private final  int                notifyMode       = 1;
	/**
	 * Set only by initNotification and not reset here; UpdateHandler uses it to choose between
	 * updating the notification and updating progressDialog.
	 */
	private       boolean             notificationShown;
	// 自定义对话框扩展
	private       Dialog              customDialog;
	/**
	 * Resource ids inside the custom dialog's layout, read only by showCustomDialog.
	 */
	private       int                 layoutId, titleViewId, contentViewId;
	private       int                 cancelButtonId, confirmButtonId;
	// UI相关
	private       String              loadingText      = PropertyUtil.getPropertyValue("ui.properties",
	        "base_update_text_loading", "\u66f4\u65b0\u6587\u4ef6\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7b49\u5f85...");
	private       int                 dialogIcon       = 0;
	private       String              dialogTitle      = PropertyUtil.getPropertyValue("ui.properties",
	        "base_update_text_hint", "\u63d0\u793a");
	/**
	 * Set only by checkUpdateDialog and left true, so later checks on the same instance keep using
	 * the custom dialog.
	 */
	private       boolean             useCustomDialog  = false;
	// 静音下载扩展
	private       boolean             manualCheck      = false; // 手动检测更新标识
	private       boolean             autoDownload;            // WIFI下自动下载标识

	/**
	 * showProgress should be 0 for a silent background check or 1 for a user-started check.
	 */
	public AppUpdater(Activity activity, int showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	/**
	 * 在交互式对话框中显示下载进度
	 */
	private void showProgressDialog() {
		// A new dialog is built on each download so it picks up the current title, text and icon.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(dialogTitle);
		progressDialog.setMessage(loadingText);
		if (dialogIcon != 0)
			progressDialog.setIcon(dialogIcon);
		// Horizontal style with determinate progress lets UpdateHandler pass raw sizes through
		// setMax and setProgress.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		// Back press cannot close the dialog; only an optional update gets a cancel button, so a
		// forced download stays on screen until it ends.
		progressDialog.setCancelable(false);
		if (flagOptional.equals(updateFlag)) {
			progressDialog.setButton("\u53d6\u6d88",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Stops the transfer through DownloadTask.cancel; any later result
							// still arrives at UpdateHandler as a message.
							cancelDownload();
						}
					});
		}
		progressDialog.show();
	}
	/**
	 * 初始化状态栏通知，用于显示下载进度
	 */
	private void initNotification() {
		Log.d("yly", "\u521d\u59cb\u5316\u72b6\u6001\u680f\u901a\u77e5");
		// Set before the views are touched so the next progress message is routed to the
		// notification.
		notificationShown = true;
		notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = iconResId;
		// The icon resource is drawn into a bitmap because the notification's image view is filled
		// through setImageViewBitmap.
		Drawable drawable = activity.getResources().getDrawable(iconResId);
		Bitmap bit=drawableToBitmap(drawable);
		remoteViews.setImageViewBitmap(imageViewId, bit);
		// The notification is not posted here; it first appears when UpdateHandler receives a
		// progress message that is not yet complete.
		Intent intent = new Intent(activity, AppUpdater.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
	}
	/**

	* Drawable to Bitmap

    */

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Uses the drawable's intrinsic size, so a 48x48 icon gives a 48x48 bitmap; a drawable
		// with no intrinsic size returns -1 and createBitmap throws.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						//取drawable的颜色格式
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		//设置边界
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 检查更新，并设置通知栏下载进度视图
	 * @param versionName 当前版本信息
	 * @param remoteViews 通知界面视图
	 * @param iconResId 通知图标
	 * @param imageViewId 通知视图中的ImageView
	 * @param progressTextViewId 通知进度文本框
	 * @param progressBarId 通知进度条
	 * @return 是否正常执行检查升级；true=网络正常；false=网络不通；
	 */
	public boolean  checkUpdateNotify(String versionName, RemoteViews remoteViews , int iconResId, int imageViewId, int progressTextViewId, int progressBarId) {
		// Same effect as setNotificationViews followed by checkUpdate.
		this.remoteViews = remoteViews;
		this.iconResId = iconResId;
		this.imageViewId = imageViewId;
		this.progressTextViewId = progressTextViewId;
		this.progressBarId = progressBarId;

		return checkUpdate(versionName);
	}
	/**
	 * 设置通知模式升级进度视图属性
	 * @param remoteViews 通知界面视图
	 * @param iconResId 通知图标
	 * @param imageViewId 通知视图中的ImageView
	 * @param progressTextViewId 通知进度文本框
	 * @param progressBarId 通知进度条
	 */
	public void setNotificationViews(RemoteViews remoteViews,
    		int iconResId, int imageViewId, int progressTextViewId, int progressBarId){
		this.remoteViews = remoteViews;
		this.iconResId = iconResId;
		this.imageViewId = imageViewId;
		this.progressTextViewId = progressTextViewId;
		this.progressBarId = progressBarId;
	}
	/**
	 * 手动调用更新检测，使用自定义对话框
	 * @param versionName 版本名称
	 * @param customDialog 自定义对话框
	 * @param layoutId 自定义对话框layout的Resource ID
	 * @param titleViewId 自定义对话框标题控件的Resource ID
	 * @param contentViewId 自定义对话框内容控件的Resource ID
	 * @param cancelButtonId 自定义对话框取消按钮的Resource ID
	 * @param confirmButtonId 自定义对话框确定按钮的Resource ID
	 * @return 是否正常执行检查升级；true=网络正常；false=网络不通；
	 */
	public boolean checkUpdateDialog(String versionName, Dialog customDialog, int layoutId, int titleViewId, int contentViewId, int cancelButtonId, int confirmButtonId) {

		// Stores the dialog and its view ids, then sets useCustomDialog so both update flows use
		// showCustomDialog instead of AlertDialog.
		this.customDialog = customDialog;
		this.contentViewId = contentViewId;
		this.cancelButtonId = cancelButtonId;
		this.confirmButtonId = confirmButtonId;

		this.titleViewId = titleViewId;
		this.layoutId = layoutId;
		this.useCustomDialog  = true;
		return checkUpdate(versionName);
	}
	/**
	 * 检查更新
	 * @param versionName 当前版本信息
	 * @return 是否正常检查更新
	 */
	public boolean checkUpdate(String versionName){
		// Returns false only when no network is reported; true means the request was sent, not
		// that an update exists, since the reply arrives later.
		boolean result = false;
		if(!AndroidUtils.networkStatusOK()){
			Toast.makeText(activity,
					PropertyUtil.getPropertyValue("ui.properties",
							"base_update_text_toastnonetwork", "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc!"),
					Toast.LENGTH_SHORT).show();
		}else{
			// Marking the check as manual stops handleUpdateResponse from starting a silent WiFi
			// download, so the user always sees the prompt.
			manualCheck =true;
			requestUpdateInfo(versionName);
			result = true;
		}
		return result;
	}

	/**
	 * 手动调用更新检测，可自定义下载进度提示框：<br>
	 * @param versionName 当前版本信息
	 * @param loadingText 下载进度文案
	 * @param dialogIcon 下载进度ICON
	 * @param dialogTitle 下载进度提示框标题
	 * @return 是否正常检查更新
	 */
	public boolean  checkUpdateManual(String versionName, String loadingText, int dialogIcon, String dialogTitle){
		boolean result = false;
		if(!AndroidUtils.networkStatusOK()){
			Toast.makeText(activity,
					PropertyUtil.getPropertyValue("ui.properties",
							"base_update_text_toastnonetwork", "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc!"),
					Toast.LENGTH_SHORT).show();
		} else {
			// Empty text or title keeps the value read from ui.properties.
			if(AndroidUtils.isNotEmpty(loadingText)){
				this.loadingText = loadingText;
			}
			// A dialogIcon of 0 means no icon, because showProgressDialog skips setIcon for 0.
			this.dialogIcon = dialogIcon;
			if(AndroidUtils.isNotEmpty(dialogTitle)) {
				this.dialogTitle = dialogTitle;
			}
			manualCheck = true;
			requestUpdateInfo(versionName);
			result = true;
		}
		return result;
	}

	/**
	 * Does not touch manualCheck, so a direct call keeps whatever value an earlier check left; the
	 * callback body is posted to handler so the UI work runs on the handler's thread.
	 */
	public void requestUpdateInfo(String versionName){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("appCode", AndroidUtils.getAppCode());
		param.put("appCurVersionNum", versionName);
		param.put("appBetaFlag", AndroidUtils.getAppBetaFlag());

		RequestHelper.request(AndroidUtils.getAppFileUpdateUrl(), param,
				new AsyncExecuteCallback() {
					@Override
					public void asyncExcute(final Map<String, Object> response,
							RequestBean bean) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (1 == showProgress) {
									// The wait dialog is created just after the request call
									// below, so it exists only when showProgress is 1.
									waitDialog.dismiss();
								}
								try {
									// A missing success key unboxes null and throws
									// NullPointerException, which the catch below turns into a
									// toast.
									if ((Boolean) response.get("success")) {
										// 处理更新信息
										Map map = (Map) response
												.get("responseData");
										// Passes the inner responseData map, so that map must
										// itself carry success, msg and responseData keys for
										// handleUpdateResponse.
										handleUpdateResponse(map);
									} else {
										String msg = (String) response
												.get("msg");
										Toast.makeText(activity, msg,
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Toast.makeText(activity,
											"\u53d1\u751f\u9519\u8bef:" + e.getMessage(),
											Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}
						});
					}
				});
		// Wait dialog only for manual checks; background checks run without any visible sign.
		if (1 == showProgress) {
			waitDialog = new ProgressDialog(activity);
			waitDialog.setTitle("\u8bf7\u7b49\u5f85");
			waitDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u540e...");
			waitDialog.show();
		}
	}

	/**
	 * 根据升级标识展示更新提示：可选更新在WIFI下可自动静默下载，强制更新不提供取消按钮。
	 * @param responseMap :success,msg,responseData
	 */
	private void handleUpdateResponse(Map responseMap) {
		// Expects the map to hold success, msg and responseData; a failure or empty payload only
		// toasts msg, and only for manual checks.
		if ((Boolean) responseMap.get("success")) {
			Map response = (Map) responseMap.get("responseData");
			// No payload means no update is offered; a background check stays silent.
			if (null == response) {
				if (1 == showProgress) {
					String msg = (String) responseMap.get("msg");
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				// appurl may lack a scheme; startUpdate and startAutoDownload prefix it, but the
				// system-download buttons open it as given.
				downloadUrl = (String) response.get("appurl");// 更新地址
				String externalVersion = (String) response
						.get("externalVersion");// 外部版本号
				updateFlag = (String) response.get("isForcedUpdate");// 是否强制升级
				String info = (String) response.get("memo");// 升级信息

				String butt_stup_ok = PropertyUtil.getPropertyValue(
						"ui.properties", "base_update_text_buttonOk", "\u5e94\u7528\u5185\u5347\u7ea7");// 提示（应用内升级）
				String butt_stup_web = PropertyUtil.getPropertyValue(
						"ui.properties", "base_update_text_buttonWeb", "\u7cfb\u7edf\u4e0b\u8f7d");// 提示（系统下载）
				String butt_stup_dismiss = PropertyUtil.getPropertyValue(
						"ui.properties", "base_update_text_buttonCancle", "\u53d6\u6d88");// 取消
				// The looked-up value is not stored or used.
				PropertyUtil.getPropertyValue(
						"ui.properties", "base_update_text_latestversion",
						"\u60a8\u7684\u8f6f\u4ef6\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c!");// 已经是最新版本
				String butt_dbVersion = PropertyUtil.getPropertyValue(
						"ui.properties", "base_update_text_DbVersion", "\u5f53\u524d\u7248\u672c:");// 当前版本
				String butt_neW_Version = PropertyUtil.getPropertyValue(
						"ui.properties", "base_update_text_newversion", "\u6700\u65b0\u7248\u672c:");// 最新版本
				String butt_info = PropertyUtil.getPropertyValue(
						"ui.properties", "base_update_text_content", "\u66f4\u65b0\u5185\u5bb9:");// 更新内容

				String butt_title_update = PropertyUtil.getPropertyValue(
						"ui.properties", "base_update_text_update", "\u5728\u7ebf\u66f4\u65b0");// 在线更新
				// For example, current 2.1.0, server version 2.2.0 and memo "fixes" give "<current
				// label>2.1.0 , <new label>2.2.0\n<content label>\nfixes\n"; a question or forced
				// notice is appended later.
				String toptitle = butt_dbVersion
						+ AndroidUtils.getAppCurVersion() + " , "
						+ butt_neW_Version + externalVersion + "\n"
						+ butt_info + "\n" + info + "\n";

				if (flagOptional.equals(updateFlag)) {
					// -----------------可选更新
					autoDownload = SharedPreferencesUtils.getBooleanValue("baseUpdateAutoDown", true);
					// Silent download needs all three: a background check, the preference on, and
					// a WiFi connection; otherwise the prompt is shown.
					if (!manualCheck && autoDownload && AndroidUtils.NETWORKTYPE_WIFI == AndroidUtils.getNetWorkType()) {
						Log.d(logTag, "WIFI\u73af\u5883\u4e0b\u81ea\u52a8\u7f13\u5b58\u6587\u4ef6\u5f00\u59cb");
						startAutoDownload();
					} else {
						if(useCustomDialog){
							showCustomDialog(butt_title_update, toptitle, false);
						}else{
							String butt_isupdate = PropertyUtil.getPropertyValue(
									"ui.properties", "base_update_text_isupdate", "\u662f\u5426\u66f4\u65b0\uff1f");// 是否更新？
							toptitle = toptitle + butt_isupdate;
							AlertDialog.Builder builder = new AlertDialog.Builder(
									activity);
							builder.setIcon(android.R.drawable.ic_dialog_info);
							builder.setTitle(butt_title_update);
							builder.setMessage(toptitle);
							builder.setPositiveButton(butt_stup_ok,
							        new DialogInterface.OnClickListener() {
							            public void onClick(DialogInterface dialog,
							                    int which) {
							                dialog.dismiss();
							                startUpdate();
							            }
							        });
							builder.setNegativeButton(butt_stup_dismiss,
							        new DialogInterface.OnClickListener() {
							            public void onClick(DialogInterface dialog,
							                    int which) {
							                dialog.dismiss();
							            }
							        });
							// The extra button appears only when the property base_update_sys_down
							// is exactly "true".
							if (PropertyUtil.getPropertyValue("ui.properties",
							        "base_update_sys_down", "false").equals("true")) {
							    builder.setNeutralButton(butt_stup_web,
							            new DialogInterface.OnClickListener() {

							                public void onClick(DialogInterface dialog,
							                        int which) {

							                    // Opens the update address with ACTION_VIEW so
							                    // another app can fetch it.
							                    Uri uri = Uri.parse(downloadUrl);
							                    Intent intent = new Intent(
							                            Intent.ACTION_VIEW, uri);
							                    activity.startActivity(intent);
							                }

							            });
							}
							builder.show();
						}
					}
				} else if (flagForced.equals(updateFlag)) {
					// --------------------强制更新
					String butt_forced = PropertyUtil.getPropertyValue(
							"ui.properties", "base_update_text_forced",
							"\u60a8\u5f53\u524d\u7684\u7248\u672c\u8fc7\u4f4e\uff0c\u5fc5\u987b\u5347\u7ea7\u540e\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\uff01");// 强制更新提示信息
					// The forced notice is appended to the version text built above.
					toptitle = toptitle + butt_forced;
					if(useCustomDialog){
						showCustomDialog(butt_title_update, toptitle, true);
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setTitle(butt_title_update);
						builder.setMessage(toptitle);
						builder.setPositiveButton(butt_stup_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										startUpdate();
									}
								});

						if (PropertyUtil.getPropertyValue("ui.properties",
								"base_update_sys_down", "false").equals("true")) {
							builder.setNeutralButton(butt_stup_web,
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											// 将对话框标记为未显示，使点击后对话框不关闭
											try {
												// getSuperclass assumes the runtime dialog class
												// directly extends the class that declares mShowing;
												// if the field is not found, the exception is
												// printed and the dialog behaves as usual.
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, false);
											} catch (Exception e) {
												e.printStackTrace();
											}
											Uri uri = Uri.parse(downloadUrl);
											Intent intent = new Intent(Intent.ACTION_VIEW,uri);
											activity.startActivity(intent);
										}
							});
						}
						// No negative button and not cancelable: the only ways out are updating in
						// the app or the system-download button.
						builder.setCancelable(false);
						builder.show();
					}
				} else {
					// An unknown update flag is only logged, with no prompt.
					Log.i("pmp", "" + response);
				}
			}
		} else {
			if (1 == showProgress) {
				String msg = (String) responseMap.get("msg");
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds the custom dialog's content on each call; when forced, the cancel button is hidden
	 * and the dialog cannot be cancelled.
	 */
	private void showCustomDialog(String title, String content,boolean forced) {

		// Inflating again on each call replaces any content the dialog held before.
		View dView = customDialog.getLayoutInflater().inflate(layoutId, null);

		TextView titleView = (TextView)dView.findViewById(titleViewId);
		TextView contentView = (TextView)dView.findViewById(contentViewId);
		titleView.setText(title);
		contentView.setText(content);

		if(forced){
			dView.findViewById(cancelButtonId).setVisibility(View.GONE);
		}
		dView.findViewById(cancelButtonId).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
		dView.findViewById(confirmButtonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The download starts before the dialog is dismissed.
				startUpdate();
				customDialog.dismiss();
			}
		});

        customDialog.setContentView(dView);
        // Optional updates can be dismissed with back; forced ones cannot.
        customDialog.setCancelable(!forced);

        Display d = activity.getWindowManager().getDefaultDisplay();
        Window dialogWindow = customDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Sets the window width to 85% of the display, e.g. a 1080-pixel-wide screen gives (int)
        // 918.0 = 918.
        p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
		customDialog.show();

	}

	/**
	 * 静默文件下载
	 */
	private void startAutoDownload(){
		// Works only for flags "0" or "1"; unlike startDownload, no dialog or notification is
		// shown during the transfer.
		if(flagOptional.equals(updateFlag) || flagForced.equals(updateFlag)){
			// 下载地址没带前缀, 给它加上吧
			if (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")) {
				downloadUrl = "https://" + downloadUrl;
			}
			File dstFolder = new File(AndroidUtils.getRootDirPath());
			if (dstFolder.exists() || dstFolder.mkdirs()) {
				// The file name is the text after the last '/', e.g. ".../files/app.apk" gives
				// "app.apk".
				String stringPath = downloadUrl.substring(downloadUrl
						.lastIndexOf('/') + 1);
				File dstFile = new File(dstFolder, stringPath);
				// An empty file is created ahead of the download; a creation failure is only
				// printed and the download still runs.
				if (!dstFile.exists()) {
					try {
						dstFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				// Runs the transfer on its own thread; nothing is reported until it finishes.
				new Thread(new Runnable(){
					@Override
					public void run() {
						final FileTransferManager downloader = new FileTransferManager(activity);
						downloader.download(new FileTransferManager.ProgressListener() {
							@Override
							public void onProgress(int size) {
								// Completion is detected when the reported size equals the total;
								// intermediate progress calls are ignored.
								if(size == downloader.getTotalSize()){ // 下载完成
									Log.d(logTag, "\u4e0b\u8f7d\u5b8c\u6210");
									final String filePath = downloader.getDownloadFile().toString();
									// Posted to handler so the dialog and notification are created
									// on the handler's thread, not the download thread.
									handler.post(new Runnable() {
										@Override
										public void run() {
											notifyDownloadComplete(filePath);
										}
									});
								}
							}
						}, downloadUrl, dstFolder, null);
					}
				}).start();
			}
		}
	}

	/**
	 * Two independent properties, both defaulting to "true", decide whether an install dialog, a
	 * notification, or both are shown.
	 */
	private void notifyDownloadComplete(String filePath){
		String va_notice = PropertyUtil.getPropertyValue("ui.properties",
				"base_update_auto_down_notice", "true");
		if ("true".equals(PropertyUtil.getPropertyValue("ui.properties",
				"base_update_auto_down_dialog", "true"))) {
			showInstallDialog(
					PropertyUtil.getPropertyValue("ui.properties",
							"base_update_auto_down_dialog_title",
							"WIFI\u73af\u5883\u4e0b\u5df2\u81ea\u52a8\u7f13\u5b58\u66f4\u65b0\u6587\u4ef6\uff0c\u662f\u5426\u5b89\u88c5\uff1f"),
					PropertyUtil.getPropertyValue("ui.properties",
							"base_update_auto_down_dialog_content",
							"\u6e29\u99a8\u63d0\u793a"), filePath);
		}
		if("true".equals(va_notice)){
			showDownloadNotification(PropertyUtil.getPropertyValue(
					"ui.properties", "base_update_auto_down_notice_content",
					"WIFI\u73af\u5883\u4e0b\u5df2\u81ea\u52a8\u7f13\u5b58\u66f4\u65b0\u6587\u4ef6\uff0c\u8bf7\u70b9\u51fb\u5b89\u88c5\uff01"),
					PropertyUtil.getPropertyValue("ui.properties",
							"base_update_auto_down_notice_title", "\u6587\u4ef6\u7f13\u5b58\u5b8c\u6210"),
					filePath);
		}
	}
	/**
	 * 开始更新操作
	 */
	public void startUpdate() {
		// Only flags "0" and "1" start a download; for any other flag this does nothing.
		if(flagOptional.equals(updateFlag) || flagForced.equals(updateFlag)){
			// 下载地址没带前缀, 给它加上吧
			if(!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")){
				downloadUrl = "https://" + downloadUrl;
			}

			// Network types whose constant is below AndroidUtils.NETWORKTYPE_WIFI get a data-cost
			// confirmation, but only for optional updates; forced updates download at once.
			if ( AndroidUtils.NETWORKTYPE_WIFI > AndroidUtils.getNetWorkType() && !flagForced.equals(updateFlag)) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle("\u63d0\u793a");
				String msg = "\u60a8\u5f53\u524d\u4f7f\u7528\u975eWIFI\u7f51\u7edc\uff0c\u4e0b\u8f7d\u66f4\u65b0\u4f1a\u4ea7\u751f\u6d41\u91cf\u8d39\u7528\uff0c\u786e\u5b9a\u8981\u66f4\u65b0\uff1f";
				builder.setMessage(msg);
				builder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						startDownload(downloadUrl);
					}
				});

				builder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				// Not cancelable, so the user must answer yes or no.
				builder.setCancelable(false);

				builder.show();

			} else {
				startDownload(downloadUrl);
			}
		}
	}
	/**
	 * 取消下载
	 */
	private void cancelDownload(){
		if(downloadTask!=null){
			downloadTask.cancel();
		}
	}
	/**
	 * 开始下载：显示进度条或状态栏通知
	 */
	private boolean startDownload(String downloadUrl) {
		// The result is false only when the folder cannot be created; the download outcome itself
		// arrives later through UpdateHandler.
		boolean flags = true;
		String path = AndroidUtils.getRootDirPath();
		File updateFile = new File(path);
		Log.d("yly", "\u83b7\u53d6\u521d\u59cb\u76ee\u5f55");
		// Creates the download folder if needed; on failure it toasts and starts nothing.
		if (!updateFile.exists()) {
			Log.d("yly", "\u76ee\u5f55\u4e0d\u5b58\u5728");
			boolean flag = updateFile.mkdirs();
			if (!flag) {
				Log.i("pmp", "\u521b\u5efa\u76ee\u5f55\u5931\u8d25");
				Toast.makeText(
						activity,
						"\u4e0b\u8f7d\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u5b58\u50a8\uff0c\u8c22\u8c22\uff01",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// Only a background check with an optional update uses the notification; manual checks and
		// forced updates always use the progress dialog.
		if (showProgress == 0 && flagOptional.equals(updateFlag)) {
			initNotification();
		} else {
			showProgressDialog();
		}
		// The task receives the folder; the saved path is read back from the downloader's
		// getDownloadFile rather than built here.
		downloadTask = new DownloadTask(downloadUrl, updateFile);
		new Thread(downloadTask).start();

		return flags;
	}

	/**
	 * Yes installs the file at saveFile; no just closes the dialog and keeps the file.
	 */
	private void showInstallDialog(String dialogTitle, String dialogContent,
			final String saveFile) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(dialogTitle);

		builder.setMessage(dialogContent);

		builder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				installApk(saveFile);
			}
		});

		builder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the installer start in its own task; the file URI carries the
	 * Android package MIME type so the package installer handles it.
	 */
	private void installApk(String saveFile){

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(saveFile)),"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
	/**
	 * 下载更新文件，并通过handler报告进度和结果
	 */
	private final class DownloadTask implements Runnable{
		String url;
		File targetFile;
		/**
		 * Assigned only inside run, so cancel before the thread starts has nothing to stop.
		 */
		FileTransferManager downloader;
		public DownloadTask(String url, File targetFile){
			this.url = url;
			this.targetFile = targetFile;
		}
		public  void  cancel(){
			if(downloader!=null){
				downloader.stop();
			}
		}
		public void run() {
			try {
				downloader = new FileTransferManager(activity);
				Map map = downloader
						.download(new FileTransferManager.ProgressListener() {
							@Override
							public void onProgress(int size) {
								// Each progress call sends message 1 with the bytes so far
								// ("size"), the total ("Max") and the saved path; UpdateHandler
								// treats size equal to Max as done.
								Message msg = new Message();
								msg.what = 1;
								msg.getData().putInt("size", size);
								msg.getData().putInt("Max",
										downloader.getTotalSize());
								msg.getData().putString("SaveFile",
										downloader.getDownloadFile().toString());
								handler.sendMessage(msg);
							}
						}, url, targetFile, null);

				// A failure result becomes message 2; map.get("msg") + "" turns a missing message
				// into the text "null".
				if (!(Boolean) map.get("success")) {
					Message msg = new Message();
					msg.what = 2;
					msg.getData().putString("msg", map.get("msg") + "");
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a null result map, becomes message -1.
				handler.sendMessage(handler.obtainMessage(-1));
			}
		}
	}
	/**
	 * 展示下载完成的状态栏通知，点击后安装文件
	 * @param info  通知内容
	 * @param title 通知标题
	 * @param mFullPath 文件地址
	 */

	public void showDownloadNotification(String info, String title,
	                                     String mFullPath) {
	    // Builds a notification that opens the installer for mFullPath when tapped and removes
	    // itself through setAutoCancel.
	    Intent installintent = new Intent("android.intent.action.VIEW");
	    installintent.setDataAndType(
	            Uri.fromFile(new File(mFullPath)),
	            "application/vnd.android.package-archive");
	    PendingIntent notifyInstall = PendingIntent.getActivity(
	            activity, 0,
	            installintent, PendingIntent.FLAG_UPDATE_CURRENT);

	    NotificationCompat.Builder ncb = new NotificationCompat.Builder(
	            activity);
	    // DEFAULT_ALL adds the default sound, vibration and lights.
	    ncb.setDefaults(Notification.DEFAULT_ALL);
	    ncb.setSmallIcon(iconResId);
	    // An empty title leaves the ticker and title unset, showing only the content text.
	    if (AndroidUtils.isNotEmpty(title)) {
	        ncb.setTicker(title);
	        ncb.setContentTitle(title);
	    }
	    ncb.setContentText(info);
	    Drawable drawable = activity.getResources().getDrawable(iconResId);
		Bitmap bitmap=drawableToBitmap(drawable);
	    ncb.setLargeIcon(bitmap);
	    ncb.setContentIntent(notifyInstall);
	    ncb.setPriority(NotificationCompat.PRIORITY_HIGH);
	    ncb.setAutoCancel(true);
	    NotificationManager nm = (NotificationManager) activity
	            .getSystemService(Context.NOTIFICATION_SERVICE);
	    // Uses id 2, apart from the progress notification's id 1, so UpdateHandler's cancel(1)
	    // does not remove it.
	    nm.notify(2, ncb.build());
	    Log.d(logTag, "\u72b6\u6001\u680f\u901a\u77e5\u5b8c\u6210");
	}
	/**
	 * Runs on the constructing thread's Looper: code 1 is progress or completion, 2 is a failure
	 * with a message, and -1 is an exception; each one updates whichever of the notification or
	 * dialog is active.
	 */
	private final class UpdateHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int size = msg.getData().getInt("size");
				int totalSize = msg.getData().getInt("Max");
				if (notificationShown) { // 通知栏显示下载进度
					// For example, 512 of 2048 gives 25.0, formatted as "25.00".
					float tempProcess = ((float) size * 100) / totalSize;
					DecimalFormat df = new DecimalFormat("0.00");
					String tempD = df.format(tempProcess);
					remoteViews.setTextViewText(progressTextViewId, "\u5df2\u4e0b\u8f7d" + tempD
							+ "%");
					if (size == totalSize) {
						// Removes the progress notification (id 1) before asking whether to
						// install.
						notificationManager.cancel(1); // 下载完成，取消通知

						String saveFile = msg.getData().getString("SaveFile");
						autoDownload = SharedPreferencesUtils.getBooleanValue("baseUpdateAutoDown", true);
						String content = "\u66f4\u65b0\u6587\u4ef6\u4e0b\u8f7d\u5b8c\u6210\uff0c\u662f\u5426\u5b89\u88c5\uff1f";
						// The automatic-download wording is used only when the preference is on,
						// the device is on WiFi, and this was a background check.
						if(autoDownload && AndroidUtils.NETWORKTYPE_WIFI == AndroidUtils.getNetWorkType() && 0 == showProgress){
							content = PropertyUtil.getPropertyValue("ui.properties",
									"base_update_auto_down_dialog_content",
									"WIFI\u73af\u5883\u4e0b\u5df2\u81ea\u52a8\u7f13\u5b58\u66f4\u65b0\u6587\u4ef6\uff0c\u662f\u5426\u5b89\u88c5\uff1f");
						}
						showInstallDialog(
								PropertyUtil.getPropertyValue("ui.properties",
										"base_update_auto_down_dialog_title",
										"\u6e29\u99a8\u63d0\u793a"), content, saveFile);

					} else {

						// The bar runs from 0 to 100 and takes the truncated percent, so 25.99
						// shows as 25.
						remoteViews.setProgressBar(progressBarId, 100,
								(int) tempProcess, false);
						notification.contentView = remoteViews;// 更新通知条
						// Reusing id 1 replaces the earlier progress notification instead of
						// stacking new ones.
						notificationManager.notify(1, notification);
					}
				} else {
					// The dialog shows raw sizes, with its maximum set from the reported total on
					// every message.
					progressDialog.setMax(totalSize);
					progressDialog.setProgress(size);
					if (size == totalSize) {

						String saveFile = msg.getData().getString("SaveFile");

						// The installer starts as soon as the last size arrives; for a forced
						// update System.exit(0) then ends the process, so the dismiss below runs
						// only for optional updates.
						installApk(saveFile);
						if(flagForced.equals(updateFlag)){
							System.exit(0);
						}
						progressDialog.dismiss();
					}
				}
				break;
			case 2:
				// Closes whichever progress display is active, then shows the downloader's
				// message.
				if (notificationShown) {
					notificationManager.cancel(1);
				} else {
					progressDialog.dismiss();
				}
				Toast.makeText(activity, msg.getData().getString("msg"),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				// Same cleanup as code 2, but with a fixed error text because no message comes
				// with the exception.
				if (notificationShown) {
					notificationManager.cancel(1);
				} else {
					progressDialog.dismiss();
				}
				Toast.makeText(activity, "\u5f02\u5e38\u6ea2\u51fa\uff0c\u8bf7\u624b\u673a\u914d\u7f6e", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	}

}

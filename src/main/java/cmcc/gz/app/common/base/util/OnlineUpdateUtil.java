/*
 * Checks a server for a newer app version, asks the user to update, downloads the package on a
 * worker thread and then offers to launch the system installer. A start method stores the display
 * options and calls queryUpdateInfo, whose reply is posted to the shared handler and passed to
 * downTypeManage. downTypeManage branches on the server's isForcedUpdate flag: "0" is optional and
 * "1" is forced. An optional update may be cached silently on Wi-Fi (autoDownFile); otherwise a
 * prompt leads through getReturnMethod to download. download runs a DownloadTask, whose progress
 * messages are shown by UpdateHandler in either a status-bar notification or a progress dialog.
 * Fields such as m_FileUrl, isForcedUpdate, pBar and the notification views carry state between
 * these steps.
 */
package cmcc.gz.app.common.base.util;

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
import android.graphics.Bitmap.Config;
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

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class OnlineUpdateUtil{
	public String TAG = OnlineUpdateUtil.class.getSimpleName();

	/**
	 * 1 shows a waiting dialog during the query and toasts server messages; 0 with an optional
	 * update sends download progress to a status-bar notification instead of a dialog.
	 */
	private int m_int_updatetype;
	private String m_FileUrl;
	/**
	 * The no-argument Handler binds to the Looper of the thread running the constructor. Query
	 * results and download progress are all marshalled onto that thread.
	 */
	private Handler m_hd_handler = new UpdateHandler();
	/**
	 * Holds the most recent download so that exitUpdate can stop it.
	 */
	private DownloadTask m_dl_task;
	/**
	 * Waiting dialog, created only when m_int_updatetype is 1.
	 */
	private ProgressDialog m_pd_progressDialog;
	private Activity m_act_parent;
	/**
	 * Determinate download dialog, used whenever progress is not routed to the notification.
	 */
	private ProgressDialog pBar;
	/**
	 * Server value "0" or "1", compared against the two constants below; any other value leads to
	 * no prompt and no download.
	 */
	private String isForcedUpdate;
	private String UPDATE_NONCOMPULSORY = "0";// 非强制更新
	private String UPDATE_COMPULSORY = "1";// 强制更新
	/** 是否自动缓存更新文件 */
	private boolean autoDown;
	/**
	 * Notification layout and view ids. They are set by setNoticeView or the six-argument
	 * startUpdate, and must be set before a notification-mode download or an auto-download notice.
	 */
	private RemoteViews remoteViews;
	private NotificationManager notificationManager;
	private Notification notification;
	private final int notificationID = 1;
	/**
	 * Set by initNotification and not reset afterwards; it selects the notification branch in
	 * every UpdateHandler case.
	 */
	private boolean l_notificationfalg = false;
	private int l_updateic;
	private int l_progressIv;
	private int l_progressTv;
	private int l_progressBar;
	/**
	 * Property text with a built-in fallback; the four-argument startUpdate replaces it only with
	 * a non-empty value.
	 */
	private String contenLoading = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_loading", "更新文件下载中，请等待...");
	/**
	 * 0 means the progress dialog gets no icon.
	 */
	private int iconLoading = 0;
	private String titleLoading = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_hint", "提示");
	/**
	 * Custom prompt dialog and its layout and view ids, supplied through startUpdateDialog.
	 */
	private Dialog updateDialog;
	private int contentId;
	private int closeID;
	private int confirmID;
	private int titleID;
	private int layoutID;
	/**
	 * Once set by startUpdateDialog it stays true for this instance, so later prompts also use
	 * dialogUpdate instead of an AlertDialog.
	 */
	private boolean dialogFlag = false;
	/** 手动检查 */
	private boolean settingClick = false;

	public OnlineUpdateUtil(Activity act_parent, int updatetype) {
		m_act_parent = act_parent;
		m_int_updatetype = updatetype;
	}

	/**
	 * Builds and shows the horizontal progress dialog used in dialog mode. It cannot be dismissed
	 * with back; only optional updates get a cancel button, which stops the running DownloadTask.
	 */
	private void initProgressBar() {
		pBar = new ProgressDialog(m_act_parent);
		pBar.setTitle(titleLoading);
		pBar.setMessage(contenLoading);
		if(iconLoading != 0){
			pBar.setIcon(iconLoading);
		}
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setIndeterminate(false);
		pBar.setCancelable(false);
		if(UPDATE_NONCOMPULSORY.equals(isForcedUpdate)){
			pBar.setButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					exitUpdate();
				}
			});
		}
		pBar.show();
	}
	
	/**
	 * 初始化状态栏通知
	 */
	private void initNotification(){
		Log.d("yly", "初始化状态栏通知");
		// From here on, UpdateHandler draws progress into remoteViews rather than pBar.
		l_notificationfalg = true;
		notificationManager = (NotificationManager)m_act_parent.getSystemService(Context.NOTIFICATION_SERVICE);
		// The RemoteViews is attached to this notification on each progress message, not here.
		notification = new Notification();
		notification.icon = l_updateic;
		// Needs l_updateic to be a drawable resource and remoteViews to be set already; both come
		// from setNoticeView or the six-argument startUpdate.
		Bitmap bitmap = drawableToBitmap(m_act_parent.getResources().getDrawable(l_updateic));
		remoteViews.setImageViewBitmap(l_progressIv, bitmap);
		Intent intent= new Intent(m_act_parent, OnlineUpdateUtil.class);
		PendingIntent contentIntent = PendingIntent.getActivity(m_act_parent, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
	}
	
	/**
     * Drawable->Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
            // Renders the drawable at its intrinsic size. Bitmap.createBitmap rejects non-positive
            // sizes, so a drawable with no intrinsic size (reported as -1) cannot be converted.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Non-opaque drawables keep alpha with 4-byte ARGB_8888 pixels; opaque ones use 2-byte
            // RGB_565.
            Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
    }

	/**
	 * @param curVersion
	 *            当前版本号
	 * @param noticeView
	 *            下载状态栏View
	 * @param l_updateic
	 *            状态栏icon
	 * @param l_progressIv
	 *            状态栏图标位置
	 * @param l_progressTv
	 *            状态栏进度文本位置
	 * @param l_progressBar
	 *            状态栏进度条位置
	 */
	public boolean startUpdate(String curVersion, RemoteViews noticeView, int l_updateic, int l_progressIv, int l_progressTv, int l_progressBar) {
		// Stores the notification layout and ids, then runs the normal network check and query.
		this.remoteViews = noticeView;
		this.l_updateic = l_updateic;
		this.l_progressIv = l_progressIv;
		this.l_progressTv = l_progressTv;
		this.l_progressBar = l_progressBar;
		return startUpdate(curVersion);
	}
	
	/**
	 * 设置通知栏显示样式
	 * @param noticeView
	 * @param l_updateic
	 * @param l_progressIv
	 * @param l_progressTv
	 * @param l_progressBar
	 */
	public void setNoticeView(RemoteViews noticeView, int l_updateic, int l_progressIv, int l_progressTv, int l_progressBar){
		this.remoteViews = noticeView;
		this.l_updateic = l_updateic;
		this.l_progressIv = l_progressIv;
		this.l_progressTv = l_progressTv;
		this.l_progressBar = l_progressBar;
	}
	
	/**
	 * @param curVersion 当前版本号
	 * @param dialog 升级提示框
	 * @param layoutID	dialog 布局
	 * @param titleID	title
	 * @param contentId	更新内容
	 * @param closeID	关闭按钮
	 * @param confirmID	确定按钮
	 */
	public boolean startUpdateDialog(String curVersion, Dialog dialog, int layoutID, int titleID, int contentId, int closeID, int confirmID) {
		// Stores the custom dialog and its view ids for dialogUpdate, then starts the query as
		// usual.
		this.updateDialog = dialog;
		this.contentId = contentId;
		this.closeID = closeID;
		this.confirmID = confirmID;
		this.titleID = titleID;
		this.layoutID = layoutID;
		dialogFlag = true;
		return startUpdate(curVersion);
	}

	/** 按当前版本号查询服务器上的更新信息 */
	public void queryUpdateInfo(String curVersion) {
		// The server matches on app code, current version number and beta flag.
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("appCode", AndroidUtils.getAppCode());
		requestParams.put("appCurVersionNum",curVersion);
		requestParams.put("appBetaFlag", AndroidUtils.getAppBetaFlag());
		// The callback may arrive off the UI thread, so its body is posted to m_hd_handler before
		// touching any views.
		RequestHelper.request(AndroidUtils.getAppFileUpdateUrl(), requestParams,new AsyncExecuteCallback() {
					@Override
					public void asyncExcute(final Map<String, Object> result,RequestBean requestBean) {
						m_hd_handler.post(new Runnable() {
							@SuppressWarnings("unchecked")
							@Override
							public void run() {
								// Because the work is posted rather than run inline, this dismiss
								// runs after queryUpdateInfo has created the waiting dialog at its
								// end, provided the caller is on the handler's thread.
								if (1 == m_int_updatetype) {
									m_pd_progressDialog.dismiss();
								}
								try {
									// A missing "success" fails on unboxing; the catch below turns
									// that into an error toast.
									boolean success = (Boolean) result.get("success");
									if (success) {
										// The inner "responseData" map carries its own "success",
										// "msg" and "responseData" keys, which downTypeManage
										// reads.
										Map<String, Object> downParams = (Map<String, Object>) result.get("responseData");
										downTypeManage(downParams);
									} else {
										String msg = (String) result.get("msg");
										Toast.makeText(m_act_parent, msg,Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									Toast.makeText(m_act_parent, "发生错误:"+ e.getMessage(), Toast.LENGTH_SHORT).show();
									e.printStackTrace();

								}
							}
						});

					}
				});
		// The request is already in flight when this dialog appears.
		if (1 == m_int_updatetype) {
			m_pd_progressDialog = new ProgressDialog(m_act_parent);
			m_pd_progressDialog.setTitle("请等待");
			m_pd_progressDialog.setMessage("正在加载，请稍后...");
			m_pd_progressDialog.show();
		}
	}

	/**
	 * @param curVersion 当前版本号
	 * @param contenLoading 下载进度框内容显示
	 * @param iconLoading 下载进度框显示图标
	 * @param titleLoading 下载进度框内容标题
	 */
	public boolean startUpdate(String curVersion, String contenLoading, int iconLoading, String titleLoading) {
		// Empty text arguments keep the property defaults; iconLoading is always replaced, so 0
		// removes the icon.
		boolean flag = false;
		if(AndroidUtils.networkStatusOK()){
			if(AndroidUtils.isNotEmpty(contenLoading)){
				this.contenLoading = contenLoading;
			}
			this.iconLoading = iconLoading;
			if(AndroidUtils.isNotEmpty(titleLoading)){
				this.titleLoading = titleLoading;
			}
			// Marks the check as user-started, which rules out the silent Wi-Fi download in
			// downTypeManage.
			settingClick = true;
			queryUpdateInfo(curVersion);
			flag = true;
		} else {
			Toast.makeText(m_act_parent, PropertyUtil.getPropertyValue("ui.properties", "base_update_text_toastnonetwork", "网络异常，请检查网络!"), Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	/**
	 * Returns true once the query has been sent and false, with a toast, when the network is down.
	 * It does not tell whether an update exists.
	 */
	public boolean startUpdate(String curVersion) {
		boolean flag = false;
		if(AndroidUtils.networkStatusOK()){
			// Every startUpdate overload sets this flag. Only a direct call to queryUpdateInfo
			// leaves it false, so only such a call can reach autoDownFile.
			settingClick = true;
			queryUpdateInfo(curVersion);
			flag = true;
		} else {
			Toast.makeText(m_act_parent, PropertyUtil.getPropertyValue("ui.properties", "base_update_text_toastnonetwork", "网络异常，请检查网络!"), Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/** 在线更新 */
	@SuppressWarnings({ "unchecked" })
	private void downTypeManage(Map<String, Object> donwParams) {

		// Reads the inner layer of the reply. A null "success" throws here, and the try block in
		// queryUpdateInfo reports it.
		if ((Boolean) donwParams.get("success")) {
			Map<String, Object> update = (Map<String, Object>) donwParams.get("responseData");
			// A null payload means there is nothing to offer; in silent mode (type 0) the server
			// message is not shown.
			if (update == null) {
				if (1 == m_int_updatetype) {
					String msg = (String) donwParams.get("msg");
					Toast.makeText(m_act_parent, msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				m_FileUrl = (String) update.get("appurl");
				String externalVersion = (String) update.get("externalVersion");
				isForcedUpdate = (String) update.get("isForcedUpdate");
				String upInfo = (String) update.get("memo");
				String buttonOk = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_buttonOk", "应用内升级");
				String buttonWeb = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_buttonWeb", "系统下载");
				String buttonCancle = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_buttonCancle", "取消");
				String upToDate = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_latestversion", "您的软件已经是最新版本!");
				String DbVersion = PropertyUtil.getPropertyValue("ui.properties",  "base_update_text_DbVersion", "当前版本:");
				String newVersion = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_newversion", "最新版本:");
				String upText = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_content", "更新内容:");
				String upTitle = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_update", "在线更新");
				// For example, current version 1.0 and server version 1.2 give "当前版本:1.0 ,
				// 最新版本:1.2", then the "更新内容:" label and the memo, each on its own line.
				String message = DbVersion + AndroidUtils.getAppCurVersion()+ " , " + newVersion + externalVersion + "\n"
						+ upText + "\n" + upInfo + "\n";
				if (UPDATE_NONCOMPULSORY.equals(isForcedUpdate)) {
					// Auto-caching defaults to on when the preference has never been stored.
					autoDown = SharedPreferencesUtils.getBooleanValue("baseUpdateAutoDown", true);
					// 网络类型 4 为 WIFI
					if(!settingClick && autoDown && AndroidUtils.getNetWorkType() == 4){
						Log.d(TAG, "WIFI环境下自动缓存文件开始");
						autoDownFile();
					} else {
						if(dialogFlag){
							dialogUpdate(upTitle, message, false);
						} else {
							// Only the AlertDialog path appends the "是否更新？" question; dialogUpdate
							// shows the message without it.
							message = message+ PropertyUtil.getPropertyValue("ui.properties", "base_update_text_isupdate", "是否更新？");
							AlertDialog.Builder builder = new AlertDialog.Builder(m_act_parent);
							builder.setIcon(android.R.drawable.ic_dialog_info);
							builder.setTitle(upTitle);
							builder.setMessage(message);
							// Confirming starts the download path, including the mobile-data
							// warning.
							builder.setPositiveButton(buttonOk, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									getReturnMethod();
								}
							});
							builder.setNegativeButton(buttonCancle,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											arg0.dismiss();
										}
									});
							// The external-download button appears only when the property is
							// exactly "true". It passes the server URL to ACTION_VIEW as received,
							// with no scheme prefix.
							if (PropertyUtil.getPropertyValue("ui.properties","base_update_sys_down", "false").equals("true")) {
								builder.setNeutralButton(buttonWeb,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialogInterface,int i) {
												Uri uri = Uri.parse(m_FileUrl);
												Intent it = new Intent(Intent.ACTION_VIEW, uri);
												m_act_parent.startActivity(it);
											}
										});
							}
							builder.show();
						}
					}
				} else if (UPDATE_COMPULSORY.equals(isForcedUpdate)) {
					// Forced updates append the notice that the app must be upgraded before use.
					message = message+ PropertyUtil.getPropertyValue("ui.properties", "base_update_text_forced", "您当前的版本过低，必须升级后才能正常使用！");
					if(dialogFlag){
						dialogUpdate(upTitle, message, true);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(m_act_parent);
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setTitle(upTitle);
						builder.setMessage(message);
						builder.setPositiveButton(buttonOk, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								getReturnMethod();
							}
						});
						if (PropertyUtil.getPropertyValue("ui.properties","base_update_sys_down", "false").equals("true")) {
							builder.setNeutralButton(buttonWeb,new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialogInterface,int i) {
													// 阻止对话框在点击后关闭
													try {
														// Clearing the dialog superclass's private mShowing
														// flag makes the framework's post-click dismiss skip
														// this dialog. A reflection failure is only printed,
														// and the URL is still opened.
														Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
														field.setAccessible(true);
														field.set(dialogInterface, false);
													} catch (Exception e) {
														e.printStackTrace();
													}
													Uri uri = Uri.parse(m_FileUrl);
													Intent it = new Intent(Intent.ACTION_VIEW, uri);
													m_act_parent.startActivity(it);
												}
											});
						}
						// Together with the lack of a negative button, back cannot close the
						// forced prompt.
						builder.setCancelable(false);
						// 显示更新窗口
						builder.show();
					}
				} else {
					// A flag other than "0" or "1" is only logged.
					Log.i("pmp", update + "");
				}
			}
		} else {
			if (1 == m_int_updatetype) {
				String msg = (String) donwParams.get("msg");
				Toast.makeText(m_act_parent, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Fills the caller's Dialog with a freshly inflated layout. Confirm starts the download and
	 * closes the dialog. dismissFlag marks a forced update: it hides the close button and makes
	 * the dialog non-cancelable.
	 */
	private void dialogUpdate(String title, String content, boolean dismissFlag){
		View view = updateDialog.getLayoutInflater().inflate(layoutID, null);
		TextView titleTV = (TextView)view.findViewById(titleID);
		TextView contentTV = (TextView)view.findViewById(contentId);
		titleTV.setText(title);
		contentTV.setText(content);
		if(dismissFlag){
			// The close view is hidden, but it is still looked up below, so closeID must exist in
			// the layout.
			view.findViewById(closeID).setVisibility(View.GONE);
		}
		view.findViewById(closeID).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
			}
		});
		view.findViewById(confirmID).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getReturnMethod();
				updateDialog.dismiss();
			}
		});
		
		updateDialog.setContentView(view);
		updateDialog.setCancelable(!dismissFlag);

        Display d = m_act_parent.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        Window dialogWindow = updateDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide screen gives a dialog width of (int)(1080 * 0.85) = 918
        // pixels.
        p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(p);
		
		updateDialog.show();
	}
	
	/**
	 * 自动缓存文件
	 */
	private void autoDownFile(){
		// Caches the package with no progress UI, then offers installation through downSucess.
		if(UPDATE_NONCOMPULSORY.equals(isForcedUpdate) || UPDATE_COMPULSORY.equals(isForcedUpdate)){
			if (!m_FileUrl.startsWith("http://") && !m_FileUrl.startsWith("https://")) {
				m_FileUrl = "https://" + m_FileUrl;
			}
			String rootDirPath = AndroidUtils.getRootDirPath();
			final File dir = new File(rootDirPath);
			if (!dir.exists()) {// 判断文件目录是否存在
				if (!dir.mkdirs()) {
					// If the cache directory cannot be created, the silent download is dropped
					// without any message.
					return;
				}
			}
			
			String filename = m_FileUrl.substring(m_FileUrl.lastIndexOf('/') + 1);// 获取文件名
			File saveFile = new File(dir, filename);
			if (!saveFile.exists()){
				try {
					saveFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// A plain thread, not a DownloadTask, so exitUpdate cannot stop this download.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final FileTransferManager downloader = new FileTransferManager(m_act_parent);
					downloader.download(new FileTransferManager.ProgressListener(){
						@Override
						public void onProgress(int progress) {
							// Completion is recognised when the reported progress equals the
							// downloader's total size; earlier callbacks are ignored.
							if(progress == downloader.getTotalSize()){
								Log.d(TAG, "下载完成");
								final String donwFile = downloader.getDownloadFile().toString();
								// The install prompt and notification are built on the UI thread.
								m_act_parent.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										downSucess(donwFile);
									}
								});
							}
						}
					}, m_FileUrl, dir, null);
				}
			}).start();
		}
	}
	
	private void downSucess(String donwFile){
		// The install dialog and the notification are controlled by separate properties, and both
		// default to "true".
		boolean l_displayNotice = "true".equals(PropertyUtil.getPropertyValue("ui.properties", "base_update_auto_down_notice", "true"));
		if("true".equals(PropertyUtil.getPropertyValue("ui.properties", "base_update_auto_down_dialog", "true"))){
			String title = PropertyUtil.getPropertyValue("ui.properties", "base_update_auto_down_dialog_title", "WIFI环境下已自动缓存更新文件，是否安装？");
			String content = PropertyUtil.getPropertyValue("ui.properties", "base_update_auto_down_dialog_content", "温馨提示");
			showInfoDialog(title, content, donwFile);
			
		}
		if(l_displayNotice){
			notification(PropertyUtil.getPropertyValue("ui.properties", "base_update_auto_down_notice_content", "WIFI环境下已自动缓存更新文件，请点击安装！"),
					PropertyUtil.getPropertyValue("ui.properties", "base_update_auto_down_notice_title", "文件缓存完成"), donwFile);
		}
	}

	/**
	 * Entry point after the user confirms an update. It does nothing unless the flag is "0" or
	 * "1". On network types below 4, optional updates first ask about mobile-data cost. Forced
	 * updates, and types 4 and above, download at once.
	 */
	public void getReturnMethod() {
		if(UPDATE_NONCOMPULSORY.equals(isForcedUpdate) || UPDATE_COMPULSORY.equals(isForcedUpdate)){
			if (!m_FileUrl.startsWith("http://") && !m_FileUrl.startsWith("https://")) {
				m_FileUrl = "https://" + m_FileUrl;
			}
			// 网络类型 4 为 WIFI
			if (AndroidUtils.getNetWorkType() < 4 && !UPDATE_COMPULSORY.equals(isForcedUpdate)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_act_parent);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle("提示");
				builder.setMessage("您当前使用非WIFI网络，下载更新会产生流量费用，确定要更新？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						download(m_FileUrl);
					}
				});
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				builder.setCancelable(false);
				builder.show();
			} else {
				// 启动下载新版本
				download(m_FileUrl);
			}
		}
	}

	/**
	 * If the worker has not yet created its downloader, cancel has nothing to stop.
	 */
	private void exitUpdate(){
		if (m_dl_task != null){
			m_dl_task.cancel();
		}
	}
	
	/**
	 * Creates the download directory, picks the progress display and starts a DownloadTask thread.
	 * It returns false only when the directory cannot be created; that case is toasted.
	 */
	private boolean download(String downloadUrl) {
		boolean flag = false;
		String rootDirPath = AndroidUtils.getRootDirPath();
		File file = new File(rootDirPath);
		Log.d("yly", "获取初始目录");
		if (!file.exists()) {
			Log.d("yly", "目录不存在");
			// 目录不存在则创建
			if (!file.mkdirs()) {
				Log.i("pmp", "创建目录失败");
				Toast.makeText(m_act_parent, "下载更新失败，请检查手机存储，谢谢！", Toast.LENGTH_SHORT).show();
				return flag;
			}
		}
		
		// Only silent checks (type 0) for optional updates use the notification; every other case
		// blocks with pBar.
		if(m_int_updatetype == 0 && UPDATE_NONCOMPULSORY.equals(isForcedUpdate)){
			initNotification();
		} else {
			initProgressBar();
		}
		
		// The directory, not a file, is passed on; the downloader decides the saved file, which is
		// reported back as "SaveFile".
		m_dl_task = new DownloadTask(downloadUrl, file);
		new Thread(m_dl_task).start();
		flag = true;
		return flag;
	}

	/**
	 * Runs one download on a worker thread and reports it to UpdateHandler. Code 1 carries
	 * progress, 2 a failure reported by the downloader, and -1 a thrown exception.
	 */
	private final class DownloadTask implements Runnable {
		FileTransferManager downloader;
		String url;
		File file;

		public DownloadTask(String url, File file) {
			this.url = url;
			this.file = file;
		}

		public void cancel() {
			if(downloader != null){
				downloader.stop();
			}
		}

		@Override
		public void run() {
			try {
				// Created inside run, so cancel only works after the worker has reached this
				// point.
				downloader = new FileTransferManager(m_act_parent);
				Map<String, Object> params = downloader.download(new FileTransferManager.ProgressListener(){
					@Override
					public void onProgress(int progress) {
						// Each progress callback sends the byte count, the total and the save
						// path, because the handler needs the path on the final message.
						Message msg = new Message();
						msg.what = 1;
						msg.getData().putInt("size", progress);
						msg.getData().putInt("Max", downloader.getTotalSize());
						msg.getData().putString("SaveFile",downloader.getDownloadFile().toString());
						m_hd_handler.sendMessage(msg);
					}
				}, url, file, null);
				boolean back = (Boolean) params.get("success");
				if (!back) {
					Message msg2 = new Message();
					msg2.what = 2;
					// Concatenating with "" turns a missing message into the text "null" instead
					// of throwing.
					msg2.getData().putString("msg", params.get("msg") + "");
					m_hd_handler.sendMessage(msg2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				m_hd_handler.sendMessage(m_hd_handler.obtainMessage(-1));
			}
		}
	}

	/**
	 * Runs on the handler's thread and applies download results to whichever display download
	 * chose: the notification when l_notificationfalg is set, otherwise pBar.
	 */
	private final class UpdateHandler extends Handler {

		public UpdateHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int size = msg.getData().getInt("size");
				int max = msg.getData().getInt("Max");
				if(l_notificationfalg){
					// For example, size 512 and max 2048 give 25.00, shown as "已下载25.00%".
					float i = ((float)size * 100 / max);
					final DecimalFormat df = new DecimalFormat("0.00");
					String f = df.format(i);
					remoteViews.setTextViewText(l_progressTv, "已下载"+f+"%");
					// On the last chunk, the progress notification is removed and the user is
					// asked whether to install.
					if (max == size) {
						notificationManager.cancel(notificationID);
						String donwFile = msg.getData().getString("SaveFile");
						autoDown = SharedPreferencesUtils.getBooleanValue("baseUpdateAutoDown", true);
						String msgContent = "更新文件下载完成，是否安装？";
						// The Wi-Fi wording is chosen only when auto-caching is on, the network is
						// type 4 and the check was silent.
						if(autoDown && AndroidUtils.getNetWorkType() == 4 && m_int_updatetype == 0){
							msgContent = PropertyUtil.getPropertyValue("ui.properties", "base_update_auto_down_dialog_content", "WIFI环境下已自动缓存更新文件，是否安装？");
						}
						String pTitle = PropertyUtil.getPropertyValue("ui.properties", "base_update_auto_down_dialog_title", "温馨提示");
						showInfoDialog(pTitle, msgContent, donwFile);
					} else {
						// The bar is scaled to 100, so the 25.00 above draws as 25.
						remoteViews.setProgressBar(l_progressBar, 100, (int)i, false);
						// Re-posting under the same notificationID replaces the previous progress
						// notification.
						notification.contentView = remoteViews;
						notificationManager.notify(notificationID, notification);
					}
				} else {
					pBar.setMax(max);
					pBar.setProgress(size);
					if (max == size) {
						String donwFile = msg.getData().getString("SaveFile");
						// The installer is launched first; for forced updates the process then
						// ends with System.exit.
						setupApp(donwFile);
						if(UPDATE_COMPULSORY.equals(isForcedUpdate)){
							System.exit(0);
						}
						pBar.dismiss();
					}
				}
				break;
			case 2:
				// Failure reported by the downloader: remove the progress display, then toast the
				// server's message.
				if(l_notificationfalg){
					notificationManager.cancel(notificationID);
				} else {
					pBar.dismiss();
				}
				String text = msg.getData().getString("msg");
				Toast.makeText(m_act_parent, text, Toast.LENGTH_SHORT).show();
				break;
			// Exception in the worker: remove the progress display, then show a fixed error toast.
			case -1:
				if(l_notificationfalg){
					notificationManager.cancel(notificationID);
				} else {
					pBar.dismiss();
				}
				Toast.makeText(m_act_parent, "异常溢出，请手机配置", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	/**
	 * Yes launches the installer for the given path; No only closes the prompt.
	 */
	private void showInfoDialog(String pTitle, String pMsg, final String pFilePath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_act_parent);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(pTitle);
		builder.setMessage(pMsg);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				setupApp(pFilePath);
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 安装应用
	 * 
	 * @param file
	 */
	private void setupApp(String file) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is added so the installer runs as its own task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(new File(file)),"application/vnd.android.package-archive");
		m_act_parent.startActivity(i);
	}
	
	/**
	 * 状态栏通知
	 * 
	 * @param content
	 *            状态栏通知显示的内容
	 * @param subject
	 *            状态栏通知标题
	 * @param filePath
	 *            文件下载路径
	 */
	public void notification(String content, String subject, String filePath) {
		// Posts a tappable notice that opens the installer for the cached file. It uses id 2, so
		// cancelling the progress notification (id 1) does not remove it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(m_act_parent, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(m_act_parent);
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setSmallIcon(l_updateic);// 设置定义升级通知信息图标的资源
		// 设置通知信息
		if(AndroidUtils.isNotEmpty(subject)){
			builder.setTicker(subject);
			builder.setContentTitle(subject);
		}
		builder.setContentText(content);
		builder.setLargeIcon(drawableToBitmap(m_act_parent.getResources().getDrawable(l_updateic)));
		builder.setContentIntent(contentIntent);
		builder.setPriority(Notification.PRIORITY_HIGH); //为了能够滑出提示，至少要大于PRIORITY_DEFAULT
		// The notice removes itself once tapped.
		builder.setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) m_act_parent.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(2, builder.build());
		Log.d(TAG, "状态栏通知完成");
	}
}

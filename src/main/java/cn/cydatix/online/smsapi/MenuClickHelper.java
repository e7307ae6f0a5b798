/*
 * Carries out the action behind a tapped menu item. Action type "5" opens the content as a URL.
 * Action type "6" reads a prefix in the content (sms_, tel_, app_, copy_, spam_, cal_, map_) and
 * sends it to the matching helper. Each call then logs the click. The helpers are static and keep
 * no state. They start external activities with FLAG_ACTIVITY_NEW_TASK, so a non-Activity context
 * can launch them, and most of them toast only when the context is an Activity. URL opening is
 * shared: openApp falls back to openUrl, and openUrl prefers a LoadUrlCallback on the main thread
 * over a system VIEW intent.
 */
package cn.cydatix.online.smsapi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class MenuClickHelper {

	/**
	 * 执行菜单点击的动作
	 * @param sendingPhone 发送该消息的手机号
	 * @param link 点击链接
	 * @param actionType 动作类型
	 * @param content 动作内容
	 * @param resultCode 点击结果
	 */
	public static void handleAction(final Context context, String sendingPhone,String link, String actionType, String content, String resultCode,LoadUrlCallback callback) {
		//actionType: 5—打开外部链接；6—执行具体动作
		if ("5".equals(actionType)) {// 打开外部链接
			// For type "5" the whole content is the URL. Any actionType other than "5" or "6" runs
			// no action but still reaches the logging step below.
			openUrl(context, content, callback);
		} else if ("6".equals(actionType)) {// 执行具体的动作
			// Prefixes are tested in order and only the first match runs, so content that matches
			// no prefix does nothing. content must be non-null here, because matches is called on
			// it.
			if (content.matches("^sms_.*")) {//发短信 content格式:sms_号码_短信内容
				content = content.replaceFirst("sms_", "");
				// Only the first underscore separates number from body, so the body may contain
				// underscores: "sms_10086_a_b" sends "a_b" to 10086.
				int ind = content.indexOf("_");
				if (ind > -1) {
					String phone = content.substring(0, ind);
					String body = content.substring(ind + 1);
					sendSms(context, phone, body);
				} else {
					// Without an underscore the whole remainder is the body, and the reply goes to
					// the number that sent the original message.
					sendSms(context, sendingPhone, content);
				}
			} else if (content.matches("^tel_.*")) {//打电话 tel_10086
				dialPhone(context, content.replaceFirst("tel_", ""));
			} else if (content.matches("^app_.*")) {//打开应用 app_包名或scheme_网页地址
				// The remainder is split again inside openApp, at its first underscore, into a
				// package or scheme and a fallback web address.
				openApp(context,content.replaceFirst("app_", ""),callback);
			} else if (content.matches("^copy_.*")) {//复制文本，copy_需要复制的文本字符串
				copyText(context,content.replaceFirst("copy_", ""));
			} else if (content.matches("^spam_.*")) {//举报垃圾短信 spam_号码*短信内容
				reportRubbishSms2(context,content.replaceFirst("spam_", ""));
			}else if(content.matches("^cal_.*")){//添加日程 cal_content#^title
				addCalendarEvent(context,content.replaceFirst("cal_",""));
			}else if(content.matches("^map_.*")){//调用地图
				// Any text after "map_" is ignored, because the chooser only lists installed map
				// handlers.
				showMapChooser(context);
			}
		}
		// Logging runs after whichever branch ran. With no resultCode the click is saved as event
		// 11 together with the sender's number; otherwise the result code and link are logged.
		if(resultCode==null)
			EventLogger.saveEventToLogFile(context,11,sendingPhone,link);
		else
		    EventLogger.logEventType(context, resultCode, link);

	}
	/**
	 *  直接拨打电话，无权限时在Activity中申请权限
	 */
	protected static void dialPhone(Context context, String dstPhone) {
		// Any exception while starting the call is swallowed, so a missing dialer or a malformed
		// number fails silently.
		try {
			// With CALL_PHONE granted (always true below API 23) the call starts at once via
			// ACTION_CALL. Otherwise only an Activity context asks for the permission, with
			// request code 1, and the call itself is dropped rather than retried here.
			if (PermissionUtil.hasCallPhonePermission(context)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+dstPhone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				if (context instanceof Activity) {
				PermissionUtil.requestPermissions2(context, new String[]{Manifest.permission.CALL_PHONE}, 1);
			}
		}
		} catch (Exception e2) {

		}
	}
	/**
	 * 直接调用发短信功能
	 */
	protected static void sendSms(final Context context, String sendingPhone,String body) {
		// Delivery is handed to SmsSender's queue; this method does not wait for a send result.
		new SmsSender(context).enqueue(sendingPhone, body);
	}

	/**
	 * 垃圾短信举报2
	 * @param schemeext 格式: 号码*短信内容
	 */
	public static void reportRubbishSms2(final Context context, String schemeext){
		String  param=null;		String suspdnumb=null,suspdcont=null;
		// The text splits at the first '*': "10086*hello" gives number "10086" and content
		// "hello". Without '*', both stay null and are passed on as null; param is always null.
		int ind = schemeext.indexOf("*");
		if (ind > -1) {
			suspdnumb = schemeext.substring(0, ind);
			suspdcont = schemeext.substring(ind + 1);
		}
		// A main-looper Handler is passed to the reporter together with the listener, and the
		// listener's result handling only shows toasts.
		new RubbishSmsReporter(context).reportRubbishSms(suspdcont,suspdnumb,param,new Handler(Looper.getMainLooper()),new OnResultListener() {
			@Override
			public void onResult(String result) {
				if(TextUtils.isEmpty(result)){
					showToast(context,"垃圾短信举报失败，请重试");
				}else{
					try{
						JSONObject jo=new JSONObject(result);
						// Success needs a JSON body whose "Returncode" is 200. optInt yields 0
						// when the field is missing, so a missing code, an empty result or invalid
						// JSON all lead to the failure toast.
						if(jo.optInt("Returncode")==200){
							showToast(context,"垃圾短信举报成功");
						}else{
							showToast(context,"垃圾短信举报失败，请重试");
						}
					}catch(Exception e) {
						showToast(context,"垃圾短信举报失败，请重试");
					}
				}
			}
		});
	}

	/**
	 * 打开其他应用
	 * 优先判断当前系统内是否存在需拉起的应用，存在即打开，若当前系统内无需拉起的应用，
	 * 则会打开透传参数中的H5地址（即WEB_URL），若地址不合规，则提示尚未安装相关应用
	 */
	protected static void openApp(final Context context, String schemeext,LoadUrlCallback callback) {
		String packageName=null;
		String url=null;
		// The split is at the first underscore. The left part is a package name or a scheme URI;
		// the right part, if any, is the fallback web address.
		int ind = schemeext.indexOf("_");
		if (ind > -1) {
			url = schemeext.substring(ind + 1);
			packageName = schemeext.substring(0, ind);
		}else{
			packageName = schemeext;
		}
		boolean openUrlSuccess=true;
		// A "://" marks a scheme URI, which is opened with ACTION_VIEW. Otherwise the text is
		// treated as a package name and its launcher intent is used.
		if(packageName.contains("://")){//scheme
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return;
			}catch(Exception e){
				// If the scheme cannot be started, for example because no activity handles it, the
				// code falls through to the web fallback instead of failing.
				openUrlSuccess=false;
			}

		}else {
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launcher activity.
			Intent mainIntent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			if(mainIntent!=null){
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mainIntent);
				return;
			}else{
				openUrlSuccess=false;
			}
		}
		// Every successful launch returns above, so reaching this point means the launch failed.
		if(!openUrlSuccess){
			// The fallback is used only if it matches Patterns.WEB_URL. Otherwise a "not
			// installed" toast is shown, and only for an Activity context.
			if(url!=null&&Patterns.WEB_URL.matcher(url).matches()){
				openUrl(context, url, callback);
			}else {
				if(context instanceof Activity)
					Toast.makeText(context, "您尚未安装相关应用",Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
	/**
	 * 跳转外部页面
	 * @param context 上下文
	 * @param url 外部页面地址
	 */
	public static void openUrl(final Context context,final String url,final LoadUrlCallback callback) {
		// With a callback, loading is posted to the main looper, so the callback runs on the UI
		// thread whatever thread called openUrl. Without a callback, a system ACTION_VIEW intent
		// is started, and any failure, such as no matching activity, is only logged.
		if(callback!=null){
			new Handler(Looper.getMainLooper()).post(new Runnable(){

				@Override
				public void run() {
					callback.loadUrl(context, url);
				}
			});
		}else {
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				Log.e("MenuClickHelper",ExceptionFormatter.getStackTraceString(e));
			}
		}
	}
	/**
	 * 复制文本到剪切板
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected static void copyText(Context context,String text){
		// Below API 11 only the older text ClipboardManager exists. From API 11 the content
		// ClipboardManager stores a plain-text ClipData labelled "Copied Text".
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			@SuppressWarnings("deprecation")
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
		} else {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("Copied Text", text);
			cmb.setPrimaryClip(clipData);
		}
		// The confirmation toast is skipped for non-Activity contexts; the copy itself still
		// happens.
		if(context instanceof Activity){
			Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 添加日历事件
	 * @param calendarInfoStr content值,格式: content#^title，以"#^"分割，第一个是内容，第二个是主题.
	 */
	protected static void addCalendarEvent(Context context,String calendarInfoStr){
		// CalendarContract arrived in API 14, so older devices get a failure toast. A null or
		// empty string does nothing and shows no toast.
		if(Build.VERSION.SDK_INT<14){
			showToast(context,"Android版本过低，添加失败");
		}else if(!TextUtils.isEmpty(calendarInfoStr)){
			String description="";
			String title="";
			// split takes a regex, so '^' is escaped. "Notes#^Weekly sync" gives description
			// "Notes" and title "Weekly sync". A string without "#^" yields one element and the
			// failure toast; parts after the second are ignored.
			String [] calendarInfos=calendarInfoStr.split("#\\^");
			try {
				if(calendarInfos!=null && calendarInfos.length>=2) {
					title=calendarInfos[1];
					description=calendarInfos[0];
					CalendarUtils.addCalendarEvent(context,title,description);
				}else{
					showToast(context,"添加日程失败");
				}
			}catch(ActivityNotFoundException e){
				Intent calIntent = CalendarUtils.createEditEventIntent();
				if(calIntent!=null) {
					// Begin and end are both the current time, so the event has zero length, is
					// not all-day and is marked busy.
					long mStartTime = System.currentTimeMillis();
					long mEndTime = mStartTime;
					calIntent.putExtra(CalendarContract.Events.TITLE, title).
							putExtra(CalendarContract.Events.DESCRIPTION,description).
							putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mStartTime).
							putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mEndTime).
							putExtra(CalendarContract.Events.ALL_DAY, false).
							putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
					try {
						context.startActivity(calIntent);
					} catch (Exception e1) {
						showToast(context,"添加日程失败");
					}
				}else{
					showToast(context,"添加日程失败");
				}
			}catch(Exception e){
				showToast(context,"添加日程失败");
			}
		}
	}
	private static void showToast(Context context,String msg){
		// Null or empty messages, null contexts and non-Activity contexts are dropped silently, so
		// callers may pass any Context.
		if(!TextUtils.isEmpty(msg) && context!=null) {
			if(context instanceof Activity){
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/*
		地图应用的包名
		百度地图：com.baidu.BaiduMap
		高德地图：com.autonavi.minimap
	*/
	protected static void showMapChooser(Context context) {
		// The fixed geo: URI is used only to find activities that handle geo views. The intents
		// built below carry their own data or none.
		String map = "geo:38.899533,-77.036476";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		boolean isValid = !activities.isEmpty();
		if (isValid) {
			//启动外部APP
			List<Intent> otherApps = new ArrayList<>();
			for (ResolveInfo info : activities) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				ActivityInfo activityInfo = info.activityInfo;
				// Two specific map packages get their own deep-link URIs. Any other handler gets a
				// bare ACTION_VIEW limited to its own package.
				if (activityInfo.packageName.contains("com.baidu.BaiduMap")) {
					i.setData(Uri.parse("baidumap://map?"));
				}else if(activityInfo.packageName.contains("com.autonavi.minimap")){
					i.setData(Uri.parse("androidamap://myLocation?sourceApplication=sms"));
				}
				i.setPackage(activityInfo.packageName);
				otherApps.add(i);
			}
			// The first intent becomes the chooser's target and the rest go into
			// EXTRA_INITIAL_INTENTS, so every resolved app is offered. The list is non-empty here,
			// so remove(0) succeeds.
			Intent chooser = Intent.createChooser(otherApps.remove(0), "选择应用");
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherApps.toArray(new Parcelable[]{}));
			try {
				context.startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				// Unlike showToast, these toasts are shown whatever the context type.
				Toast.makeText(context, "您尚未安装相关应用", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "您尚未安装相关应用", Toast.LENGTH_SHORT).show();
		}
	}
}

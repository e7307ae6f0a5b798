package cmcc.gz.gz10086.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.ShareManager;
import cmcc.gz.gz10086.common.parent.util.DateUtil;

import com.lx100.personal.activity.R;

import java.util.regex.Pattern;

/**
 * 
 * 短信收件箱数据监听
 */
public class SmsObserver extends ContentObserver {

	public static int mode = 1;
	private ContentResolver resolver;
	public SmsHandler handler;
	private static String serviceNumber = "10086";
	public static boolean notifyEnabled = false;
	
	public SmsObserver(ContentResolver resolver, SmsHandler handler) {
		super(handler);
		this.resolver = resolver;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		try {
			//收件箱未读消息
			Cursor query = resolver.query(Uri.parse("content://sms/inbox"), new String[]{
					"","address","read","body","thread_id"},"read=?", new String[]{"0"},"date desc");
			if (query != null) {
				Log.d("", "已拦截到短信");
			    if(SmsObserver.notifyEnabled) {
			    	new ShareManager().doGoldOperation();
				}
				while (query.moveToNext()) {
					SmsMessage message = new SmsMessage();
					int index_Address = query.getColumnIndex("address");
					String address = null;
					if (index_Address != -1) {
						address = query.getString(index_Address);
						message.address = address;
						if (!serviceNumber.equals(message.address)) {
							break;
						}
					}
					int index_Thread = query.getColumnIndex("thread_id");
					if (index_Thread != -1) {
						message.threadId = query.getString(index_Thread);
					}
					int index_Body = query.getColumnIndex("body");
					if (index_Body != -1) {
						String string = query.getString(index_Body);
						message.body = string;
						
						boolean finded = false;
						String[] strings = BaseApplication.getInstance().getResources().getStringArray(R.array.reboot_item);
						for(String pattern : strings) {
							boolean matchesPattern = matchesPattern(pattern, message.body);
							if (matchesPattern) {
								finded = true;
								break;
							} else {
								finded = false;
							}
						}
						
						if(finded){
							String content = message.body;
							String title = BaseApplication.getInstance().getResources().getString(com.qq.mid.R.string.app_name);
							ContentValues values = new ContentValues();
							values.put("name", title);
							values.put("content", content);
							values.put("type", "3");
							values.put("create_time", DateUtil.getNewDate());
						    Gz10086Application.messageHelper.insert(values);
				            showNotification(content, title);
				            //更新已读未读
				            Message obtainMessage = handler.obtainMessage();
							message.type = 1;
							obtainMessage.obj = message;
							handler.sendMessage(obtainMessage);
						}
					}
					int index_Read = query.getColumnIndex("read");
					if (index_Read != -1) {
						message.read = query.getString(index_Read);
					}
				}
				if (query != null) {
					query.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示短信通知
	 * @param content
	 * @param title
	 */
	public void showNotification(String content, String title){
        Intent intent = SsoAuthManager.getWelcomeIntent(BaseApplication.getInstance());
        PendingIntent pendingIntent =  PendingIntent.getActivity(
        		BaseApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //利用NotificationCompat.Builder构造器
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getInstance());
        //一些setting
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.ic_update);
        if(AndroidUtils.isNotEmpty(title)){
            builder.setTicker(title);
            builder.setContentTitle(title);
        }else{
            builder.setTicker(BaseApplication.getInstance().getResources().getString(com.qq.mid.R.string.app_name));
            builder.setContentTitle(BaseApplication.getInstance().getResources().getString(com.qq.mid.R.string.app_name));
        }
        builder.setContentText(content);
        builder.setLargeIcon(drawableToBitmap(BaseApplication.getInstance().getResources().
				        getDrawable(R.mipmap.ic_launcher)));
        builder.setContentIntent(pendingIntent);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        ///创建真正的通知
        Notification notification = builder.build();
        notificationManager.notify(2, notification);
    }
	
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
				.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
	
	/** 判断短信内容是否匹配给定的正则表达式 */
	private boolean matchesPattern(String pattern, String smsMessage) {
		smsMessage = smsMessage.replaceAll("", "");
		return Pattern.matches(pattern, smsMessage);
	}
}

package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * 监听短信数据库
 */
class SmsObserver extends ContentObserver {

    static final String KEY_ID = "id";
    static final String KEY_THREAD_ID = "threadId";
    static final String KEY_ADDRESS = "address";
    static final String KEY_BODY = "body";
    static final String KEY_DATE = "date";
    static final String KEY_READ = "read";
    static final String KEY_TYPE = "type";
    static final int VALUE_RECEIVE_SMS = 1;

    /**
     * Context used for queries, preferences and broadcasts.
     */
    private Context context;
    /**
     * Fallback time threshold before any time is saved. It starts at construction time, so
     * messages dated earlier are not treated as new.
     */
    private long lastTime;

    public SmsObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            // Stays at 0 if no message can be read. With id 0, the new-message branch can never
            // fire.
            int id = 0;
            // An unparsable date stays at MAX_VALUE, which makes the message count as later than
            // any saved time.
            long date = Long.MAX_VALUE;
            int type = 0;

            SmsUtil.Message message = SmsUtil.getLatestMessage(context);
            if (message == null) {
                Intent intent = new Intent(context.getApplicationContext(), NUActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // 启动 NUActivity 后重新读取最新短信
                message = SmsUtil.getLatestMessage(context);
            }
            if (message != null) {
                id = message.getId();
                try {
                    date = Long.valueOf(message.getDate());
                } catch (Exception e) {
                }
                type = message.getType();
            }
            // The last handled id and time persist in shared preferences, so duplicate change
            // notifications are detected across restarts.
            int defId = PreferenceManager.getDefaultSharedPreferences(context).getInt("cn.cydatix.online.smsapi.last_sms_mms_id", 0);
            lastTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("cn.cydatix.online.smsapi.last_sms_mms_time", lastTime);
            // An id that is not above the saved id but has a later date means the id sequence
            // restarted. The saved id is reset so the id check falls back to the time check.
            if (defId >= id && date > lastTime) {
                defId = 0;
            }
            // New means: with no saved id, a positive id and a later date; otherwise, an id above
            // the saved id.
            if ((defId == 0 && id > defId && date > lastTime) || (defId > 0 && id > defId)) {
                Log.d("SmsObserver", "handle new with SmsObserver:" + toString() + " lastId:" + defId + " latestId:" + id + " lastTime:" + lastTime + " latestTime:" + date);
                // The id and time are saved before the broadcast so a re-entrant onChange does not
                // handle the same message twice.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("cn.cydatix.online.smsapi.last_sms_mms_id", id).commit();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("cn.cydatix.online.smsapi.last_sms_mms_time", date).commit();

                if (SmsPlus.isUnreadTrackingEnabled(context) && type == VALUE_RECEIVE_SMS) {
                    String smsIds = PreferenceManager.getDefaultSharedPreferences(context).getString("cn.cydatix.online.smsapi.unread_sms_mms_ids", "");
                    // Unread ids are kept as a comma-terminated list, for example "12,15,".
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cn.cydatix.online.smsapi.unread_sms_mms_ids", smsIds + id + ",").commit();
                }
                broadcastSms(context, getNewSmsAction(context), message);
            } else {
                if (SmsPlus.isUnreadTrackingEnabled(context) && type == VALUE_RECEIVE_SMS) {
                    Log.d("SmsObserver", "handle read with SmsObserver:" + toString() + " lastId:" + defId + " latestId:" + id + " lastTime:" + lastTime + " latestTime:" + date);
                    broadcastSms(context, getReadSmsAction(context), message);
                }
            }
        } catch (Exception e) {
            Log.e("SmsObserver", ExceptionFormatter.getStackTraceString(e));
        }
    }

    /**
     * The intent is limited to this app's own package. The message must not be null.
     */
    private void broadcastSms(Context context, String action, SmsUtil.Message message) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("id", message.getId());
        intent.putExtra("threadId", message.getThreadId());
        intent.putExtra("address", message.getAddress());
        intent.putExtra("body", message.getContent());
        intent.putExtra("date", message.getDate());
        intent.putExtra("read", message.getRead());
        intent.putExtra("type", message.getType());
        context.sendBroadcast(intent);
    }

    public static String getNewSmsAction(Context context) {
        return context.getPackageName() + ".SMS_NEW";
    }

    public static String getReadSmsAction(Context context) {
        return context.getPackageName() + ".SMS_READ";
    }

}

/*
 * Schedules, checks and cancels a repeating wake-up alarm that starts MonitorLogService with the
 * log-upload action. All three methods rebuild the same intent with the same request code, so they
 * resolve to the same PendingIntent. That is why cancelAlarm and isOpening act on the alarm
 * sendAlarm set.
 */
package com.chinamobile.icloud.im.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ClockTime {

    private static final String Tag = "MonitorService";
    public static final String ACTION_UPLOAD_LOG = "com.chinamobile.contacts.im.ACTION_UPLOAD_LOG";

    public static final int requestCode = 1021;//日志上传

    public static void sendAlarm(Context context, long time) {
        // time is in minutes: time 30 gives 1000*60*30 = 1,800,000 ms between firings.
        long mCloseTime = 1000 * 60 * time;
        try{
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ACTION_UPLOAD_LOG);
            intent.setClass(context.getApplicationContext(), MonitorLogService.class);
            PendingIntent senderIntent = PendingIntent.getService(
                    context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // This is passed as an absolute RTC_WAKEUP time of 120,000 ms after the epoch, which
            // is already past, so the first firing is due at once.
            long MIN = 2*60*1000;
            //这里设置alarm的激活时间
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    MIN, mCloseTime, senderIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static boolean isOpening(Context context){
        Intent intent = new Intent(ACTION_UPLOAD_LOG);
        intent.setClass(context.getApplicationContext(), MonitorLogService.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so a non-null result
        // means a matching one already exists.
        PendingIntent sender = PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (sender != null){
            return true;
        }
        return false;
    }
    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_UPLOAD_LOG);
        intent.setClass(context.getApplicationContext(), MonitorLogService.class);
        PendingIntent senderIntent = PendingIntent.getService(
                context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(senderIntent);
    }
}

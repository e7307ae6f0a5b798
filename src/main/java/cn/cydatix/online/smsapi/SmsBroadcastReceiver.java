package cn.cydatix.online.smsapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听短信广播
 */
class SmsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SmsReceiver", "receive sms broadcast");
        int type = intent.getIntExtra("type", -1);
        if (type == 1) {
            try {
                Intent i = new Intent(context, SmsResponseService.class);
                i.putExtra("id", intent.getIntExtra("id", -1));
                i.putExtra("threadId", intent.getIntExtra("threadId", -1));
                i.putExtra("address", intent.getStringExtra("address"));
                i.putExtra("body", intent.getStringExtra("body"));
                i.putExtra("date", intent.getStringExtra("date"));
                i.putExtra("read", intent.getIntExtra("read", -1));
                i.putExtra("type", type);
                i.setAction(intent.getAction());
                context.startService(i);
            } catch (Exception e) {
                Log.e("SmsReceiver", ExceptionFormatter.getStackTraceString(e));
            }
        }
    }

}

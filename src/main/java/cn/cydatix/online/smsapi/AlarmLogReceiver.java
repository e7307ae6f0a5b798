/*
 * Turns one alarm broadcast action into a start request for DaService, putting the current time on
 * the intent so the service receives when this wake-up happened.
 */
package cn.cydatix.online.smsapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmLogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("cn.cydatix.online.smsapi.smsbackgroundservice.alarmlog")) {
            Intent i = new Intent(context, DaService.class);
            i.putExtra("extra_background_life_time", System.currentTimeMillis());
            context.startService(i);
        }
    }
}

package cn.cydatix.online.smsapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SmsReceiver", "receive sms broadcast");
		int type = intent.getIntExtra(SmsObserver.KEY_TYPE, -1);
		if (type == SmsObserver.VALUE_RECEIVE_SMS) {
			Intent i = new Intent(context, SmsResponseService.class);
			i.putExtra(SmsObserver.KEY_ID, intent.getIntExtra(SmsObserver.KEY_ID, -1));
			i.putExtra(SmsObserver.KEY_THREAD_ID, intent.getIntExtra(SmsObserver.KEY_THREAD_ID, -1));
			i.putExtra(SmsObserver.KEY_ADDRESS, intent.getStringExtra(SmsObserver.KEY_ADDRESS));
			i.putExtra(SmsObserver.KEY_BODY, intent.getStringExtra(SmsObserver.KEY_BODY));
			i.putExtra(SmsObserver.KEY_DATE, intent.getStringExtra(SmsObserver.KEY_DATE));
			i.putExtra(SmsObserver.KEY_READ, intent.getIntExtra(SmsObserver.KEY_READ, -1));
			i.putExtra(SmsObserver.KEY_TYPE, type);
			i.setAction(intent.getAction());
			context.startService(i);
		}
	}

}

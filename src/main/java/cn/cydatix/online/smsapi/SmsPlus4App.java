package cn.cydatix.online.smsapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.util.Log;

/** The app's entry to the SMS card SDK. */
public class SmsPlus4App extends SmsPlus {

    private static SmsObserver observer;

    /** Watches the SMS store for new messages and keeps the look-up caches fresh. */
    public static synchronized void init4App(Context context) {
        Context app = context.getApplicationContext();
        if (observer == null) {
            observer = new SmsObserver(new Handler(Looper.getMainLooper()), app);
            try {
                app.getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, observer);
            } catch (Exception e) {
                Log.e("SmsPlus4App", ExceptionFormatter.getStackTraceString(e));
            }
        }
        try {
            if (!CacheService.isScheduled(app)) {
                CacheService.scheduleUpdates(app, true);
            }
        } catch (Exception e) {
            Log.e("SmsPlus4App", ExceptionFormatter.getStackTraceString(e));
        }
    }

    /** True until the user has turned cards on or off. */
    public static boolean shouldEnableCard(Context context) {
        return !prefs(context).contains(PREF_CARD_ENABLED);
    }

    public static void enableCardMessage(Context context) {
        setCardEnable(context, true);
    }

    /** Fraud-number marks come with the cards. */
    public static boolean isFraudTelephoneEnabled(Context context) {
        return context != null && isCardEnabled(context);
    }
}

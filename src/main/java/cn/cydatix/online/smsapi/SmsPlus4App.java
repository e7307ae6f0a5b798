package cn.cydatix.online.smsapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.util.Log;

/** The app's entry to the SMS card SDK. */
public class SmsPlus4App extends SmsPlus {

    /** The application whose SMS store is watched: one a process, but the app may be started again in one JVM (tests). */
    private static Context watched;

    /** Watches the SMS store for new messages and keeps the look-up caches fresh. */
    public static synchronized void init4App(Context context) {
        Context app = context.getApplicationContext();
        // card models and styles come from the app's server until the server's address list names others
        if (!prefs(app).contains("cn.cydatix.online.smsapi.url_sms_model")) {
            prefs(app).edit().putString("cn.cydatix.online.smsapi.url_sms_model", new String(Consts.DEFAULT_URL_SMS_MODEL))
                    .putString("cn.cydatix.online.smsapi.url_card_style", new String(Consts.DEFAULT_URL_CARD_STYLE)).commit();
        }
        if (watched != app) {
            watched = app;
            try {
                app.getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true,
                        new SmsObserver(new Handler(Looper.getMainLooper()), app));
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

package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The SDK's switches, kept in the default preferences. */
class SmsPlus {

    static final String PREF_CARD_ENABLED = "cn.cydatix.online.smsapi.card_enabled";
    static final String PREF_DEFAULT_CARD_MODEL = "cn.cydatix.online.smsapi.default_card_model";
    static final String PREF_HTTP_SMS = "cn.cydatix.online.smsapi.http_sms";
    static final String PREF_UNREAD_TRACKING = "cn.cydatix.online.smsapi.unread_tracking";

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setCardEnable(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(PREF_CARD_ENABLED, enabled).commit();
    }

    public static boolean isCardEnabled(Context context) {
        return prefs(context).getBoolean(PREF_CARD_ENABLED, false);
    }

    public static void disableCardMessage(Context context) {
        setCardEnable(context, false);
    }

    static boolean isDefaultCardModelEnabled(Context context) {
        return prefs(context).getBoolean(PREF_DEFAULT_CARD_MODEL, false);
    }

    static boolean isHttpSmsEnabled(Context context) {
        return prefs(context).getBoolean(PREF_HTTP_SMS, false);
    }

    static boolean isUnreadTrackingEnabled(Context context) {
        return prefs(context).getBoolean(PREF_UNREAD_TRACKING, false);
    }
}

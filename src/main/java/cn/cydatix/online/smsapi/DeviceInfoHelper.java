/*
 * Reads device and SIM identifiers through the telephony and subscription services, plus build
 * properties and the Android ID, and stores a bound phone number in the default shared
 * preferences. Most getters catch any exception and map null to an empty string, so callers get ""
 * when a lookup is refused or returns nothing. getIccId2 prefers serial numbers that start with
 * one of two fixed prefixes, while getSimIccId takes the first non-null one. getAndroidId,
 * extractSegment and getSimPhoneNumber don't apply this fallback and can return null.
 */
package cn.cydatix.online.smsapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 设备信息工具类
 * Device information helper class.
 * 内部类，不对外公开
 */
@SuppressLint("MissingPermission")
class DeviceInfoHelper {
    /**
     * 获取IMSI
     *
     * @param context
     * @return
     */
    protected static String getImsi(Context context) {
        String ret = null;
        try {
            // A failing lookup, such as a refused permission, is swallowed and leaves ret null.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ret = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        return (ret == null) ? "" : ret;
    }

    /**
     * 获取ICCID
     * 优先返回以898600或898602开头的ICCID，找不到时返回SIM卡序列号
     *
     * @param context
     * @return
     */
    protected static String getIccId2(Context context) {
        String res = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            res = telephonyManager.getSimSerialNumber();
            // The SIM serial is returned at once only when it starts with 898600 or 898602;
            // otherwise it stays in res as the fallback.
            if (res != null && res.matches("^(898600|898602).*")) {
                return res;
            }
            // The subscription lookup needs API level 22, so on older releases the serial number
            // fallback is returned.
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> infos = subscriptionManager.getActiveSubscriptionInfoList();
                if (infos != null && infos.size() > 0) {
                    // Returns the first active subscription ICCID with a matching prefix; if none
                    // match, res still holds the serial from above, or "" if that was null.
                    for (SubscriptionInfo SubInfo : infos) {
                        String iccId = SubInfo.getIccId();
                        if (iccId != null && iccId.matches("^(898600|898602).*")) {
                            return iccId;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return (res == null) ? "" : res;
    }

    /**
     * 获取ICCID
     * SIM卡序列号为空时，返回第一个非空的订阅ICCID
     *
     * @param context
     * @return
     */
    protected static String getSimIccId(Context context) {
        String res = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            res = telephonyManager.getSimSerialNumber();
            // The subscription list is consulted only when the serial is null, so a non-null
            // serial is returned whatever its prefix.
            if (res == null) {
                if (Build.VERSION.SDK_INT >= 22) {
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                    List<SubscriptionInfo> infos = subscriptionManager.getActiveSubscriptionInfoList();
                    if (infos != null && infos.size() > 0) {
                        for (SubscriptionInfo SubInfo : infos) {
                            // res is overwritten for each entry, so if every subscription ICCID is
                            // null, res ends null and "" is returned.
                            res = SubInfo.getIccId();
                            if (res != null) {
                                return res;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return (res == null) ? "" : res;
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    protected static String getImei(Context context) {
        String ret = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may throw or return null depending on permissions and release, and both
            // cases end as "".
            ret = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }

        return (ret == null) ? "" : ret;
    }

    /**
     * 获取OS版本号
     *
     * @return
     */
    protected static String getOsVersion() {
        String ret = null;
        try {
            // Build fields are static constants, and a null value still maps to "".
            ret = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        return (ret == null) ? "" : ret;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    protected static String getDeviceModel() {
        String ret = null;
        try {
            ret = android.os.Build.MODEL;
        } catch (Exception e) {
        }
        return (ret == null) ? "" : ret;
    }

    /**
     * 获取设备制造商
     *
     * @return
     */
    protected static String getDeviceManufacturer() {
        String ret = null;
        try {
            ret = android.os.Build.MANUFACTURER;
        } catch (Exception e) {
        }
        return (ret == null) ? "" : ret;
    }

    /**
     * 提取两位数字段
     *
     * @param source
     * @return
     */
    protected static String extractSegment(String source) {
        String s = source;
        // Needs at least ten characters and returns indexes 8 and 9, e.g. "ABCDEFGHIJ" gives "IJ";
        // shorter or null input gives null.
        if (s != null && s.length() >= 10) {
            return s.substring(8,10);
        }
        return null;
    }
    /**
     * 获取安卓ID
     *
     * @param context
     * @return
     */
    protected static String getAndroidId(Context context) {
        // No exception handling here, unlike the telephony getters, so any failure reaches the
        // caller.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 读取SIM卡绑定的手机号
     *
     * @param context
     * @return 绑定的手机号;null 表示没有
     */
    public static String getSimPhoneNumber(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the same key that setSimPhoneNumber writes, and returns null when nothing was
        // saved.
        return sharedPreferences.getString("cn.cydatix.online.smsapi.pref_sim_phone_number", null);
    }

    /**
     * 保存SIM卡绑定的手机号
     *
     * @param context
     * @param phoneNumber 绑定的手机号
     */
    protected static void setSimPhoneNumber(Context context,
                                         String phoneNumber) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes to disk synchronously and blocks the caller until the value is stored,
        // unlike apply's background write.
        sharedPreferences.edit().putString("cn.cydatix.online.smsapi.pref_sim_phone_number", phoneNumber).commit();
    }
}

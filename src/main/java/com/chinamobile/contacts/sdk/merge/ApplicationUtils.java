/*
 * Static helpers for an Android app: they read device identity (manufacturer, model, brand, device
 * and subscriber ids, Wi‑Fi MAC), convert between dp and px, check network, SD card and SIM state,
 * validate mobile numbers, hash strings to hex and repair text decoded with the wrong charset. The
 * only mutable shared state is the cached OPhone flag, which the first isOphone call fills from
 * getManufacturer. getManufacturer falls back to getModel, and fixEncoding relies on isGarbled to
 * decide whether another decoding pass is needed.
 */
package com.chinamobile.contacts.sdk.merge;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * apk general method utility
 */
public class ApplicationUtils {
    private static final String TAG = "ApplicationUtils";
    private static String cachedValue;
    /**
     * Null until isOphone first runs; after that it holds the answer, so the manufacturer is
     * inspected once per process.
     */
    private static Boolean cachedIsOphone = null;
    public static final String DIAL_SHORTCUT = "dial_shortcut";
    public static final String CAIYUN_SHORTCUT = "caiyun_shortcut";
    public static final String SMS_SHORTCUT = "sms_shortcut";
    public static final String CONTACTS_SHORTCUT = "contacts_shortcut";

    /* phone platform */
    private static final String PLATFORM_CODE = "4";

    /**
     * check if the phone is OPhone
     *
     * @return if phone is Ophone，return true。else，return false.
     */
    public static boolean isOphone() {
        if (cachedIsOphone == null) {
            // The search is for upper-case text because getManufacturer upper-cases the
            // manufacturer, but a model returned by its fallback is not upper-cased.
            if (getManufacturer().contains("OPHONE"))
                cachedIsOphone = true;
            else
                cachedIsOphone = false;
        }
        return cachedIsOphone;
    }

    public static final String getManufacturer() {
        String manufacture = Build.MANUFACTURER;
        String manuString = manufacture.toUpperCase();
        if (manuString.equals("UNKNOWN")) {
            manuString = getModel();
        }
        return manuString;
    }


    public static final String getModel() {
        return Build.MODEL;
    }

    /**
     * Accepts null, and prints rather than rethrows any exception from close, so it can be called
     * from finally blocks.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dip convert px
     *
     * @param context
     * @param dpValue
     * @return int px
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 1.5, 15 dp gives 22.5 + 0.5, which truncates to 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px convert dip
     *
     * @param context
     * @param pxValue
     * @return int dp
     */
    public static int pxToDip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 检查一个字符串是否为乱码
     *
     * @param srcStr 源字符串
     * @return 是乱码返回true，否则返回false
     */
    public static boolean isGarbled(String srcStr) {
        float threshold = 0f;
        boolean result = true;

        int c1 = 0;
        for (char s : srcStr.toCharArray()) {
            if (s == '?') {
                c1++;
            }
        }
        // A zero threshold means a single '?' marks the input as garbled. Traced results: "a?b" is
        // true, "abc" is false, "中文" is false, "é" is true, and the empty string is false because
        // both counts stay zero.
        if (c1 > srcStr.toCharArray().length * threshold)
            result = true;
        else {
            try {
                // Characters outside ISO-8859-1 encode as '?' bytes, and the input holds no '?' by
                // this point, so a '?' byte means real non-Latin-1 text, which counts as not
                // garbled.
                byte[] bytes = srcStr.getBytes("iso8859-1");

                int c2 = 0;
                int c3 = 0;
                for (byte s : bytes) {
                    if (s == '?') {
                        result = false;
                        break;
                    } else if (s >= 0) {
                        c2++;
                    } else if (s < 0) {
                        c3++;
                    }
                }
                // All-ASCII text is also not garbled. What stays true is Latin-1 text with at
                // least one byte above 0x7F, which is the shape UTF-8 bytes take when read as
                // ISO-8859-1.
                if (c2 == bytes.length)
                    result = false;

            } catch (UnsupportedEncodingException e) {
                result = true;
            }
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static String generateRandomString(int length) {
        StringBuffer randomString = new StringBuffer();
        Random r = new Random();
        for (int i = 0; i < length; i++) {
            // Each pass appends a whole signed random int, so length counts numbers, not
            // characters: length 2 yields two decimal numbers joined together, each possibly with
            // a minus sign.
            randomString.append(r.nextInt());
        }
        return randomString.toString();
    }


    /**
     * check network
     *
     * @return if network is connected,return true,else,return false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnect = false;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr != null) {
            NetworkInfo[] info = conMgr.getAllNetworkInfo();
            if (info != null) {
                // Returns true for the first network in the CONNECTED state; a missing manager or
                // no networks yields false.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;//如果当前的网络连接成功并且网络连接可用则返回true
                    }
                }
            } else {
                return false;
            }
        }

        return isConnect;
    }

    /**
     * check externalt SD card
     *
     * @return if sdcard is mounted,return true
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * get current wifi device mac address
     *
     * @param context
     * @return   mac address string
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        String mac = "unknown";
        if (info.getMacAddress() != null) {
            mac = info.getMacAddress();
        }
        return mac;
    }

    /**
     * return deviceId, or the wifi mac address when there is no deviceId
     *
     * @param ctx
     * @return
     */
    public static String getDeviceIdOrMac(Context ctx) {
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        // An empty or null device id switches to the Wi‑Fi MAC; if that is null too, the result is
        // "", never null.
        if (TextUtils.isEmpty(telManager.getDeviceId())) {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            deviceId = info.getMacAddress();
        } else {
            deviceId = telManager.getDeviceId();
        }

        if (deviceId == null) {
            deviceId = "";
        }

        return deviceId;
    }


    /**
     * Device brand.
     *
     * @return 经过检查后的brand string
     */
    public static final String getBrand() {
        String brand = Build.BRAND;
        if ("".equals(brand)) {
            brand = "unknown";
        }

        return brand;
    }

    /**
     * Get the platform code.
     *
     * @return inner platform code string.
     */
    public static String getPlatformCode() {
        return PLATFORM_CODE;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * type is a MessageDigest algorithm name such as "MD5"; an unknown name yields "" instead of
     * an exception. The input is encoded with the platform default charset.
     */
    public static String hashString(String type, String input) {

        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance(type);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        algorithm.update(input.getBytes());
        byte[] messageDigest = algorithm.digest();

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking maps the signed byte to 0–255, and values below 16 get a leading zero, so
            // each byte becomes two lower-case hex digits: 0x0A becomes "0a".
            int aByte = 0xFF & messageDigest[i];

            if (aByte < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(aByte));
        }
        return hexString.toString();
    }


    /**
     * While isGarbled holds, the text is rebuilt by decoding its ISO-8859-1 bytes as UTF-8. Each
     * recursion passes invl minus one and stops once it is negative, so invl 1 allows at most two
     * passes.
     */
    public static String fixEncoding(String cliName, int invl) {

        if (isGarbled(cliName) && invl >= 0) {
            try {
                String tmp = new String(cliName.getBytes("iso8859-1"), "utf-8");
                cliName = fixEncoding(tmp, --invl);
            } catch (UnsupportedEncodingException e) {
                cliName = null;
            }
        }
        return cliName;
    }

    /**
     * 是否是中国移动电话号码.
     */

    public static boolean isMobileNumber(String tel) {
        // 中国移动的号段
        final String pattern04 = "^1([358])\\d{9}$";
        // The pattern accepts eleven digits starting 13, 15 or 18; the "147" test has no length
        // check, so any string starting with 147 passes.
        Pattern p = Pattern.compile(pattern04);


        return tel.startsWith("147") || p.matcher(tel).matches();
    }

    /**
     * 去除名字中的无效字符
     *
     * @param name
     * @return
     */
    public static String stripInvalidChars(CharSequence name) {
        String validName = name.toString();
        // Underscores go first because \w includes '_', and the pattern below would otherwise keep
        // them.
        validName = validName.replace("_", "");

        // Keeps ASCII letters and digits, CJK ideographs U+4E00–U+9FA5, some full-width and
        // ideographic punctuation, and ASCII ,.:; and deletes every other run, so "a_b c!" becomes
        // "abc".
        String pattern = "[^\\w\u4e00-\u9fa5\uff0C\u3002\uff1B\uff1A\u3001,.:;]+";
        Matcher matcher = Pattern.compile(pattern).matcher(validName);
        return matcher.replaceAll("");
    }

    //判断是否是小米手机
    private static boolean isXiaomi() {
        return Build.BRAND.toLowerCase().contains("xiaomi");
    }

    private static void dialNumber(Context context, String callnumber) {
        // The tel: URI is sent to a dialer activity named explicitly in com.android.contacts;
        // startActivity throws if that activity is absent.
        Intent dialintent = new Intent("android.intent.action.VIEW");
        dialintent.setClassName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer");
        dialintent.setData(Uri.parse("tel:"+callnumber));
        context.startActivity(dialintent);
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return false;

        boolean ret = false;
        // Only the last 11 characters are tested, so "+8613912345678" is checked as "13912345678".
        if (phoneNumber.length() > 11) {
            phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
        }
        // Allowed prefixes are 134–139, 147, 150–152, 157–159, 182, 183, 187 and 188, followed by
        // eight more digits.
        String regex = "^1(3[4-9]|47|5[012789]|8[2378])\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phoneNumber);
        ret = m.matches() ? true : false;
        if (phoneNumber.equals("13800138000")) {
            ret = false;
        }
        return ret;
    }

    public static String getDeviceAndSubscriberId(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (!TextUtils.isEmpty(telManager.getDeviceId()))
            deviceId = telManager.getDeviceId();

        String subscriberId = "";
        if (!TextUtils.isEmpty(telManager.getSubscriberId()))
            subscriberId = telManager.getSubscriberId();

        // Each part is empty when unavailable, so with neither id the result is just "|".
        return deviceId + "|" + subscriberId;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (!TextUtils.isEmpty(telManager.getDeviceId()))
            deviceId = telManager.getDeviceId();
        return deviceId;
    }


    public static String getSubscriberId3(Context context) {
        String userid;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (TextUtils.isEmpty(telManager.getSubscriberId())) {
            userid = "unknown";
        } else {
            userid = telManager.getSubscriberId();
        }
        return userid;
    }

    public static boolean isChinaMobileSim(Context ctx) {
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is MCC then MNC; fewer than five characters leaves both empty, so
        // the method returns false.
        String imsi = telManager.getSimOperator();

        String mcc = "";
        String mnc = "";
        if(imsi!=null && imsi.length()>4){
            mcc = imsi.substring(0, 3);
            mnc = imsi.substring(3, 5);
        }

        // "46002" splits into "460" and "02" and returns true; "46001" returns false.
        if(mcc.equals("460") && (mnc.equals("00")||mnc.equals("02")||mnc.equals("07"))){
            return true;
        }

        return false;
    }


}

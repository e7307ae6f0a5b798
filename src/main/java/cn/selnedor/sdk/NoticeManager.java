/*
 * Acts as a single shared entry point that registers a phone with a remote notice service through
 * NoticeApi, relays status, config and query calls, and keeps what registration returns. State is
 * static and shared: the context given to setContext is used by registration, call-log reading and
 * every PrefStore access, so it must be set first, and one database object is opened lazily and
 * cached. A registration reply goes to handleResponse, which gives the caller the registration
 * result, imports a number list into the BlockedNumber table on a background thread, and stores
 * call statistics and a safety tip in PrefStore. getLocalCallStats and getSafeTip later read those
 * stored values, and buildAccessUrl assembles a query string signed with encodeMd5.
 */
package cn.selnedor.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.selnedor.sdk.model.BlockedNumber;
import cn.selnedor.sdk.model.CallRecord;
import cn.selnedor.sdk.util.CallLogReader;
import cn.selnedor.sdk.util.Decryptor;
import cn.selnedor.sdk.util.HexEncoder;
import cn.selnedor.sdk.util.NoticeApi;
import cn.selnedor.sdk.util.PrefKeys;
import cn.selnedor.sdk.util.PrefStore;

import com.h.a.b_2;
import com.h.a.d.b;
import com.h.a.d.c;
import com.h.a.g.d;
import com.veltazo.EncryptPhoneNum;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {
    /**
     * Static, so every caller shares it; it stays null until setContext runs, and any method that
     * reads preferences, package info or the call log dereferences it.
     */
    private static Context context;
    /**
     * Holds the only open object; openDatabase replaces it when a different name is asked for, and
     * closeDatabase resets it to null.
     */
    private static b_2 database;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static NoticeManager instance;

    /**
     * onSuccess receives either the raw response body or, after registration, the small JSON built
     * by notifyResult.
     */
    public static interface ResultCallback {
       public void onSuccess(String result);
       public void onFailure(String err);
    }

    private NoticeManager(){}
    public static NoticeManager getInstance() {
        // The first null check avoids taking the lock once the instance exists; the second, inside
        // the lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (NoticeManager.class){
                if(instance == null){
                    instance = new NoticeManager();
                }
            }
        }
        return instance;
    }

    public static void setContext(Context mContext) {
        context = mContext;
    }
    public static Context getContext() {
        return context;
    }


    /** 获取默认数据库. */
    public static b_2 getDatabase() {
        // Always asks for the same fixed name, so repeated calls reuse the cached object unless
        // openDatabase was called with another name in between.
        return openDatabase("NoticeCaiYin.db");
    }

    /**
     * 打开指定名称的数据库, 每次只保留一个数据库对象,
     * 名称与当前数据库不同时先关闭当前数据库
     * */
    public static b_2 openDatabase(String dbName) {
        // A name that differs from the current object's name closes it, so the null branch below
        // opens the requested one; a null dbName throws only when something is already open.
        if (database != null && !dbName.equals(database.b().b())) {
            closeDatabase();
        }

        if (database == null) {

            d.c("创建数据库");

            // Opened at version 1; the upgrade callback calls db.c() only when newVersion is
            // higher, and a b exception there is printed and swallowed so opening goes on.
            database = b_2.a(context, dbName, 1, new b_2.b() {
                @Override
                public void a(b_2 db, int oldVersion, int newVersion) {
                    try {
                        if (newVersion > oldVersion) db.c();
                    } catch (b e) {
                        e.printStackTrace();
                    }
                }
            });
            database.b(true);
            database.a(true);

            d.c("数据库" + database.a().getPath());
        }
        d.c("数据库 :" + (database != null ? database.b().b() : "数据库为空"));

        return database;
    }

    /**
     * 关闭数据库.
     */
    public static void closeDatabase() {
        if (database != null) {
            d.c("关闭数据库");
            database.d();
        }
        // Cleared even when nothing was open, so the next openDatabase always creates a fresh
        // object.
        database = null;
    }
    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //imei手机唯一标识   auth    accessKey  osV
    public void register(final String phone,String auth,String accessKey,
                         String imei,String osV,final ResultCallback callback){
        String packageName = context.getPackageName();
        String appVersion = getAppVersionName(context);
        // The fixed "0" sent here matches the "0" service type given to handleResponse, which
        // parses all three reply sections.
        NoticeApi.getInstance().register(phone,auth,accessKey,packageName,appVersion,imei,"0",osV, new com.h.a.e.a.d<String>() {
            @Override
            public void a(com.h.a.e.d<String> responseInfo) {
                Log.e("onSuccess",responseInfo.a);
                // An empty body triggers neither onSuccess nor onFailure, so the caller hears
                // nothing.
                if(!TextUtils.isEmpty(responseInfo.a)) {
                    handleResponse(responseInfo.a, "0",callback);
                }
            }

            @Override
            public void a(c error, String msg) {
                Log.e("onFailure",msg);
                if(callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }


    /**
     * serviceType picks the sections: "0" all, "1" registration only, "2" number library only, "3"
     * safety tip only; they run in that order and a JSONException stops every later section.
     */
    private void handleResponse(String result,String serviceType,ResultCallback callback) {
        // Records whether onSuccess was already delivered, so a parse error in a later section
        // does not also send onFailure; each caller gets at most one of the two.
        boolean notified = false;
        try {
            JSONObject object = new JSONObject(result);
            //注册
            if(serviceType.equals("0") || serviceType.equals("1")) {
                JSONObject objectRegister = object.optJSONObject("regist");
                if(objectRegister != null) {
                    // getString and getJSONObject throw when a key is missing, so a regist object
                    // lacking code or data ends in onFailure.
                    String code = objectRegister.getString("code");
                    JSONObject data = objectRegister.getJSONObject("data");
                    if(data != null) {
                        String resultCode =  data.getString("resultCode");
                        String resultDesc = data.getString("resultDesc");
                        // The caller gets the section's outer code with data.resultDesc;
                        // data.resultCode is only logged.
                        notifyResult(callback,code,resultDesc);
                        notified = true;

                        Log.e("jsonRegist","resultCode : " + resultCode + ";resultDesc : " + resultDesc);
                    }
                }
            }
            //通知数据
            if(serviceType.equals("0") || serviceType.equals("2")) {
                JSONObject objectNumLib = object.optJSONObject("numLib");
                if(objectNumLib != null) {
                    String code = objectNumLib.getString("code");
                    // Only code "10" is acted on; any other code is ignored without a callback.
                    if(code.equals("10")) {//下发号码库
                        String fileData = objectNumLib.getString("filedata");
                        if(!TextUtils.isEmpty(fileData)) {
                            // importNumbers returns at once and works on its own thread, so
                            // fileDate is stored before the numbers reach the table.
                            importNumbers(fileData);
                            String fileDate = objectNumLib.getString("fileDate");
                            PrefStore.put(PrefKeys.NUM_LIB_DATE,fileDate,context);
                        }else {
                            JSONObject data = objectNumLib.getJSONObject("data");
                            if(data != null) {
                                String resultCode = data.getString("resultCode");
                                if(!TextUtils.isEmpty(resultCode)) {
                                    // The whole data object is stored as text, and
                                    // getLocalCallStats then returns it as is instead of counting
                                    // locally.
                                    PrefStore.put(PrefKeys.CALL_STATS,data.toString(),context);
                                }
                            }
                        }
                    }
                }
            }
            //安全提示语
            if(serviceType.equals("0") || serviceType.equals("3")) {
                JSONObject objectSafeTip = object.optJSONObject("safeTip");
                if(objectSafeTip != null) {
                    String code = objectSafeTip.getString("code");
                    if(code.equals("10")) {
                        String data =  objectSafeTip.getString("data");
                        String date =  objectSafeTip.getString("contentDate");
                        // The tip is stored still encoded; getSafeTip Base64-decodes it on each
                        // read.
                        PrefStore.put(PrefKeys.SAFE_TIP,data,context);
                        PrefStore.put(PrefKeys.SAFE_TIP_DATE,date,context);
                        Log.e("jsonSafeTip","code : " + code + ";data : " + data);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Fires only when no success was delivered earlier in this reply.
            if(!notified && callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
    }
    //resultCode: 返回码
    //resultDesc: 返回消息
    private void notifyResult(ResultCallback callback,String resultCode,String resultDesc) {
        // With a null callback nothing happens, and a JSONException while building the object is
        // only printed, so the caller again hears nothing.
        if(callback != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("code",resultCode);
                object.put("codeDesc",resultDesc);
                callback.onSuccess(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getLocalCallStats() {
        // Any non-empty stored value wins, so once the server has sent statistics they are
        // returned and the call log is not read.
        String stats = PrefStore.get(PrefKeys.CALL_STATS,"",context);
        if(TextUtils.isEmpty(stats)) {
            List<CallRecord> callRecords = getCallRecords();
            int dayCallNum = 0;
            int dayNotifyNum = 0;
            int monCallNum = 0;
            int monNotifyNum = 0;
            long currentTime = System.currentTimeMillis();
            for (CallRecord callRecord : callRecords) {
                // Records with a null or empty number are skipped entirely.
                if (callRecord != null && !TextUtils.isEmpty(callRecord.getNumber())) {
                    //如果1个月内的调用
                    if (currentTime - callRecord.getTime() < 30L * 24 * 60 * 60 * 1000) {
                        monCallNum++;
                        if (currentTime - callRecord.getTime() < 1 * 24 * 60 * 60 * 1000) {
                            dayCallNum++;
                        }
                        try {
                            Log.e("phoneCallRecords", callRecord.getNumber());
                            // One lookup per call, for a BlockedNumber row whose number equals the
                            // call's number exactly; if it throws, the call is still counted but
                            // adds to no notify total.
                            BlockedNumber audioRecordInfo = getDatabase().a(
                                    com.h.a.c.c.f.a(BlockedNumber.class).a("number", "=", callRecord.getNumber()));
                            if (audioRecordInfo != null) {//如果黑名单数据库中有此号码
                                monNotifyNum++;
                                if (currentTime - callRecord.getTime() < 1 * 24 * 60 * 60 * 1000) {
                                    dayNotifyNum++;
                                }
                            }
                        } catch (b e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Both detail lists are always empty here; if a put throws, stats stays "" and an
            // empty string is returned.
            try {
                JSONObject object = new JSONObject();
                object.put("resultCode", 10);
                object.put("resultDesc", "本地统计数据");
                object.put("lastDayCallNum", dayCallNum);
                object.put("lastMonCallNum", monCallNum);
                object.put("lastDayNtyNum", dayNotifyNum);
                object.put("lastMonNtyNum", monNotifyNum);
                object.put("dayDetail", new ArrayList<Object>());
                object.put("monDetail", new ArrayList<Object>());
                stats = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stats;
    }

    private void importNumbers(final String data){
        // Runs on a new thread so the response callback does not wait for decryption and inserts;
        // nothing signals the caller when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(data)) {
                    // The payload is Base64-decoded, passed to Decryptor.decrypt, and turned into
                    // text with the platform default charset.
                    byte[] base64Decode = Base64.decode(data.getBytes(), Base64.DEFAULT);
                    String str = new String(Decryptor.decrypt(base64Decode));
                    Log.e("解密",str);
                    if(!TextUtils.isEmpty(str)) {
                        // Lines are split on CRLF; String.split drops trailing empty strings, but
                        // an empty line in the middle still becomes a BlockedNumber with an empty
                        // number.
                        String arr[] = str.split("\r\n");
                        Log.e("解密",arr.toString());
                        try {
                            if(arr != null && arr.length > 0) {
                                getDatabase().a(BlockedNumber.class);
                            }
                            List<BlockedNumber> list = new ArrayList<BlockedNumber>();
                            for (String number : arr) {
                                list.add(new BlockedNumber(number));
                            }
                            // All numbers go in one call; if it throws, the error is printed and
                            // the list is not stored.
                            getDatabase().a(list);
                        } catch (b e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }
    public List<CallRecord> getCallRecords(){
        // A new reader is built on every call, and it uses the shared context.
        CallLogReader reader = new CallLogReader(context);
        return reader.read();
    }


    public void fetchStatus(String auth,final ResultCallback callback) {
        // Unlike register, the body is passed to the caller as received, without parsing or
        // storing anything.
        NoticeApi.getInstance().fetchStatus(auth, new com.h.a.e.a.d<String>() {
            @Override
            public void a(com.h.a.e.d<String> responseInfo) {
                Log.e("onSuccess",responseInfo.a);
                if(callback != null) {
                    callback.onSuccess(responseInfo.a);
                }
            }

            @Override
            public void a(c error, String msg) {
                Log.e("onFailure",msg);
                if(callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    public void queryNotice(String phone,String gid,String accessKey,final ResultCallback callback) {
        // Also passes the raw body through unparsed.
        NoticeApi.getInstance().queryNotice(phone, gid, accessKey, new com.h.a.e.a.d<String>() {

            @Override
            public void a(com.h.a.e.d<String> responseInfo) {
                Log.e("onSuccess", responseInfo.a);
                if (callback != null) {
                    callback.onSuccess(responseInfo.a);
                }
            }

            @Override
            public void a(c error, String msg) {
                Log.e("onFailure",msg);
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    public String getSafeTip(){
        String safeTip = PrefStore.get(PrefKeys.SAFE_TIP,"",context);
        if(!TextUtils.isEmpty(safeTip)){
            // Decoded with the platform default charset; with nothing stored the method returns an
            // empty string.
            byte[] base64Decode = Base64.decode(safeTip.getBytes(), Base64.DEFAULT);
            return new String(base64Decode);
        }else {
            return "";
        }
    }
    //mid=md5(gid+accessKey+phone)
    public String buildAccessUrl(String phone,String gid,String accessKey,String jumpUrl) {
        String buildUrl = "";
        // Both phone and gid must be non-empty, or the method returns "" and builds nothing.
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(gid)) {
            StringBuilder sb = new StringBuilder("http://portal.example/cy/accessThirdWx.html");
            sb.append("?wtype=cnwap3");
            sb.append("&gid=" + gid);
            // The phone is passed through EncryptPhoneNum.getEncrypt and then URL-encoded; if
            // encoding throws, the unencoded value is appended.
            String pid = EncryptPhoneNum.getEncrypt(phone);
            try {
                pid = URLEncoder.encode(pid,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("&pid=" + pid);
            // mid is the MD5 hex of the plain concatenation gid + accessKey + phone, so gid "g1",
            // accessKey "k" and phone "138" hash "g1k138"; a null accessKey is concatenated as the
            // text "null".
            String mid = encodeMd5(gid + accessKey + phone);
            try {
                sb.append("&mid=" + URLEncoder.encode(mid,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // String.valueOf turns a null jumpUrl into the text "null" before encoding.
                sb.append("&jumpUrl=" + URLEncoder.encode(String.valueOf(jumpUrl),"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            buildUrl = sb.toString();
        }
        return buildUrl;
    }
    /**
     * md5加密
     */
    public static String encodeMd5(String str) {
        // Null input gives null, while a missing algorithm or charset gives the empty string
        // instead.
        if(str == null){
            return null;
        }
        MessageDigest digest = null;
        String retStr = "";
        //使用 MD5 创建消息摘要
        try {
            digest = MessageDigest.getInstance("MD5");
            //使用指定的字节数组对摘要进行最后更新
            byte[] bt = digest.digest(str.getBytes("utf-8"));
            // The 16-byte digest is turned into text by HexEncoder.
            retStr = new HexEncoder().encode(bt);
        } catch (UnsupportedEncodingException e) {
            Log.e("EncoderByMd5", "UnsupportedEncodingException: "+e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("EncoderByMd5", "NoSuchAlgorithmException: "+e);
        }
        return retStr;
    }
    public void fetchConfig(String auth,final ResultCallback callback){
        // Pass-through: the caller gets the raw body or the error message.
        NoticeApi.getInstance().fetchConfig(auth, new com.h.a.e.a.d<String>() {
            @Override
            public void a(com.h.a.e.d<String> responseInfo) {
                Log.e("onSuccess",responseInfo.a);
                if(callback != null) {
                    callback.onSuccess(responseInfo.a);
                }
            }
            @Override
            public void a(c error, String msg) {
                Log.e("onFailure",msg);
                if(callback != null) {
                    callback.onFailure(msg);
                }
            }
        });

    }

    public void postStatus(String imei,String installFlag,final ResultCallback callback){
        // Pass-through: the installFlag value is forwarded unchanged and the raw body comes back.
        NoticeApi.getInstance().postStatus(imei,installFlag,new com.h.a.e.a.d<String>() {
            @Override
            public void a(com.h.a.e.d<String> responseInfo) {
                Log.e("onSuccess",responseInfo.a);
                if(callback != null) {
                    callback.onSuccess(responseInfo.a);
                }
            }
            @Override
            public void a(c error, String msg) {
                Log.e("onFailure",msg);
                if(callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    public void postConfig(String auth,String config,final ResultCallback callback){
        // Pass-through: config is sent as given and the reply is not parsed.
        NoticeApi.getInstance().postConfig(auth, config, new com.h.a.e.a.d<String>() {
            @Override
            public void a(com.h.a.e.d<String> responseInfo) {
                Log.e("onSuccess",responseInfo.a);
                if(callback != null) {
                    callback.onSuccess(responseInfo.a);
                }
            }
            @Override
            public void a(c error, String msg) {
                Log.e("onFailure",msg);
                if(callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }
}

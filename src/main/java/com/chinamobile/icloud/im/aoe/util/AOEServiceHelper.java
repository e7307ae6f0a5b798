/*
 * Keeps a push SDK (AoiSDK) started and makes sure the device's push token gets reported to a
 * server as "reg" and "bind" requests through AoiManager. Only one instance exists: getInstance
 * builds it on the first call, and the constructor runs initAOE. initAOE starts the SDK through
 * initAoiTryFunction, which re-posts tryThread every 25 s while registration hasn't succeeded and
 * attempts remain. initAOE then calls initMainParams, which hooks into AoiManager results and
 * registers a connectivity receiver. The status flags are shared between that receiver, the retry
 * runnable and the callbacks, and onAoiResult persists successes to shared preferences.
 * Connectivity changes after the first broadcast, and screen-on intents, restart registration or
 * resend whichever request has not yet succeeded.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.aoe.mode.AoiMessage;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AOEServiceHelper implements AoiManager.OnAoiListener{
    private final static String TAG = "Caiyun AOEServiceHelper";
    private static AOEServiceHelper mAOEServiceHelper;
    private String mAoiToken;
    private Context mContext;
    private AoiSDK aoiSdk;
    private AoiManager aoiManager;
    private AoiCallback mAoiCallBack;
    private final int TRYCOUNT = 5;
    /**
     * Remaining SDK start attempts. With 3, starts happen at 0, 25 and 50 s; the run at 75 s sees
     * 0 and stops. The receiver resets it to 5.
     */
    private int tryAoiInitcount = 3;
    private boolean initSus = false;
    private boolean registerSus = false;
    private boolean registerPostSus = false;
    private boolean bindPostSus = false;
    /**
     * Consumed by the first connectivity broadcast, which arrives right after registerReceiver
     * because this action is sticky. That initial state is not a real network change.
     */
    private boolean connectBroadcastIgornFirst = true;
    private boolean init_do = false;
    private boolean isRegisterReceiver = false;
    /**
     * With no Looper argument, the Handler binds to the creating thread's looper. The first
     * getInstance call must therefore come from a thread that has a Looper, such as the main
     * thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
        }
    };

    private BroadcastReceiver mTryConenctReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The post flags are refreshed from persisted status on every broadcast, so a success
            // recorded in shared preferences since the last check is seen.
            if(!bindPostSus){
                bindPostSus = AOEHelperUtils.is_bind_success(getContext());
            }
            if(!registerPostSus){
                registerPostSus = AOEHelperUtils.is_reg_success(getContext());
            }

            if(action!=null){
                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")){

                    if(connectBroadcastIgornFirst){
                        connectBroadcastIgornFirst = false;
                    }else{
                        ConnectivityManager connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo == null || !networkInfo.isAvailable()) {
                        } else {
                            networkInfo.getTypeName();
                            //二次注册
                            if(!registerSus) {// 如果未注册成功则重新进行注册
                                // Allows up to 5 more SDK starts, 25 s apart, after a network
                                // comes back while registration is still incomplete.
                                tryAoiInitcount = 5;
                                initAoiTryFunction();
                                // A reg request is sent only while the server hasn't confirmed
                                // one. Once the SDK has registered, only a pending bind is
                                // retried.
                                if(!registerPostSus){
                                    sendAoiToServer("aoiEndpointRequest_reg");
                                }
                            }else{
                                if(!bindPostSus){
                                    sendAoiToServer("aoiEndpointRequest_bind");
                                }
                            }
                        }
                    }

                }else if(action.equals(Intent.ACTION_SCREEN_ON)){//屏幕点亮的时候重新进行判断
                    if(!registerSus) {// 如果未注册成功则重新进行注册
                        tryAoiInitcount = 5;
                        initAoiTryFunction();
                        if(!registerPostSus){
                            sendAoiToServer("aoiEndpointRequest_reg");
                        }
                    }else{
                        if(!bindPostSus){
                            sendAoiToServer("aoiEndpointRequest_bind");
                        }
                    }
                }
            }
        }
    };
    private Runnable tryThread = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copy of this runnable, because the receiver can post it
            // again via initAoiTryFunction. Overlapping retry chains collapse into one.
            mHandler.removeCallbacks(this);
            if(!registerSus){
                if(tryAoiInitcount > 0){
                    initAoiTryFunction();
                }
            }

        }
    };
    int resultcount = 0;
    /**
     * Starts the SDK unconditionally, uses up one attempt and schedules tryThread 25000 ms later.
     * Only tryThread checks the remaining count.
     */
    private void initAoiTryFunction(){
        bindPostSus = AOEHelperUtils.is_bind_success(mContext);
        if(bindPostSus){
        }
        AoiSDK.setDebug(mContext, true);
        AoiSDK.start(mContext);
        Log.d(TAG, "=======AoiSDK.start==========");
        tryAoiInitcount--;
        mHandler.postDelayed(tryThread, 1000*25);

    }

    /**
     * Runs after the first SDK start in initAOE. It sends a reg request at once if none has been
     * recorded as successful.
     */
    private void initMainParams(){
        initSus = false;
        aoiManager = AoiManager.getInstance(getContext());
        aoiManager.registListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(mTryConenctReceiver,filter);
        isRegisterReceiver = true;

        registerPostSus = AOEHelperUtils.is_reg_success(getContext());
        if(!registerPostSus){
            sendAoiToServer("aoiEndpointRequest_reg");
        }
    }
    /**
     * Returns "" when the key is missing. The file is opened with MODE_MULTI_PROCESS on each call.
     */
    private String getAoiDatafromSharedPrefrence(String key){
        return AOEHelperUtils.getSharedPreferences(getContext(),
                AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS).getString(key,"");
    }

    private void putAoiData2SharedPrefrence(String key,String value){
        AOEHelperUtils.getSharedPreferences(getContext(),
                AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS).edit().putString(key,value).commit();
    }
    private void initAoiData(){
        // With aoiSdk set, the first call only sets init_do, and later calls post the bytes "retry
        // init" through it.
        if(aoiSdk != null){
            if (!init_do) {
                init_do = true;
            }else{
                aoiSdk.postData((new String("retry init")).getBytes());
            }
        }
    }
    private AOEServiceHelper(Context context,AoiCallback mAoiCallBack){
        // With a null context nothing is initialised and the SDK isn't started. The callback must
        // be non-null, because setContext is called on it.
        if(context != null){
            this.mContext = context;
            this.mAoiCallBack = mAoiCallBack;
            this.mAoiCallBack.setContext(mContext);
            initAOE();
        }
    }
    /*
    * 单例取得service handler实例
     */
    public static synchronized AOEServiceHelper getInstance(Context context) {
        // The first call wins; context arguments passed to later calls are ignored. synchronized
        // makes concurrent first calls create only one instance.
        if (mAOEServiceHelper == null) {
            mAOEServiceHelper = new AOEServiceHelper(context,new AOECallback());
        }
        return mAOEServiceHelper;
    }
    /*
    * 单例取得service handler实例
     */
    public static synchronized AOEServiceHelper getInstance(Context context,AoiCallback callback) {
        // If an instance already exists, the passed callback is ignored and never attached.
        if (mAOEServiceHelper == null) {
            mAOEServiceHelper = new AOEServiceHelper(context,callback);
        }
        return mAOEServiceHelper;
    }
    private Context getContext()
    {
        return mContext;
    }

    public void closeAOIPush(){
        // A repeated call unregisters again, and the resulting exception is swallowed.
        if(isRegisterReceiver){
            try{
                getContext().unregisterReceiver(mTryConenctReceiver);
            }catch (Exception e){

            }
        }
    }

    public void onPostData(int code, byte[] data) {

    }

    public AoiMessage onNotifyData(int category, byte[] data) {
        return null;
    }

    public void onRegister(int code, String token) {

        // Failed or empty registrations are ignored. Retrying is left to the receiver and to
        // tryThread.
        if((getContext() == null || code != 0 || TextUtils.isEmpty(token))){
            return;
        }

        registerSus = true;
        // Only the first accepted token is kept in mAoiToken, and sendAoiToServer uses it. Later
        // tokens are still compared and stored.
        if (mAoiToken == null)
        {
            mAoiToken = token;
        }

        String aoiToken = AOEHelperUtils.getAoiToken(getContext());
        // A bind is posted when no bind success is stored or the stored token differs from the new
        // one. The new token is then saved under "aoi_token".
        if (!AOEHelperUtils.is_bind_success(getContext()) || !token.equals(aoiToken))
        {
            sendAoiToServer("aoiEndpointRequest_bind");
            putAoiData2SharedPrefrence("aoi_token",token);
        }
    }

    public void onInit(int code) {

        initSus = true;

    }

    @Override
    public void onAoiResult(String api, boolean success) {
        // Failures change nothing, so the next network or screen event retries. Any successful
        // request marks reg as done, and a bind success marks both reg and bind.
        if(success){
            registerPostSus = true;
            putAoiData2SharedPrefrence("query_reg_status","status_success");
            if(api.equals("aoiEndpointRequest_bind")){
                bindPostSus = true;
                putAoiData2SharedPrefrence("query_bind_status","status_success");
            }
        }
    }
    /**
     *
     * 向服务器发送请求数据
     *
     * @param api 请求中包含的接口API
     */
    public void sendAoiToServer(String api)
    {
        // If the manifest has no meta-data, metaData is null and the exception is caught. Both
        // values may stay null, and the request is still sent.
        String metaChannelName = null;
        String metaVersionName = null;
        try
        {
            Object mapObject = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .get("MOBILE_CHANNEL");
            if (mapObject == null)
            {
                metaChannelName = null;
            } else
            {
                metaChannelName = mapObject.toString();
            }
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            metaVersionName = info.versionName;
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The payload uses mAoiToken, which stays null until onRegister accepts a token. The reg
        // request sent from initMainParams can therefore carry no token.
        String specialStr = AoiManager.getInstance(mContext).getRegisterAoiJsonObj(mAoiToken, metaVersionName, metaChannelName).toString();

        AoiManager.getInstance(getContext()).aoiPost(api,specialStr);
    }
    /**
     * Returns spTime minus epTime split into days, hours, minutes and seconds. A gap of 93784 s
     * gives 1, 2, 3 and 4. When spTime is earlier, Java's remainder keeps the sign, so each part
     * is negative. A null or unparsable input returns "exception".
     */
    public String comPareTime(String spTime , String epTime){
        try{
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date sp = sd.parse(spTime);
            Date ep = sd.parse(epTime);
            long dif = (sp.getTime() - ep.getTime())/1000;

            long school = dif/(24*3600);
            long hour = dif%(24*3600)/3600;
            long minute = dif%3600/60;

            long second = dif%60;

            return school + "天"+hour+"小时"+minute+"分"+second+"秒";

        }catch (Exception e){
            return "exception";
        }
    }
    public String getNowTime(){
        try{
            Date nowTime = new Date();
            // Formats in the device's default time zone, using the same pattern comPareTime
            // parses.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sf.format(nowTime);
        }catch (Exception e){
            return "exception";
        }
    }
    /**
     * Order matters: the SDK starts first, then the listener and receiver are attached.
     * synchronized serialises concurrent calls on the instance.
     */
    public synchronized void initAOE(){
        initAoiTryFunction();
        initMainParams();

    }

    File sdfile;
    /**
     * Each call appends str on a new thread without adding a newline. Errors are printed and
     * dropped, so the order of concurrent writes isn't fixed.
     */
    void write2Sd(final String str){
        new Thread(){
            @Override
            public void run() {
                BufferedWriter writer = null;
                try {
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sdfile, true)));
                    writer.write(str);// 往文件里写入字符串
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (writer != null){
                            writer.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}

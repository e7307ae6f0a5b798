/*
 * Static helpers for a JSON POST, a connectivity check, a stored login flag and a manifest channel
 * value. postJsonForResult checks connectivity first, then posts the JSON as a UTF-8 body and
 * returns the response text only on status 200. Failures never throw: the method returns one of
 * the two message constants, so callers must compare the result against them. setLoggedIn and
 * isLoggedIn share the boolean under "isLogin" in the preferences from IntervalSP.getSP.
 */
package cmcc.gz.gz10086.andcontacts.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;

import java.io.IOException;

public class NetworkUtil {
    /**
     * Returned instead of a body when no network is connected, or when an I/O or other exception
     * occurs.
     */
    public static final String NETWORK_ERROR_MESSAGE = "network io exception";
    public static final String PROTOCOL_ERROR_MESSAGE = "client procotol exception";

    /**
     * 向服务器发送请求，并返回请求结果
     *
     * @param context 程序上下文，用于检测网络连接状态
     * @return 服务器返回的请求结果，若请求发生异常，则返回异常信息
     */
    public static String postJsonForResult(Context context, String remoteUrl, org.json.JSONObject json) {
        if (!isNetworkAvailable(context)) {
            return NetworkUtil.NETWORK_ERROR_MESSAGE;
        }
        NetworkUtil.logMessage("connServerForResult start");
        org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(remoteUrl);
        // Stays empty when the server answers with any status other than 200, so callers get an
        // empty string rather than an error constant.
        String result = "";
        try {
            org.apache.http.client.HttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient();
            // Both values are in milliseconds, capping the connect and each wait for data at 15
            // seconds.
            httpClient.getParams().setParameter(org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
            httpClient.getParams().setParameter(org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, 15000);
            httpPost.setEntity(new org.apache.http.entity.StringEntity(json.toString(), "UTF-8"));
            NetworkUtil.logMessage("URL==" + remoteUrl + ", jsonObj==" + json.toString());

            org.apache.http.HttpResponse response = httpClient.execute(httpPost);
            NetworkUtil.logMessage("http execute status==" + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == 200) {
                result = org.apache.http.util.EntityUtils.toString(response.getEntity());
                NetworkUtil.logMessage(result);
            }
        } catch (org.apache.http.client.ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so its catch must come first
            // to get its own message.
            logMessage("protocol error");
            e.printStackTrace();
            return NetworkUtil.PROTOCOL_ERROR_MESSAGE;
        } catch (IOException e) {
            logMessage("IO error");
            e.printStackTrace();
            return NetworkUtil.NETWORK_ERROR_MESSAGE;
        } catch (Exception e) {
            // Any other exception is also reported as a network error.
            e.printStackTrace();
            return NetworkUtil.NETWORK_ERROR_MESSAGE;
        }
        return result;
    }

    public static void logMessage(String message) {
        // Every log from these helpers goes out at info level under the tag "plog".
        Log.i("plog", message);
    }

    /**
     * 检测当前网络连接是否可用
     *
     * @param context 程序上下文
     * @return 当前网络连接是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        // Any one network in the CONNECTED state is enough, whatever its type; a null array, or no
        // network connected, yields false.
        NetworkInfo[] info = connMgr.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置登录状态
     *
     * @param ctx 程序上下文
     * @param isLogin 登录状态值
     */
    public static void setLoggedIn(Context ctx, boolean isLogin){
        // commit writes synchronously, so the flag is stored before this method returns.
        IntervalSP.getSP(ctx).edit().putBoolean("isLogin", isLogin).commit();
    }

    /**
     * 判断用户是否登录
     *
     * @param ctx 程序上下文
     * @return 当前登录状态
     */
    public static boolean isLoggedIn(Context ctx) {
        // Defaults to false when the flag has never been written.
        return IntervalSP.getSP(ctx).getBoolean("isLogin", false);
    }

    /**
     * 获取渠道代码
     *
     * @param ctx 上下文环境
     * @return 渠道代码
     */
    public static String getChannelCode(Context ctx) {
        // Kept empty if the lookup throws, such as when the package is not found or there is no
        // meta-data bundle. A bundle that lacks the key gives null instead.
        String packageName = "";
        try {
            packageName = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("MOBILE_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }
}

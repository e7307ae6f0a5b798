/*
 * Hosts a WebView page that is loaded only after its host passes an allowlist check, and lets the
 * page call native methods for user data, contacts, location, sharing, login, image picking,
 * encryption and shake events. Answers go back to the page through loadDataToJs, which queues a
 * "javascript:" URL onto the webview through asyncHandler. Server replies arrive in onExcute: the
 * allowlist request sent from onCreate fills ipList and may start the first load, and the
 * interfaceUrl and wapReq fields tie other replies to the page call that asked for them. Request
 * codes 100, 1001 and 1002 link each launched activity to its branch in onActivityResult.
 */
package cmcc.gz.gz10086.common.parent.wap;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.util.UrlParamParser;
import cmcc.gz.gz10086.util.ShakeDetector;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.SignatureEncoder;
import cmcc.gz.gz10086.common.parent.AppWebBean;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.SecurityTool;
import cmcc.gz.gz10086.common.parent.WebViewQRDialog;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.ShareListener;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.ShareMessageHelper;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.farebutler.ui.activity.PaymentHistoryActivityNew;
import cmcc.gz.gz10086.message.ui.activity.ContactsActivity;
import cmcc.gz.gz10086.myZone.store.AvatarManager;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lx100.personal.activity.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Base activity for web pages. It also acts as the shake listener, so canMotion and cancleMotion
 * pass this instance to registerShake and unRegisterShake.
 */
public class BaseWapActvity extends BaseActivity implements ShakeDetector.ShakeListener {
    /**
     * Stays null until initWebView finds the view, and is set back to null in onDestroy, so every
     * queued runnable checks it before use.
     */
    public ProgressWebView webview;
    /**
     * Used both as the page to load and as the key that loadDataToJs filters on. While it is
     * empty, refreshActivity does nothing.
     */
    public String loadUrl = "";
    /**
     * Holds the URL of the one pending lotteryActivity request. A second call made before the
     * reply arrives overwrites it, so only the later reply is forwarded to the page.
     */
    private String interfaceUrl = "";
    /**
     * Set in onExcute once the allowlist reply has arrived, whether or not that reply succeeded.
     */
    public boolean isComIp = false;
    /**
     * onExcute starts the page load after the allowlist reply only if this is already true. If it
     * is false there, nothing is loaded at that point.
     */
    public boolean isComCode = false;
    /**
     * True only between toHistoryBill and the matching reply, so bill history replies from other
     * callers are ignored here.
     */
    private boolean wapReq = false;
    /**
     * Built-in allowlist entries. Server entries are appended after them. isHostInList compares
     * each entry as an exact host or as a parent domain, so duplicate entries do no harm.
     */
    public List<String> ipList = new ArrayList<String>()
    {
        {
            add("203.0.113.10");
            add("203.0.113.11");
            add("www.portal.example");
            add("g.portal.example");
            add("track.analytics.example");
            add("s.media.example");
            add("passport.media.example");
        }
    };
    /**
     * Message shown by wapStartLoad with the rejected host appended.
     */
    public String ipTips = "网站地址未在白名单中，禁止访问！";
    /**
     * Becomes true only when the allowlist reply carried an ipList. A failed reply leaves it
     * false.
     */
    public boolean isFirstLoad = false;
    /**
     * A new client is created on every getLocation call. onDestroy and the listener stop it.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * The WebView file-chooser callback that is waiting for an answer. It is set by
     * GZ10086WebChromeClient and answered in onActivityResult under request code 1002.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * A subclass can set this to replace the default webview.loadUrl(loadUrl) that runs once the
     * allowlist reply arrives.
     */
    public interface WapStartInterface {
        public void startLoad();
    }
    public WapStartInterface wapStartInterface;

    public void setStartLoadInterface(WapStartInterface wapStartInterface) {
        this.wapStartInterface = wapStartInterface;
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshActivity() {
        // Reloads the current page only when a webview exists and a URL has been set.
        if (null != webview && AndroidUtils.isNotEmpty(loadUrl)) {
            webview.loadUrl(loadUrl);
        }
    }

    /**
     * Sends the allowlist request as soon as the activity is created. The page itself is loaded
     * later, from onExcute or wapStartLoad.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAsyncThread("/app/getAllowedIPList.app", null);
    }

    /**
     * Tells the page it is finishing, detaches and destroys the webview, then stops location and
     * shake listening. The webfinish script is only queued, and its runnable skips it if webview
     * is already null when it runs.
     */
    @Override
    protected void onDestroy() {
        loadDataToJs("javascript:webfinish()");

        if (webview != null) {
            // The webview is removed from both the content root and webLayout, whichever one holds
            // it, before destroy() is called.
            ViewGroup contain = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            contain.removeView(webview);
            View lay = findViewById(R.id.webLayout);
            if (null != lay)
                ((RelativeLayout) lay).removeView(webview);

            webview.destroy();
            webview = null;
        }

        if (mLocationClient != null) {
            mLocationClient.stop();
        }

        super.onDestroy();
        unRegisterShake();
    }

    /**
     * Returns true whenever Proxy.getDefaultHost() gives a non-empty host. It does not check the
     * network type.
     */
    public boolean validateWIFIstatus() {
        String proxyHost = Proxy.getDefaultHost();
        boolean isWifi = AndroidUtils.isNotEmpty(proxyHost);
        return isWifi;
    }

    /**
     * Opens the contact picker with request code 100. The selected names come back through
     * onActivityResult as contactsFromClient.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getClientContacts() {

        // The page calls this on its own thread, so starting the activity is handed to
        // asyncHandler.
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {

                Intent intent = new Intent(BaseWapActvity.this, ContactsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivityForResult(intent, 100);
            }
        });


    }

    /**
     * Routes each result by request code. The result code is never checked, so a cancelled picker
     * still reports whatever ContactsActivity.SELECTED_NAMES holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {

            // Set.toString() gives "[Ann, Bob]", and the regex strips the brackets and whitespace,
            // leaving "Ann,Bob". Note that it also removes spaces inside names.
            String contacs = ContactsActivity.SELECTED_NAMES.keySet().toString().replaceAll("(\\[|\\]|\\s)*", "");

            loadDataToJs("javascript:contactsFromClient('" + contacs + "')");
        }
        // Runs after the login screen opened by getUserInfo returns. If the user is still not
        // logged in, sendUserDataToWap sends nothing.
        if (requestCode == 1001) {
            sendUserDataToWap("javascript:userInfoFromClient");
        }
        // Every branch answers the callback, with null when no file was picked, so the page's
        // upload request completes.
        if (requestCode == 1002 && mUploadMessage != null) {
            if (null == data) {
                mUploadMessage.onReceiveValue(null);
            } else {
                Uri uri = data.getData();
                if (null == uri) {
                    mUploadMessage.onReceiveValue(null);
                } else {
                    // The same DATA column is listed three times. Only its index is read below.
                    String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATA};

                    // 查询所选图片的文件路径
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    // 文件路径所在列的索引
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头
                    cursor.moveToFirst();
                    // 根据索引值获取图片路径
                    String path = cursor.getString(column_index);


                    // The callback is cleared after a path is delivered so that a later result
                    // cannot answer it a second time.
                    if (mUploadMessage != null) {
                        if (AndroidUtils.isEmpty(path)) {
                            mUploadMessage.onReceiveValue(null);
                        } else {
                            mUploadMessage.onReceiveValue(Uri.fromFile(new File(path)));
                        }
                        mUploadMessage = null;
                    }

                }
            }

        }
    }

    /**
     * Sends app info plus a pushid to the page. The stored baiduBindUserId is used when it is
     * non-empty; otherwise the app UUID is used.
     */
    @JavascriptInterface
    public void getClientInfo() {
        Map clientInfo = AndroidUtils.getAppInfo();
        if (!AndroidUtils.isEmpty(SharedPreferencesUtils.getStringValue("baiduBindUserId", ""))) {
            clientInfo.put("pushid", SharedPreferencesUtils.getStringValue("baiduBindUserId", ""));
        } else {
            clientInfo.put("pushid", AndroidUtils.getAppUniUUid());
        }
        loadDataToJs("javascript:clientInfoFromClient('" + JsonUtil.toJson(clientInfo) + "')");
    }

    /**
     * If nobody is logged in, this opens the login screen with code 1001 and the reply arrives
     * after login. Otherwise the user data is sent straight away.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getUserInfo() {
        if (UserUtil.getUserInfo() == null || AndroidUtils.isEmpty(UserUtil.getUserInfo().getUserId())) {
            // 跳转到登录界面
            Intent intent = SsoAuthManager.getLoginIntent(this);
            intent.putExtra("formAct", "wapLogin");
            startActivityForResult(intent, 1001);
        } else {
            sendUserDataToWap("javascript:userInfoFromClient");
        }
    }

    /**
     * Never opens the login screen. When logged out, the page gets an empty string and
     * sendUserDataToWap then returns early, so either way the page receives exactly one
     * userInfoFromClientSilence call.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getUserInfoSilence() {
        if (UserUtil.getUserInfo() == null || AndroidUtils.isEmpty(UserUtil.getUserInfo().getUserId())) {
            loadDataToJs("javascript:userInfoFromClientSilence('')");
        }
        sendUserDataToWap("javascript:userInfoFromClientSilence");
    }

    /**
     * Builds an AppWebBean from the user info JSON, adds the province flag, the encoded signature
     * and the avatar, then calls resultId with it. The method returns at once when nobody is
     * logged in.
     */
    private void sendUserDataToWap(String resultId) {
        if (UserUtil.getUserInfo() == null || AndroidUtils.isEmpty(UserUtil.getUserInfo().getUserId())) {
            return;
        }

        String jsonStr = JsonUtil.toJson(UserUtil.getUserInfo());
        AppWebBean bean = null;
        try {
            bean = JsonUtil.json2object(jsonStr, AppWebBean.class);
            // parseInt throws on an empty or non-numeric stored value. The catch below then sends
            // the bean with only the fields set before the failure.
            bean.setIsLocalProvince(Integer.parseInt(SharedPreferencesUtils.getStringValue("isLocalProvince")));
            // The signature is URL-encoded and each % is replaced with a full-width ％, so "a/b"
            // becomes "a%2Fb" and then "a％2Fb". strEncode is built from this rewritten value
            // joined to userId with "#".
            bean.setSignatureCode(URLEncoder.encode(bean.getSignatureCode()).replaceAll("%", "％"));
            bean.setStrEncode(SignatureEncoder.encode(bean.getSignatureCode() + "#" + bean.getUserId()));
            int imgIndex = SharedPreferencesUtils.getIntValue("avater_index_key");
            // The avatar index stored in preferences chooses the drawable that is sent as the
            // icon.
            Bitmap imgBit = BitmapFactory.decodeResource(getResources(), AvatarManager.fromIndex(imgIndex).getResId());

            bean.setIconPath("data:image/jpg;base64," + bitmapToBase64(imgBit));

        } catch (Exception e) {
            e.printStackTrace();
        }
        loadDataToJs(resultId + "('" + JsonUtil.toJson(bean) + "')");
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 and Base64-encodes it, including line breaks.
     * It then URL-encodes the text and turns each % into #, so "ab+/=" becomes "ab%2B%2F%3D" and
     * then "ab#2B#2F#3D". A null bitmap yields an empty string.
     */
    public String bitmapToBase64(Bitmap bitmap) {

        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return URLEncoder.encode(result).replace("%", "#");

    }

    /**
     * Logs out first, so the following getUserInfo finds no user and opens the login screen under
     * request code 1001. The wapoutlogin flag is then recorded.
     */
    @JavascriptInterface
    public void userOutLogin() {
        LogoutHelper.logoutDefault();
        getUserInfo();
        SharedPreferencesUtils.setValue("wapoutlogin", true);
    }

    /**
     * Queues a script for the webview. Pages whose loadUrl contains none of the five markers are
     * filtered first: a logged-in user whose province flag is neither in the URL nor stored as
     * non-"0" gets a dialog instead of the script. For example, loadUrl "…?isLocalProvince=0" with
     * a stored "0" blocks userInfoFromClient.
     */
    public void loadDataToJs(final String content) {
        if (!loadUrl.contains("myPage") && !loadUrl.contains("petgoldsystem") && !loadUrl.contains("khdmll") && !loadUrl.contains("migu") && !loadUrl.contains("mmbase")) {
            // Pages whose URL contains "smphone" are exempt from the user-info check, but they
            // still go through the city-lookup failure check below.
            if (content.contains("userInfoFromClient") && !loadUrl.contains("smphone")) {
                String isLocalProvince = UrlParamParser.getParam(loadUrl, "isLocalProvince");
                if ((AndroidUtils.isEmpty(isLocalProvince) || "0".equals(isLocalProvince))
                        && UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
                    isLocalProvince = SharedPreferencesUtils.getStringValue("isLocalProvince");
                    if (AndroidUtils.isEmpty(isLocalProvince) || "0".equals(isLocalProvince)) {
                        dialogShow(getString(R.string.txt_no_gz_mobile_user_dialog));
                        return;
                    }
                }
            }

            // The same province check is applied to any content that carries the city-lookup
            // failure text.
            if (content.contains("无法获得对应的地市")) {
                String isLocalProvince = UrlParamParser.getParam(loadUrl, "isLocalProvince");

                if ((AndroidUtils.isEmpty(isLocalProvince) || "0".equals(isLocalProvince))
                        && UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
                    isLocalProvince = SharedPreferencesUtils.getStringValue("isLocalProvince");
                    if (AndroidUtils.isEmpty(isLocalProvince) || "0".equals(isLocalProvince)) {
                        dialogShow(getString(R.string.txt_no_gz_mobile_user_dialog));
                        return;
                    }
                }
            }
        }

        // The script always runs later through asyncHandler, and is skipped if the webview has
        // been destroyed by then.
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != webview) {
                    webview.loadUrl(content);
                }
            }

        });
    }

    /**
     * Share with classType 2 and the false flag, run through asyncHandler.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void clickOnAndroid(final String title, final String message, final String url) {


        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                shareInfo(title, message, url, false, 2);
            }

        });

    }

    /**
     * Same as the three-argument form, but the page chooses classType.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void clickOnAndroid(final String title, final String message, final String url, final int classType) {
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                shareInfo(title, message, url, false, classType);
            }

        });

    }

    /**
     * The numeric actId is passed to shareInfo as a string.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void wapShare(final String title, final String message, final String url, final int actId) {
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                shareInfo(title, message, url, "" + actId);
            }

        });

    }

    /**
     * String concatenation turns a null imgurl into "null" before it reaches shareForOther.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void otherShare(final String title, final String message, final String url, final String imgurl) {
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                shareForOther(title, message, url, "" + imgurl);
            }

        });

    }

    /**
     * Logs the message, then shares with a page-supplied list of targets.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void customOtherShare(final String title, final String message, final String url, final String imgurl, final String shareArray) {
        Log.d("WapShare", "customOtherShare: " + message);
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                shareForOtherCustom(title, message, url, imgurl, shareArray);
            }

        });

    }

    /**
     * The listener reports every finished share to the page: a result gives "1", while an error or
     * cancel gives "0". onStart reports nothing.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void customOtherShareNew(final String title, final String message, final String url, final String imageUrl, final String shareArray, final String shareLocation) {
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                shareForOtherCustomNew(title, message, url, imageUrl, shareLocation, shareArray, new ShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {

                    }

                    @Override
                    public void onResult(String where, SHARE_MEDIA media) {

                        String type = ShareMessageHelper.toShareCode(media);
                        shareResultToJs("1", where, type);
                    }

                    @Override
                    public void onError(String where, SHARE_MEDIA media, Throwable t) {
                        String type = ShareMessageHelper.toShareCode(media);
                        shareResultToJs("0", where, type);
                    }

                    @Override
                    public void onCancel(String where, SHARE_MEDIA media) {
                        String type = ShareMessageHelper.toShareCode(media);
                        shareResultToJs("0", where, type);
                    }
                });
            }

        });

    }

    /**
     * Sends JSON such as {"isSuccess":"1","shareType":…,"shareLocation":…}. HashMap does not fix
     * the key order.
     */
    public void shareResultToJs(String isSuccess, String shareLocation, String shareType) {
        Map<String, String> callback = new HashMap<>();
        callback.put("isSuccess", isSuccess);
        callback.put("shareType", shareType);
        callback.put("shareLocation", shareLocation);
        loadDataToJs("javascript:shareResultFromClient('" + JsonUtil.toJson(callback) + "')");
    }


    /**
     * 调用wap指定的接口，参数为json字符串
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void lotteryActivity(String interfaceUrl, String params) {
        // An empty URL only shows a message. Otherwise the URL is remembered for onExcute, a
        // progress dialog is shown, and the JSON params are parsed into a map; empty params give
        // an empty map.
        if (AndroidUtils.isEmpty(interfaceUrl)) {
            showInfo("接口Url地址为空!");
        } else {
            this.interfaceUrl = interfaceUrl;
            progressDialog.showProgessDialog("", "", false);
            Map<String, Object> param = null;
            try {
                if (!AndroidUtils.isEmpty(params)) {
                    param = JsonUtil.json2object(params, Map.class);
                } else {
                    param = new HashMap<String, Object>();
                }
                startAsyncThread(interfaceUrl, param);
            } catch (Exception e) {
                e.printStackTrace();
                showInfo("传递数据json转换出错");
            }

        }
    }

    /**
     * Every reply dismisses the progress dialog. The three checks below are independent, and each
     * one matches a reply by a substring of its request URL.
     */
    @Override
    public void onExcute(Map<String, Object> responseData, RequestBean requestBean) {
        super.onExcute(responseData, requestBean);
        progressDialog.dismissProgessBarDialog();
        if (AndroidUtils.isNotEmpty(interfaceUrl) && requestBean.getReqUrl().contains(interfaceUrl)) {
            // On success, the inner responseData map is sent to the page with interfaceUrl added.
            // On failure, the mapped error message for the status is shown.
            if (responseData.get("success") != null && (Boolean) responseData.get("success")) {
                Map<String, Object> back = (Map<String, Object>) responseData.get("responseData");
                back.put("interfaceUrl", interfaceUrl);
                loadDataToJs("javascript:infoFromLottery('" + JsonUtil.toJson(back) + "')");
            } else {
                showInfo(ErrorMessageUtil.getMessage("" + responseData.get("status")));
            }
            // Cleared after either outcome, so only one reply per lotteryActivity call is
            // forwarded.
            interfaceUrl = "";
        }

        // wapReq is reset before handling, so a later bill-history reply not started by the page
        // is ignored.
        if (wapReq && requestBean.getReqUrl().contains("/app/queryMonthBillAcctHistory.app")) {
            wapReq = false;
            handleMonthBillHistroy(responseData);
        }

        // Server entries are appended to ipList. isComIp is set even when the reply failed,
        // leaving only the built-in entries.
        if (requestBean.getReqUrl().contains("/app/getAllowedIPList.app")) {

            if (responseData.get("success") != null && (Boolean) responseData.get("success")) {
                Map<String, Object> respData = (Map<String, Object>) responseData.get("responseData");

                if (respData.get("success") != null && (Boolean) respData.get("success")) {
                    if (respData.get("ipList") != null) {
                        List<Map<String, Object>> ips = (List<Map<String, Object>>) respData.get("ipList");
                        for (Map<String, Object> ip : ips) {
                            ipList.add("" + ip.get("allow_ip"));
                        }
                        isFirstLoad = true;
                    }

                }

            }
            //加载网页

            isComIp = true;
            // Loading starts here only when isComCode is already true. wapStartInterface, when
            // set, takes the place of the plain loadUrl call.
            if (isComCode) {
                if (wapStartInterface != null) {
                    wapStartInterface.startLoad();
                } else {
                    if (null != webview) {
                        webview.loadUrl(loadUrl);
                    }
                }
            }
        }
    }


    /**
     * Reverses the month list, so months [Jan, Feb, Mar] become [Mar, Feb, Jan]. A missing or
     * empty acctList becomes a null slot so positions stay aligned. The result is handed to
     * PaymentHistoryActivityNew through its static historyData.
     */
    private void handleMonthBillHistroy(Map<String, Object> data) {
        boolean isSuccess = (Boolean) data.get("success");
        if (isSuccess) {
            Map<String, Object> resData = (Map<String, Object>) data.get("responseData");
            if ((Boolean) resData.get("success")) {
                List<Map<String, Object>> monthBillAcct = (List<Map<String, Object>>) resData.get("monthBillAcct");
                if (null != monthBillAcct && monthBillAcct.size() > 0) {
                    ArrayList<Object> mList = new ArrayList<Object>();
                    for (int i = monthBillAcct.size() - 1; i >= 0; i--) {
                        mList.add((monthBillAcct.get(i).get("acctList") == null || "".equals(monthBillAcct.get(i).get("acctList"))) ? null
                                : (List<Object>) monthBillAcct.get(i).get("acctList"));
                    }
                    if (mList.size() > 0) {
                        Log.e("WapLog", "size():" + mList.size());
                        PaymentHistoryActivityNew.historyData = (List) mList;
                        // The page opens only for a logged-in user whose stored province flag is
                        // non-empty and not "0". Otherwise a dialog is shown, or
                        // checkLoginOrRedirect handles the login.
                        if (SsoAuthManager.checkLoginOrRedirect(this)) {

                            String provinceCacheData = SharedPreferencesUtils.getStringValue("isLocalProvince");
                            if (AndroidUtils.isEmpty(provinceCacheData) || "0".equals(provinceCacheData)) {
                                dialogShow(getString(R.string.txt_no_gz_mobile_user_dialog));
                            } else {
                                startActivity(new Intent(this, PaymentHistoryActivityNew.class));
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(context, "服务端无数据返回!");
                    }
                } else {
                    ToastUtil.showShortToast(context, "服务端无数据返回!");
                }
            } else {
                showInfo(ErrorMessageUtil.getMessage("" + resData.get("status")));
            }
        }
    }

    /**
     * Finishes the activity through asyncHandler at the page's request.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void clickOffAndroid() {
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                finish();
            }

        });
    }

    /**
     * Encrypts data with SecurityTool and calls the page function named by location with the
     * result. The finally block always calls it, with an empty string if a listed exception left
     * result null. This path calls webview.loadUrl directly, so the loadDataToJs filtering does
     * not apply.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void securityEncode(final String data, final String location) {
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                String result = null;
                try {
                    SecurityTool securityTool = new SecurityTool();
                    result = securityTool.encrypt("REPLACE_WITH_KEY", data);

                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    if (null != webview) {
                        if (result == null) {
                            if (null != webview) {
                                webview.loadUrl("javascript:" + location + "('')");
                            }
                        } else {
                            if (null != webview) {
                                webview.loadUrl("javascript:" + location + "('" + result + "')");
                            }
                        }
                    }

                }
            }

        });
    }

    /**
     * Reads every phone row on the calling thread. Spaces and a leading "+86" or "86" are removed,
     * and only 11-digit numbers starting with 1 are kept, so "+86 138 0000 0000" becomes
     * "13800000000" while "138-0000-0000" is dropped. A contact with several numbers appears once
     * per number.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getAllContacts() {

        List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
        ContentResolver cr = context.getContentResolver();
        // 查询所有联系人电话
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // 遍历每一个联系人
        while (cursor.moveToNext()) {
            String mobile = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); // 获取联系人电话
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)); // 获取联系人姓名
            mobile = mobile.replace(" ", "").replaceAll("^(\\+)?86", "");
            if (mobile.startsWith("1") && mobile.length() == 11) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", name);
                map.put("phoneNo", mobile);
                contacts.add(map);
            }
        }
        loadDataToJs("javascript:contactsJsonFromClient('" + JsonUtil.toJson(contacts) + "')");
    }

    /**
     * Sends the current region id from RegionUtil to the page.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getSelectCityId() {
        String cityId = RegionUtil.getRegionId();
        loadDataToJs("javascript:cityIdFromClient('" + cityId + "')");
    }

    /**
     * Must be called after initWebView, because it reads webview. It installs the chrome client
     * that sends file inputs to the image picker.
     */
    public void initWebSelectFile() {
        webview.setWebChromeClient(new GZ10086WebChromeClient(context, webview.progressbar));
    }


    /**
     * Replaces any running client with a new one that requests a fix every 1000 ms.
     * MyLocationListener stops the client after the first callback, so the page receives a single
     * result per call.
     */
    @SuppressLint("InlinedApi")
    @JavascriptInterface
    public void getLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 高精度定位模式

        option.setCoorType("bd09ll");
        // 返回百度经纬度坐标

        option.setScanSpan(1000);
        // 发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);
        // 需要地址信息

        option.setOpenGps(true);
        // 使用gps

        option.setLocationNotify(true);
        // GPS有效时输出GPS结果

        option.setIsNeedLocationDescribe(true);
        // 需要位置语义化结果

        option.setIsNeedLocationPoiList(true);
        // 需要POI结果

        option.setIgnoreKillProcess(false);
        // stop时不保留定位进程

        option.SetIgnoreCacheException(false);
        // 不忽略缓存异常

        option.setEnableSimulateGps(false);
        // 不接受GPS仿真结果

        mLocationClient.setLocOption(option);

        mLocationClient.start();


    }

    /**
     * Queued on asyncHandler, and loadDataToJs then queues the script once more.
     */
    @JavascriptInterface
    public void getLocalStep() {
        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                loadDataToJs("javascript:localStep('" + ActivityHelper.getTimeOffset() + "')");
            }

        });
    }

    /**
     * Sets wapReq and sends the bill-history request. onExcute passes the reply to
     * handleMonthBillHistroy.
     */
    @JavascriptInterface
    public void toHistoryBill() {

        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                wapReq = true;
                startAsyncThread("/app/queryMonthBillAcctHistory.app", null);
            }

        });

    }

    /**
     * Opens ShopWebViewActivity with the given name and url, plus fixed "noexit" and data flags.
     */
    @JavascriptInterface
    public void toShowWap(final String name, final String url) {

        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                Intent it = new Intent(BaseWapActvity.this, ShopWebViewActivity.class);
                it.putExtra("name", name);
                it.putExtra("url", url);
                it.putExtra("type", "noexit");
                it.putExtra("data", true);

                startActivity(it);
            }

        });

    }

    /**
     * Starts shake detection with this activity as the listener.
     */
    @JavascriptInterface
    public void canMotion() {

        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                registerShake(BaseWapActvity.this);
            }

        });

    }

    /**
     * Stops shake detection.
     */
    @JavascriptInterface
    public void cancleMotion() {

        asyncHandler.post(new Runnable() {

            @Override
            public void run() {
                unRegisterShake();
            }

        });

    }

    /**
     * Only state 1 is forwarded to the page as motionFormClient. All other states are ignored.
     */
    @Override
    public void ShakeStateCallBack(int state) {
        switch (state) {
            case 1: {
                loadDataToJs("javascript:motionFormClient()");
            }
            break;
        }
    }

    /**
     * Converts one location fix into JSON for locationFormClient. GPS and network fixes report
     * success "1" with the address, offline fixes report "1" with an empty address, and every
     * other type reports "0". Coordinates are sent in all cases, under the key names written
     * below.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("latitude", "" + location.getLatitude());
            map.put("lontitude", "" + location.getLongitude());
            map.put("radius", "" + location.getRadius());
            map.put("success", "0");
            map.put("addr", "");
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                map.put("success", "1");
                map.put("addr", "" + location.getAddrStr());
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                map.put("success", "1");
            }
            mLocationClient.stop();
            loadDataToJs("javascript:locationFormClient('" + JsonUtil.toJson(map) + "')");

        }


    }

    public String chageProvider(String loadUrl) {
        String provider = "";

        String strPattern = "//(.*?)/";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(loadUrl);
        if (m.find()) {
            provider = m.group(1);
            if (provider.contains(":")) {
                provider = provider.replaceAll(":.*", "");
            }
        } else {
            provider = this.loadUrl;
        }

        return provider;
    }

    /**
     * Finds the host of loadUrl, preferring Uri.getHost() over the regex result. The page loads
     * only if that host matches an ipList entry; an empty host never matches and shows the tip
     * dialog.
     */
    public void wapStartLoad() {

        String prov = chageProvider(loadUrl);
        String host = Uri.parse(loadUrl).getHost();
        if (AndroidUtils.isNotEmpty(host)) {
            prov = host;
        }
        boolean canReach = false;
        if (AndroidUtils.isNotEmpty(prov)) {
            for (String ip : ipList) {
                if (isHostInList(prov, ip)) {
                    canReach = true;
                    break;
                }
            }
        }
        Log.e("WapLog", prov + "  wapStartLoad（）==》url:" + loadUrl);
        if (canReach) {
            initWebView();
            if (null != webview) {
                webview.loadUrl(loadUrl);
            }
        } else {
            dialogShow(ipTips + "(地址:" + prov + ")");
        }
    }

    /**
     * The comparison ignores case and trims the entry. It accepts an exact match or a subdomain:
     * host "m.g.portal.example" matches entry "g.portal.example", but "xg.portal.example" does
     * not, because the required "." is missing. IP entries can only match exactly.
     */
    private boolean isHostInList(String host, String entry) {
        if (AndroidUtils.isEmpty(entry)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String e = entry.trim().toLowerCase(Locale.ROOT);
        return h.equals(e) || h.endsWith("." + e);
    }

    /**
     * Looks up the webview only once and keeps an existing instance.
     */
    public void initWebView() {
        if (webview == null) {
            webview = (ProgressWebView) findViewById(R.id.webview);
        }
    }

    /**
     * Shows the QR dialog at the bottom with its animation. The width is set to the full display
     * width after show(), when the dialog window has its attributes.
     */
    public void showQrDialog(Context ctext, String qrStr, boolean isLogo) {

        WebViewQRDialog info = new WebViewQRDialog(ctext, R.style.Dialog, qrStr, isLogo);
        Window window = info.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        info.show();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // 设置宽度
        Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = info.getWindow().getAttributes();

        lp.width = display.getWidth();
        info.getWindow().setAttributes(lp);
    }

    /**
     * Chrome client whose file-chooser overloads all lead to one method. That method stores the
     * callback in mUploadMessage and opens the image picker.
     */
    public class GZ10086WebChromeClient extends BaseWebChromeClient {

        public GZ10086WebChromeClient(Context context, ProgressBar bar) {
            super(context, bar);
        }

        /**
         * Forwards with an empty accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            this.openFileChooser(uploadMsg, "");
        }

        /**
         * The capture argument is ignored.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType,String capture) {
            this.openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Any earlier callback is replaced without being answered. acceptType is ignored, and only
         * images can be picked.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType) {
            if (null != mUploadMessage) {
                mUploadMessage = null;
            }

            mUploadMessage = uploadMsgs;

            showSelectImagePanel();
        }

        /**
         * Request code 1002 sends the picked image to onActivityResult, which answers
         * mUploadMessage.
         */
        private void showSelectImagePanel() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1002);
        }

    }
}

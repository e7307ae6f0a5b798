/*
 * Hosts an activity web page in a WebView and connects it to native payment flows. onCreate reads
 * the URL, title, remark and activity type from intent extras, and JSON in the wapData extra may
 * override them. It then configures the WebView and loads the page only when the network check
 * passes and isComIp is set. Page script calls the gz10086 JavaScript methods to start
 * AlipayHelper, WxPayHelper or IPOSUtils payments. Results come back through the handler or a
 * local broadcast, and a success loads the stored callback URL.
 */
package cmcc.gz.gz10086.common.parent.wap;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.WebViewLongClickCallBack;
import cmcc.gz.gz10086.common.parent.WebViewQRDialog;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.myZone.RechargePayActivity;
import cmcc.gz.gz10086.payment.PayCallback;

import com.bumptech.glide.load.engine.GlideException;
import com.google.zxing.Result;
import com.brinofen.b2c.api.core.IPOSUtils;
import com.lx100.personal.activity.R;
import com.lx100.personal.activity.log.AppLogger;
import com.lx100.personal.activity.alipay.AlipayHelper;
import com.lx100.personal.activity.alipay.PayResult;
import com.lx100.personal.activity.wxapi.WxPayHelper;
import com.zxing.scan.QrCodeHelper;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ParticipateActWebActivity extends BaseWapActvity
{
    /**
     * Log tag used when Gz10086WebViewClient logs each finished page.
     */
    public static String TAG = ParticipateActWebActivity.class.getSimpleName();

    public static View videoView;
    
    
    /**
     * Created in onCreate; it drives the first-load overlay, full-screen video and the image
     * picker for file inputs.
     */
    private GzWebChromeClient gzWebChromeClient;
    
    /** 加载控制标志位 */
    private boolean loadFlag = true;

    /**
     * Value of the layoutType extra that hides the header bar; a notitle=true query in the URL has
     * the same effect.
     */
    public static final String NOTILE = "noTitle";



    /**
     * Set only by registerWxPayListen, so onDestroy unregisters only when onCreate got past the
     * null-URL check.
     */
    private LocalBroadcastManager lbm;

    private BroadcastReceiver receiver;

    // 重置 openClick 的消息
    public static final int OPENCLICK = 200;
    /**
     * Header title, also passed to do_Calnenix_log; a non-empty name in wapData replaces the
     * extra.
     */
    private String name;
    /**
     * When it equals onlineCustomer, refreshActivity does not reload the page.
     */
    private String remark;
    //活动类型
    private String activityType = "";
    /**
     * Callback URL from the latest payment request; analysisUrltoPost loads it after a successful
     * or pending payment.
     */
    public String payResultUrl = "";
    /**
     * Gate for the JavaScript payment methods: it is false for three seconds after a payment
     * starts, so repeated taps in the page do not launch a second payment; the OPENCLICK message
     * sets it back to true.
     */
    public boolean openClick = true;

    /**
     * Created in onCreate; it receives every onActivityResult and is released in onDestroy.
     */
    public IPOSUtils ipos;

    /**
     * Optional JSON from the intent whose url, name, remark and activityType keys override the
     * separate extras.
     */
    private String wapData = "";

    private TextView tips;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The refresh extra or a refresh=true query selects the one-argument setContentView;
        // otherwise the two-argument form is called with false.
        Boolean refresh = getIntent().getBooleanExtra("refresh", false);
        if((refresh != null && refresh == true) || loadUrl.contains("refresh=true")){
            setContentView(R.layout.parti_wap);
        }else{
            setContentView(R.layout.parti_wap,false);
        }
        // The content view and webview are set before super.onCreate is called, so both already
        // exist while it runs.
        webview = (ProgressWebView) findViewById(R.id.webview);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activityType =  getIntent().getStringExtra("activityType");

        // These extras replace loadUrl, name and remark; the wapData block below can then override
        // each one.
        loadUrl = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        remark = getIntent().getStringExtra("remark");

        wapData = getIntent().getStringExtra("wapData");

        if (AndroidUtils.isNotEmpty(wapData)) {
            try {
                // A parse failure is caught and logged, and the values from the plain extras stay
                // in place.
                Map map = JsonUtil.json2object(wapData, Map.class);
                if(AndroidUtils.isNotEmpty(map.get("url") + "")){
                    loadUrl = map.get("url") + "";
                }
                if(AndroidUtils.isNotEmpty(map.get("name") + "")){
                    name = map.get("name") + "";
                }
                if(AndroidUtils.isNotEmpty(map.get("remark") + "")){
                    remark = map.get("remark") + "";
                }

                if(AndroidUtils.isNotEmpty(map.get("activityType") + ""))
                {
                    activityType = map.get("activityType") + "";
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a URL the activity shows a network error toast and closes without setting up the
        // WebView.
        if(loadUrl == null){
            Toast.makeText(this, "当前网络异常，请稍候再试~", Toast.LENGTH_SHORT).show();
            finishAct();
        }else{
            super.do_Calnenix_log(name, null);
            setHeadView(R.drawable.common_return_button, "", name, 0, "", true, null, null, null);
            String layoutType = getIntent().getStringExtra("layoutType");
            // Example: a layoutType of noTitle, or a URL such as act.html?notitle=true, hides
            // headLayout.
            if ((AndroidUtils.isNotEmpty(layoutType) && layoutType.equals(NOTILE)) || loadUrl.contains("notitle=true"))
            {
                findViewById(R.id.headLayout).setVisibility(View.GONE);
            }
            // 关闭
            findViewById(R.id.finishBtn).setOnClickListener(this);
            // 返回
            findViewById(R.id.leftImage).setOnClickListener(this);
            if(!loadUrl.startsWith("http") && !loadUrl.startsWith("file")){
                loadUrl = UrlManager.appRemoteWapUrl+loadUrl;
            }
            WebSettings ws = webview.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setAllowFileAccess(true);
            // File pages may not read other files or cross-origin content, even though file access
            // itself is on.
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
            ws.setSupportZoom(false);
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            ws.setDomStorageEnabled(true);
            ws.setDatabaseEnabled(true);
            ws.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
            ws.setGeolocationEnabled(true);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            ws.setAppCacheEnabled(true);

            webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // Exposes this activity to page script as window.gz10086; on API 17 and later, only
            // the methods marked @JavascriptInterface can be called.
            webview.addJavascriptInterface(this, "gz10086");
            // Downloads are handed to an external ACTION_VIEW intent, and only for http or https
            // links; other schemes are ignored.
            webview.setDownloadListener(new DownloadListener()
            {
                @Override
                public void onDownloadStart(String url2, String userAgent, String contentDisposition, String mimetype,
                        long contentLength)
                {
                    if (url2 != null && (url2.startsWith("http://") || url2.startsWith("https://")))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url2));
                        startActivity(intent);
                    }
                }
            });

            // Long-pressing an image tries to decode a QR code from it; the dialog opens either
            // way, and state tells it whether decoding succeeded.
            webview.setLongClickImage(new WebViewLongClickCallBack() {
                @Override
                public void onLongClickImage(String imageSrc) {
                    //显示二维码dialog
                    final String imageUrl = imageSrc;
                    QrCodeHelper.decodeImage(ParticipateActWebActivity.this, imageUrl, new QrCodeHelper.QrCodeCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            //扫描成功
                            showQrDialog(imageUrl, true);
                        }

                        @Override
                        public void onFailed(GlideException error) {
                            showQrDialog(imageUrl, false);
                        }
                    });
                }
            });

            webview.setWebViewClient(new Gz10086WebViewClient());

            // After onReceivedError clears loadFlag, the next touch reloads loadUrl once;
            // returning false lets the WebView still handle the touch.
            webview.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        if (!loadFlag)
                        {
                            loadFlag = true;
                            webview.loadUrl(loadUrl);

                        }

                        return false;
                    }
                });

            // webview chrome client
            gzWebChromeClient = new GzWebChromeClient(this, webview.progressbar);
            webview.setWebChromeClient(gzWebChromeClient);
            {
                // These must be found before the first progress callback, because
                // onProgressChanged reads them.
                loadingView = findViewById(R.id.loadingLayout);
                loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
            }
            tips = (TextView) findViewById(R.id.tips);
            ipos = new IPOSUtils(this);
            // Registers the receiver for WxPay result broadcasts; onDestroy unregisters it.
            registerWxPayListen();
            mVideoContainer = (FrameLayout) findViewById(R.id.fullLayout);

            // When AndroidUtils reports network type 4 and validateWIFIstatus returns true, a
            // dialog is shown whose button closes the activity, and the page is never loaded.
            if (AndroidUtils.getNetWorkType() == 4 && validateWIFIstatus())
            {

                dialogShow("您的网络状态异常，请使用正常网络参与活动！谢谢！", "", "",  new CommonDialogClick(){
                    @Override
                    public void dialogClick(View v) {
                        finishAct();
                    }
                });

            }
            else{
                // isComCode is set here, but the page loads here only if isComIp is already true.
                isComCode = true;
                if(isComIp){
                    webview.loadUrl(loadUrl);
                }
            }
        }


    }


    /**
     * Shows WebViewQRDialog anchored at the bottom, then widens it to the display width.
     */
    private void showQrDialog(String imageUrl, boolean state) {
        WebViewQRDialog dialog = new WebViewQRDialog(ParticipateActWebActivity.this, R.style.Dialog, imageUrl, state);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width is changed; the height keeps the dialog's own value.
        p.width = display.getWidth();
        dialog.getWindow().setAttributes(p);  //设置生效
    }

    /**
     * Each resume recreates the floating window and points FloatWindowManager at this activity;
     * onPause saves its position and removes it, so the two calls stay paired.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onResume()
    {
        super.onResume();
        ViewUtil.createFloatWindow(true, false);
        FloatWindowManager.currentActivity = this;
        // Undoes the WebView.onPause call made in onPause.
        webview.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause()
    {
        super.onPause();
        webview.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
        // Closes any payment progress dialog opened by the WxPay callback once the activity leaves
        // the foreground.
        progressDialog.dismissProgessBarDialog();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches that no view consumes are passed to the floating window manager.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the static reference so FloatWindowManager does not hold this activity after it
        // is destroyed.
        FloatWindowManager.currentActivity = null;
        if (ipos != null)
        {
            ipos.onDestroy();
        }

        if (lbm != null)
        {
            lbm.unregisterReceiver(receiver);
        }
    }

    public class Gz10086WebViewClient extends BaseWebViewClient
    {
        @Override
        public void onPageFinished(WebView view, final String url)
        {
            super.onPageFinished(view, url);
            Log.d(TAG, "网页加载地址：" + url);
            // The close button appears only when the finished URL differs from loadUrl, so it
            // shows once the user has moved to another page. The comparison is exact string
            // equality, so a redirected form of the start URL also counts as different.
            asyncHandler.post(new Runnable()
                {
                    public void run()
                    {
                        if (!url.equals(loadUrl))
                        {
                            findViewById(R.id.finishBtn).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            findViewById(R.id.finishBtn).setVisibility(View.GONE);
                        }
                    }

                });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Only http(s) URLs are checked. The domain from chageProvider passes when it equals
            // an ipList entry or ends with a dot plus that entry. Example: with entry example.com,
            // a.example.com passes, but badexample.com fails. A blocked URL shows ipTips with the
            // address and returns true, so the WebView does not navigate.
            if (url.startsWith("http"))
            {
                Log.e("hrx","url:"+url);
                String domainStr = chageProvider(url);
                // 只放行白名单内的地址
                boolean isInList = false;
                for(String ip:ipList){
                    if(domainStr.equals(ip) || domainStr.endsWith("." + ip)){
                        isInList = true;
                        break;
                    }
                }
                if(isInList){
                    return super.shouldOverrideUrlLoading(view, url);
                }else{
                    dialogShow(ipTips+"(地址:"+domainStr+")");
                    return true;
                }
            }
            else
            {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Marks the load as failed, so the next touch on the WebView retries loadUrl.
            loadFlag = false;
        }

    }


    /**
     * True until the first page reaches 100 percent; only during that time does progress drive the
     * loading overlay.
     */
    private boolean firstLoad = true;

    private View loadingView;

    private ImageView loadingImageView;

    public class GzWebChromeClient extends BaseWapActvity.GZ10086WebChromeClient
    {
        public GzWebChromeClient(Context context, ProgressBar progressBar)
        {
            super(context, progressBar);
        }

        private CustomViewCallback mCallBack;

        /**
         * Full-screen video hides the header, noRefresh and pull-to-refresh views, switches to
         * landscape and puts the video view in mVideoContainer; onHideCustomView reverses each
         * step.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            findViewById(R.id.headLayout).setVisibility(View.GONE);
            findViewById(R.id.noRefresh).setVisibility(View.GONE);
            findViewById(R.id.base_pull_refresh_scrollview).setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mVideoContainer.setVisibility(View.VISIBLE);
            mVideoContainer.addView(view);
            mCallBack = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView()
        {
            super.onHideCustomView();
            // The callback is told the view is hidden before the container is emptied and portrait
            // is restored.
            if (mCallBack != null)
            {
                mCallBack.onCustomViewHidden();
            }
            mVideoContainer.removeAllViews();
            mVideoContainer.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            findViewById(R.id.headLayout).setVisibility(View.VISIBLE);
            // Restores the container that matches noRefresh: the noRefresh view when the flag is
            // false, and the pull-to-refresh scroll view when it is true.
            if(!noRefresh){
                findViewById(R.id.noRefresh).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.base_pull_refresh_scrollview).setVisibility(View.VISIBLE);
              
            }
        }

        /**
         * Example: progress 30 on the first load shows the overlay and starts the frame animation.
         * Progress 100 hides it and clears firstLoad, so later loads show no overlay.
         * loadingImageView's background must be an AnimationDrawable for the cast to work.
         */
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            if (firstLoad)
            {
                if (newProgress == 100)
                {
                    firstLoad = false;
                    loadingView.setVisibility(View.GONE);
                }
                else
                {
                    loadingView.setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable = ((AnimationDrawable) (loadingImageView.getBackground()));
                    // 开始动画
                    animationDrawable.start();
                }
            }

        }

        /**
         * Stores the upload callback, replacing any earlier one, and opens the image picker;
         * acceptType is not used, so every request picks an image.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
        {
            if (mUploadMessage != null)
            {
                mUploadMessage = null;
            }
            mUploadMessage = uploadMsg;
            showSelectImagePanel();
        }

        private void showSelectImagePanel()
        {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            // Request code 1002 is the code this picker result comes back with in
            // onActivityResult.
            startActivityForResult(i, 1002);
        }

        /**
         * The one-argument and three-argument variants both delegate to the two-argument one, so
         * all of them open the same picker.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg)
        {
            this.openFileChooser(uploadMsg, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
        {
            this.openFileChooser(uploadMsg, acceptType);
        }

    }

     /**
      * The fullLayout frame, visible only while a full-screen custom view is shown.
      */
     private FrameLayout mVideoContainer;

    /**
     * 点击事件
     * @param view
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.rightImage: // 右键
            // The right button acts only when activityType is recharge; for other types the click
            // does nothing.
            if (activityType != null && "recharge".equals(activityType)) {
                startActivity(new Intent(ParticipateActWebActivity.this, RechargePayActivity.class));
            }

            break;
        case R.id.finishBtn: // 关闭
            finishAct();
            break;
        case R.id.leftImage: // 返回
            // The header back button steps back through web history first and closes the activity
            // only at the first page.
            if (webview != null && webview.canGoBack())
            {
            	webview.goBack();
            }
            else
            {
                finishAct();
            }
            break;
        }
    }

    /**
     * 回退事件
     */

    public void onBackPressed()
    {
        // Hardware back follows the same rule as the header back button.
        if ((webview != null && webview.canGoBack()))
        {
        	webview.goBack();
        }
        else
        {
            finishAct();
        }
    }
    
    /**
     *〈finish〉
     */
    public void finishAct()
    {
        finish();
    }

    public void refreshActivity(){
        // 在线客服页面不刷新
        if(!(AndroidUtils.isNotEmpty(remark) && "onlineCustomer".equals(remark)) && webview != null){
            webview.reload();
            completepullToRefresh();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, including the 1002 image picker request, is also passed to ipos.
        ipos.onActivityResult(requestCode, resultCode, intent);
    }

    public void analysisUrltoPost()
    {
        // Loads payResultUrl, which is the empty string until a payment call has set it.
        webview.loadUrl(payResultUrl);
    }

    /**
     * Stores the callback URL and closes the payment gate. The OPENCLICK message reopens it after
     * 3000 ms, so a call at 0 s blocks further payment calls until 3 s.
     */
    public void setCallbackUrl(String url) {
        payResultUrl = url;
        openClick = false;
        handler.sendEmptyMessageDelayed(OPENCLICK,3000);
    }

    public void tip(String tip) {
        Toast.makeText(ParticipateActWebActivity.this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 微信支付返回广播方法
     */
    private void registerWxPayListen() {
        // Uses the application context's LocalBroadcastManager; onDestroy unregisters the receiver
        // from this same instance.
        lbm = LocalBroadcastManager.getInstance(this.getApplicationContext());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.asiainfo.gzcmcpay.hebaopay")) {
                    // Result code 0 shows success and loads the callback, -1 shows failure and -2
                    // shows cancel. A missing extra defaults to -1, and other values show nothing.
                    int result = intent.getIntExtra("hebaopayresult", -1);
                    switch (result) {
                        case 0:
                            tip("微信支付成功");
                            analysisUrltoPost();
                            break;
                        case -1:
                            tip("微信支付失败,可能是签名不一致");
                            break;
                        case -2:
                            tip("微信支付取消");
                            break;
                    }
                }
            }
        };
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.asiainfo.gzcmcpay.hebaopay");
        lbm.registerReceiver(receiver, filter);
    }

    /**
     * handle 处理用户回调
     */
    public Handler handler = new Handler()
    {
        // Handles OPENCLICK from setCallbackUrl, message 1 with a string that PayResult parses,
        // 619068, and 622890, the code passed to ipos.iPay.
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // 重置openclick
                case OPENCLICK:
                    openClick = true;
                    break;

            // 支付宝支付成功和失败提示
            case 1:
                PayResult resultObj = new PayResult((String) msg.obj);
                String resultStatus = resultObj.resultStatus;
                Log.e("支付宝结果回调resultObj", resultObj.toString());
                // Status 9000 and 8000 both load the callback URL, so the page is told about
                // pending payments too; 6001 and any other status only show a tip.
                if (TextUtils.equals(resultStatus, "9000")) {
                    tip("支付宝支付成功");
                    analysisUrltoPost();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    tip("支付宝正在处理");
                    analysisUrltoPost();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    tip("支付宝支付取消");
                } else {
                    tip("支付宝支付失败");
                }
                break;
            case 619068:
                tip("调用和包支付取消了");
                break;
            // 爱P支付
            case 622890:
                String strRet = (String) msg.obj;
                tip(strRet);
                // A result text containing 放弃 only shows the tip; any other non-null text also
                // loads the callback.
                if (strRet != null && !strRet.contains("放弃")) {
                    analysisUrltoPost();
                }
                AppLogger.log("strRet==============" + strRet);
                break;
            default:
                break;
            }

        };
    };

    /**
     * 跳转支付宝支付
     * @param value
     * @param callBackUrl
     */
    @JavascriptInterface
    public void sendDataToAlipay(String value, String callBackUrl) {
        // Called from page script on a WebView thread, and ignored while openClick is false.
        if(openClick)
        {
            AppLogger.log(value + ":::::::::::::" + callBackUrl);
            AlipayHelper alipayHelper = new AlipayHelper(this, handler);
            alipayHelper.pay(value);
            setCallbackUrl(callBackUrl);
        }
    }

    /**
     * 跳转微信支付
     * @param value
     * @param callBackUrl
     */
    @JavascriptInterface
    public void sendDataToWxPay(String value, String callBackUrl) {
        if(openClick)
        {
            AppLogger.log(value + ":::::::::::::" + callBackUrl);
            WxPayHelper wxPayHelper = new WxPayHelper(this);
            // showPayProgress and payFail open and close the progress dialog; the final result
            // tips come from the receiver in registerWxPayListen.
            wxPayHelper.pay(value, new PayCallback() {
                @Override
                public void showPayProgress() {
                    progressDialog.showProgessDialog("", "", true);
                }

                @Override
                public void payFail() {
                    progressDialog.dismissProgessBarDialog();
                }
            });
            // The callback is stored right after the payment starts, before any result arrives.
            setCallbackUrl(callBackUrl);
        }
    }

    /**
     * 跳转iPos支付
     * @param data
     * @param callBackUrl
     */
    @JavascriptInterface
    public void sendDataToiPosPay(String data, String callBackUrl) {
        if(openClick)
        {
            AppLogger.log(data + ":::::::::::::" + callBackUrl);
            try {
                // data must be JSON with payUrl and MerId. A missing key throws and is logged, so
                // neither iPay nor setCallbackUrl runs and the gate stays open.
                JSONObject jsonObject = new JSONObject(data);
                String payUrl = jsonObject.getString("payUrl");
                String merId = jsonObject.getString("MerId");
                // The order XML carries payUrl as SESSIONID, an empty USRTOKEN, the app name and
                // MerId.
                String xml = "<ORDERSESSIONS><SESSIONID>"+payUrl+"</SESSIONID><USRTOKEN></USRTOKEN><APPNAME>"+SysApplication.getInstance().getAppName()+"</APPNAME><MERID>"+merId+"</MERID></ORDERSESSIONS>";
                // 622890 is the message code the handler uses to show the iPay result.
                ipos.iPay(xml, 622890, handler);
                setCallbackUrl(callBackUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


}

/*
 * Builds a WebView card for an SMS message and hands it back through a callback. Both public entry
 * points reject calls from the UI thread and turn their inputs into a card request via
 * CardRequestFactory. They then share showCard, which generates the HTML on the calling worker
 * thread and posts view creation to the main looper, since WebView must be created there.
 * createWebView sets up a JavaScript-enabled, transparent WebView without scroll bars, whose link
 * clicks go to MenuClickHelper and whose alerts are silently accepted. Results arrive
 * asynchronously: a WebView plus a spam flag on success, or null and false when no HTML was
 * produced.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 视图生成帮助类，调用getCardView()函数获取短信对应的卡片视图
 */
public class HCardViewHelper {

    /**
     * 请在工作线程中使用本函数
     *
     * @param context           上下文
     * @param appCode           本地应用编号
     * @param enterpriseAddress 企业地址
     * @param receiveTime       接收时间（sendTime）
     * @param content           短信内容
     * @param templateType      模板类型
     * @param userId            用户编号
     * @param extraEnable       作为卡片视图的tag
     * @param loadCardCallback  加载卡片回调，加载是否成功回调及生成之后的视图会在此接口返回
     * @param loadUrlCallback   加载URL回调，当卡片内有网址链接需要打开时会在此接口返回
     * @throws Exception 如在UI线程中使用一定会抛出异常
     */
    @WorkerThread
    public static void getCardView(final Context context, String appCode, String enterpriseAddress, long receiveTime, String content,
                            int templateType, String userId, String extraEnable, LoadCardCallback loadCardCallback, LoadUrlCallback loadUrlCallback) throws Exception {
        // Compares with the main looper rather than testing for null, so a plain worker thread
        // with no looper (myLooper returns null) passes and only the UI thread is rejected, before
        // any work is done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception(
                    "HCardViewHelper.getCardView() 必须运行在工作线程中！");
        }

        CardRequestFactory.CardRequest cardRequest = CardRequestFactory.createCardRequest(context, appCode, enterpriseAddress, content, receiveTime);
        // Returns as soon as the UI-thread task is posted; the card reaches the caller later
        // through loadCardCallback, never as a return value.
        showCard(context, cardRequest, templateType, userId, extraEnable,  loadCardCallback, loadUrlCallback);
    }

    /**
     * 获取卡片视图（可获取不在你的模版中的的卡片视图）
     *
     * 请在工作线程中使用本函数
     *
     * @param context           上下文
     * @param appCode           本地应用编号
     * @param enterpriseAddress 企业地址
     * @param receiveTime       接收时间（sendTime）
     * @param content           短信内容
     * @param senderName        短信短名称
     * @param templateType      模板类型
     * @param userId            用户编号
     * @param extraEnable       作为卡片视图的tag
     * @param loadCardCallback  加载卡片回调，加载是否成功回调及生成之后的视图会在此接口返回
     * @param loadUrlCallback   加载URL回调，当卡片内有网址链接需要打开时会在此接口返回
     * @throws Exception 如在UI线程中使用一定会抛出异常
     */
    @WorkerThread
    public static void getCardViewFromAllModel(final Context context, String appCode, String enterpriseAddress, long receiveTime, String content, String senderName,
                                        int templateType, String userId, String extraEnable, LoadCardCallback loadCardCallback, LoadUrlCallback loadUrlCallback) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception(
                    "HCardViewHelper.getCardView() 必须运行在工作线程中！");
        }
        // Only this factory call, with its extra senderName, differs from getCardView; display
        // goes through the same showCard path.
        CardRequestFactory.CardRequest cardRequest = CardRequestFactory.createCardRequestFromAllModel(context, appCode, enterpriseAddress, content, senderName, receiveTime);
        showCard(context, cardRequest, templateType, userId, extraEnable,  loadCardCallback, loadUrlCallback);
    }

    /**
     * 展示卡片的方法
     *
     * 请在工作线程中使用本函数
     *
     * @param context           上下文
     * @param cardRequest       需要展示的卡片
     * @param templateType      模板类型
     * @param userId            用户编号
     * @param extraEnable       作为卡片视图的tag
     * @param loadCardCallback  加载卡片回调，加载是否成功回调及生成之后的视图会在此接口返回
     * @param loadUrlCallback   加载URL回调，当卡片内有网址链接需要打开时会在此接口返回
     */
    @WorkerThread
    private static void showCard(final Context context, final CardRequestFactory.CardRequest cardRequest, int templateType, String userId,
                                 final String extraEnable, final LoadCardCallback loadCardCallback, final LoadUrlCallback loadUrlCallback) {
        // The HTML is built here on the calling worker thread, and only the view work below is
        // posted to the main looper. The result is final so the Runnable can read it.
        final CardHtmlGenerator.HtmlResult result = CardHtmlGenerator.buildHtml(context, cardRequest, templateType, userId, true);

        // 展示卡片
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String html = result.getHtml();

                    // Null or empty HTML counts as failure: the callback gets null and false, so
                    // the spam flag is only reported together with a view.
                    if (!TextUtils.isEmpty(html)) {

                        // This height replaces the WRAP_CONTENT height that createWebView sets.
                        // The card's size is therefore fixed from the HTML before the page loads,
                        // not measured from the rendered page.
                        int height = CardHtmlGenerator.getContentHeight(context, html);// 显示的高度

                        int modelId = result.getModelId();
                        String appId = cardRequest.getAppCode();
                        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so createWebView
                        // skips its dp conversion and keeps them unchanged.
                        WebView wV = createWebView(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        wV.setTag(extraEnable);
                        wV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                        // Exposes the object to page scripts under the name Android; the int
                        // modelId becomes a string by concatenation with "".
                        wV.addJavascriptInterface(
                                new JsInterfaceObject(context, "" + modelId, appId, loadUrlCallback), "Android");
                        wV.loadDataWithBaseURL(null, html, "text/html",
                                "UTF-8", null);

                        // The callback runs right after loading starts, so the view it receives
                        // may still be rendering its page.
                        if (loadCardCallback != null) {
                            loadCardCallback.loadCard(wV, result.isSpam());
                        }

                    } else {
                        if (loadCardCallback != null) {
                            loadCardCallback.loadCard(null, false);
                        }
                    }
                } catch (Exception e) {
                    // An exception inside the posted task is only logged, and the callback is then
                    // never invoked, so the caller hears nothing.
                    Log.e("HCardViewHelper", ExceptionFormatter.getStackTraceString(e));
                }
            }
        });
    }

    protected static WebView createWebView(final Context context, int width,
                                           int height) {

        WebView wV = new WebView(context);
        // Only positive sizes are treated as dp and converted; for example, 100 goes through
        // dp2px, while -1 stays MATCH_PARENT.
        if (width > 0) {
            width = DensityUtil.dp2px(context, width);
        }
        if (height > 0) {
            height = DensityUtil.dp2px(context, height);
        }
        wV.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        wV.getSettings().setUseWideViewPort(true);
        wV.getSettings().setLoadWithOverviewMode(true);

        // 能够执行Javascript脚本
        wV.getSettings().setJavaScriptEnabled(true);
        wV.getSettings().setSavePassword(false);
        // Colour 0 is fully transparent ARGB, so the host layout shows through behind the card.
        wV.setBackgroundColor(0);
        wV.setVerticalScrollBarEnabled(false);
        wV.setHorizontalScrollBarEnabled(false);
        // 为WebView实例对象设置WebViewClient对象
        wV.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is passed to MenuClickHelper, and returning true stops the
                // WebView from loading it itself, so the card page is never replaced.
                MenuClickHelper.openUrl(context, url, null);
                return true;
            }

        });
        // 为WebView实例对象设置WebChromeClient对象，拦截JS弹出框不显示
        wV.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Confirming without showing a dialog lets the script go on as if OK had been
                // pressed; returning true tells the WebView the alert has been handled.
                result.confirm();
                return true;
            }
        });
        return wV;
    }

    /**
     * 加载卡片视图回调接口，当卡片视图生成完成后会在此接口返回结果
     */
    public interface LoadCardCallback {

        /**
         * 加载卡片视图回调
         *
         * @param wV    视图，为空表示失败
         * @param spam 此短信内容是否需要屏蔽
         */
        void loadCard(@Nullable WebView wV, boolean spam);
    }
}

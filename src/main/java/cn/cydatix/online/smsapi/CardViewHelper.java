/*
 * Builds the WebView that shows a card and defines the object whose methods the card's JavaScript
 * calls. createWebView sets the size, enables JavaScript, sends every link the page tries to open
 * to ag.a instead of loading it, and swallows alerts. JsInterfaceObject keeps the context, model
 * id and address given at construction. Its callbacks use them to close the card, open other
 * activities, switch cards off, or report the action through r.
 */
package cn.cydatix.online.smsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

final class CardViewHelper
{

    protected static WebView createWebView(final Context context, int width_dp, int height_dp)
    {
        WebView webView = new ad(context);
        // Only positive sizes go through t.a with the context. Zero and negatives, such as
        // LayoutParams.MATCH_PARENT (-1) or WRAP_CONTENT (-2), reach the params unchanged.
        int width_px = width_dp > 0 ? t.a(context, width_dp) : width_dp;
        int height_px = height_dp > 0 ? t.a(context, height_dp) : height_dp;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_px, height_px);
        webView.setLayoutParams(params);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {

            // Returning true stops the WebView from loading the URL itself, so navigation happens
            // only through ag.a.
            public final boolean shouldOverrideUrlLoading(WebView webviewx, String url)
            {
                ag.a(context, url);
                return true;
            }

        });
        // Confirming the result and returning true from onJsAlert suppresses page alerts
        // entirely.
        webView.setWebChromeClient(new WebChromeClient() {

            public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult)
            {
                jsresult.confirm();
                return true;
            }

        });
        return webView;
    }


    static public class JsInterfaceObject
    {

        /**
         * Requires the context to be an Activity; any other context makes this cast throw
         * ClassCastException.
         */
        @JavascriptInterface    
        public void closeCard()
        {
            ((Activity)mContext).finish();
        }

        @JavascriptInterface
        public void tapMenu(String title, String cardText, String url, String black)
        {
            // ag.a receives the title, URL and black value first, then r.a records cardText
            // against this card's model id.
            ag.a(mContext, title, url, black);
            r.a(mContext, mModelId, cardText);
        }

        @JavascriptInterface
        public void viewApp()
        {
            Intent intent = new Intent(mContext, MessageMenuActivity.class);
            intent.putExtra("cn.cydatix.online.smsapi.MessageMenuActivity.EXTRA_MENU_FLG", 4);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void clickGridItem(int position)
        {
            (new av(mContext)).a(mAddress, String.valueOf(position));
        }

        @JavascriptInterface
        public void forbidCard()
        {
            // The card switch is turned off first; the Activity is finished only when the context
            // is one, and r.b runs in either case.
            SmsPlus.setCardEnable(mContext, false);
            if(mContext instanceof Activity)
                ((Activity)mContext).finish();
            r.b(mContext);
        }

        @JavascriptInterface
        public void tapTitle(int index, String serverPort, String serverName)
        {
            // The port info screen opens only when am.a rejects what am.b returns for this
            // address; r.a with 19 and the model id is called either way.
            boolean isCMS = am.a(am.b(mAddress));
            if(!isCMS)
            {
                Intent intent = new Intent(mContext, PortInfoActivity.class);
                intent.putExtra("cn.cydatix.online.smsapi.PortInfoActivity.EXTRA_SERVER_PORT", serverPort);
                intent.putExtra("cn.cydatix.online.smsapi.PortInfoActivity.EXTRA_SERVER_NAME", serverName);
                mContext.startActivity(intent);
            }
            r.a(mContext, 19, mModelId, null);
        }

        private Context mContext;
        private String mModelId;
        private String mAddress;

        public JsInterfaceObject(Context context, String modelId, String address)
        {
            mContext = context;
            mModelId = modelId;
            mAddress = address;
        }
    }

}

/*
 * Bridges a web page's JavaScript to the app: it closes the hosting activity, passes menu taps to
 * MenuClickHelper along with the stored page URL and callback, and hands grid clicks to SmsSender
 * under the card key.
 */
package cn.cydatix.online.smsapi;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsInterfaceObject {

  protected Context context;
  protected String pageUrl;
  protected String cardKey;
  protected LoadUrlCallback urlCallback;

  public JsInterfaceObject(Context context, String pageUrl, String key, LoadUrlCallback callback) {
    this.context = context;
    this.pageUrl = pageUrl;
    this.cardKey = key;
    this.urlCallback = callback;
  }

  /**
   * Needs context to be an Activity, or the cast throws ClassCastException.
   */
  @JavascriptInterface
  public void closeCard() {
    ((Activity) context).finish();
  }

  @JavascriptInterface
  public void tapMenu(String name, String openType, String openUrl, String phoneNumber) {
    MenuClickHelper.handleAction(context, phoneNumber, name, openType, openUrl, this.pageUrl, this.urlCallback);
  }

  @JavascriptInterface
  public void clickGridItem(int index) {
    SmsSender sender = new SmsSender(this.context);
    // The index is sent as text, so index 3 becomes "3"; each click builds its own SmsSender.
    sender.enqueue(this.cardKey, "" + index);
  }
}

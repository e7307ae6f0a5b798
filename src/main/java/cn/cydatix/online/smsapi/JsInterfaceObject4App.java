/*
 * Exposes three methods to JavaScript in a WebView card page. One opens the message menu screen,
 * one turns off card messages and closes the hosting Activity, and one opens port details for the
 * card's sender.
 */
package cn.cydatix.online.smsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class JsInterfaceObject4App extends JsInterfaceObject {

  public JsInterfaceObject4App(Context context, String pageUrl, String key, LoadUrlCallback callback) {
    super(context, pageUrl, key, callback);
  }

  @JavascriptInterface
  public void viewApp() {
    Intent intent = new Intent(this.context, MessageMenuActivity.class);
    this.context.startActivity(intent);
  }

  @JavascriptInterface
  public void forbidCard() {
    SmsPlus.disableCardMessage(this.context);
    if (context instanceof Activity) {
      ((Activity) this.context).finish();
    }
  }

  @JavascriptInterface
  public void tapTitle(int index, String serverNumber, String serverName) {
    String address = AddressUtil.extractAddress(this.cardKey);
    if (!AddressUtil.isExcluded(address)) {
      Intent intent = new Intent(this.context, PortInfoActivity.class);
      intent.putExtra("cn.cydatix.online.smsapi.PortInfoActivity.EXTRA_SERVER_PORT", serverNumber);
      intent.putExtra("cn.cydatix.online.smsapi.PortInfoActivity.EXTRA_SERVER_NAME", serverName);
      this.context.startActivity(intent);
    }
    EventLogger.saveEventToLogFile(this.context, 19, this.pageUrl, null);
  }
}

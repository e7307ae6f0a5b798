/*
 * Callback through which a caller is asked to load a URL in a given Context.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;

public interface LoadUrlCallback {

  void loadUrl(Context ctx, String url);
}

package com.gz.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

/**
 * Shared WebView page state for subclasses; the Handler binds to the looper of the thread
 * constructing the activity.
 */
public class BaseWapActivity extends Activity {
	public WebView webView = null;
	public String currentUrl = "";
	public String pageTitle = "";
	public Handler handler = new Handler();
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	 }
}

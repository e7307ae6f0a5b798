package cn.cydatix.online.smsapi;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class WebActivity extends AppCompatActivity {
	
	public static final String EXTRA_URL = "cn.cydatix.online.smsapi.EXTRA_URL";
	public static final String EXTRA_NAME = "cn.cydatix.online.smsapi.EXTRA_NAME";
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		
		LinearLayout.LayoutParams layoutParams;
		
		LinearLayout mainLayout = new LinearLayout(this);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(layoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		try {
			final String url = getIntent().getStringExtra(EXTRA_URL);
			final String name = getIntent().getStringExtra(EXTRA_NAME);
			
			ActionBar bar = getSupportActionBar();
			if (bar != null) {
				bar.setDisplayHomeAsUpEnabled(true);
				bar.setBackgroundDrawable(null);
				if (name != null) bar.setTitle(name);
			}
			
			final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 8));
			progressBar.setLayoutParams(layoutParams);
			progressBar.setMax(100);
			mainLayout.addView(progressBar);
			
			WebView webView = new WebView(this);
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(layoutParams);
			mainLayout.addView(webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			});
			
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					if (newProgress == 100) {
						progressBar.setVisibility(View.GONE);
					} else {
						progressBar.setProgress(newProgress);
					}
				}
			});
			
			webView.loadUrl(url);
			
		} catch (Exception e) {}
		
		setContentView(mainLayout);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
}

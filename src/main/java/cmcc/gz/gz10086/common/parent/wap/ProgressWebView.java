package cmcc.gz.gz10086.common.parent.wap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cmcc.gz.gz10086.common.parent.WebViewLongClickCallBack;

/**
 * 顶部带加载进度条的WebView，进度由BaseWebChromeClient更新
 */
public class ProgressWebView extends WebView {
	public ProgressBar progressbar;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar is 3 dp high, for example 9 px at density 3.0. The 0,0 position pins it to the
		// top-left of the WebView.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * context.getResources()
				.getDisplayMetrics().density), 0, 0));
		addView(progressbar);
	}

	/** A long press on an image hands the image's address to the callback. */
	public void setLongClickImage(final WebViewLongClickCallBack callBack) {
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				HitTestResult hit = getHitTestResult();
				// Only image hits that carry an address reach the callback. Returning false for
				// anything else keeps the default long-press behaviour.
				if (hit != null && (hit.getType() == HitTestResult.IMAGE_TYPE
						|| hit.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) && hit.getExtra() != null) {
					callBack.onLongClickImage(hit.getExtra());
					return true;
				}
				return false;
			}
		});
	}
}

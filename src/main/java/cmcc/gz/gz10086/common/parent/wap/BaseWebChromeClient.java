package cmcc.gz.gz10086.common.parent.wap;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 用加载进度更新进度条，加载完隐藏
 */
public class BaseWebChromeClient extends WebChromeClient {
	protected Context context;
	protected ProgressBar progressbar;

	/**
	 * progressbar may be null, and progress updates are then skipped.
	 */
	public BaseWebChromeClient(Context context, ProgressBar progressbar) {
		this.context = context;
		this.progressbar = progressbar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressbar != null) {
			// At 100 the bar hides; any lower value, such as a new page starting, shows it again.
			progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			progressbar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	/** 网页选择文件（上传） */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	}
}

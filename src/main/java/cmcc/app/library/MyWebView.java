package cmcc.app.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** 应用内网页视图（布局中使用） */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this two-argument constructor, so keep it when adding others.
	 */
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

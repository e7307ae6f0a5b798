/*
 * A single-method callback interface whose implementers receive a page title as a String.
 */
package cmcc.gz.gz10086.common.parent;

public interface WebViewTitleCallBack {

    void onReceivedTitle(String title);
}

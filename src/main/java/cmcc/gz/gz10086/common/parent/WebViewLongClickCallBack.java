/*
 * A single-method callback interface whose implementers receive an image URL as a String.
 */
package cmcc.gz.gz10086.common.parent;

/**
 * 长按图片监听回调
 */
public interface WebViewLongClickCallBack {

    void onLongClickImage(String url);
}

/*
 * Callbacks through which a sharing action reports its start, result, error or cancellation, each
 * naming the target platform.
 */
package cmcc.gz.gz10086.common;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareListener {

	public void onResult(String response, SHARE_MEDIA plat);

	public void onError(String response, SHARE_MEDIA plat, Throwable error);

	public void onStart(SHARE_MEDIA plat);

	public void onCancel(String response, SHARE_MEDIA plat);

}

/*
 * Callback contract that receives an asynchronous call's result map with its request bean.
 */
package cmcc.gz.app.common.base.util;

import cmcc.gz.app.common.base.bean.RequestBean;

import java.util.Map;

public abstract interface AsyncExecuteCallback {
	public abstract void asyncExcute(Map<String, Object> result, RequestBean requestBean);
}

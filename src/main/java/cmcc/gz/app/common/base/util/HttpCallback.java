package cmcc.gz.app.common.base.util;

import cmcc.gz.app.common.base.bean.RequestBean;

import java.util.Map;

/**
 *  异步执行回调接口
 * 
 * （1）服务器获取数据后 回调asyncExcute
 * （2）如果启动异步线程同时started缓存，那么第一次获取缓存数据后 回调asyncExcuteCache	
 *
 */
public interface HttpCallback {
	
	/**
	 * 缓存数据回调接口
	 * @param result
	 * @param reqBean
	 */
	void asyncExcuteCache(Map<String,Object> result, RequestBean reqBean);
	
	/**
	 * 请求成功回调接口
	 * @param result
	 * @param reqBean
	 */
	void asyncExcute(Map<String,Object> result, RequestBean reqBean);
}

package cmcc.gz.app.common.base.util;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.AsyncThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步获取数据
 * 数据获取完成后进行callback接口回调   
 *
 */
public class AsyncHttpClient {
    
	/**
	 * 新建异步线程，无缓存
	 * @param reqUrl				访问路径
	 * @param reqParamMap			参数Map
	 * @param httpCallBack			回调接口		
	 */
	public static void startAsyncThread(String reqUrl, Map<String,Object> reqParamMap, HttpCallback httpCallBack){	
		initRequestBean(reqUrl, reqParamMap, false, httpCallBack);	
	}
	
    /**
     * 新建异步线程
     * @param reqUrl				访问路径
     * @param reqParamMap			参数Map
     * @param isCache				是否使用缓存
     * @param httpCallBack			回调接口
     */
	public static void startAsyncThread(String reqUrl, Map<String,Object> reqParamMap, boolean isCache, HttpCallback httpCallBack){
		initRequestBean(reqUrl, reqParamMap, isCache, httpCallBack);
	}
	
	/**
	 * 初始化缓存对象以及http线程
	 * @param reqUrl
	 * @param reqParamMap
	 * @param isCache
	 * @param httpCallBack
	 */
	static void initRequestBean(String reqUrl, Map<String,Object> reqParamMap, boolean isCache, HttpCallback httpCallBack){
		RequestBean reqBean = new RequestBean();
		reqBean.setCache(isCache);
		if(reqParamMap != null){
			reqBean.setReqParamMap(reqParamMap);
		}else{
			reqBean.setReqParamMap(new HashMap<String, Object>());
		}
		
		reqBean.setReqUrl(reqUrl);
		
		AsyncThread asyncThread = new AsyncThread(reqBean);
		asyncThread.setCallBack(httpCallBack);
		asyncThread.excute();
	}
}

/*
 * Runs one request on a new thread and reports the result to an HttpCallback. If caching is on,
 * stored JSON for the same parameters is first handed to asyncExcuteCache. The request then goes
 * to HttpClientUtil, using the v4 call when the configured remote url contains "/v4". Status 4000
 * replies are retried after saving interface codes. A v4 responseData is decoded and parsed,
 * successful results are saved to the cache, and asyncExcute receives the final map on the worker
 * thread.
 */
package cmcc.gz.app.common.base.task;

import android.util.Log;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.CacheUtil;
import cmcc.gz.app.common.base.util.HttpCallback;
import cmcc.gz.app.common.base.util.HttpClientUtil;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步线程
 * 
 * 非主线程发起异步连接服务器
 *
 */
public class AsyncThread {
	
	private RequestBean reqBean;
	
	private HttpCallback callBack;
	
	private Runnable realTimeRunnable = new Runnable() {
		// Shared between reqData and run. It starts empty so the offline branch and the
		// null-request branch can fill it, and reqData replaces it with each server reply.
		Map<String, Object> result = new HashMap<String, Object>();
		private int reqNum=0;
		// reqNum counts every call. On status 4000 the responseData list is saved as
		// "interfaceCode" and the request repeats while reqNum is at most 3, so a server that
		// keeps answering 4000 receives four requests in all.
		public void reqData(){
			
			reqNum++;
			
				/*是否使用v4版本接口*/
			if (PropertyUtil.getPropertyValue("app.properties", "appRemoteUrl", "").contains("/v4")){
				result = HttpClientUtil.getAppSIDataV4(reqBean.getReqUrl(), reqBean.getReqParamMap(),false);
			}else{
				result = HttpClientUtil.getAppSIData(reqBean.getReqUrl(), reqBean.getReqParamMap(),false);
			}		
				/*如已加密   则保存接口码后重新请求*/
			if (result != null && (result.get("status") + "").equals("4000"))
			{					
				SharedPreferencesUtils.setValue("interfaceCode", JsonUtil.toJson((List)result.get("responseData")));
				
				if(reqNum<=3){//尝试加密重复次数
					reqData();						
				}
			}
			
		}
		
		@Override
		public void run() {
		
			// 获取缓存，并执行callback->asyncExcuteCache
			Map<String, Object> cacheMap = new HashMap<String, Object>();
			// cacheMap is a copy of the parameters. It is the key for both the cache read and the
			// later save, so both see the same parameters.
			if(reqBean.getReqParamMap().size() != 0)
				cacheMap.putAll(reqBean.getReqParamMap());
			
			// When offline, no cache is read and no request is sent, but the 1307 result still
			// goes to asyncExcute.
			if(!AndroidUtils.networkStatusOK()){
				result.put("success", false);
				result.put("status", "1307");
				result.put("msg", "无法连接网络");	
			}
			
			else{
				if (reqBean != null)
				{
					if (reqBean.isCache())
					{
						try {
							// Any failure while reading or parsing the cache is printed and
							// ignored, so the live request still runs.
							String json = (String) CacheUtil.getCache(reqBean, cacheMap).get("cache_json");
							if (AndroidUtils.isNotEmpty(json) && callBack != null)
							{
								callBack.asyncExcuteCache(JsonUtil.json2object(json, HashMap.class), reqBean);
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}		
					}
					
					reqData();
				}else{
					result.put("success", false);
					result.put("status", "1305");
					result.put("msg", "RequestBean对象不能为空");		
				}	
				
			}
				
				//非主线程刷二次
				if ((PropertyUtil.getPropertyValue("app.properties", "appRemoteUrl", "").contains("/v4")) 
						&& (result != null && (result.get("status") + "").equals("4000")) 
						&&reqNum<=3) {
					/*非主线程中直接执行二次*/
					reqData();
				}	
			

			HashMap<String, Object> resultData = new HashMap<String, Object>();
			resultData.putAll(result);
		
			
			// With a v4 url, responseData arrives encoded. It is decoded with SecretUtil and
			// parsed into a Java object; a parse failure turns the result into status 1304 with
			// success false.
			if (PropertyUtil.getPropertyValue("app.properties", "appRemoteUrl", "").contains("/v4") && result.get("responseData") != null){
				
			
				String json = ""+result.get("responseData");
				json = SecretUtil.decodeForResp(json);					
				try{
					resultData.put("responseData",JsonUtil.json2object(json, Object.class));			
				}catch(Exception e)
				{
					resultData.put("success", false);
					resultData.put("status", "1304");
					resultData.put("msg", "解析返回数据出现异常");	
					e.printStackTrace();
				}
			}
			
			try{
				if(resultData != null)
				Log.d("AsyncThread", "接口名称："+ reqBean.getReqUrl() + " 返回内容：" +resultData.toString());
			}catch(Exception e){
				e.printStackTrace();
			}
		
	
			// Only a result whose success is true is stored, together with the save time. The
			// decoded form is what gets cached.
			if(resultData != null && resultData.get("success") != null && (Boolean)resultData.get("success") && reqBean.isCache())
			{	
					CacheUtil.saveCache(reqBean, cacheMap, JsonUtil.toJson(resultData), System.currentTimeMillis());				
			}
			if (callBack != null)
			{		
				// asyncExcute runs on this worker thread, not on the UI thread.
				callBack.asyncExcute(resultData, reqBean);
			}					
			
		}
	};
		
	public AsyncThread(RequestBean reqBean){
		this.reqBean = reqBean;
	}
	
	public void setCallBack(HttpCallback callBack) {
		this.callBack = callBack;
	}
	
	public void excute(){
		// Each call starts another thread on the same Runnable, so all of them share result and
		// reqNum.
		new Thread(realTimeRunnable).start();
	}
}

/*
 * Routes a response map to one of three abstract callbacks: a false top-level success flag goes to
 * onError with the status text; otherwise the inner responseData is stored, and only a Map whose
 * own success flag is true reaches onSuccess, while a List or other value reaches onFailure.
 */
package com.i;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public abstract class ResponseHandler extends NumberUtils{
	private Map<String, Object> params;
	private Context context;
	private Object responseData;
	
	public ResponseHandler() {

	}
	
	/**
	 * @param context 上下文
	 * @param params 返回的数据
	 */
	public ResponseHandler(Context context,Map<String, Object> params) {
		this.params = params;
		this.context = context;
	}
	

	/**
	 * 处理并分发返回的结果
	 */
	public void dispatchResult() {
		
		// Requires params to hold a Boolean under "success", so the no-argument constructor alone
		// cannot dispatch.
		if((Boolean) params.get("success")) {
			responseData = params.get("responseData");
			
			boolean isSuccess = false;
			
			if(responseData instanceof Map){

				Log.d("dxx","事实证明我是一个map");
				isSuccess = (Boolean)((Map<String, Object>)responseData).get("success");
			}else if(responseData instanceof List){
				Log.d("dxx","事实证明我是一个List");
			}
			
			if(isSuccess)
				onSuccess(responseData);
			else 
				onFailure();
		} else {
			onError(params.get("status")+"");
		}
	}
	
	public String getString(String key) {
		// A missing key yields the text "null" through string concatenation.
		return ((Map<String, Object>)responseData).get(key)+"";
	}
	
	public List getList(String key) {
		return (List)((Map<String, Object>)responseData).get(key);
	}
	
	/**
	 * 成功返回结果，参数为返回数据中的responseData
	 * @param params responseData
	 */
	public abstract void onSuccess(Object params);
	
	/**
	 * 成功返回结果，但是结果里的success为false。
	 */
	public abstract void  onFailure();
	
	/**
	 * 返回数据中的success为false
	 * @param errorStatusCode 返回数据中的status
	 */
	public abstract void onError(String errorStatusCode);

}

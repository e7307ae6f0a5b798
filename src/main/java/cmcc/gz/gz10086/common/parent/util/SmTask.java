/*
 * Runs one remote request off the main thread and always hands back a Map. doInBackground takes
 * the first RequestBean, and getAppSIData posts its parameter map as encoded JSON, together with
 * the application and user parameters, to the remote base URL plus the bean's path, then parses
 * the JSON reply into a Map. Failures never throw; they become a Map with success false, a status
 * code and a message.
 */
package cmcc.gz.gz10086.common.parent.util;

import android.util.Log;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.RequestUtil;
import cmcc.gz.app.common.base.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 和网络请求交互类
 */
public class SmTask extends BaseTask {
	/**
	 * Any exception while encoding, requesting or parsing yields status "1304"; a parsed reply is
	 * returned as the server sent it.
	 */
	private Map getAppSIData(String url, Map reqMap) {
		Map resultMap;
		try {
			String reqstring = "";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("reqparam", RequestUtil
					.encode(JsonUtil.toJson(reqMap))));
			params.add(new BasicNameValuePair("appparam", RequestUtil
					.encode(JsonUtil.toJson(BaseApplication.getInstance()
							.appParams))));
			params.add(new BasicNameValuePair("userparam", UserUtil
					.getReqUserParam()));
			Log.e("SmTask", AndroidUtils.getRemoteUrl() + url);
			reqstring = RequestUtil.request(AndroidUtils.getRemoteUrl()
					+ url, params);
			Log.e("SmTask", "返回结果：" + reqstring);
			resultMap = JsonUtil.json2object(reqstring,
					Map.class);
		} catch (Exception e) {
			e.printStackTrace();
			resultMap = new HashMap();
			resultMap.put("success", false);
			resultMap.put("status", "1304");
			resultMap.put("msg", "解析返回数据出现异常");
		}
		return resultMap;
	}

	@Override
	protected Map doInBackground(RequestBean... beans) {
		Map map;
		// Only beans[0] is used; a null or empty array gives status "1305" without any request.
		if(beans!=null&&beans.length>0){
			map=getAppSIData(beans[0].getReqUrl(), beans[0].getReqParamMap());
		}else{
			map=new HashMap();
			map.put("success", false);
			map.put("status", "1305");
			map.put("msg", "RequestBean对象不能为空");
		}
		return map;
	}

	/**
	 * Both overrides only delegate to BaseTask.
	 */
	@Override
	protected void onPostExecute(Map result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

package cmcc.gz.app.common.base.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求对象：接口地址、参数、是否缓存及缓存有效时长
 */
public class RequestBean implements Serializable {
	private String reqUrl;
	/**
	 * Starts empty, so the no-argument constructor never yields a null map.
	 */
	private Map<String, Object> reqParamMap = new HashMap<String, Object>();
	private boolean cache;
	/**
	 * RequestTask goes to the cache first only when this is above zero; it does not read the cache
	 * flag.
	 */
	private long cacheTimes;

	public RequestBean() {
	}

	/**
	 * The raw map is stored as given, not copied, and a null argument replaces the empty default.
	 */
	public RequestBean(String reqUrl, Map reqParamMap) {
		this.reqUrl = reqUrl;
		this.reqParamMap = reqParamMap;
	}

	public String getReqUrl() {
		return reqUrl;
	}

	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}

	public Map<String, Object> getReqParamMap() {
		return reqParamMap;
	}

	public void setReqParamMap(Map<String, Object> reqParamMap) {
		this.reqParamMap = reqParamMap;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public long getCacheTimes() {
		return cacheTimes;
	}

	public void setCacheTimes(long cacheTimes) {
		this.cacheTimes = cacheTimes;
	}
}

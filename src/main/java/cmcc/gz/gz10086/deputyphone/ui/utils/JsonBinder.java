package cmcc.gz.gz10086.deputyphone.ui.utils;

import cmcc.gz.app.common.base.util.JsonUtil;

import java.util.Map;

/** Binds a JSON object (as a map) to the fields of a bean class. */
public class JsonBinder {

	/**
	 * Round-trips through a JSON string, and any failure is passed on to the caller.
	 */
	public static Object mapToObject(Map<String, Object> map, Class<?> cls) throws Exception {
		return JsonUtil.json2object(JsonUtil.toJson(map), cls);
	}
}

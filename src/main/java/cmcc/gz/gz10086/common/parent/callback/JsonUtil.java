package cmcc.gz.gz10086.common.parent.callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtil {

	/** JSON数组文本转List，不是数组（如 "null"、""）时为空List */
	public static List<Map<String, Object>> jsonArray2List(String json) {
		try {
			// Any exception from the base parser becomes an empty list.
			return cmcc.gz.app.common.base.util.JsonUtil.jsonArray2List(json);
		} catch (Exception e) {
			return new ArrayList<Map<String, Object>>();
		}
	}
}

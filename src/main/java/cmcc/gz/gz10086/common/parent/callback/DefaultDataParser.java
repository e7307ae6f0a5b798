package cmcc.gz.gz10086.common.parent.callback;

import java.util.List;
import java.util.Map;

/**
 * 解析请求结果 {success, status, msg, responseData}：
 * success/status/msg 给出是否成功、状态码及说明；responseData 为Map时放入dataMap
 * （其中的列表 responseData/list/rows 放入listMap，total、totalPage/pageTotal 为分页信息），为List时放入listMap
 */
public class DefaultDataParser {
	private static final DefaultDataParser instance = new DefaultDataParser();

	public static DefaultDataParser getInstance() {
		return instance;
	}

	@SuppressWarnings("unchecked")
	public ResultObject parseData(Map result) {
		ResultObject r = new ResultObject();
		// A null result still yields an object: not successful, with code 1303.
		if (result == null) {
			r.setCode("1303");
			return r;
		}
		// Accepts success as a Boolean or as the text "true".
		r.setSuccess(Boolean.TRUE.equals(result.get("success")) || "true".equals(String.valueOf(result.get("success"))));
		r.setCode(result.get("status") == null ? "" : String.valueOf(result.get("status")));
		r.setDesc(result.get("msg") == null ? "" : String.valueOf(result.get("msg")));
		Object data = result.get("responseData");
		// A top-level list goes straight to listMap, and no paging values are read.
		if (data instanceof List) {
			r.addListMap((List) data);
		} else if (data instanceof Map) {
			Map<String, Object> dataMap = (Map<String, Object>) data;
			r.addDataMap(dataMap);
			// Only the first list found, in the order responseData, list, rows, is used.
			if (dataMap.get("responseData") instanceof List) {
				r.addListMap((List) dataMap.get("responseData"));
			} else if (dataMap.get("list") instanceof List) {
				r.addListMap((List) dataMap.get("list"));
			} else if (dataMap.get("rows") instanceof List) {
				r.addListMap((List) dataMap.get("rows"));
			}
			r.setTotal(toInt(dataMap.get("total")));
			// totalPage wins over pageTotal when both are present.
			r.setTotalPage(toInt(dataMap.get("totalPage") != null ? dataMap.get("totalPage") : dataMap.get("pageTotal")));
		}
		return r;
	}

	private static int toInt(Object o) {
		try {
			// Parsed as a double and truncated: "12.0" gives 12, " 3.9 " gives 3. Null and
			// non-numbers give 0.
			return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

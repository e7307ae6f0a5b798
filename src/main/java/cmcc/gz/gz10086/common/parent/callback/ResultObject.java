package cmcc.gz.gz10086.common.parent.callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次请求的解析结果：是否成功、状态码、说明、数据（Map）、列表数据及分页信息
 */
public class ResultObject {
	private boolean success;
	/**
	 * code and desc start empty, not null, so an unfilled object reads as failed with no code.
	 */
	private String code = "";
	private String desc = "";
	private int total;
	private int totalPage;
	private Map<String, Object> dataMap = new HashMap<String, Object>();
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	/**
	 * Separate from dataMap: put2Map and get never see parsed data.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public Map<String, Object> getDataMap() {
		return dataMap;
	}

	@SuppressWarnings("unchecked")
	public void addDataMap(Map data) {
		if (data != null) {
			// Merges rather than replaces: equal keys are overwritten and other keys stay.
			dataMap.putAll(data);
		}
	}

	public List<Map<String, Object>> getListMap() {
		// Returns the held list itself, so a caller's changes show here.
		return listMap;
	}

	@SuppressWarnings("unchecked")
	public void addListMap(List list) {
		if (list != null) {
			// Appends, so lists from repeated calls pile up in order.
			listMap.addAll(list);
		}
	}

	public void put2Map(String key, Object value) {
		map.put(key, value);
	}

	public Object get(String key) {
		return map.get(key);
	}

	@Override
	public String toString() {
		return "ResultObject{success=" + success + ", code=" + code + ", desc=" + desc + ", total=" + total
				+ ", totalPage=" + totalPage + ", dataMap=" + dataMap + ", listMap=" + listMap + ", map=" + map + "}";
	}
}

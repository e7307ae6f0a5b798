/*
 * Maps string status codes "1" to "15" for recommendation handling to Chinese labels. It also
 * builds the parameter map that reports a result, with the label derived from the code.
 */
package cmcc.gz.gz10086.common;

import java.util.HashMap;
import java.util.Map;

public class DataAcquisitionUtils {
	public static final String WEIJIECHU = "1"; // 未接触
	public static final String YIJIECHU = "2";// 已接触
	public static final String WEICHUFA = "3"; // 未触发
	public static final String YICHUFA = "4";// 已触发
	public static final String WEITONGZHI = "5"; // 未通知
	public static final String YITONGZHI = "6";// 已通知
	public static final String WEIBANLI = "7"; // 未办理
	public static final String YIBANLI = "8"; // 已办理
	public static final String BANLISHIBAI = "9"; // 办理失败
	public static final String YOUYIXIANG = "10"; // 有意向
	public static final String YIHULUE = "11";// 已忽略
	public static final String JUJUE = "12";// 拒绝
	public static final String DAIDING = "13";// 待定
	public static final String YIXIANGYING = "14";// 已相应
	public static final String WEIXIANGYING = "15";// 未相应

	public DataAcquisitionUtils() {
	}

	/**
	 * The codes are compared with equals on the constant, so a null code is allowed. Code "15",
	 * and any unknown code or null, falls to the last branch and returns "未响应".
	 */
	public static String getText(String code) {
		if (WEIJIECHU.equals(code)) {
			return "未接触";
		} else if (YIJIECHU.equals(code)) {
			return "已接触";
		} else if (WEICHUFA.equals(code)) {
			return "未触发";
		} else if (YICHUFA.equals(code)) {
			return "已触发";
		} else if (WEITONGZHI.equals(code)) {
			return "未通知";
		} else if (YITONGZHI.equals(code)) {
			return "已通知";
		} else if (WEIBANLI.equals(code)) {
			return "未办理";
		} else if (YIBANLI.equals(code)) {
			return "已办理";
		} else if (BANLISHIBAI.equals(code)) {
			return "办理失败";
		} else if (YOUYIXIANG.equals(code)) {
			return "有意向";
		} else if (YIHULUE.equals(code)) {
			return "已忽略";
		} else if (JUJUE.equals(code)) {
			return "拒绝";
		} else if (DAIDING.equals(code)) {
			return "待定";
		} else if (YIXIANGYING.equals(code)) {
			return "已相应";
		} else {
			return "未响应";
		}
	}

	/**
	 * 
	 * @param recomId
	 * @param type
	 * @param prod
	 * @param eff
	 * @return
	 */
	public static Map<String, Object> setParams(String recomId, String type, String prod,
			String eff) {
		// Keys are fixed: recomId, resultCode, resultDesc, productCode and compInstId.
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("recomId", recomId);
		request.put("resultCode", type);
		// The description is derived from the code. For example, type "8" gives "已办理", and an
		// unrecognised type gives "未响应".
		request.put("resultDesc", getText(type));
		request.put("productCode", prod);
		request.put("compInstId", eff);
		return request;
	}
}

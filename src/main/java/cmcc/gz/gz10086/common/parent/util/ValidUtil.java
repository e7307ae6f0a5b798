package cmcc.gz.gz10086.common.parent.util;

/**
 * 常用校验：空串、手机号、数字
 */
public class ValidUtil {

	/** null、空白串及拼接出的 "null" 都算空 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
	}

	/** 11位手机号：1开头，第二位3-9 */
	public static boolean isMobile(String s) {
		return s != null && s.trim().matches("1[3-9]\\d{9}");
	}

	public static boolean isNumeric(String s) {
		// An optional leading minus, then digits only: no decimals and no plus sign. Surrounding
		// spaces are trimmed first.
		return s != null && s.trim().matches("-?\\d+");
	}
}

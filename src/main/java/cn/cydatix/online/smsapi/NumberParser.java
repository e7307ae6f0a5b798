/*
 * Parses strings to int, float or long and returns 0 instead of throwing on null, malformed or
 * out-of-range input. For example, toInt("12a") and toInt("2147483648") both give 0, so a parsed
 * zero cannot be told apart from a failure.
 */
package cn.cydatix.online.smsapi;

class NumberParser {
	/**
	 * 将字符串类型的数字转成整型
	 */
	protected static int toInt(String str) {
		int value = 0;
		try {
			value = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return value;
	}
	/**
	 * 将字符串类型的数字转成浮点型
	 */
	protected static float toFloat(String str) {
		float value = 0f;
		try {
			value = Float.parseFloat(str);
		} catch (Exception e) {
		}
		return value;
	}
	/**
	 * 将字符串类型的数字转换成长整型
	 */
	protected static long toLong(String str) {
		long value = 0;
		try {
			value = Long.parseLong(str);
		} catch (Exception e) {
		}
		return value;
	}
}

/*
 * Static format checks for a mobile number, an 18-character ID number and a password; each returns
 * a boolean.
 */
package cmcc.gz.gz10086.socialsecurity.utils;

import cmcc.gz.app.common.base.util.AndroidUtils;

import java.util.regex.Pattern;

public class InfoUtils {

	/**
	 * 校验18位身份证
	 */
	public static final String REGEX_ID_CARD = "(^\\d{17}([0-9]|X)$)";

	/**
	 * 验证手机号是否是有效的号码
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位
		if (AndroidUtils.isEmpty(mobiles)) {
			return false;
		} else {
			// matches must cover the whole string, so exactly 11 digits starting 13 to 19 pass.
			return mobiles.matches(telRegex);
		}
	}

	/**
	 * 校验18位身份证
	 */
	public static boolean isIDCard(String idCard){
		// REGEX_ID_CARD needs seventeen digits then a digit or uppercase X, so a trailing
		// lowercase x is rejected.
		return Pattern.matches(REGEX_ID_CARD, idCard);
	}
	
	/**
	 * 验证密码是否符合规则
	 */
	public static boolean isPassword(String password) {
		// Only the length is checked: any 8 characters pass.
		if(password != null && password.length() == 8){
			return true;
		}
		return false;
	}
}

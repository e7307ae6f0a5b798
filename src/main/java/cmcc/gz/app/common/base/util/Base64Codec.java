package cmcc.gz.app.common.base.util;

import android.util.Base64;

/**
 * BASE64编解码，flags同android.util.Base64（2为NO_WRAP）
 */
public class Base64Codec {
	public static byte[] encode(byte[] input, int flags) {
		return Base64.encode(input, flags);
	}

	/**
	 * With default flags (0) the output breaks lines every 76 characters; NO_WRAP gives one line.
	 */
	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return Base64.decode(input, flags);
	}

	/**
	 * Malformed input throws IllegalArgumentException.
	 */
	public static byte[] decode(String input, int flags) {
		return Base64.decode(input, flags);
	}
}

package cmcc.gz.app.common.base.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，返回32位小写十六进制字符串
 */
public class Md5Util {
	public static String encode(String value) throws NoSuchAlgorithmException {
		// Hashes the UTF-8 bytes; a null value throws NullPointerException.
		byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// & 0xff stops negative bytes from sign-extending, so -1 gives ff and the result is
			// always 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}

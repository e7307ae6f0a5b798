/*
 * Derives a file name from an image URI by hashing the URI's bytes, taken in the platform default
 * charset, with MD5 and writing the digest as a base-36 number.
 */
package cmcc.gz.gz10086.common;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator implements FileNameGenerator {

	private static final String MD5_ALGORITHM = "MD5";
	private static final int RADIX = 36;

	@Override
	public String generateFileName(String imgUri) {
		byte[] md5 = md5Digest(imgUri.getBytes());
		// The digest is read as a signed two's-complement number; abs() drops any minus sign, and
		// radix 36 yields only the characters 0-9 and a-z.
		return new BigInteger(md5).abs().toString(RADIX);
	}

	private byte[] md5Digest(byte[] bytes) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance(MD5_ALGORITHM);
			md.update(bytes);
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			Log.e("Md5FileNameGenerator", e + "");
		}
		return digest;
	}
}

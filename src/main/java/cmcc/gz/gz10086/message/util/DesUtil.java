package cmcc.gz.gz10086.message.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5, Base64) of "number#time" for the partner pages the app links to. Their key is
 * not part of this app, so there is none here: without a key encode answers "".
 */
public class DesUtil {
	private static final byte[] KEY = null;

	public static String encode(String text) {
		return encode(text, KEY);
	}

	static String encode(String text, byte[] key) {
		// A missing key or text gives an empty string, as does any cipher or encoding failure
		// below.
		if (key == null || text == null) return "";
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
			// NO_WRAP keeps the Base64 output on one line with no line breaks.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}

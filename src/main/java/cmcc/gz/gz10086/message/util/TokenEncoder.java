package cmcc.gz.gz10086.message.util;

/**
 * Encodes "number#time" as the token of the research page with its key. That key is not part of
 * this app, so there is none here: encode answers "".
 */
public class TokenEncoder {
	private static final byte[] KEY = null;

	public static String encode(String text) {
		// Same DES settings as DesUtil; only the key differs.
		return DesUtil.encode(text, KEY);
	}
}

package cmcc.gz.gz10086.message.util;

/**
 * Encodes "id#number#time" for the share pages with the share key. That key is not part of this
 * app, so there is none here: encode answers "".
 */
public class ShareEncoder {
	private static final byte[] KEY = null;

	public static String encode(String text) {
		// Same DES settings as DesUtil; only the key differs.
		return DesUtil.encode(text, KEY);
	}
}

package cmcc.gz.gz10086.common;

/** Signs request text the way the app signs appInfo: the MD5 of the text. */
public class SignatureEncoder {
    /**
     * Same digest as Md5Util.getMD5Str: 32 lower-case hex digits.
     */
    public static String encode(String value) {
        return Md5Util.getMD5Str(value);
    }
}

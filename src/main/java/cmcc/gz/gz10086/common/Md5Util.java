package cmcc.gz.gz10086.common;

/** MD5 of a text as 32 lower-case hex digits, by the base library's digest. */
public class Md5Util {
    public static String getMD5Str(String value) {
        try {
            return cmcc.gz.app.common.base.util.Md5Util.encode(value);
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this should not happen.
            throw new IllegalStateException(e);
        }
    }
}

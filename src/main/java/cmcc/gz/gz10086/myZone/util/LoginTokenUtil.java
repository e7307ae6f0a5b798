/*
 * Exposes one static access-token getter that returns a fixed literal.
 */
package cmcc.gz.gz10086.myZone.util;

public class LoginTokenUtil {
    public static String getAccessToken() {
        return "";
    }
}

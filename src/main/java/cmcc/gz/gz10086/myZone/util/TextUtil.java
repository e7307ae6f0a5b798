/*
 * Returns the empty string literal, the same interned instance on every call.
 */
package cmcc.gz.gz10086.myZone.util;

public class TextUtil {

    public static String emptyString(){
        return "";
    }
}

/*
 * Turns a stored key into a display string: the text inside the outermost parentheses if present,
 * otherwise the text after the last underscore.
 */
package cn.cydatix.online.smsapi;

import android.text.TextUtils;

public class KeyUtil {
    public static String getReadableKey(String key) {
        String shownKey = key;
        do {
            if (TextUtils.isEmpty(shownKey)) {
                break;
            }

            // For example, "a_b(c)" gives "c" and "a_b" gives "b"; a key with no underscore, or a
            // null or empty key, comes back unchanged.
            int index1 = shownKey.lastIndexOf("_");
            if (index1 > -1) {
                int index2 = shownKey.indexOf("(");
                int index3 = shownKey.lastIndexOf(")");
                if (index2 > -1 && index3 > -1) {
                    shownKey = shownKey.substring(index2 + 1, index3);
                } else {
                    shownKey = shownKey.substring(index1 + 1);
                }
            }

        } while (false);

        return shownKey;
    }
}

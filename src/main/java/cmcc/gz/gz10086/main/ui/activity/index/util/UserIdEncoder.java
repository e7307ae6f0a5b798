package cmcc.gz.gz10086.main.ui.activity.index.util;

import cmcc.gz.app.common.base.util.CryptoUtil;

/** Reversible encoding of the number/password the app stores or sends as a token (3DES, the base library's key). */
public final class UserIdEncoder {

    public static String encode(String value) {
        // null stays null.
        return value == null ? null : CryptoUtil.desEncrypt(value, CryptoUtil.DEFAULT_SECRET_KEY, CryptoUtil.DEFAULT_SECRET_IV);
    }

    public static String decode(String value) {
        // null and empty come back as given; only other strings are decrypted.
        return value == null || value.isEmpty() ? value : CryptoUtil.desDecrypt(value, CryptoUtil.DEFAULT_SECRET_KEY, CryptoUtil.DEFAULT_SECRET_IV);
    }
}

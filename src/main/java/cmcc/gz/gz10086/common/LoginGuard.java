package cmcc.gz.gz10086.common;

import android.content.Context;

/** The screens' name for {@link SsoAuthManager#checkLoginOrRedirect(Context)}. */
public class LoginGuard {
    /**
     * Returns SsoAuthManager.checkLoginOrRedirect's result unchanged.
     */
    public static boolean checkLogin(Context context) {
        return SsoAuthManager.checkLoginOrRedirect(context);
    }
}

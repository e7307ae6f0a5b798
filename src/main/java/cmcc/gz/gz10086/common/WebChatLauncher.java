package cmcc.gz.gz10086.common;

import android.content.Context;

/** Opens the online service chat; the home screens' names for {@link ActivityHelper#openTokenPage}. */
public class WebChatLauncher {
    /**
     * Both names pass the same four arguments straight to ActivityHelper.openTokenPage.
     */
    public static void open(Context context, String title, String channel, String urlPrefix) {
        ActivityHelper.openTokenPage(context, title, channel, urlPrefix);
    }

    public static void openWebPage(Context context, String title, String channel, String urlPrefix) {
        ActivityHelper.openTokenPage(context, title, channel, urlPrefix);
    }
}

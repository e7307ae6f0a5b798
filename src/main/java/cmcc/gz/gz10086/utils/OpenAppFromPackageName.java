package cmcc.gz.gz10086.utils;

import android.content.Context;

import cmcc.gz.gz10086.util.AppLauncher;

/** Another name of {@link AppLauncher#launchApp(Context, String)}. */
public class OpenAppFromPackageName {
    public static boolean startAPPFromPackageName(Context context, String packageName) {
        return AppLauncher.launchApp(context, packageName);
    }
}

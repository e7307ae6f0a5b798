/*
 * Starts another installed app from its package name by asking the package manager for the app's
 * launch intent. launchApp returns false when there is no such intent, and true once startActivity
 * has been called.
 */
package cmcc.gz.gz10086.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * AppLauncher
 * <p>
 * app启动器，用于启动跟本app或其他app
 */
public class AppLauncher {

    public static boolean launchApp(Context context, String packageName) {
        Intent intent = getLaunchIntent(context, packageName);
        // getLaunchIntentForPackage returns null when the package isn't installed or has no
        // launcher activity.
        if (intent == null) {
            return false;
        } else {
            context.startActivity(intent);
            return true;
        }
    }


    private static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getLaunchIntentForPackage(packageName);
    }
}

/*
 * Asks the launcher, by broadcast, to create or remove a desktop shortcut that opens the calling
 * activity under a given title. Both broadcasts carry an ACTION_MAIN intent built from the
 * activity's package and class name, so adding and removing describe the same target.
 */
package cmcc.gz.gz10086.mobilebutler.c;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.lx100.personal.activity.R;

/**
 * 给某个Activity添加和删除快捷键
 *
 */

public class ShortcutUtil {
    
    
    /**
     * Broadcast action strings for launchers that accept shortcut requests.
     */
    public static final String ACTION_INSTALL_SHORTCUT ="com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String ACTION_UNINSTALL_SHORTCUT ="com.android.launcher.action.UNINSTALL_SHORTCUT";

    public static void removeShortcut(Activity activity, String title) {
        String ACTION_PACKAGE = activity.getPackageName();
        String ACTION_ACTIVITY = activity.getClass().getName();

        Intent action = new Intent(Intent.ACTION_MAIN);
        action.setClassName(ACTION_PACKAGE, ACTION_ACTIVITY);
        
        Intent shortcut = new Intent(ACTION_UNINSTALL_SHORTCUT);
        // Removal sends the name, the target intent and a "duplicate" flag, but no icon.
        shortcut.putExtra("duplicate", true); // 是否允许重复创建
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

        activity.sendBroadcast(shortcut);
    }

    public static void addShortcut(Activity activity, String title) {
        Intent shortcut = new Intent(ShortcutUtil.ACTION_INSTALL_SHORTCUT);
        // The icon is decoded to a Bitmap and carried inside the broadcast itself.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(activity.getResources(),R.drawable.mobilebutler_set_deskquick_icon));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

        // The shortcut's intent opens this activity.
        Intent action = new Intent(Intent.ACTION_MAIN);
        action.setClassName(activity.getPackageName(), activity.getClass().getName());

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);

        activity.sendBroadcast(shortcut);
    }
}

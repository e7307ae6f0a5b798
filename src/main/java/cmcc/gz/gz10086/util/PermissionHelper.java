/*
 * Checks a group of runtime permissions and requests any that are not yet held. When the system
 * says a rationale should be shown, it first shows a ConfirmDialog with the caller's message.
 * requestPermissions returns true only when every permission is already granted. Otherwise it
 * returns false, and the answer arrives later through the activity's permission-result callback
 * with the given requestCode.
 */
package cmcc.gz.gz10086.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cmcc.gz.gz10086.widgets.ConfirmDialog;

public class PermissionHelper {

    public static boolean requestPermissions(@NonNull final Activity activity, @NonNull final String[] permissions, @IntRange(from = 0) final int requestCode, @NonNull String rationaleMessage) {
        if (hasPermissions(activity, permissions)) {
            return true;
        } else {
            // Declining the dialog only dismisses it, so no request is made and no result callback
            // follows.
            if (shouldShowRationale(activity, permissions)) {
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setMessageText(rationaleMessage);
                dialog.setNegativeText("拒绝").setPositiveText("允许").setDialogListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }

                    @Override
                    public void onNegativeClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
            return false;
        }
    }

    private static Boolean hasPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        // flag turns true at the first permission that is not granted and stays true after that;
        // an empty array yields true.
        boolean flag = false;
        for (String permission : permissions) {
            flag = (flag ||
                          (ContextCompat.checkSelfPermission(activity, permission) !=
                                   PackageManager.PERMISSION_GRANTED));
        }
        return !flag;
    }

    private static Boolean shouldShowRationale(@NonNull Activity activity, @NonNull String[] permissions) {
        boolean flag = false;
        for (String permission : permissions) {
            // True when at least one of the permissions should show a rationale.
            flag = (flag || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
        }
        return flag;
    }


}

package com.chinamobile.icloud.im.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** Checks the system permissions the contact SDK needs. */
public class PermissionManage {

    /** Told which of the asked permissions are denied (an empty array when none is). */
    public interface ICheckPermission {
        /**
         * An exception thrown here passes out of checkSelfPermissionWithResult to its caller.
         */
        void result(String[] deniedPermissions) throws Exception;
    }

    private static final PermissionManage instance = new PermissionManage();

    public static PermissionManage getInstance() {
        return instance;
    }

    /**
     * The result is only a lookup of what is granted, and nothing asks the user. requestCode does
     * not affect it.
     */
    public static boolean hasPermission(Context context, String permission, int requestCode) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkSelfPermissionWithResult(Context context, ICheckPermission check, String[] permissions)
            throws Exception {
        List<String> denied = new ArrayList<String>();
        // A null array throws before the callback is reached.
        for (String p : permissions) {
            if (!hasPermission(context, p, 0)) {
                denied.add(p);
            }
        }
        // With no callback, the check still runs, but its answer is dropped.
        if (check != null) {
            check.result(denied.toArray(new String[0]));
        }
    }
}

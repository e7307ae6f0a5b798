package cn.evledex.dm.util;

import android.content.Context;
import android.widget.Toast;

import cn.evledex.dm.DMSDK;

/** The report SDK's toasts: shown only in debug mode, as its log is. */
public class DMToastUtil {

    public static void showToast(Context context, String msg) {
        // The SDK's debug flag is read on every call, so a change to it takes effect at once.
        if (DMSDK.isDebugMode()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

package cmcc.app.library;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {
    /**
     * Toast needs a looper thread, so call these from the main thread.
     */
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Default duration is the short one; use showLongToast for longer messages.
     */
    public static void showToast(Context context, String msg) {
        showShortToast(context, msg);
    }
}

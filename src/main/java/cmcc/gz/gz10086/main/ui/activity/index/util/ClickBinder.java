package cmcc.gz.gz10086.main.ui.activity.index.util;

import android.app.Activity;
import android.view.View;

/** Sets one click listener on the screen's views of the given ids (ids not in the layout are skipped). */
public final class ClickBinder {

    public static void bind(Activity activity, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View v = activity.findViewById(id);
            // Missing ids are skipped, so one id list can serve layouts that lack some buttons.
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }
}

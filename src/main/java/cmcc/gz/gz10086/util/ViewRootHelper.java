package cmcc.gz.gz10086.util;

import android.app.Activity;
import android.view.ViewGroup;

/** The content root of a screen, as parent for views inflated there. */
public class ViewRootHelper {
    public static ViewGroup getRootView(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }
}

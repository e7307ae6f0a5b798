/*
 * Static helpers that set an Activity's enter and exit animations for its pending transition; they
 * take effect when called right after startActivity or finish.
 */
package cmcc.gz.gz10086.common;

import android.app.Activity;

import cmcc.app.library.R;

public class ActivityAnimator {

    public static void overridePushLeft(Activity activity){
        activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    public static void overrideSlideRight(Activity activity){
        activity.overridePendingTransition(R.anim.slide_right,R.anim.slide_right_out);
    }

    public static void overrideMyDataRight(Activity activity){
        // Unlike the two helpers above, this one takes its animations from the app module's R
        // rather than the library's R.
        activity.overridePendingTransition(com.lx100.personal.activity.R.anim.my_data_right,com.lx100.personal.activity.R.anim.my_data_right_out);
    }
}

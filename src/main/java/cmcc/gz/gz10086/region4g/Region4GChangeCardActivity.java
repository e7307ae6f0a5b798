/*
 * Shows the 4G card-change page with a back-button header and ties the app's floating window to
 * it. The float window is created when the screen gains focus, and touches are passed to
 * FloatWindowManager. On pause the float view's position is saved and the view removed.
 */
package cmcc.gz.gz10086.region4g;

import android.os.Bundle;
import android.view.MotionEvent;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

/**
 * 4g换卡界面
 */
public class Region4GChangeCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region_4g_changecard);
        setHeadView(R.drawable.common_return_button, "", "4G换卡", 0, "", true, null,
                null, null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return FloatWindowManager.handleTouchEvent(event);
    }

    ;

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowManager.currentActivity = null;
    }

    ;

    @Override
    public void refreshActivity() {
        // Refreshing re-runs onCreate with no saved state, which inflates the layout and header
        // again.
        onCreate(null);
    }

}

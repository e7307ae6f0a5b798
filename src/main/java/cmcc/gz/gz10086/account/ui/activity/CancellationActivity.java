/*
 * Logout screen: its button calls LogoutHelper.logoutDefault and closes the screen. It also works
 * with the floating window. On resume it registers itself in FloatWindowManager.activity, and
 * gaining focus creates the float window. Pausing saves the float window's position and removes
 * it. Destruction clears the registration only if it still points to this screen. Touch events go
 * to FloatWindowManager instead of the default handling.
 */
package cmcc.gz.gz10086.account.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

public class CancellationActivity extends BaseActivity {
    private String logTag = "CancellationActivity";
    private Activity hostActivity = this;
    private Button exitButton;
    private TextView phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cancellationactivity);
        //标题栏控制
        setHeadView(R.drawable.common_return_button, "", "注销", 0,
                "", false, null, null, null);
        //初始化控件
        exitButton = (Button) findViewById(R.id.cancellation_btn_exit);
        phoneView = (TextView) findViewById(R.id.cancellation_tv_phone);
        exitButton.setOnClickListener(this);

        super.do_Calnenix_log("注销", null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancellation_btn_exit:
                // The default logout runs before finish, so the screen closes only after logout
                // has been requested.
                LogoutHelper.logoutDefault();
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super is not called here. The return value of handleTouchEvent alone decides whether the
        // touch is consumed.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The float window manager keeps a static reference to the resumed activity, and onDestroy
        // clears it to null, if it still points here, so the destroyed screen is not kept alive.
        FloatWindowManager.activity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only gaining focus is handled. On focus loss neither the float window code nor super
        // runs.
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before the view is removed. onWindowFocusChanged creates the view
        // again when the screen regains focus.
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check matters because another activity may already have resumed and
        // registered itself. Clearing the field without the check would drop that activity's
        // reference.
        if (FloatWindowManager.activity == this) {
            FloatWindowManager.activity = null;
        }
    }

    @Override
    public void refreshActivity() {

    }
}

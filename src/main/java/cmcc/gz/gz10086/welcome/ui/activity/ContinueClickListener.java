package cmcc.gz.gz10086.welcome.ui.activity;

import android.view.View;

/** The guide's "go on" button: the guide counts as seen and the start goes on. */
public class ContinueClickListener implements View.OnClickListener {
    private final WelcomeGuideActivity activity;

    public ContinueClickListener(WelcomeGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterMainAndFinish();
    }
}

package cmcc.gz.gz10086.main.ui.activity;

import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;

/** Runs a while after the home screen opens: a signed-in user's push token is saved (answer: tag 5). */
public class MainStartupRunnable implements Runnable {
    private final StartNewApp activity;

    public MainStartupRunnable(StartNewApp activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity is skipped, and so is a signed-out user.
        if (!activity.isFinishing() && SsoAuthManager.isLoggedIn()) {
            activity.savelToken();
        }
    }
}

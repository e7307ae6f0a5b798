package cmcc.gz.gz10086.common;

import android.app.Activity;

import cmcc.gz.app.common.base.application.BaseApplication;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the app can close them all on exit.
 */
public class SysApplication {
    private static SysApplication instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    protected SysApplication() {
    }

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void exitApp() {
        finishAll();
    }

    public void exit() {
        finishAll();
        System.exit(0);
    }

    public String getAppName() {
        return BaseApplication.getInstance().getResources().getString(R.string.app_name);
    }

    public String getDefaultShareText() {
        return "我正在使用" + getAppName() + "，话费流量随时查，业务办理更方便，快来试试吧！";
    }
}

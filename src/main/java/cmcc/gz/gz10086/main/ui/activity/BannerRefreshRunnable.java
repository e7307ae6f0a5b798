package cmcc.gz.gz10086.main.ui.activity;

import android.widget.BaseAdapter;

import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;

/** Redraws the home banner once new pictures came, and keeps it turning. */
public class BannerRefreshRunnable implements Runnable {
    private final StartNewApp activity;

    public BannerRefreshRunnable(StartNewApp activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only a BaseAdapter can be told its data changed. Any other adapter is left as it is.
        if (activity.gallery != null && activity.gallery.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) activity.gallery.getAdapter()).notifyDataSetChanged();
        }
        // Clears the request flag before the timer starts again.
        activity.startRequest = false;
        activity.startTimer();
    }
}

package cmcc.gz.gz10086.game.tongren;

import cmcc.gz.gz10086.game.tongren.helper.TRGameHelper;

import java.util.TimerTask;

/** Counts the game's seconds down on the screen; at zero ends the game and opens the result screen. */
public class CountdownTask extends TimerTask {

    private final TRGameActivity activity;

    public CountdownTask(TRGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's thread; the views are touched only on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runnables still queued after zero do nothing, so the result screen opens only
                // once.
                if (activity.countdown <= 0) {
                    return;
                }
                activity.countdown--;
                activity.countdownText.setText("" + activity.countdown);
                if (activity.countdown == 0) {
                    // Stops this task's later runs on the timer.
                    cancel();
                    TRGameHelper.finish();
                    TRGameOverActivity.start(activity, activity.actType, "中奖信息页");
                    activity.finish();
                }
            }
        });
    }
}

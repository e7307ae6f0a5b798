package cmcc.gz.gz10086.game.view;

import android.view.View;

/** Redraws the game view about 25 times a second; the view's onDraw drops it once the game is over. */
public class DrawTask implements Runnable {

    private final View view;

    public DrawTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
        // 40 ms between frames is 25 a second; each run queues the next.
        view.postDelayed(this, 40);
    }
}

package cmcc.gz.gz10086.game.view;

import android.view.View;

import cmcc.gz.gz10086.game.helper.GameHelper;
import cmcc.gz.gz10086.game.model.GameSprite;

import java.util.Iterator;
import java.util.List;

/**
 * Game clock: every STEP ms shows the next gift once its predecessor's duration has passed and takes
 * off gifts whose display time is over (an untouched one goes back to normal).
 */
public class TickTask implements Runnable {

    /**
     * Tick length in ms. The elapsed clock, start times, display times and durations all count
     * game ms that advance only by these ticks.
     */
    public static final int STEP = 50;

    private final View view;
    private int elapsed;
    private int next;
    private int index;

    public TickTask(GameView view) {
        this((View) view);
    }

    protected TickTask(View view) {
        this.view = view;
    }

    protected List sprites() {
        return ((GameView) view).sprites;
    }

    protected List items() {
        return ((GameView) view).items;
    }

    protected boolean over() {
        return GameHelper.gameOver;
    }

    @Override
    public void run() {
        // Returning here without reposting stops the clock for good, so no gift is shown or
        // removed after game over.
        if (over()) {
            return;
        }
        elapsed += STEP;
        for (Iterator iter = sprites().iterator(); iter.hasNext();) {
            GameSprite sprite = (GameSprite) iter.next();
            // For example, startTime 1000 and displayTime 500 mean removal on the tick where
            // elapsed reaches 1500.
            if (elapsed - sprite.getStartTime() >= sprite.getDisplayTime()) {
                if (sprite.getType() == 1) {
                    sprite.setType(0);
                }
                iter.remove();
            }
        }
        List items = items();
        // At most one gift starts per tick. Each waits for the previous gift's duration, counted
        // from when that gift started.
        if (index < items.size() && elapsed >= next) {
            GameSprite sprite = (GameSprite) items.get(index++);
            sprite.setType(1);
            sprite.setStartTime(elapsed);
            sprites().add(sprite);
            next = elapsed + sprite.getDuration();
        }
        // Reposts itself, so each tick schedules the next.
        view.postDelayed(this, STEP);
    }
}

package cmcc.gz.gz10086.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cmcc.gz.gz10086.game.helper.GameHelper;
import cmcc.gz.gz10086.game.manager.GameManager;
import cmcc.gz.gz10086.game.model.GiftInfo;
import cmcc.gz.gz10086.game.view.GameView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game: gifts come up one by one; only a touched, shown gift is collected into the lottery request. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static void touch(GameView view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void touchingAShownGiftCollectsItOnlyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameView view = new GameView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        GiftInfo first = GameManager.getGiftInfo(0);
        assertEquals(GiftInfo.State.DISPLAY, first.getGiftState());
        touch(view, first.getX() - 5, first.getY() - 5);
        assertTrue(GameHelper.buildLotteryRequest().startsWith("0,"));
        touch(view, first.getX() + 1, first.getY() + 1);
        touch(view, first.getX() + 2, first.getY() + 2);
        assertTrue(GameHelper.buildLotteryRequest().startsWith("1,0,"));
        assertEquals(GiftInfo.State.HITED, first.getGiftState());
        GameHelper.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, GameHelper.buildLotteryRequest().replace(",", "").replace("0", "").length());
    }
}

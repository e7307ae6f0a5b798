package cmcc.gz.gz10086.gifts;

import static cmcc.gz.gz10086.start.Screens.tap;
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

/** The games: gifts come up one by one; only a touched, shown gift is collected into the lottery request; the flow page starts them. */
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
        // 1100 ms lets the first gift reach DISPLAY before it is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        GiftInfo first = GameManager.getGiftInfo(0);
        assertEquals(GiftInfo.State.DISPLAY, first.getGiftState());
        // A touch 5 pixels above and left of the gift misses it, so its entry stays 0.
        touch(view, first.getX() - 5, first.getY() - 5);
        assertTrue(GameHelper.buildLotteryRequest().startsWith("0,"));
        // Two touches inside the gift mark it once. The second touch changes nothing.
        touch(view, first.getX() + 1, first.getY() + 1);
        touch(view, first.getX() + 2, first.getY() + 2);
        assertTrue(GameHelper.buildLotteryRequest().startsWith("1,0,"));
        assertEquals(GiftInfo.State.HITED, first.getGiftState());
        GameHelper.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After finishing and 30 s more, stripping commas and zeros leaves one character: only the
        // touched gift was collected.
        assertEquals(1, GameHelper.buildLotteryRequest().replace(",", "").replace("0", "").length());
    }

    @Test
    public void fiveTouchedGiftsWinOncePerDay() throws Exception {
        stubserver.StubServer.start().reset();
        android.content.Intent in = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                cmcc.gz.gz10086.game.tongren.TRGameActivity.class).putExtra("actType", "TR1");
        cmcc.gz.gz10086.game.tongren.TRGameActivity game = Robolectric.buildActivity(cmcc.gz.gz10086.game.tongren.TRGameActivity.class, in).setup().get();
        cmcc.gz.gz10086.game.tongren.view.TRGameView view = (cmcc.gz.gz10086.game.tongren.view.TRGameView) game.findViewById(com.lx100.personal.activity.R.id.sprite);
        // The view's sprite list is private, so it is read by reflection.
        java.util.List<?> shown = org.robolectric.util.ReflectionHelpers.getField(view, "sprites");
        int hits = 0;
        // At most 400 steps of 50 ms (20 s of game time), stopping once five sprites have been
        // hit.
        for (int i = 0; i < 400 && hits < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A copy is iterated because touching a sprite can change the live list.
            for (Object o : new java.util.ArrayList<Object>(shown)) {
                cmcc.gz.gz10086.game.model.GameSprite s = (cmcc.gz.gz10086.game.model.GameSprite) o;
                // Only sprites of type 1 are touched and counted as hits.
                if (s.getType() == 1) {
                    view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, s.getX() + 1, s.getY() + 1, 0));
                    hits++;
                }
            }
        }
        // The countdown is run by hand 20 times instead of waiting for it, which ends the game and
        // starts the over screen.
        cmcc.gz.gz10086.game.tongren.CountdownTask clock = new cmcc.gz.gz10086.game.tongren.CountdownTask(game);
        for (int i = 0; i < 20; i++) {
            clock.run();
        }
        android.content.Intent over = shadowOf(game).getNextStartedActivity();
        android.app.Activity result = Robolectric.buildActivity(cmcc.gz.gz10086.game.tongren.TRGameOverActivity.class, over).setup().get();
        HitEggTest.settle();
        assertEquals("恭喜您获得50M流量", ((android.widget.TextView) result.findViewById(com.lx100.personal.activity.R.id.result_text)).getText().toString());
        // A second over screen from the same intent shows no prize: the win is granted only once
        // per day.
        android.app.Activity again = Robolectric.buildActivity(cmcc.gz.gz10086.game.tongren.TRGameOverActivity.class, over).setup().get();
        HitEggTest.settle();
        assertEquals(android.view.View.VISIBLE, again.findViewById(com.lx100.personal.activity.R.id.no_prize_layout).getVisibility());
    }

    @Test
    public void theFlowPageStartsTheGameWhoseEmptyBasketDrawsNothingButAsksForAReminder() throws Exception {
        stubserver.StubServer server = stubserver.StubServer.start();
        server.reset();
        android.content.Intent in = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                cmcc.gz.gz10086.FlowLocalActivity.class).putExtra("url", "/act/flow2017.html");
        cmcc.gz.gz10086.FlowLocalActivity page = Robolectric.buildActivity(cmcc.gz.gz10086.FlowLocalActivity.class, in).setup().get();
        page.startGame("1");
        Activity intro = Robolectric.buildActivity(cmcc.gz.gz10086.game.GameIntroduceActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        tap(intro.findViewById(com.lx100.personal.activity.R.id.join_btn));
        Activity game = Robolectric.buildActivity(cmcc.gz.gz10086.game.GameActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        // 21 s without touches lets the game end by itself with an empty basket.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        android.content.Intent over = shadowOf(game).getNextStartedActivity();
        assertEquals(cmcc.gz.gz10086.game.GameOverActivity.class.getName(), over.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(cmcc.gz.gz10086.game.GameOverActivity.class, over).setup().get();
        HitEggTest.settle();
        // With nothing collected, no lottery request reaches the server.
        assertEquals(null, server.account().getProperty("game.lotteries"));
        // With no draw, the lottery time text is left empty.
        assertEquals("", ((android.widget.TextView) result.findViewById(com.lx100.personal.activity.R.id.lottery_time_text)).getText().toString());
        tap(result.findViewById(com.lx100.personal.activity.R.id.notify_us));
        HitEggTest.settle();
        // Asking for a reminder sets game.warn to "1" on the server.
        assertEquals("1", server.account().getProperty("game.warn"));
    }
}

package cmcc.gz.gz10086.account;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.account.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.account.ui.activity.CancellationActivity;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.gesture.password.LockPatternView;
import cmcc.gz.gz10086.gesture.password.LockSetupActivity;
import cmcc.gz.gz10086.gesture.password.LockVerifyActivity;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The gesture lock the welcome screen asks for, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class LockAndSignOutTest {
    /**
     * Cells are numbered 0 to 8 row by row: 0, 1, 2 across the top, then 5 and 8 down the right
     * column.
     */
    private static final int[] PATTERN = {0, 1, 2, 5, 8};

    @Before
    public void fresh() throws Exception {
        StubServer.start().reset();
    }

    /**
     * null means no gesture lock is stored.
     */
    private static String lockKey() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lock", Context.MODE_PRIVATE).getString("lock_key", null);
    }

    /** Drags a finger over the cells of the 3 x 3 grid. */
    private static void draw(Activity a, int... cells) {
        LockPatternView view = (LockPatternView) a.findViewById(R.id.lock_pattern);
        // At 900 x 900 each cell is 300 px, and touches land on cell centres: cell 5 is x
        // 2*300+150 = 750, y 1*300+150 = 450.
        view.layout(0, 0, 900, 900);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cells[i] % 3 * 300 + 150, cells[i] / 3 * 300 + 150, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String hint(Activity a) {
        return ((TextView) a.findViewById(R.id.lock_hint)).getText().toString();
    }

    private static String next(Activity a) {
        // Consumes the started intent, so each call sees the next one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void setsThenVerifiesTheGestureLock() {
        LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
        // Two cells are too few to be taken.
        draw(setup, 0, 1);
        assertEquals(setup.getString(R.string.lock_too_short), hint(setup));
        draw(setup, PATTERN);
        // The first drawing is taken, a different second one is refused, and nothing is stored.
        draw(setup, 0, 1, 2, 5);
        assertEquals(setup.getString(R.string.lock_setup_mismatch), hint(setup));
        assertNull(lockKey());
        // Two matching drawings store the lock and open the main screen.
        draw(setup, PATTERN);
        draw(setup, PATTERN);
        assertEquals(MainUITabHostActivity.class.getName(), next(setup));

        LockVerifyActivity verify = Robolectric.buildActivity(LockVerifyActivity.class).setup().get();
        draw(verify, 0, 3, 6, 7);
        // One wrong pattern leaves 4 tries, matching the five wrong drawings in the next test.
        assertEquals(verify.getString(R.string.lock_verify_wrong, 4), hint(verify));
        draw(verify, PATTERN);
        assertEquals(MainUITabHostActivity.class.getName(), next(verify));
    }

    @Test
    public void fiveWrongPatternsSignOutAndOpenTheLogin() throws Exception {
        signIn();
        LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
        draw(setup, PATTERN);
        draw(setup, PATTERN);
        LockVerifyActivity verify = Robolectric.buildActivity(LockVerifyActivity.class).setup().get();
        // Five wrong drawings use up the tries: the lock is cleared, the user is signed out and
        // the login screen opens.
        for (int i = 0; i < 5; i++) {
            draw(verify, 6, 7, 8, 5);
        }
        assertNull(lockKey());
        assertFalse(SsoAuthManager.isLoggedIn());
        assertEquals(AccountLoginMainActivity.class.getName(), next(verify));
    }

    @Test
    public void cancellationSignsOut() throws Exception {
        signIn();
        assertTrue(SsoAuthManager.isLoggedIn());
        CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        // The exit button both signs out and finishes the screen.
        tap(screen, R.id.cancellation_btn_exit);
        assertTrue(screen.isFinishing());
        assertFalse(SsoAuthManager.isLoggedIn());
    }
}

package cmcc.gz.gz10086.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;

import com.lx100.personal.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Typing, tapping and waiting on the app's screens while requests go to the stand-in server. */
public final class Screens {
    static final String PHONE = "13800000000";

    /** Signs the test account in on the login screen, as a user does. */
    public static void signIn() throws Exception {
        Activity login = Robolectric.buildActivity(AccountLoginMainActivity.class).setup().get();
        type(login, R.id.et_userlogin_phone, PHONE);
        type(login, R.id.et_userlogin_password, StubServer.start().account().getProperty("password"));
        tap(login, R.id.bt_userlogin_submit);
        waitUntil(() -> signedIn());
        // the day's sign-in gold is answered before the test goes on, not in the next test
        waitUntil(() -> !"false".equals(SharedPreferencesUtils.getStringValue(
                AndroidUtils.getCurDate("yyyy-MM-dd") + "_login_" + UserUtil.getUserInfo().getUserId(), "false")));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        // Taps the same way as the start screens' tests do.
        cmcc.gz.gz10086.start.Screens.tap(a.findViewById(id));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A condition that never holds fails after 15 s with "timed out".
        long end = System.currentTimeMillis() + 15000;
        // A condition that already holds returns without running the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping before idling lets the request threads post their answers to the main
            // looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static boolean signedIn() {
        // Signed in means a user with a non-empty id; a mobile number alone doesn't count.
        return UserUtil.getUserInfo() != null && UserUtil.getUserInfo().getUserId() != null
                && !UserUtil.getUserInfo().getUserId().isEmpty();
    }

    /** The code the server last sent to the number, once it has sent one. */
    static String codeSentTo(final String phone) throws Exception {
        // The code is read from the server's account properties, not from an SMS.
        waitUntil(() -> StubServer.start().account().getProperty("account.smsCode." + phone) != null);
        return StubServer.start().account().getProperty("account.smsCode." + phone);
    }

    /** Whether the latest toast or dialog tells the user this. */
    static boolean shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest toast counts, or any TextView in the latest dialog; the text must match
        // exactly.
        return text.equals(ShadowToast.getTextOfLatestToast()) || d != null && holds(d.getWindow().getDecorView(), text);
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // Depth-first over the children; a view that is not a ViewGroup ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

package cmcc.gz.gz10086.start;

import android.app.Activity;
import android.app.TabActivity;

import com.lx100.personal.activity.R;

import cmcc.gz.gz10086.gesture.password.LockSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * Starts the app as a user would: mvn -B test -Dtest=LauncherExample -Dsurefire.failIfNoSpecifiedTests=false
 * It skips the gesture-lock setup that a new install shows and ends on the main tabs.
 * Each screen's texts go to target/start/screens.txt, its picture to target/start/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherExample {

    @Test
    public void startTheApp() throws Exception {
        StubServer.start();
        File dir = new File("target/start");
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new File(dir, "screens.txt"), StandardCharsets.UTF_8.name())) {
            Activity a = Screens.launch();
            for (int n = 1; a != null && n <= 8; n++) {
                record(out, dir, n, a);
                if (a instanceof TabActivity) {
                    TabActivity host = (TabActivity) a;
                    for (int t = 0; t < host.getTabHost().getTabWidget().getTabCount(); t++) {
                        Screens.tap(host.getTabHost().getTabWidget().getChildTabViewAt(t)); // the tab, as a finger taps it
                        Screens.settle();
                        record(out, dir, n * 10 + t, a);
                    }
                    break;
                }
                if (a instanceof LockSetupActivity) {
                    // a new install asks for a gesture lock: skip it, as a user may
                    Screens.tap(a.findViewById(R.id.lock_action));
                }
                a = Screens.next(a);
            }
        }
    }

    private static void record(PrintWriter out, File dir, int n, Activity a) throws Exception {
        String name = String.format("%02d-%s", n, a.getClass().getSimpleName());
        out.println("== " + name + ": " + String.join(" | ", Screens.texts(a.getWindow().getDecorView())));
        out.flush();
        Screens.shoot(a, new File(dir, name + ".png"));
    }
}

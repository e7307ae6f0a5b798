package cmcc.gz.gz10086.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starts the app the way Android does and follows the screens it opens; shared by the launcher and the tests. */
public final class Screens {

    /** The launcher activity of the manifest, created and set up. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(start);
    }

    public static Activity open(Intent intent) throws Exception {
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            throw new AssertionError(intent.getComponent() + " is not in the manifest: Android would not start it");
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** The screen behind a tile of the business tab's service grid (the server's menu names its class). */
    public static Activity fromBusinessTab(int tile) throws Exception {
        Activity tab = Robolectric.buildActivity(cmcc.gz.gz10086.main.ui.activity.MainMobileBusiness.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) tab.findViewById(com.lx100.personal.activity.R.id.grid_view_bottom);
        for (int i = 0; i < 40 && (grid.getAdapter() == null || grid.getAdapter().getCount() <= tile); i++) {
            settle();
        }
        tap(grid.getChildAt(tile - grid.getFirstVisiblePosition()));
        return next(tab);
    }

    /**
     * Taps the view with a finger: fails unless it is shown, enabled and with a size on the screen, then sends a touch down
     * and up at its centre through its window, so the tap reaches whatever is drawn there.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Rect r = new Rect();
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(r) || r.isEmpty()) {
            throw new AssertionError(v + " is not on the screen (" + v.getWidth() + "x" + v.getHeight() + "): a finger can't tap it");
        }
        if (!v.isEnabled()) {
            throw new AssertionError(v + " is disabled: a tap does nothing");
        }
        View root = v.getRootView();
        int[] at = new int[2], rootAt = new int[2];
        v.getLocationOnScreen(at);
        root.getLocationOnScreen(rootAt);
        float x = at[0] - rootAt[0] + v.getWidth() / 2f, y = at[1] - rootAt[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Lets requests come back and timers (the splash's 2 s) run out. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * Runs the main looper until no request is left: no other thread is running the app's code (a request waiting
     * for its answer, or an answer being read) and no answer waits on the main looper, three checks in a row.
     */
    public static void finishRequests() {
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread busy = threadRunningTheApp();
            quiet = busy == null && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            if (busy != null && System.currentTimeMillis() > end) {
                AssertionError e = new AssertionError(busy + " still runs the app's code 30 s after the test");
                e.setStackTrace(busy.getStackTrace());
                throw e;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Thread threadRunningTheApp() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = t.getKey().getState();
            if (t.getKey() != Thread.currentThread() && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                for (StackTraceElement frame : t.getValue()) {
                    if (new File("target/classes/" + frame.getClassName().replace('.', '/') + ".class").isFile()) {
                        return t.getKey();
                    }
                }
            }
        }
        return null;
    }

    /** The screen the given one started, or null. */
    public static Activity next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return i == null || i.getComponent() == null ? null : open(i);
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static void shoot(Activity a, File png) throws Exception {
        View decor = a.getWindow().getDecorView();
        // the size the window was laid out at (robolectric.properties: w360dp-h640dp-xhdpi)
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

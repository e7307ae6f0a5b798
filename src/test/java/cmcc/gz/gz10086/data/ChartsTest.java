package cmcc.gz.gz10086.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import data.graph.DataCurveSeo;
import data.graph.OnCurveClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

/** The monthly curve the housekeeper and bills draw: tapping a month selects it. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void tappingAPointSelectsItsMonth() {
        final DataCurveSeo curve = new DataCurveSeo(RuntimeEnvironment.getApplication());
        LinkedHashMap<String, Integer> used = new LinkedHashMap<String, Integer>();
        used.put("01月", 800);
        used.put("02月", 400);
        used.put("03月", 1200);
        curve.setData(used, false);
        curve.layout(0, 0, 600, 300);
        curve.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
        final boolean[] clicked = {false};
        curve.setClickYll(new OnCurveClickListener() {
            @Override
            public void onCurveClick() {
                clicked[0] = true;
            }
        });
        // points sit 4 radii from the left, one step apart: the last one is at the right margin
        int radius = curve.dip2px(8);
        float x = 600 - radius * 4;
        // its height follows the value, so the tap runs down the column until it hits the point
        for (int tryY = 0; tryY < 300 && !clicked[0]; tryY += radius) {
            curve.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, tryY));
            curve.onTouchEvent(touch(MotionEvent.ACTION_UP, x, tryY));
        }
        assertTrue(clicked[0]);
        curve.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
        assertEquals(Integer.valueOf(2), curve.getClickPoint());
    }

    private static void draw(DataCurveSeo curve, int h) {
        curve.layout(0, 0, 600, h);
        curve.draw(new Canvas(Bitmap.createBitmap(600, h, Bitmap.Config.ARGB_8888)));
    }

    private static void tap(DataCurveSeo curve, float x, float y) {
        curve.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        curve.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    private static LinkedHashMap<String, Integer> threeMonths() {
        LinkedHashMap<String, Integer> used = new LinkedHashMap<String, Integer>();
        used.put("01月", 800);
        used.put("02月", 400);
        used.put("03月", 1200);
        return used;
    }

    @Test
    public void redrawsKeepThePointsWhereTheyShow() {
        DataCurveSeo curve = new DataCurveSeo(RuntimeEnvironment.getApplication());
        curve.setData(threeMonths(), true);
        curve.setClickYll(() -> { });
        int dp = curve.dip2px(1);
        draw(curve, 300);
        draw(curve, 400);
        // the lowest month sits 35dp above the bottom of the grown view, in the middle
        tap(curve, 300, 400 - 35 * dp);
        draw(curve, 400);
        assertEquals(Integer.valueOf(1), curve.getClickPoint());
        draw(curve, 400);
        // the highest sits 75dp from the top, under the bubble, at the right margin
        tap(curve, 600 - 32 * dp, 75 * dp);
        draw(curve, 400);
        assertEquals(Integer.valueOf(2), curve.getClickPoint());
    }

    @Test
    public void tapsBesideThePointsDoNothing() {
        DataCurveSeo curve = new DataCurveSeo(RuntimeEnvironment.getApplication());
        curve.setData(threeMonths(), false);
        final int[] clicks = {0};
        curve.setClickYll(() -> clicks[0]++);
        int lowest = 300 - curve.dip2px(35);
        draw(curve, 300);
        tap(curve, 300, lowest);
        assertEquals(1, clicks[0]);
        tap(curve, 10, 10);
        LinkedHashMap<String, Integer> later = new LinkedHashMap<String, Integer>();
        later.put("04月", 500);
        later.put("05月", 900);
        curve.setData(later, false);
        draw(curve, 300);
        // no month of the new data is where 02月 was
        tap(curve, 300, lowest);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void twoMonthsDrawBothPoints() {
        DataCurveSeo curve = new DataCurveSeo(RuntimeEnvironment.getApplication());
        LinkedHashMap<String, Float> bills = new LinkedHashMap<String, Float>();
        bills.put("02月", 58.5f);
        bills.put("03月", 72f);
        curve.setCurveAttr(bills, "03月");
        curve.layout(0, 0, 600, 300);
        curve.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
        assertEquals(Integer.valueOf(1), curve.getClickPoint());
    }

    @Test
    public void noDataHidesTheCurve() {
        DataCurveSeo curve = new DataCurveSeo(RuntimeEnvironment.getApplication());
        curve.setCurveAttr(new LinkedHashMap<String, Float>(), "03月");
        assertEquals(View.GONE, curve.getVisibility());
    }
}

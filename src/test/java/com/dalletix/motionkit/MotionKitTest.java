package com.dalletix.motionkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dalletix.motionkit.util.CalculateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotionKitTest {

    @Test
    public void initStartsStepCountingAndStepsGiveCalories() {
        Application app = RuntimeEnvironment.getApplication();
        MotionKit kit = MotionKit.init(app, "u1", "user", "token");
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // without the counting plug-in nothing has been counted yet
        assertEquals(0, kit.getTodaySteps());
        assertEquals(MotionKit.TYPE_AUTO, kit.getStepMode());
        assertEquals(494.818, MotionKit.stepToCalorie(10000, true), 0.001);
        assertEquals(408.015, MotionKit.stepToCalorie(0, 0, 10000, false), 0.001);
    }

    @Test
    public void noMotionBurnsNothing() {
        assertEquals(0, CalculateUtil.calcuCalorie(70, 0, 3, true));
        assertEquals(0, CalculateUtil.cyclingCalcuCalorie(70, 30, 0, false));
        assertEquals(4 * 70 * 30 / 60, CalculateUtil.cyclingCalcuCalorie(70, 30, 4, true));
        assertEquals(16 * 70 * 30 / 60, CalculateUtil.cyclingCalcuCalorie(70, 30, 9, true));
    }
}

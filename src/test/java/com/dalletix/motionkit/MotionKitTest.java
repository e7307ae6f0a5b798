package com.dalletix.motionkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalletix.motionkit.util.CalculateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotionKitTest {

    @Test
    public void initStartsStepCountingAndStepsGiveCalories() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(detector);
        MotionKit kit = MotionKit.init(app, "u1", "user", "token");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[] {1}).build());
        }
        assertEquals(3, kit.getTodaySteps());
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

    @Test
    public void stepsReadZeroAfterTheStepServiceStops() {
        MotionKit kit = MotionKit.init(RuntimeEnvironment.getApplication(), "u1", "user", "token");
        Robolectric.buildService(StepService.class).create().startCommand(0, 1).destroy();
        assertEquals(0, kit.getTodaySteps());
    }

    @Test
    public void stoppingARunEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        MotionKit kit = MotionKit.init(app, "u1", "user", "token");
        Robolectric.buildService(RunService.class).create();
        kit.runStart(app, MotionKit.RUN_NORMAL_TYPE, 0);
        kit.runStop(app);
        assertNull(kit.getCurrentRunID(app));
    }
}

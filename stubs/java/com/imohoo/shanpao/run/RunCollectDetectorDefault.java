/*
 * Stand-in for the step plug-in's run recorder (loaded by MotionKit from the asset motion.bat),
 * which can't be had here. A run counts the step detector's events from its start; pausing or
 * stopping ends it. No GPS track is recorded.
 */
package com.imohoo.shanpao.run;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalletix.motionkit.RunCallBack;
import com.dalletix.motionkit.model.SPCMotionStateEnum;

import java.util.ArrayList;
import java.util.List;

public class RunCollectDetectorDefault implements SensorEventListener {

    private SensorManager sensors;
    private final List<RunCallBack> callbacks = new ArrayList<RunCallBack>();
    private String runId;
    private long startTime;
    private long steps;

    public void init(Context context) {
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void onCreate() {
    }

    public void onStartCommand(Intent intent, int flags, int startId) {
    }

    public void onDestroy() {
        runStop(null);
    }

    public void registerCallback(RunCallBack callback) {
        callbacks.add(callback);
    }

    public String runStart(Context context, int runType, double totalMeter) {
        Sensor detector = sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (detector != null) {
            sensors.registerListener(this, detector, SensorManager.SENSOR_DELAY_NORMAL);
        }
        startTime = System.currentTimeMillis();
        steps = 0;
        runId = runType + "-" + startTime;
        changeState(SPCMotionStateEnum.RUNNING);
        return runId;
    }

    public void runPause(Context context) {
        sensors.unregisterListener(this);
        changeState(SPCMotionStateEnum.MANUAL_PAUSE);
    }

    public void runStop(Context context) {
        sensors.unregisterListener(this);
        runId = null;
        changeState(SPCMotionStateEnum.STOP);
    }

    public String getCurrentRunID(Context context) {
        return runId;
    }

    public void setRunSoundSetting(int music, boolean isSound) {
    }

    private void changeState(SPCMotionStateEnum state) {
        for (RunCallBack callback : callbacks) {
            callback.onStateChange(state);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        steps++;
        for (RunCallBack callback : callbacks) {
            callback.onRunDataChange(System.currentTimeMillis() - startTime, steps);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

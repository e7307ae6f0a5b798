/*
 * Stand-in for the step plug-in's step counter (loaded by MotionKit from the asset motion.bat),
 * which can't be had here. It counts one step for each event of the phone's step detector and
 * keeps today's count; a new day starts again from 0.
 */
package com.imohoo.shanpao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalletix.motionkit.MotionKit;
import com.dalletix.motionkit.StepCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StepServer implements SensorEventListener {

    private Context context;
    private SharedPreferences prefs;
    private final List<StepCallBack> callbacks = new ArrayList<StepCallBack>();

    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(Login.PREFS, Context.MODE_PRIVATE);
    }

    public void onCreate() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor detector = sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (detector != null) {
            sensors.registerListener(this, detector, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStartCommand(Intent intent, int flags, int startId) {
    }

    public void onDestroy() {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long steps = getTodaySteps() + 1;
        setTodaySteps(steps);
        for (StepCallBack callback : new ArrayList<StepCallBack>(callbacks)) {
            callback.onStepChange(steps);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public long getTodaySteps() {
        return today().equals(prefs.getString("stepDay", "")) ? prefs.getLong("steps", 0) : 0;
    }

    public void setTodaySteps(long steps) {
        prefs.edit().putString("stepDay", today()).putLong("steps", steps).commit();
    }

    public int getStepMode() {
        return prefs.getInt("stepMode", MotionKit.TYPE_AUTO);
    }

    public void setStepMode(int mode) {
        prefs.edit().putInt("stepMode", mode).commit();
    }

    public void registerCallback(StepCallBack callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(StepCallBack callback) {
        callbacks.remove(callback);
    }
}

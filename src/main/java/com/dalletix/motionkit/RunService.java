/*
 * Android service that hosts a dynamically loaded run-detector object and forwards its own
 * lifecycle callbacks and the run-control calls to it by method name. onCreate loads the class
 * through MotionKit's shared loader, instantiates it, caches its public methods, calls init with
 * this service and only then publishes the instance. getInstance returns null until onCreate gets
 * that far without an exception.
 */
package com.dalletix.motionkit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Method;

public class RunService extends Service
{
	private static RunService mRunServer;
	public static RunService getInstance()
	{
		return mRunServer;
	}
	
	/**
	 * Static, so they are shared by every instance; onCreate sets both and onDestroy clears only
	 * the detector.
	 */
	static Object detector;
	static Method [] methods;
	private Object runMethod(String name, Object ...params)
	{
		return MotionKit.runMethod(methods, detector, name, params);
		
	}
	public String getCurrentRunID(Context context)
	{
		return (String) runMethod("getCurrentRunID", context);
	}
	

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		try
		{
			Class clazz=MotionKit.getLoadder(RunService.this).loadClass("com.imohoo.shanpao.run.RunCollectDetectorDefault");
			detector=clazz.newInstance();
			methods=clazz.getMethods();
			runMethod("init", RunService.this);	
			// Published after init and before the detector's onCreate, so code run from that
			// onCreate can already reach getInstance.
			mRunServer=this;
			runMethod("onCreate");	
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		runMethod("onDestroy");
		detector = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		runMethod("onStartCommand",intent,flags,startId);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	public void registerCallback(RunCallBack callback) {
		runMethod("registerCallback",callback);
	}
	public void runPause(Context context) {
		runMethod("runPause",context);
	}
	public String runStart(Context context, int runtype, double totalmeter) {
		
		// The cast yields null when runMethod finds no matching method or the call throws.
		return (String) runMethod("runStart",context, runtype,totalmeter);
	}
	public void runStop(Context context) {
		runMethod("runStop",context);
	}
	
	
	public void setRunSoundSetting(int music, boolean isSound) {
		runMethod("setRunSoundSetting", music,isSound);
	}
}

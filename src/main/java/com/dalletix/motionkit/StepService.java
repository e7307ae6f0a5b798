/*
 * Android service that hosts a dynamically loaded step-counter object and forwards lifecycle
 * callbacks, step queries and callback registration to it by method name. onCreate loads the class
 * through MotionKit's shared loader, instantiates it, caches its methods and calls init before
 * publishing the instance. The static instance reference is also set in onStartCommand and cleared
 * by onDestroy and resetStep.
 */
package com.dalletix.motionkit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Method;

public class StepService extends Service
{
	// 计步的根
	private static StepService mStepServer;
	public static StepService getInstance()
	{
		return mStepServer;
	}
	static Method[] methods;
	static Object server;
	private Object runMethod(String name, Object ...params)
	{
		return MotionKit.runMethod(methods, server, name, params);
		
	}
	
	
	public int getStepMode()
	{
		return (Integer) runMethod("getStepMode");
	}
	public long getTodayStep()
	{
		return (Long) runMethod("getTodaySteps");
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
			Class clazz=MotionKit.getLoadder(StepService.this).loadClass("com.imohoo.shanpao.StepServer");
			server=clazz.newInstance();
			methods=clazz.getMethods();
			runMethod("init", StepService.this);
			mStepServer = this;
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
		server = null;
		// Cleared only when it still points to this service, so a newer published instance is
		// kept.
		if (mStepServer == this)
			mStepServer = null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		// Republishing here restores getInstance after resetStep has cleared it.
		mStepServer = this;
		runMethod("onStartCommand",intent,flags,startId);
		return START_STICKY;
	}

	public void registerCallback(StepCallBack callback)
	{
		runMethod("registerCallback",callback);
	}
	
	public void resetStep()
	{
		// Only drops the static reference; the service keeps running and the loaded object is
		// untouched.
		mStepServer = null;
	}
	
	public void setStepMode( int type)
	{
		runMethod("setStepMode",type);
	}
	
	public void setTodayStep(long step_count) 
	{
		// The long is boxed to Long before being passed to the loaded setTodaySteps method.
		runMethod("setTodaySteps",step_count);
	}
	
	public void unregisterCallback(StepCallBack callback) 
	{
		runMethod("unregisterCallback",callback);
	}

}

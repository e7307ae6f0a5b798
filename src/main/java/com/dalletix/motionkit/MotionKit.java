package com.dalletix.motionkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dalletix.motionkit.util.CalculateUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class MotionKit {

	public static final int TYPE_AUTO = 1;
	public static final int TYPE_NORMAL = 2;
	public static final int TYPE_POWER = 3;
	public static final int TYPE_SUPER_POWER = 4;

	public static final int RUN_NORMAL_TYPE = 0;
	public static final int RUN_INDOOR_TYPE = 1;
	public static final int RUN_CYCLING_TYPE = 2;

	private static MotionKit sdk;
	private static DexClassLoader loader;
	Context contoxt;
	static Handler hander = new Handler(Looper.getMainLooper());

	private static void createApk(File file, Context context)
			throws IOException {
		file.createNewFile();
		InputStream is = context.getResources().getAssets().open("motion.bat");
		FileOutputStream fos = new FileOutputStream(file);
		byte[] data = new byte[2048];
		int len = -1;
		while ((len = is.read(data)) > 0) {
			fos.write(data, 0, len);
		}
		is.close();
		fos.close();
	}

	protected static ClassLoader getLoadder(Context context) throws IOException {
		if (loader != null) {
			return loader;
		}
		File dex = new File(context.getFilesDir(), "motion.apk");
		File dexSdk = new File(context.getFilesDir().getAbsolutePath()
				+ "/shanpao/");
		if (!dex.exists()) {

		}
		createApk(dex, context);
		if (!dexSdk.exists()) {
			dexSdk.mkdir();
		}
		loader = new DexClassLoader(dex.getAbsolutePath(),
				dexSdk.getAbsolutePath(), null, context.getClassLoader());
		return loader;
	}

	public static MotionKit init(Context contoxt, String uid, String uname,
			String token) {

		if (sdk == null) {
			sdk = new MotionKit();
			sdk.contoxt = contoxt;
			try {

				// log in through the dynamically loaded Login class
				Class clazz = getLoadder(contoxt).loadClass(
						"com.imohoo.shanpao.Login");
				Object obj = clazz.newInstance();
				((Long) runMethod(clazz.getMethods(), obj, "login", contoxt, uid,
						uname, token)).longValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(contoxt, StepService.class);
			contoxt.startService(intent);
		}

		return sdk;

	}

	protected static Object runMethod(Method[] methods, Object obj,
			String name, Object... params) {
		Object result = null;
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name)) {
				try {
					methods[i].setAccessible(true);
					if (params != null)
						result = methods[i].invoke(obj, params);
					else
						result = methods[i].invoke(obj);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed call of a method with a primitive result gives that type's zero
					// value, as StepService's getters unbox the result.
					Class<?> type = methods[i].getReturnType();
					if (type.isPrimitive() && type != void.class)
						result = Array.get(Array.newInstance(type, 1), 0);
				}
				break;
			}
		}
		return result;
	}

	public static double stepToCalorie(double weight, int type, long step,
			boolean isCalc) {

		return CalculateUtil.stepToCalorie(weight, type, step, isCalc);
	}

	public static double stepToCalorie(long step, boolean isCalc) {

		return stepToCalorie(0, 0, step, isCalc);
	}

	public String getCurrentRunID(Context context) {
		return RunService.getInstance().getCurrentRunID(context);
	}

	public int getStepMode() {
		StepService service = StepService.getInstance();
		if (service != null) {
			return service.getStepMode();
		}
		return TYPE_AUTO;
	}

	public long getTodaySteps() {
		StepService service = StepService.getInstance();
		if (service != null) {
			return service.getTodayStep();
		}
		return 0;
	}

	public void logout(Context context) {

		try {

			Class clazz = getLoadder(contoxt).loadClass(
					"com.imohoo.shanpao.Login");
			Object obj = clazz.newInstance();
			runMethod(clazz.getMethods(), obj, "logout", contoxt);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (StepService.getInstance() != null) {
			StepService.getInstance().resetStep();
		}
	}

	public void registerCallback(RunCallBack call) {
		RunService.getInstance().registerCallback(call);
	}

	public void registerCallback(final StepCallBack call) {

		StepService service = StepService.getInstance();
		if (service == null) {
			Intent intent = new Intent(contoxt, StepService.class);
			contoxt.startService(intent);
			hander.postDelayed(new Runnable() {

				@Override
				public void run() {
					registerCallback(call);

				}
			}, 100);
		} else
			service.registerCallback(call);
	}

	public void runPause(Context context) {
		RunService.getInstance().runPause(context);
	}

	public String runStart(Context context, int runtype, double totalMeter) {

		return RunService.getInstance()
				.runStart(context, runtype, totalMeter);
	}

	public void runStop(Context context) {
		RunService.getInstance().runStop(context);
	}

	public void setStepMode(int type) {
		StepService service = StepService.getInstance();
		if (service != null) {
			service.setStepMode(type);
		}
	}

	public void setTodaySteps(long money) {
		StepService service = StepService.getInstance();
		if (service != null) {
			service.setTodayStep(money);
		}
	}

	public static final String BROADCAT_UPDATA_LOCATION_ACTION = "com.imohoo.shanpao.run.update.location.ACTION";
	public static final String BROADCAT_UPDATA_RUN_INFO_ACTION = "com.imohoo.shanpao.run.update.runinfo.ACTION";
	public static final String BROADCAT_CONTROL_HIDE_ACTION = "com.imohoo.shanpao.run.control.hide.ACTION";
	public static final String BROADCAT_CONTROL_SHOW_ACTION = "com.imohoo.shanpao.run.control.show.ACTION";
	public static final String BROADCAT_CONTROL_STAT_ACTION = "com.imohoo.shanpao.run.control.stat.ACTION";
	public static final String BROADCAT_CONTROL_SETTING_ACTION = "com.imohoo.shanpao.run.control.setting.ACTION";
	public static final String BROADCAT_UPDATE_MINUTES_INFO_ACTION = "com.imohoo.shanpao.run.update.minutes.ACTION";
	public static final String BROADCAT_UPDATE_STAT_INFO_ACTION = "com.imohoo.shanpao.run.update.stat.ACTION";
	public static final String BROADCAT_UPDATA_TIME_ACTION = "com.imohoo.shanpao.run.update.time.ACTION";
	public static final String ACTION = "com.imohoo.shanpao.sport.run.activity.intent.action.START";

	public void unregisterCallback(StepCallBack call) {
		StepService service = StepService.getInstance();
		if (service != null) {
			service.unregisterCallback(call);
		}
	}

}

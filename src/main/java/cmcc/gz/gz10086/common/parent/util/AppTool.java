package cmcc.gz.gz10086.common.parent.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppTool {

	/** 本应用不在前台（没有处于前台的本应用进程）时为true */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list counts as background, so an unknown state is treated as not in
		// front.
		if (processes == null) {
			return true;
		}
		// Only a foreground process whose package list holds this app's package counts; other apps
		// in front are ignored.
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& p.pkgList != null && java.util.Arrays.asList(p.pkgList).contains(context.getPackageName())) {
				return false;
			}
		}
		return true;
	}
}

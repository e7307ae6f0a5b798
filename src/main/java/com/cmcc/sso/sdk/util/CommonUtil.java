package com.cmcc.sso.sdk.util;

import java.io.Closeable;
import java.util.Calendar;

public class CommonUtil {
	/** Whether the time in milliseconds (as text) falls in this calendar month. */
	public static boolean isCurrentMonth(String millis) {
		try {
			Calendar then = Calendar.getInstance();
			then.setTimeInMillis(Long.parseLong(millis));
			Calendar now = Calendar.getInstance();
			return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.MONTH) == now.get(Calendar.MONTH);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * A null item is ignored, and close failures are printed and swallowed.
	 */
	public static void closeItem(Closeable item) {
		if (item != null) {
			try {
				item.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Classifies epoch-millisecond timestamps against the device's current date in the default time
 * zone and formats them for display. Today shows "kk:mm", yesterday shows "昨天", and anything else
 * shows a date (short form) or a 年/月/日 date with HH:mm (full form). Each check builds new Calendar
 * instances and compares year and day-of-year fields.
 */
package cn.cydatix.online.smsapi;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class TimeUtil {
	/**
	 * Matching YEAR and DAY_OF_YEAR means the same local calendar day, not "within 24 hours". The
	 * local named yesterday holds the tested time.
	 */
	public static boolean isToday(final long when) {
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.setTimeInMillis(when);
		return now.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isYesterday(final long when) {
		Calendar yesterdayCal = Calendar.getInstance();
		// Subtracting a day rolls the year back as well, so on 1 January the reference date is 31
		// December of the previous year.
		yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
		Calendar yesterday = Calendar.getInstance();
		yesterday.setTimeInMillis(when);
		return yesterdayCal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && yesterdayCal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isBeforeToday(final long when) {
		Calendar yesterdayCal = Calendar.getInstance();
		yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
		Calendar yesterday = Calendar.getInstance();
		yesterday.setTimeInMillis(when);
		return yesterday.get(Calendar.YEAR) < yesterdayCal.get(Calendar.YEAR) || yesterday.get(Calendar.DAY_OF_YEAR) < yesterdayCal.get(Calendar.DAY_OF_YEAR);
	}

	public static String formatShortTime(final long context) {
		if (isToday(context)) {
			return DateFormat.format("kk:mm", context).toString();
		}

		if (isYesterday(context)) {
			return "昨天";
		}

		if (isBeforeToday(context)) {
			return DateFormat.format("yyyy/MM/dd", context).toString();
		}

		// Timestamps that fit none of the checks above, such as later days, still get the plain
		// date.
		return DateFormat.format("yyyy/MM/dd", context).toString();
	}

	public static String formatFullTime(final long context) {
		if (isToday(context)) {
			return DateFormat.format("kk:mm", context).toString();
		}

		if (isYesterday(context)) {
			return "昨天 " + DateFormat.format("kk:mm", context).toString();
		}

		if (isBeforeToday(context)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
			return df.format(context);
		}

		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
		// As in the short form, timestamps that match no earlier check get the full date and time.
		return df.format(context);
	}

	/**
	 * Compares year, day, hour and minute in local time and ignores seconds. 12:30:00 and 12:30:59
	 * match, while 12:30:59 and 12:31:00 do not, even though they are one second apart.
	 */
	public static boolean isSameMinute(final long a, final long b) {
		boolean result = false;
		Calendar aCal = Calendar.getInstance();
		aCal.setTimeInMillis(a);
		int aYear = aCal.get(Calendar.YEAR);
		int aDay = aCal.get(Calendar.DAY_OF_YEAR);
		int aHour = aCal.get(Calendar.HOUR_OF_DAY);
		int aMinute = aCal.get(Calendar.MINUTE);

		Calendar bCal = Calendar.getInstance();
		bCal.setTimeInMillis(b);
		int bYear = bCal.get(Calendar.YEAR);
		int bDay = bCal.get(Calendar.DAY_OF_YEAR);
		int bHour = bCal.get(Calendar.HOUR_OF_DAY);
		int bMinute = bCal.get(Calendar.MINUTE);

		if (aYear == bYear && aDay == bDay && aHour == bHour && aMinute == bMinute) {
			result = true;
		}
		return result;
	}
}

/*
 * Turns epoch-millisecond timestamps into display text and day-level comparisons for message
 * lists, using the device's default time zone through Calendar. The today, yesterday and earlier
 * tests each build a fresh Calendar for now and one for the input, then compare year and
 * day-of-year fields. The two formatting methods call those tests in that order and pick a clock
 * time, the word for yesterday, or a full date. The remaining helpers compare two timestamps to
 * the minute and snap one to the start of its day; no state is kept between calls.
 */
package cn.cydatix.online.smsapi;

import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * 时间日期工具类
 * 
 * 判断日期今/昨/前1天
 * 判断时间到'分钟'
 *
 */
public class MessageDateUtil {


	/** 判断是否是今天 */
	public static boolean isToday(long timeInMillis) {
		Calendar today = Calendar.getInstance(); // today
		Calendar d = Calendar.getInstance();
		d.setTimeInMillis(timeInMillis);
		// Day-of-year repeats every year, so the year must match too: January 1 of two different
		// years both give day-of-year 1.
		if (today.get(Calendar.YEAR) == d.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR) == d.get(Calendar.DAY_OF_YEAR)) {
			return true;
		}
		return false;
	}

	/** 判断是否是昨天 */
	public static boolean isYesterday(long timeInMillis) {
		Calendar yesterday = Calendar.getInstance(); // today
		// add() carries into the year, so when run on January 1 this becomes December 31 of the
		// previous year and the comparison below still works.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar d = Calendar.getInstance();
		d.setTimeInMillis(timeInMillis);
		if (yesterday.get(Calendar.YEAR) == d.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == d
						.get(Calendar.DAY_OF_YEAR)) {
			return true;
		}
		return false;
	}
	
	/** 判断是否在前天 */
	public static boolean beforeYesterday(long timeInMillis){
		Calendar yesterday = Calendar.getInstance(); // today
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar d = Calendar.getInstance();
		d.setTimeInMillis(timeInMillis);
		if (d.get(Calendar.YEAR) < yesterday.get(Calendar.YEAR)
				|| d.get(Calendar.DAY_OF_YEAR) < yesterday
						.get(Calendar.DAY_OF_YEAR)) {
			return true;
		}
		return false;
	}

	/** 获取时间所在的星期几 */
	public static String getWeekDay(long timeInMillis) {
		String weekDay = "未知";
		Calendar d = Calendar.getInstance();
		d.setTimeInMillis(timeInMillis);
		// DAY_OF_WEEK yields SUNDAY through SATURDAY, each mapped below to a Chinese weekday name;
		// the initial label is returned only if no case matches.
		switch (d.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			weekDay = "星期一";
			break;
		case Calendar.TUESDAY:
			weekDay = "星期二";
			break;
		case Calendar.WEDNESDAY:
			weekDay = "星期三";
			break;
		case Calendar.THURSDAY:
			weekDay = "星期四";
			break;
		case Calendar.FRIDAY:
			weekDay = "星期五";
			break;
		case Calendar.SATURDAY:
			weekDay = "星期六";
			break;
		case Calendar.SUNDAY:
			weekDay = "星期日";
			break;
		default:
			break;
		}
		return weekDay;
	}

	/**
	 * 获取合适的日期显示
	 * 
	 * 如果是今天 展示时间
	 * 
	 * 如果昨天展示 昨天
	 * 
	 * 其他情况展示日期
	 * 
	 */
	public static String getProperDateString(long timeInMillis) {
		String t;
		// Today is tested before yesterday, so a timestamp from this morning gives just hour and
		// minute, such as "09:30", while one from yesterday gives only the word.
		if (isToday(timeInMillis)) {
			t = DateFormat.format("kk:mm", timeInMillis).toString();
		} else if (isYesterday(timeInMillis)) {
			t = "昨天";
		} else if (beforeYesterday(timeInMillis)) {
			t = DateFormat.format("yyyy/MM/dd", timeInMillis).toString();
		} else {
			t = DateFormat.format("yyyy/MM/dd", timeInMillis).toString();
		}
		return t;
	}
	
	/**
	 * 获取合适的时间显示
	 * 
	 * 如果是今天 展示时间
	 * 
	 * 如果昨天展示 昨天 时间
	 * 
	 * 其他情况展示 日期
	 * 
	 */
	public static String getProperTimeString(long timeInMillis) {
		String t;
		if (isToday(timeInMillis)) {
			t = DateFormat.format("kk:mm", timeInMillis).toString();
		} else if (isYesterday(timeInMillis)) {
			// Unlike getProperDateString, yesterday keeps its clock time after the word.
			t = "昨天 " + DateFormat.format("kk:mm", timeInMillis).toString();
		} else if(beforeYesterday(timeInMillis)){
			t = DateFormat.format("yyyy年MM月dd日 kk:mm", timeInMillis).toString();
		} else {
			t = DateFormat.format("yyyy年MM月dd日 kk:mm", timeInMillis).toString();
		}
		return t;
	}

	/** 判断时间至分钟是否相同 */
	public static boolean isSameMinute(long time1, long time2) {
		// Seconds and milliseconds are ignored: 10:05:01 and 10:05:59 on the same day match, while
		// 10:05:59 and 10:06:00 do not.
		Calendar a = Calendar.getInstance();
		a.setTimeInMillis(time1);
		int year1 = a.get(Calendar.YEAR);
		int day_of_year1 = a.get(Calendar.DAY_OF_YEAR);
		int hour1 = a.get(Calendar.HOUR_OF_DAY);
		int minute1 = a.get(Calendar.MINUTE);

		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(time2);
		int year2 = b.get(Calendar.YEAR);
		int day_of_year2 = b.get(Calendar.DAY_OF_YEAR);
		int hour2 = b.get(Calendar.HOUR_OF_DAY);
		int minute2 = b.get(Calendar.MINUTE);
		if (year1 == year2 && day_of_year1 == day_of_year2 && hour1 == hour2
				&& minute1 == minute2) {
			return true;
		}
		return false;
	}

	/** 获取日期当天零点的 timemillis */
	public static long getDayInMillis(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int yearC = c.get(Calendar.YEAR);
		int monthC = c.get(Calendar.MONTH);
		int dayC = c.get(Calendar.DAY_OF_YEAR);

		// c2 starts at the current moment, so hour, minute, second and millisecond are all zeroed
		// below; any one left out would carry the current clock time into the result.
		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.YEAR, yearC);
		c2.set(Calendar.MONTH, monthC);
		c2.set(Calendar.DAY_OF_YEAR, dayC);
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.MILLISECOND, 0);

		return c2.getTimeInMillis();
	}

}

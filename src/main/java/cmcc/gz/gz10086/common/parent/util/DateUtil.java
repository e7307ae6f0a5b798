package cmcc.gz.gz10086.common.parent.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	private static final String[] SOLAR_TERMS = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏",
			"小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };
	/** 21世纪各节气的C值（通式：日 = [Y*0.2422 + C] - [(Y-1)/4]，Y为年份后两位） */
	private static final double[] SOLAR_C = { 5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04,
			5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94 };

	public static String getNowDateTime(String format) {
		return dateToString(new Date(), format);
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getNewDate() {
		return getNowDateTime("yyyy-MM-dd HH:mm:ss");
	}

	public static String dateToString(Date date, String format) {
		if (date == null) {
			return "";
		}
		// A new formatter per call, so concurrent callers never share one SimpleDateFormat.
		return new SimpleDateFormat(format).format(date);
	}

	/** 按格式解析，解析不了返回null */
	public static Date String2Date(String s, String format) {
		if (s == null) {
			return null;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat(format);
			// Non-lenient, so "2024-02-30" returns null instead of rolling over into March.
			f.setLenient(false);
			return f.parse(s.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** 毫秒时间戳转 yyyy-MM-dd；不是时间戳的原样返回 */
	public static String getLongDate(String time) {
		// Only ten or more digits count as a timestamp; a literal "null" becomes an empty string,
		// and other text is returned as it is.
		if (time == null || !time.trim().matches("\\d{10,}")) {
			return time == null || "null".equals(time) ? "" : time;
		}
		return dateToString(new Date(Long.parseLong(time.trim())), "yyyy-MM-dd");
	}

	/** 今天的节气名，不是节气日返回"" */
	public static String getSolarTerm(Context context) {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR) % 100;
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Each month holds two terms, and Calendar.MONTH starts at 0, so January covers indices 0
		// and 1 and December covers 22 and 23.
		for (int k = month * 2; k <= month * 2 + 1; k++) {
			// The terms of January and February subtract (Y-1)/4 and later terms subtract Y/4.
			// Example: Y=24, k=2 gives (int)(5.8128+3.87)=9, minus 23/4=5, so 立春 falls on the 4th.
			int leapYears = (k < 4) ? (y - 1) / 4 : y / 4;
			if ((int) (y * 0.2422 + SOLAR_C[k]) - leapYears == day) {
				return SOLAR_TERMS[k];
			}
		}
		return "";
	}
}

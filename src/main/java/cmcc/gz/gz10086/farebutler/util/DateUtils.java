/*
 * Date helpers for calendar views and request values. They give month lengths and first weekdays
 * using zero-based months, compare and format yyyyMMdd strings, and pull the last run of digits
 * from text. The two shared formatters serve formatCompact and getToday.
 */
package cmcc.gz.gz10086.farebutler.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {

	private static SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat dashFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 返回当月总天数
	 * @param year
	 * @param month
	 * @return
	 */
	public static int daysInMonth(int year, int month){
		
		int days = -1; 
		// month is zero-based, as in Calendar, so 0 is January; values outside 0 to 11 return -1.
		switch (month + 1) {

		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			// This is the Gregorian leap rule: year 1900 gives 28 days and year 2000 gives 29.
			if((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)){
				days = 29;
			}else{
				days = 28;
			}
			break;
		default:
			break;
		}
		
		return days;
	}
	
	public static int getWeekdayOfMonthStart(int year, int month){
		
		Calendar c = Calendar.getInstance();
		// Only year, month and day are set; the result is Calendar's DAY_OF_WEEK, from 1 for
		// Sunday to 7 for Saturday.
		c.set(year, month, 1);
		Log.d("DateView", "DateView:First:" + c.getFirstDayOfWeek());
		return c.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * 判断两个时间（格式yyyyMMdd）大小是否正常（第一个小于等于第二个）
	 * @param startTime
	 * @param currentTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isDateOrdered(String message,String startTime,String currentTime){
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			Date bDate = format.parse(startTime);
			Date aDate = format.parse(currentTime);//当前时间
			// Returns true when the second date is the same day or later; a parse failure returns
			// false.
			if(aDate.getTime() >= bDate.getTime()) return true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 字符串中获取数字（取最后一组数字）
	 * @param s
	 * @return
	 */
	public static int parseNumber(String s) {
		int number = 0;
		String str = "";
		// The pattern also matches empty runs, which are skipped, so the last run of digits wins:
		// a12b345 gives 345, and text without digits gives 0. A run past int range throws.
		String regex = "\\d*";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(s);
		while(matcher.find()){
			if (!"".equals(matcher.group())) {
				str = matcher.group();
				number = Integer.parseInt(str);
			}
		}
		return number;
	}
	
	/**
	 * format a Date object
	 * @param d
	 * @return
	 */
	public static String formatCompact(Date d){
		
		return d != null ? compactFormat.format(d) : "";
	}
	
	/**
	 * 返回系统时间
	 * @return
	 */
	public static String getToday(){
		
		return  dashFormat.format(new Date());
	}
	
}

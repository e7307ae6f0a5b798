package cmcc.gz.gz10086.mobilebutler.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * @ClassName: DataUtil
 * @Description:数据工具类
 */
public class DataUtil {
	/**
	 * 
	 * function:获得当前年份
	 * @return
	 */
	public static int getYear(){
		   SimpleDateFormat dateformat=new SimpleDateFormat("yyyy");
		   String yeara =dateformat.format(new Date());
		   int year = 0;
		   try {
			   year = Integer.parseInt(yeara);
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		   return year;
	}
	/**
	 * 
	 * function:月份与天数
	 * @param year 年
	 * @param month 月
	 * @return
	 */
	public static List<String> getMonthDays(int year,int month){
		List<String> days=new ArrayList<String>();
		if(month==2){
			// Gregorian leap year: divisible by 4 but not 100, or by 400, e.g. 2000 is leap and
			// 1900 is not.
			if(year%4==0&&year%100!=0||year%400==0){
				for (int i = 1; i <= 29; i++) {
					days.add(i+"");
				}
			}else{
				for (int i = 1; i <= 28; i++) {
					days.add(i+"");
				}
			}
		}else if(month==1||month==3||month==5||month==7||month==8||month==10||month==12){
			for (int i = 1; i <= 31; i++) {
				days.add(i+"");
			}
		}else{
			for (int i = 1; i <= 30; i++) {
				days.add(i+"");
			}
		}
		return days;
	}
	/**
	 * 
	 * function:获得字符串中的数字
	 * @param str 传递一个字符串
	 * @return
	 */
	public static int getMath(String str) {
		String regEx = "\\d*";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(str);
		int math = 0;
		// Returns the last run of digits, not the first; "a12b34" gives 34, and no digits gives 0.
		// Very long runs overflow int and throw.
		while(matcher.find()) {
			if (!"".equals(matcher.group())) {
				math = Integer.parseInt(matcher.group());
			}
		}
		return math;
	}
	/**
	 * 
	 * function:设置错误的天
	 * @param textday
	 * @param textmonth
	 */
	public static void setErrorDays(TextView textday,String textmonth) {
		String day = textday.getText().toString();
		// The month's length is checked against the current year, so February of another year may
		// be clamped wrongly.
		int totalday = getMonthDays(DataUtil.getYear(), DataUtil.getMath(textmonth)).size();
		if (DataUtil.getMath(day) > totalday) {
			textday.setText(totalday+"");
		}
	}
	/**
	 * 
	 * function:设置错误的天
	 * @param textday
	 * @param textmonth
	 */
	public static void setErrorDay(TextView textday,TextView textmonth) {
		String day = textday.getText().toString();
		String month = textmonth.getText().toString();
		int totalday = getMonthDays(DataUtil.getYear(), DataUtil.getMath(month)).size();
		if (DataUtil.getMath(day) > totalday) {
			textday.setText(totalday+"");
		}
	}
	/**
	 * 
	 * function:根据总数量,返回给一个数量的分数
	 * @param n 总数量
	 * @return
	 */
	public static int getOneScore(int n) {
		// The float division is rounded, so n of 3 gives 33 and n of 6 gives 17; n of 0 gives
		// Integer.MAX_VALUE.
		return Math.round(100f / n);
	}
	
	/**
	 * 
	 * function:智能管家的计分规则
	 * @param aiscore 智能管家的初始分数
	 * @param totalbill 账单的总金额
	 * @param totalflow 流量总和
	 * @param integral 积分
	 * @return
	 */
	public static int aiScoreRules(int aiscore,int totalbill,int totalflow,String integral,int packageFee) {
		
		//账单预警
		if (totalbill< 0) {
			// A negative bill or, after the 25th, a bill below the package fee costs 20 points.
			aiscore -= 20;
		}else if( DataUtil.getMath(DataUtil.getNowDate()) > 25 &&totalbill<packageFee){
			/*
			 * 账单预警判断：
			 * 当前日期大于25号
			 * 总金额   小于  当前套餐
			 */
			aiscore -= 20;
		}
		//流量
		if (totalflow == 0) {
			aiscore -= 20;
		}else if(totalflow <= 20 && totalflow > 0){
			aiscore -= 10;
		}
		//积分
		if (getMath(integral) >= 10000) {
			aiscore -= 10;
		}
		return aiscore;
	}
	/**
	 * 
	 * function:网络特权的计分规则
	 * @param itscore 网络特权初始分数
	 * @param user4G 4G用户
	 * @param volte VOLTE用户
	 * @return
	 */
	public static int it4gScoreRules(int itscore,boolean user4G,boolean volte) {
		//4G用户
		if (!user4G) {
			itscore -= 10;
		}
		//VoLTE用户
		if (!volte) {
			itscore -= 10;
		}
		return itscore;
	}
	/**
	 * 
	 * function:获取总分数
	 * @param ptscore 特权活动的分数
	 * @param aiscore 智能管家的分数
	 * @param atscore 高级功能的分数
	 * @param itscore 网络特权的分数
	 * @return
	 */
	public static int getTotalScore(int ptscore,int aiscore,int atscore,int itscore) {
		// Weights sum to 1.0, so four scores of 100 give 100; the cast truncates toward zero.
		int totalscore = (int) (ptscore * 0.4 + aiscore * 0.3 + atscore * 0.2 + itscore * 0.1);
		return totalscore;
	}
	
	/**
	 * function:获取当前时间
	 * @return
	 */
	public static long getNowTime() {
		return System.currentTimeMillis();
	}
	/**
	 * function:是否超过一天
	 * @param outTime
	 * @param nowTime
	 * @return
	 */
	public static Boolean isOutTime(long outTime,long nowTime) {
		// Compares elapsed milliseconds against 24 hours, not calendar days.
		if (nowTime - outTime >= 24 * 60 *60 * 1000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * function:获取当前“天”
	 * @return
	 */
	public static String getNowDate() {
		SimpleDateFormat dateformat=new SimpleDateFormat("dd");
		String date =dateformat.format(new Date());
		return date;
	}
	
	/**
	 * function:是否已到新的一天
	 * @param outDay
	 * @param nowDay
	 * @return outDay为空或与nowDay不同时返回true
	 */
	public static Boolean isRetimes(String outDay,String nowDay) {
		// Only the day of month is compared, so the same day number in a different month counts as
		// the same day.
		if (outDay == null) {
			return true;
		}else if (!outDay.equals(nowDay)) {
			return true;
		} else {
			return false;
		}
	}
}

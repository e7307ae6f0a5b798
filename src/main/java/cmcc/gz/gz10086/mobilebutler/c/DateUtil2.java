/*
 * Builds the list of days for a month and clamps a chosen day to it. It also holds the scoring
 * arithmetic: equal shares of 100, deductions tied to balance, remaining days and data use, and a
 * 4:3:2:1 weighted total. Day and month numbers are read out of display text with
 * parseFirstNumber, and today comes from the device clock in the default time zone.
 */
package cmcc.gz.gz10086.mobilebutler.c;

import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 移动管家中使用的日期及评分相关的工具
 *
 */
public class DateUtil2 {

	public static int getCurrentYear(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date dt = new Date();
        String nowYear = formatter.format(dt);
        // If parsing fails the method returns 0.
        int year = 0;
        try {
            year = Integer.parseInt(nowYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return year;
    }

    public static List<String> getDaysInMonth(int year,int month){
        List<String> days = new ArrayList<String>();
        // February has 29 days in a Gregorian leap year (divisible by 4 but not by 100, or
        // divisible by 400). Any month other than 2 and the seven long months gets 30, including
        // out-of-range values such as 0 or 13.
        if(month==2){
            if((year%4==0&&year%100!=0)||year%400==0){
                for(int i=1;i<=29;i++){
                    days.add(""+i);
                }
            }else{
                for(int i=1;i<=28;i++){
                    days.add(""+i);
                }
            }
        } else if(month==1||month==3||month==5||month==7||month == 8||month==10||month==12){
            for(int i=1;i<=31;i++){
                days.add(""+i);
            }
        }else{
            for(int i=1;i<=30;i++){
                days.add(""+i);
            }
        }
        return  days;
    }

    /**
     * Scans every digit run and keeps the last one, so "12月" gives 12, "3月15日" gives 15, and text
     * without digits gives 0. A run too long for int throws NumberFormatException. The pattern
     * also matches empty strings, which the check skips.
     */
    public static int parseFirstNumber(String str){
        String regEx="\\d*";
        int num = 0;
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        while(matcher.find()){
            if(!"".equals(matcher.group())){
                num = Integer.parseInt(matcher.group());
            }
        }
        return num;
    }

    /**
     * Clamps the day shown in tv to the length of the given month in the current year. For
     * example, day "31" with month "4月" becomes "30", while a day within range is left untouched.
     */
    public static void limitDayCount(TextView tv,String month){
        String currentDate = tv.getText().toString();
        List<String> days = DateUtil2.getDaysInMonth(DateUtil2.getCurrentYear(), DateUtil2.parseFirstNumber(month));
        int validDays = days.size();
        int currentDays = DateUtil2.parseFirstNumber(currentDate);
        if(currentDays>validDays){
            tv.setText(""+validDays);
        }
    }

    /**
     * Same clamp, but the month is read from a second TextView.
     */
    public static void limitDayCount(TextView tvday,TextView tvmonth){
        String currentDate = tvday.getText().toString();
        String month = tvmonth.getText().toString();
        List<String> days = DateUtil2.getDaysInMonth(DateUtil2.getCurrentYear(), DateUtil2.parseFirstNumber(month));
        int validDays = days.size();
        int currentDays = DateUtil2.parseFirstNumber(currentDate);
        if(currentDays>validDays){
            tvday.setText(""+validDays);
        }
    }
    
    /*******************************以下为移动管家对于计算评分算法所需工具包***********************************/
    /**
     * 将100按总数平分，返回每份的值，最后四舍五入
     *
     */
 	public static int percentShare(int total_number) {
 		// The float division is rounded, so for 3 the result is 33 and for 6 it is 17; a total of 0
 		// gives Integer.MAX_VALUE.
 		return Math.round(100f / total_number);
 	}
 	/**
	 * 返回一个百分比的比例
	 *
	 */
 	public static int percent(int total_number,float quota){
 		// The float result is rounded half up: total 4 with quota 1.5 gives 37.5, and so 38.
 		return Math.round(100*quota/total_number);
 	}
 	/**
     * 根据余额、剩余量和已用流量扣分
     *
     */
 	public static int deductScore(int score,Double amountReal,int leftDay,String userFlow,int limitFee){
 		//流量计算比例
 		if(amountReal < 0){
 			// A negative balance costs 20 on any day; after day 25, a balance below limitFee costs
 			// 20. With score 100, balance 5.0 on day 28, limitFee 10, leftDay 15 and userFlow
 			// "12000", the result is 100 − 20 − 10 − 10 = 60. amountReal must not be null, because
 			// the comparison unboxes it.
 			score = score - 20;//欠费的话扣除
 		}else if(DateUtil2.parseFirstNumber(DateUtil2.currentDay())>25){//25日之后
 			if(amountReal<limitFee){
 				score = score - 20;
 			}
 		}
 		// leftDay 0 costs 20 and 1 to 20 costs 10; negative values or values above 20 cost
 		// nothing.
 		if(leftDay == 0){
 			score=score - 20;
 		}else if(leftDay<=20 && leftDay > 0){
 			score=score - 10;
 		}
 		// Usage of 10000 or more, read as the last digit run of userFlow, costs 10.
 		if(DateUtil2.parseFirstNumber(userFlow)>=10000){
 			return score-10;
 		}else{
 			return score;
 		}
 	}
 	/**
     * 判断剩余金额是否需要提醒
     *
     */
 	public static boolean needsWarning(int current,int limit){
 		// Same test as the balance deduction: warn on a negative amount, or from day 26 on when
 		// the amount is below limit.
 		if(current<0 || ((DateUtil2.parseFirstNumber(DateUtil2.currentDay())>25) && (current<limit))){
 			return true;
 		}else{
 			return false;
 		}
 	}
 	/**
 	 * 两个条件不满足时各扣10分
 	 *
 	 */
 	public static int adjustScore(int score,boolean isDebit,boolean noCredit){
 		// Each false flag costs 10, so two false flags take 20 off.
 		if(!isDebit){
 			score = score - 10;
 		}
 		if(!noCredit){
 			return score - 10;
 		}else return score;
 	}
 	/**
 	 * 按4:3:2:1的权重计算加权得分
 	 *
 	 */
 	public static int weightedScore(int one,int second,int third, int fourth){
 		// For example, 80, 90, 70 and 60 give 32 + 27 + 14 + 6 = 79. Math.round on a double
 		// returns a long, which is cast back to int.
 		double score = one*0.4+second*0.3+third*0.2+fourth*0.1;
 		return (int) Math.round(score);
 	}

    public static long nowMillis(){
        return System.currentTimeMillis();
    }

    public static Boolean isAtLeastOneDay(long startDateTime,long endDateTime){
        long dateDiff = (endDateTime - startDateTime );
        // 1000*60*60*24 is 86,400,000 ms, which fits in int before it is compared with the long
        // difference. An end before the start gives false.
        if(dateDiff>=1000*60*60*24){
            return true;
        }else{
            return false;
        }
    }

    public static String currentDay(){
        // Returns the two-digit day of the month, such as "05"; callers turn it back into a number
        // with parseFirstNumber.
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        Date dt = new Date();
        return formatter.format(dt);
    }
    
    public static Boolean isDifferent(String last,String today){
    	// A null last always counts as different. Otherwise equals decides, so a null today with a
    	// non-null last also counts as different.
    	if(last==null){
    		return true;	
    	}else{
    		if(!last.equals(today)){
    			return true;
    		}else{
    			return false;
    		}
    		
    	}
    }
    
    public static String stripStrategyTag(String content) {
		// Removes every occurrence of the "[策划]" tag. Content that AndroidUtils.isNotEmpty rejects
		// becomes "".
		content = AndroidUtils.isNotEmpty(content) ? content.replace("[策划]", "") : "";
		return content;
	}
}

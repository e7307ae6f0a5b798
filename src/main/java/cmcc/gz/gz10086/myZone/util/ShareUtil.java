/*
 * Static helpers for the share pages: formatting a bit count, opening WebShareActivity, and
 * building month and time strings from the current Calendar.
 */
package cmcc.gz.gz10086.myZone.util;

import android.app.Activity;
import android.content.Intent;

import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareUtil {

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        DecimalFormat df0 = new DecimalFormat(" ");
        String fileSize = "";
        // size is counted in bits: below 8*1024 it stays in bits, and each higher tier divides by
        // 8 times a power of 1024, e.g. 16777216 / 8388608 = 2.00MB.
        if (size < 8*1024) {// bit.
            fileSize = df0.format((double) size) + "bit";
        } else if (size < 8*1024 * 1024) {// KB
            fileSize = df0.format((double) size / (8*1024*1.0)) + "KB";
        } else if (size <  8L*1024 * 1024 * 1024) {// MB
            fileSize =  df.format((double) size / (8*1024 * 1024)) + "MB";
        } else {// gb
            fileSize =  df.format((double) size / (8L*1024 * 1024 * 1024))
                    + "GB";
        }
        return fileSize;
    }

    public static void openShareWeb(Activity activity,String shareUrl,String shareDesc) {
        Intent intent = new Intent(activity, WebShareActivity.class);
        // CLEAR_TOP removes activities above an existing WebShareActivity in the task instead of
        // stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", shareUrl);
        intent.putExtra("name", shareDesc);
        activity.startActivity(intent);
    }

    public static String getLastMonth(){
        Calendar cal=Calendar.getInstance();//使用日历类
        int month=cal.get(Calendar.MONTH);//得到月
        // Day 1 is set first so that moving the month never rolls past the end of a shorter month,
        // and month index 0 minus 1 rolls back to index 11 of the previous year because Calendar
        // is lenient by default.
        cal.set(Calendar.DAY_OF_MONTH,1);
        cal.set(Calendar.MONTH,month-1);//设置为上一个月
        Date dt=new Date(cal.getTimeInMillis());//得到上一个月的时间对象
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMM");//设置日期输出形式
        return sdf.format(dt);//输出上一个月的时间
    }

    public static String getMonthBeforeLast(){
        Calendar cal=Calendar.getInstance();//使用日历类
        int month=cal.get(Calendar.MONTH);//得到月
        cal.set(Calendar.DAY_OF_MONTH,1);
        // The same rule applies two months back, so month index 1 becomes the last month of the
        // previous year.
        cal.set(Calendar.MONTH,month-2);//设置为上上个月
        Date dt=new Date(cal.getTimeInMillis());//得到上上个月的时间对象
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMM");//设置日期输出形式
        return sdf.format(dt);//输出上上个月的时间
    }

    public static String getCurrentDateTime() {
        Calendar c=Calendar.getInstance();//得到Calendar对象
        Date date=new Date(c.getTimeInMillis());//得到描述日历时间的Date对象
        // Formats in the default locale and time zone.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日HH时mm分");//设置日期输出形式
        return sdf.format(date);//输出当前时间
    }
}

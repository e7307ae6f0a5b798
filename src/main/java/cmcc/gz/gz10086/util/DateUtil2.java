/*
 * Date helpers built on SimpleDateFormat with the default locale: reformatting and parsing date
 * strings, counting whole days between dates, and producing a random number string.
 */
package cmcc.gz.gz10086.util;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 日期时间工具类
 *
 * 描描述：日期时间工具类
 */
public class DateUtil2 {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DOT_DATE_PATTERN = "yyyy.MM.dd";

    @NonNull
    public static String formatDate(String inPattern, String outPattern, String dateStr) {
        // If dateStr doesn't match inPattern, the current date is kept, so a parse failure is
        // never reported to the caller.
        Date date = new Date();
        try {
            SimpleDateFormat inFormat = new SimpleDateFormat(inPattern);
            date = inFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outFormat = new SimpleDateFormat(outPattern);
        return outFormat.format(date);
    }

    public static Date parseDate(String pattern, String dateStr) {
        Date date = new Date();
        try {
            SimpleDateFormat inFormat = new SimpleDateFormat(pattern);
            date = inFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long daysBetween(Date big, Date small) {
        // Integer division truncates toward zero: dates 36 hours apart give 1, and a big that is
        // earlier than small gives a negative count.
        return (big.getTime() - small.getTime()) / (86400 * 1000);
    }

    public static String randomNumber() {
        Random random = new Random();
        // The range is 0 to 999999 with no zero padding, so 42 becomes "42".
        return "" + random.nextInt(1000000);
    }

}

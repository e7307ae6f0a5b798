package com.chinamobile.icloud.im.monitor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getNowDateTime(String pattern) {
        // A new formatter on each call, because SimpleDateFormat must not be shared between
        // threads.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}

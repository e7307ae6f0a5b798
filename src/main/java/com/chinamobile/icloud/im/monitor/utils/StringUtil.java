package com.chinamobile.icloud.im.monitor.utils;

import java.util.Random;

public class StringUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /** A random id: the current time then {@code length} random letters or digits. */
    public static String generateString(int length) {
        Random random = new Random();
        // The id starts with the millisecond time's digits. A length of 0 or less gives the time
        // alone.
        StringBuilder sb = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}

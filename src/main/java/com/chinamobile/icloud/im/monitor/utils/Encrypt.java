package com.chinamobile.icloud.im.monitor.utils;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class Encrypt {

    /** Signs request fields: "key=value" pairs in key order joined by '&', lists joined by ','. */
    public static String getSignatureBySha1(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders the keys so any map gives the same text. For example, {b=2, a=[x, y]}
        // signs "a=x,y&b=2". A null key throws.
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
            Object v = e.getValue();
            // A null value is signed as the text "null".
            String value = v instanceof Collection ? join((Collection<?>) v) : String.valueOf(v);
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(value);
        }
        return getSignatureBySha1(sb.toString());
    }

    private static String join(Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object o : values) {
            sb.append(sb.length() > 0 ? "," : "").append(o);
        }
        return sb.toString();
    }

    /** The SHA-1 of the text, as lower-case hex. */
    public static String getSignatureBySha1(String text) {
        try {
            // The text is hashed as UTF-8, so the same string gives the same signature on every
            // device.
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure here returns an empty string instead of throwing.
            return "";
        }
    }
}

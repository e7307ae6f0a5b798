package cn.cydatix.online.smsapi;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sender numbers and message templates. A template is the message text with ${name} for each
 * field to read out and #{name} for text to skip; "~br#" stands for a line break, and
 * "${name[]}" followed by a pattern marks a block of repeated lines read by that pattern.
 */
class AddressUtil {

    private static final Pattern FIELD = Pattern.compile("([$#])\\{([^{}]*?)\\}");
    private static final Pattern TAG = Pattern.compile("\\$\\{([^{}]*?)\\[\\]\\}");
    private static final Pattern URL = Pattern.compile("https?://[^\\s\"'()<>]+");
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    static String normalize(String s) {
        return s == null ? null : s.replace("\r", "").replace("\n", "").trim();
    }

    static String normalizeWithBreaks(String s) {
        return s == null ? null : s.replace("\r", "").trim().replace("\n", "~br#");
    }

    /** A personal mobile number (with or without +86/86), as against a service port. */
    static boolean isMobileNumber(String number) {
        if (number == null) {
            return false;
        }
        String n = number.replace("-", "").replace(" ", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("86") && n.length() == 13) {
            n = n.substring(2);
        }
        return MOBILE.matcher(n).matches();
    }

    /** Senders that get no port look-up: empty ones and personal numbers. */
    static boolean isExcluded(String address) {
        return isBlank(address) || isMobileNumber(address);
    }

    /** The sender part of a card key "sender*rest". */
    static String extractAddress(String cardKey) {
        if (cardKey == null) {
            return null;
        }
        int i = cardKey.indexOf('*');
        return i < 0 ? cardKey : cardKey.substring(0, i);
    }

    static String encodeAddress(String s) {
        return s == null ? "" : Uri.encode(s);
    }

    static List<String> extractUrls(String text) {
        List<String> urls = new ArrayList<String>();
        if (text != null) {
            Matcher m = URL.matcher(text);
            while (m.find()) {
                urls.add(m.group());
            }
        }
        return urls;
    }

    /**
     * The template as a regular expression: its text quoted, ${name} left in place, #{name} as a
     * lazy wildcard; anchored to the whole text when asked.
     */
    static String escapeTemplate(String template, boolean anchored) {
        StringBuilder sb = new StringBuilder(anchored ? "^" : "");
        Matcher m = FIELD.matcher(template);
        int last = 0;
        while (m.find()) {
            if (m.start() > last) {
                sb.append(Pattern.quote(template.substring(last, m.start())));
            }
            sb.append("$".equals(m.group(1)) ? m.group() : ".*?");
            last = m.end();
        }
        if (last < template.length()) {
            sb.append(Pattern.quote(template.substring(last)));
        }
        return sb.append(anchored ? "$" : "").toString();
    }

    private static Pattern compile(String template, boolean whole, List<String> names) {
        String escaped = escapeTemplate(template, whole);
        Matcher m = Pattern.compile("\\$\\{([^{}]*?)\\}").matcher(escaped);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            if (names != null) {
                names.add(m.group(1));
            }
            m.appendReplacement(sb, "(.*?)");
        }
        m.appendTail(sb);
        return Pattern.compile(sb.toString(), Pattern.DOTALL);
    }

    static boolean matchesTemplate(String text, String template, boolean whole) {
        if (text == null || template == null) {
            return false;
        }
        Matcher m = compile(template, whole, null).matcher(text);
        return whole ? m.matches() : m.find();
    }

    /** The ${name} fields of the template as read from the text; empty when it doesn't match. */
    static List<StringKeyValuePair> extractPairs(Context context, String text, String template, boolean whole) {
        List<StringKeyValuePair> pairs = new ArrayList<StringKeyValuePair>();
        if (text == null || template == null) {
            return pairs;
        }
        List<String> names = new ArrayList<String>();
        Matcher m = compile(template, whole, names).matcher(text);
        if (whole ? m.matches() : m.find()) {
            for (int i = 0; i < names.size(); i++) {
                pairs.add(new StringKeyValuePair(names.get(i), m.group(i + 1)));
            }
        }
        return pairs;
    }

    /**
     * Each repeated block of the template as two entries: its name and its pattern, the text from
     * after "${name[]}" to the next block or the end.
     */
    static List<String> findTagTemplates(String template) {
        List<String> result = new ArrayList<String>();
        if (template == null) {
            return result;
        }
        Matcher m = TAG.matcher(template);
        List<int[]> spans = new ArrayList<int[]>();
        List<String> names = new ArrayList<String>();
        while (m.find()) {
            spans.add(new int[]{m.start(), m.end()});
            names.add(m.group(1));
        }
        for (int i = 0; i < spans.size(); i++) {
            int end = i + 1 < spans.size() ? spans.get(i + 1)[0] : template.length();
            String pattern = template.substring(spans.get(i)[1], end);
            if (pattern.length() > 1) {
                result.add(names.get(i));
                result.add(pattern);
            }
        }
        return result;
    }
}

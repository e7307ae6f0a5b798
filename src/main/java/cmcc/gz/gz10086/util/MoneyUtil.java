package cmcc.gz.gz10086.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splits a worth such as "10.50元" into its figure ("10.5") and its unit ("元"). */
public class MoneyUtil {
    private static final Pattern WORTH = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*(.*)");

    public static String format(String worth) {
        if (worth == null) {
            return "";
        }
        Matcher m = WORTH.matcher(worth);
        if (!m.matches()) {
            return worth.trim();
        }
        String figure = m.group(1);
        if (figure.contains(".")) {
            figure = figure.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return figure;
    }

    public static String getUnit(String worth) {
        if (worth == null) {
            return "";
        }
        Matcher m = WORTH.matcher(worth);
        return m.matches() ? m.group(2).trim() : "";
    }
}

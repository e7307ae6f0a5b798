package cmcc.gz.gz10086.flowhousekeeper.activity;

/**
 * Turns the flow detail's amounts ("512.00M", "null") into numbers and texts for the housekeeper.
 */
final class FlowFormatter {

	private FlowFormatter() {
	}

	/** The number without its unit and trailing zeros: "1024.50M" gives "1024.5"; missing gives "0". */
	static String formatFlow(String value) {
		String number = stripUnit(value);
		if (number.isEmpty()) {
			return "0";
		}
		if (number.indexOf('.') > 0) {
			// Only trimmed when there is a decimal point, so "1000" keeps its zeros; "12.00"
			// becomes "12".
			number = number.replaceAll("0+$", "").replaceAll("[.]$", "");
		}
		return number;
	}

	/** Whole megabytes, the fraction dropped; missing or unreadable gives 0. */
	static int toInt(String value) {
		try {
			String number = stripUnit(value);
			// The cast drops the fraction: "99.9M" gives 99.
			return number.isEmpty() ? 0 : (int) Double.parseDouble(number);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Integer toInteger(String value) {
		return toInt(value);
	}

	static String joinText(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object p : parts) {
			sb.append(p);
		}
		return sb.toString();
	}

	/** used as a whole percentage of total; 0 when there is no total. */
	static int percent(int used, int total) {
		// The long product keeps used * 100 from overflowing an int for large values.
		return total <= 0 ? 0 : (int) ((long) used * 100 / total);
	}

	private static String stripUnit(String value) {
		if (value == null || "null".equals(value)) {
			return "";
		}
		String v = value.trim().replace(",", "");
		// ".5M" becomes "0.5M", so formatFlow returns "0.5" rather than ".5".
		if (v.startsWith(".")) {
			v = "0" + v;
		}
		// Drops any trailing unit: "512.00M" leaves "512.00".
		return v.replaceAll("\\D*$", "");
	}
}

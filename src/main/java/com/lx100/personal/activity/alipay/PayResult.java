package com.lx100.personal.activity.alipay;

/** Alipay's answer "resultStatus={..};memo={..};result={..}" split into its parts. */
public class PayResult {
	public String resultStatus;
	public String result;
	public String memo;

	/**
	 * Null input leaves all three fields null. Unknown keys are ignored, and a repeated key keeps
	 * its last value.
	 */
	public PayResult(String raw) {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			int eq = part.indexOf("={");
			if (eq < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			// Drops the "={" and the final "}", so "memo={ok}" gives "ok".
			String value = part.substring(eq + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}

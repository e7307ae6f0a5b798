package com.chinamobile.contacts.sdk.merge;

public class ContactUtils {

	/** Drops spaces, dashes, brackets and a leading +86, so a name and a number compare as typed. */
	public static String normalize(String text) {
		if (text == null) {
			return null;
		}
		String s = text.replaceAll("[\\s\\-()]", "");
		// substring(3) drops three characters, so CHINA_CODE must be three long.
		return s.startsWith(DuplicateContactsManager.CHINA_CODE) ? s.substring(3) : s;
	}
}

package com.chinamobile.icloud.im.vcard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** vCard 2.1: bare type parameters, quoted-printable soft line breaks, nested vCards allowed. */
public class VCardParser_V21 extends VCardParser {

	public VCardParser_V21() {
		this(VCardSourceDetector.TYPE_GENERIC);
	}

	public VCardParser_V21(int vcardType) {
		super(vcardType);
	}

	@Override
	protected String getVersion() {
		return "2.1";
	}

	@Override
	protected boolean allowsNesting() {
		return true;
	}

	/** A quoted-printable line ending in '=' goes on in the next line. */
	@Override
	protected List<String> unfold(String text) {
		List<String> lines = new ArrayList<String>();
		boolean open = false;
		for (String line : super.unfold(text)) {
			if (open) {
				// Takes the previous line back, cuts its trailing '=', and puts it in front of
				// this line.
				String last = lines.remove(lines.size() - 1);
				line = last.substring(0, last.length() - 1) + line;
			}
			int colon = line.indexOf(':');
			// Only the name and parameters before the first colon are searched, so the word in a
			// value opens nothing. The joined line is tested again, so three or more lines chain.
			open = colon > 0 && line.endsWith("=")
					&& line.substring(0, colon).toUpperCase(Locale.US).contains("QUOTED-PRINTABLE");
			lines.add(line);
		}
		return lines;
	}
}

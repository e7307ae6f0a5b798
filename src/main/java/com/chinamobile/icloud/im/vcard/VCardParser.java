package com.chinamobile.icloud.im.vcard;

import com.chinamobile.icloud.im.vcard.exception.VCardException;
import com.chinamobile.icloud.im.vcard.exception.VCardNestedException;
import com.chinamobile.icloud.im.vcard.exception.VCardVersionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Reads vCard text line by line and tells the interpreters; the subclasses know their version. */
public abstract class VCardParser {

	/** One content line: group.NAME;PARAM=VALUE:value;value */
	public static class Property {
		public final String name;
		public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		public final List<String> values = new ArrayList<String>();

		Property(String name) {
			this.name = name;
		}

		public String getParam(String key) {
			List<String> v = params.get(key);
			return v == null || v.isEmpty() ? null : v.get(0);
		}

		/** TYPE values and V2.1's bare parameters, in upper case. */
		public Set<String> getTypes() {
			Set<String> types = new LinkedHashSet<String>();
			List<String> t = params.get("TYPE");
			if (t != null) {
				for (String s : t) {
					types.add(s.toUpperCase(Locale.US));
				}
			}
			return types;
		}

		public String getValue() {
			StringBuilder sb = new StringBuilder();
			for (String v : values) {
				sb.append(sb.length() > 0 && !v.isEmpty() ? " " : "").append(v);
			}
			return sb.toString();
		}

		/** The i-th ';'-separated part, or null. */
		public String part(int i) {
			return i < values.size() && !values.get(i).isEmpty() ? values.get(i) : null;
		}
	}

	private final List<VCardInterpreter> interpreters = new ArrayList<VCardInterpreter>();
	protected final int vcardType;

	protected VCardParser(int vcardType) {
		this.vcardType = vcardType;
	}

	/** "2.1" or "3.0". */
	protected abstract String getVersion();

	protected abstract boolean allowsNesting();

	public void addInterpreter(VCardInterpreter interpreter) {
		interpreters.add(interpreter);
	}

	public void parse(InputStream is, VCardInterpreter interpreter) throws IOException, VCardException {
		addInterpreter(interpreter);
		parse(is);
	}

	public void parse(InputStream is) throws IOException, VCardException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = is.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		// one char per byte until each line's CHARSET (UTF-8 when none) decodes it
		List<String> lines = unfold(buf.toString("ISO-8859-1"));
		for (VCardInterpreter i : interpreters) {
			i.onVCardStarted();
		}
		int depth = 0;
		boolean found = false;
		for (String line : lines) {
			if (line.trim().isEmpty()) {
				continue;
			}
			Property p = parseLine(line);
			p = parseLine(new String(line.getBytes("ISO-8859-1"),
					p.getParam("CHARSET") != null ? p.getParam("CHARSET") : "UTF-8"));
			String value = p.getValue().trim();
			if (p.name.equals("BEGIN") && value.equalsIgnoreCase("VCARD")) {
				if (depth > 0 && !allowsNesting()) {
					throw new VCardNestedException("vCard inside a vCard");
				}
				depth++;
				found = true;
				for (VCardInterpreter i : interpreters) {
					i.onEntryStarted();
				}
			} else if (p.name.equals("END") && value.equalsIgnoreCase("VCARD")) {
				if (depth-- == 0) {
					throw new VCardException("END:VCARD without BEGIN");
				}
				for (VCardInterpreter i : interpreters) {
					i.onEntryEnded();
				}
			} else if (depth == 0) {
				throw new VCardException("line outside a vCard: " + line);
			} else if (p.name.equals("VERSION")) {
				if (!value.equals(getVersion())) {
					throw new VCardVersionException("vCard " + value + " is not " + getVersion());
				}
			} else {
				for (VCardInterpreter i : interpreters) {
					i.onPropertyCreated(p);
				}
			}
		}
		if (!found || depth != 0) {
			throw new VCardException(found ? "vCard not ended" : "no vCard found");
		}
		for (VCardInterpreter i : interpreters) {
			i.onVCardEnded();
		}
	}

	/** Joins folded lines: a line starting with a space or tab continues the one before. */
	protected List<String> unfold(String text) {
		List<String> lines = new ArrayList<String>();
		for (String line : text.split("\r\n|\r|\n")) {
			if ((line.startsWith(" ") || line.startsWith("\t")) && !lines.isEmpty()) {
				lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
			} else {
				lines.add(line);
			}
		}
		return lines;
	}

	Property parseLine(String line) throws VCardException {
		int colon = line.indexOf(':');
		if (colon < 0) {
			throw new VCardException("not a vCard line: " + line);
		}
		String[] head = line.substring(0, colon).split(";");
		String name = head[0].substring(head[0].indexOf('.') + 1).toUpperCase(Locale.US);
		Property p = new Property(name);
		for (int i = 1; i < head.length; i++) {
			int eq = head[i].indexOf('=');
			String key = eq < 0 ? "TYPE" : head[i].substring(0, eq).toUpperCase(Locale.US);
			String vals = eq < 0 ? head[i] : head[i].substring(eq + 1);
			if (!p.params.containsKey(key)) {
				p.params.put(key, new ArrayList<String>());
			}
			for (String v : vals.split(",")) {
				p.params.get(key).add(v);
			}
		}
		String raw = line.substring(colon + 1);
		String encoding = p.getParam("ENCODING");
		if (encoding != null && encoding.equalsIgnoreCase("QUOTED-PRINTABLE")) {
			raw = decodeQuotedPrintable(raw, p.getParam("CHARSET"));
		}
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c == '\\' && i + 1 < raw.length()) {
				char n = raw.charAt(++i);
				cur.append(n == 'n' || n == 'N' ? '\n' : n);
			} else if (c == ';') {
				p.values.add(cur.toString());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		p.values.add(cur.toString());
		return p;
	}

	private static String decodeQuotedPrintable(String s, String charset) throws VCardException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '=') {
				if (i + 2 >= s.length()) {
					break;
				}
				try {
					out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				} catch (RuntimeException e) {
					throw new VCardException("bad quoted-printable text");
				}
				i += 2;
			} else {
				out.write(c);
			}
		}
		try {
			return out.toString(charset != null ? charset : "UTF-8");
		} catch (IOException e) {
			throw new VCardException("unknown charset " + charset);
		}
	}
}

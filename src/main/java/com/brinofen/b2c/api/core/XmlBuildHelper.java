package com.brinofen.b2c.api.core;

import com.brinofen.b2c.api.util.IPOSHelper;

/** Builds the plug-in server's request: a ROOT with the device's HEAD and the named BODY fields. */
public final class XmlBuildHelper {
	private XmlBuildHelper() {
	}

	public static String buildMessage(String mac, String imsi, String imei, String txnCode, String[] names, String[] values) {
		StringBuilder sb = new StringBuilder(IPOSHelper.XMLHeader).append("<ROOT><HEAD>");
		node(sb, "TXNCD", txnCode);
		node(sb, "PLAT", IPOSHelper.PLAT);
		node(sb, "UA", IPOSHelper.UA);
		node(sb, "MAC", mac);
		node(sb, "IMSI", imsi);
		node(sb, "IMEI", imei);
		sb.append("</HEAD><BODY>");
		// Names and values pair up by index. A name with no value gives an empty element, and
		// extra values are ignored.
		for (int i = 0; i < names.length; i++) {
			node(sb, names[i], i < values.length ? values[i] : null);
		}
		return sb.append("</BODY></ROOT>").toString();
	}

	private static void node(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>');
		if (value != null) {
			// & is escaped first, so the other entities are not escaped again: "a<b&c" becomes
			// "a&lt;b&amp;c". Names are not escaped.
			sb.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		sb.append("</").append(name).append('>');
	}
}

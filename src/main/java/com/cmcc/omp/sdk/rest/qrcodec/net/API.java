package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.content.Context;
import android.util.Base64;

import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.cmcc.omp.sdk.rest.qrcodec.common.GlobalData;
import com.cmcc.omp.sdk.rest.qrcodec.data.BarcodeLog;

import java.util.List;

/** The request XML of the code servers: a head telling the client, a body telling the call. Free text goes as Base64. */
public class API {

	/**
	 * A new GlobalData is built for every request, and each call asks Function for the transaction
	 * id.
	 */
	private static String head(Context ctx) {
		GlobalData g = new GlobalData(ctx);
		return "<cmcc><head><clientid>" + g.clientid + "</clientid><channelid>" + g.channelid + "</channelid><softname>"
				+ g.softname + "</softname><os>" + g.os + "</os><ua>" + g.ua + "</ua><screen>" + g.screen
				+ "</screen><deviceid>" + g.deviceid + "</deviceid><transactionid>" + Function.getTransactionID(ctx)
				+ "</transactionid></head>";
	}

	/**
	 * A null value gives an empty element. NO_WRAP keeps the Base64 on one line. Bytes use the
	 * platform default charset, so "ab" becomes "YWI=".
	 */
	private static String b64(String s) {
		return s == null ? "" : Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	public static String getActionXML(Context ctx) {
		return head(ctx) + "<body><method>action</method></body></cmcc>";
	}

	public static String getKeyXML(Context ctx) {
		return head(ctx) + "<body><method>getKey</method></body></cmcc>";
	}

	public static String getInternetXML(int type, String text, String contentXml, Context ctx) {
		return head(ctx) + "<body><method>internet</method><type>" + type + "</type><content>" + b64(text)
				+ "</content></body></cmcc>";
	}

	public static String getCodeMakeXML(String body, String type, Context ctx) {
		return head(ctx) + "<body><method>codeMake</method><type>" + type + "</type><pubinfo>" + Function.getPubInfo(type)
				+ "</pubinfo><content>" + b64(body) + "</content></body></cmcc>";
	}

	/**
	 * Every element must be a BarcodeLog, or the cast throws ClassCastException. An empty list
	 * sends an empty logs element.
	 */
	public static String getBarcodeLog(List list, Context ctx) {
		StringBuilder logs = new StringBuilder();
		for (Object o : list) {
			BarcodeLog log = (BarcodeLog) o;
			// mobile goes as it is, while barcode and time go as Base64. Null fields become empty
			// elements.
			logs.append("<log><mobile>").append(log.mobile == null ? "" : log.mobile).append("</mobile><barcode>")
					.append(b64(log.barcode)).append("</barcode><time>").append(b64(log.time)).append("</time></log>");
		}
		return head(ctx) + "<body><method>barcodeLog</method><logs>" + logs + "</logs></body></cmcc>";
	}
}

package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Paths of the modules part: the analytics collector and the QR code service (bare XML answers). */
public final class ModulesPaths {

    public static void register(StubServer s) {
        s.register("/dcs/v1/events", ModulesPaths::event);
        s.register("/clientServer", ModulesPaths::qrClient);
        s.register("/barcci/CodeMakeAndSend", ModulesPaths::qrMake);
    }

    /** The QR SDK posts bare XML: the form parser split it at its first '=' and read '+' as ' '. */
    static String xml(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().startsWith("<")) body.append(e.getKey()).append(e.getValue().isEmpty() ? "" : "=" + e.getValue());
        }
        return body.toString().replace(' ', '+');
    }

    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static String text(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    static StubServer.Raw answer(String code, String text, String more) {
        return StubServer.raw("<cmcc><body><status><code>" + code + "</code><text>" + text
                + "</text></status>" + more + "</body></cmcc>");
    }

    /** The QR SDK's client calls: activation, the scan log key, and scan logs. */
    static Object qrClient(Map<String, String> params, Properties account) {
        String xml = xml(params);
        String method = String.valueOf(tag(xml, "method"));
        if (method.equals("action")) {
            account.setProperty("sdk2.qr.activated", String.valueOf(tag(xml, "deviceid")));
            return answer("0", "activated", "");
        }
        if (method.equals("getKey")) {
            return answer("0", "ok", "<encrypt><key>" + account.getProperty("sdk2.qr.logKey") + "</key></encrypt>");
        }
        if (method.equals("barcodeLog")) {
            Matcher log = Pattern.compile("<barcode>(.*?)</barcode>").matcher(xml);
            StringBuilder scans = new StringBuilder(account.getProperty("sdk2.qr.scans", ""));
            int n = 0;
            for (; log.find(); n++) scans.append(scans.length() == 0 ? "" : "\n").append(text(log.group(1)));
            if (n == 0) return answer("1", "no scans", "");
            account.setProperty("sdk2.qr.scans", scans.toString());
            return answer("0", n + " scans", "");
        }
        return answer("9", "unknown method", "");
    }

    /** Makes a code of a type 01..07: its picture data is the content, for the SDK to draw. */
    static Object qrMake(Map<String, String> params, Properties account) {
        String xml = xml(params);
        String type = String.valueOf(tag(xml, "type"));
        String content = tag(xml, "content");
        String status = !type.matches("0[1-7]") ? "20001" : content == null || content.isEmpty() ? "20002" : "10000";
        StringBuilder res = new StringBuilder("<CodeMakeAndSendRes><Status><StatusCode>" + status + "</StatusCode><StatusText>"
                + (status.equals("10000") ? "ok" : "refused") + "</StatusText></Status>");
        if (status.equals("10000")) {
            int made = Integer.parseInt(account.getProperty("sdk2.qr.made", "0")) + 1;
            account.setProperty("sdk2.qr.made", String.valueOf(made));
            res.append("<ResData><PicData>").append(content).append("</PicData><AssistNumber>").append(made).append("</AssistNumber></ResData>");
        }
        return StubServer.raw(res + "</CodeMakeAndSendRes>");
    }

    /** Takes one analytics event for the collector id of the account; counts it and keeps the last one. */
    static Object event(Map<String, String> params, Properties account) {
        if (!account.getProperty("calnenix.dcsid", "").equals(params.get("dcsid"))) {
            throw new StubServer.Failure("4001", "unknown collector id");
        }
        String uri = params.get("dcsuri");
        String data = params.get("data");
        if ((uri == null || uri.isEmpty()) && data == null) {
            throw new StubServer.Failure("4002", "event without path");
        }
        int count = Integer.parseInt(account.getProperty("calnenix.events", "0")) + 1;
        account.setProperty("calnenix.events", String.valueOf(count));
        account.setProperty("calnenix.lastEvent", data != null ? data : params.toString());
        return StubServer.map("received", count);
    }
}

/*
 * The caller identity SDK's server (com.zentezo.strangecallssdk; ServerConfig.URL_API/URL_MAIN):
 * JSON-RPC in JSON bodies at /pim/jsonrpc_api.php. A number's mark comes from callerid.marks
 * (number|tag;...), which is also the offline library (version callerid.library.version); marks
 * users send are added to it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class CallerIdPaths {

    public static void register(final StubServer s) {
        s.context("/pim/jsonrpc_api.php", ex -> answer(s, ex));
    }

    private static void answer(StubServer s, HttpExchange ex) {
        try {
            Map<String, Object> req = StubServer.Json.readObject(
                    new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) req.get("params");
            Map<String, Object> resp = StubServer.map("jsonrpc", "2.0", "id", req.get("id"));
            Object result;
            synchronized (s) {
                result = call(String.valueOf(req.get("method")), params, s.account());
            }
            resp.put(result == null ? "error" : "result", result == null
                    ? StubServer.map("code", 404, "message", "unknown method or bad parameters") : result);
            StubServer.send(ex, 200, StubServer.Json.write(resp));
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        }
    }

    /** The marks by number, in the data's order. */
    private static Map<String, String> marks(Properties account) {
        Map<String, String> marks = new LinkedHashMap<String, String>();
        for (String entry : account.getProperty("callerid.marks", "").split(";")) {
            String[] numberTag = entry.split("\\|");
            if (numberTag.length == 2) marks.put(numberTag[0], numberTag[1]);
        }
        return marks;
    }

    private static Object call(String method, Map<String, Object> params, Properties account) {
        String phone = String.valueOf(params.get("phone"));
        Map<String, String> marks = marks(account);
        if (method.equals("device/general/reg")) {
            String device = String.valueOf(params.get("endpointId"));
            if (device.isEmpty() || device.equals("null")) return null;
            account.setProperty("callerid.registered", device);
            return StubServer.map("code", 0);
        }
        if (method.equals("phonemark/sdk/getNumberMark")) {
            String tag = marks.get(phone);
            return tag == null ? StubServer.map("code", 0) : StubServer.map("phone", phone, "mark", tag, "source", "server");
        }
        if (method.equals("phonemark/sdk/updateNumberMark")) {
            Object tag = params.get("mark");
            if (phone.isEmpty() || tag == null || String.valueOf(tag).isEmpty()) return null;
            marks.put(phone, String.valueOf(tag));
            StringBuilder all = new StringBuilder();
            for (Map.Entry<String, String> e : marks.entrySet()) {
                all.append(all.length() == 0 ? "" : ";").append(e.getKey()).append('|').append(e.getValue());
            }
            account.setProperty("callerid.marks", all.toString());
            return StubServer.map("code", 0);
        }
        String version = account.getProperty("callerid.library.version");
        if (method.equals("phonemark/sdk/isNeedUpdate")) {
            return StubServer.map("need_update", version.equals(params.get("version_id")) ? 0 : 1,
                    "version_id", version, "count", marks.size());
        }
        if (method.equals("phonemark/sdk/updateCache")) {
            List<Object> numbers = new ArrayList<Object>();
            for (Map.Entry<String, String> e : marks.entrySet()) {
                numbers.add(StubServer.map("phone", e.getKey(), "mark", e.getValue()));
            }
            return StubServer.map("version_id", version, "code", "0", "numbers", numbers);
        }
        return null;
    }
}

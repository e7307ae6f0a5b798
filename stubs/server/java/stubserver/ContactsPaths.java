/*
 * The contacts part's stand-ins: the phonebook token on the app server, and the contact sync
 * server. The sync SDK speaks JSON-RPC in (gzip) request bodies, which the form-based paths can't
 * carry, so its calls are read whole at /mcloud/jsonrpc_api.php.
 * The cloud address book lives in the account: contacts.cloud.<id> = contact JSON.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public final class ContactsPaths {

    private static final String CLOUD = "contacts.cloud.";

    public static void register(final StubServer s) throws Exception {
        s.register("/app/getHePhonebookToken.app", (params, account) -> {
            if (!account.getProperty("phone").equals(params.get("phonenum"))) {
                return StubServer.map("success", false, "msg", "号码与登录用户不符");
            }
            String token = "st-" + Long.toHexString(System.nanoTime());
            account.setProperty("contacts.session", token);
            return StubServer.map("success", true, "tokeninfo", StubServer.map("st", token));
        });
        s.context("/mcloud/jsonrpc_api.php", ex -> answer(s, ex));
    }

    private static void answer(StubServer s, HttpExchange ex) {
        try {
            InputStream in = ex.getRequestBody();
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Compress"))) in = new GZIPInputStream(in);
            Map<String, Object> req = Json.object(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
            Map<String, Object> resp = new LinkedHashMap<String, Object>();
            resp.put("jsonrpc", "2.0");
            resp.put("id", req.get("id"));
            synchronized (s) {
                Properties account = s.account();
                @SuppressWarnings("unchecked")
                Map<String, Object> params = (Map<String, Object>) req.get("params");
                if (!String.valueOf(params.get("session")).equals(account.getProperty("contacts.session"))) {
                    resp.put("error", StubServer.map("code", "103", "message", "会话已失效，请重新登录"));
                } else {
                    resp.put("result", call(String.valueOf(req.get("method")), params, account));
                }
            }
            StubServer.send(ex, 200, StubServer.Json.write(resp));
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        }
    }

    /** Cloud contacts by server id. */
    private static TreeMap<Long, String> cloud(Properties account) {
        TreeMap<Long, String> cloud = new TreeMap<Long, String>();
        for (String k : account.stringPropertyNames()) {
            if (k.startsWith(CLOUD)) cloud.put(Long.valueOf(k.substring(CLOUD.length())), account.getProperty(k));
        }
        return cloud;
    }

    private static long store(Properties account, String contact) {
        long id = Long.parseLong(account.getProperty("contacts.next", "1"));
        account.setProperty("contacts.next", String.valueOf(id + 1));
        account.setProperty(CLOUD + id, contact);
        return id;
    }

    @SuppressWarnings("unchecked")
    private static Object call(String method, Map<String, Object> params, Properties account) {
        if (method.equals("contact/auth")) return StubServer.map("enable_sync", "0", "user_id", account.getProperty("phone"));
        if (method.equals("contact/count")) return StubServer.map("count", String.valueOf(cloud(account).size()));
        if (method.equals("contact/ack")) return "1";
        if (!method.equals("contact/syncn")) return StubServer.map("code", "404");
        Map<String, Object> items = params.containsKey("items") ? (Map<String, Object>) params.get("items")
                : new LinkedHashMap<String, Object>();
        String mode = String.valueOf(params.get("sync_mode"));
        Map<String, Object> idMap = new LinkedHashMap<String, Object>();
        List<Object> add = new ArrayList<Object>();
        List<Object> delete = new ArrayList<Object>();
        TreeMap<Long, String> cloud = cloud(account);
        if (mode.equals("i")) {
            for (Long id : cloud.keySet()) account.remove(CLOUD + id);
            cloud.clear();
        }
        Map<String, Long> byKey = new LinkedHashMap<String, Long>();
        for (Map.Entry<Long, String> e : cloud.entrySet()) byKey.put(key(Json.object(e.getValue())), e.getKey());
        Map<String, String> phoneKeys = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> e : items.entrySet()) {
            String k = key((Map<String, Object>) e.getValue());
            phoneKeys.put(k, e.getKey());
            if (mode.startsWith("i")) {
                Long id = byKey.get(k);
                if (id == null) byKey.put(k, id = store(account, StubServer.Json.write(e.getValue())));
                idMap.put(e.getKey(), id);
            }
        }
        if (mode.startsWith("o")) {
            if (mode.equals("o")) delete.addAll(items.keySet());
            for (Map.Entry<Long, String> e : cloud.entrySet()) {
                if (mode.equals("o") || !phoneKeys.containsKey(key(Json.object(e.getValue())))) {
                    add.add(StubServer.map("server_id", e.getKey(), "contact", Json.object(e.getValue())));
                }
            }
        }
        return StubServer.map("id_map", idMap, "add", add, "delete", delete, "count", cloud(account).size(),
                "sync_token", "t" + account.getProperty("contacts.next", "1"));
    }

    /** Two contacts are the same when name and numbers are. */
    @SuppressWarnings("unchecked")
    private static String key(Map<String, Object> contact) {
        StringBuilder sb = new StringBuilder(String.valueOf(contact.get("name")));
        Object phones = contact.get("phones");
        if (phones instanceof List) {
            List<String> numbers = new ArrayList<String>();
            for (Object p : (List<Object>) phones) numbers.add(String.valueOf(((Map<String, Object>) p).get("v")));
            java.util.Collections.sort(numbers);
            sb.append(numbers);
        }
        return sb.toString();
    }

    /** A small JSON reader: objects become maps, arrays lists, numbers Long/Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String text) {
            return (Map<String, Object>) new Json(text).value();
        }

        private char next() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        private Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                i++;
                while (next() != '}') {
                    String k = (String) value();
                    next();
                    i++;
                    m.put(k, value());
                    if (next() == ',') i++;
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<Object>();
                i++;
                while (next() != ']') {
                    l.add(value());
                    if (next() == ',') i++;
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    // In this reader the escapes \b and \f come out as the plain letters b and f,
                    // while standard JSON reads them as backspace and form feed. Any other escape
                    // keeps the character after the backslash.
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (ch == 'n') ch = '\n';
                        else if (ch == 't') ch = '\t';
                        else if (ch == 'r') ch = '\r';
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            if (word.equals("null")) return null;
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }
    }
}

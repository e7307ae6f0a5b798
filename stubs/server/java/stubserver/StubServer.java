/*
 * Stand-in for the carrier's back end (billing, sign-in, orders), which can't be had here.
 * A small JDK-only HTTP server on 127.0.0.1 that answers the app's UrlManager paths from one
 * test account (data/*.properties). What a call changes is kept for the calls after it.
 * Each part of the app registers its paths in a class of its own (every class named *Paths in this package).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** Answers one path: the returned object becomes the envelope's "responseData". */
    public interface Handler {
        Object handle(Map<String, String> params, Properties account) throws Exception;
    }

    /** Thrown by a handler to answer with a failed envelope carrying this status. */
    public static class Failure extends RuntimeException {
        final String status;

        public Failure(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static final int DEFAULT_PORT = 8086;


    private static StubServer running;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final Map<String, HttpHandler> contexts = new ConcurrentHashMap<String, HttpHandler>();
    private Properties account = new Properties();
    private HttpServer server;

    /** Starts the server once for this JVM (port from -Dstub.port, else 8086) and returns it. */
    public static synchronized StubServer start() throws Exception {
        // Robolectric runs tests of another config (e.g. graphics mode) in another class loader:
        // there, the server already listening in this JVM is reached, and its account shared.
        Object shared = System.getProperties().get("stubserver.account");
        if (running == null && shared instanceof Properties) {
            running = new StubServer();
            running.account = (Properties) shared;
        }
        if (running == null) {
            StubServer s = new StubServer();
            System.getProperties().put("stubserver.account", s.account);
            s.load();
            // every class named *Paths beside this one registers one part's paths
            File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
            String[] names = dir.list();
            java.util.Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith("Paths.class")) {
                    Class<?> c = Class.forName("stubserver." + name.substring(0, name.length() - 6));
                    c.getMethod("register", StubServer.class).invoke(null, s);
                }
            }
            s.listen(Integer.getInteger("stub.port", DEFAULT_PORT));
            running = s;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on http://127.0.0.1:" + Integer.getInteger("stub.port", DEFAULT_PORT));
    }

    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** For calls whose bodies the form-based paths can't carry (JSON-RPC, gzip): the handler reads the exchange itself. */
    public void context(String path, HttpHandler handler) {
        contexts.put(path, handler);
    }

    /** The test account, as changed by the calls so far. */
    public Properties account() {
        return account;
    }

    /** Puts the account back as the data file has it. */
    public synchronized void reset() throws Exception {
        account.clear();
        load();
    }

    /** Reads every data/*.properties file: account.properties and one file a part. */
    private void load() throws Exception {
        File[] files = new File(System.getProperty("stub.data", "stubs/server/data")).listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().endsWith(".properties")) {
                continue;
            }
            InputStream in = new FileInputStream(f);
            try {
                account.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } finally {
                in.close();
            }
        }
    }

    private void listen(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        for (Map.Entry<String, HttpHandler> c : contexts.entrySet()) server.createContext(c.getKey(), c.getValue());
        server.start();
    }

    private void answer(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals(account.getProperty("cutOff"))) {
            // the path the account's cutOff names: the connection drops after the 200 status line
            ex.sendResponseHeaders(200, 0);
            throw new IOException("answer cut off");
        }
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            String reqparam = params.remove("reqparam");
            if (reqparam != null && !reqparam.isEmpty()) {
                // the app sends its parameters as base64 of a JSON object
                String json = new String(Base64.getDecoder().decode(reqparam), StandardCharsets.UTF_8);
                for (Map.Entry<String, Object> e : Json.readObject(json).entrySet()) {
                    Object v = e.getValue();
                    params.put(e.getKey(), v instanceof String || v == null ? (String) v : Json.write(v));
                }
            }
            Handler h = handlers.get(path);
            if (h == null) {
                send(ex, 404, "{\"success\":false,\"status\":\"404\",\"msg\":\"no such path\"}");
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<String, Object>();
            try {
                Object data;
                synchronized (this) {
                    data = h.handle(params, account);
                }
                if (data instanceof Raw) {
                    Object body = ((Raw) data).body;
                    send(ex, 200, body instanceof String ? (String) body : Json.write(body));
                    return;
                }
                envelope.put("success", true);
                envelope.put("status", "0000");
                envelope.put("msg", "");
                envelope.put("responseData", data);
            } catch (Failure f) {
                envelope.put("success", false);
                envelope.put("status", f.status);
                envelope.put("msg", f.getMessage());
            }
            send(ex, 200, Json.write(envelope));
        } catch (Exception e) {
            try {
                send(ex, 500, "{\"success\":false,\"status\":\"500\",\"msg\":\"" + e + "\"}");
            } catch (Exception ignored) {
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A plain JSON writer for maps, lists, strings, numbers and booleans. */
    public static final class Json {
        public static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    string(e.getKey(), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object v : (List<Object>) o) {
                    if (!first) sb.append(',');
                    first = false;
                    write(v, sb);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                string(o.toString(), sb);
            }
        }

        /** Reads a JSON object: nested objects become maps, arrays lists, numbers their text. */
        @SuppressWarnings("unchecked")
        public static Map<String, Object> readObject(String json) {
            return (Map<String, Object>) new Reader(json).value();
        }

        private static final class Reader {
            private final String s;
            private int i;

            Reader(String s) {
                this.s = s;
            }

            Object value() {
                skip();
                char c = s.charAt(i);
                if (c == '{') {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    i++;
                    skip();
                    if (s.charAt(i) == '}') {
                        i++;
                        return m;
                    }
                    while (true) {
                        skip();
                        String k = (String) value();
                        skip();
                        i++; // ':'
                        m.put(k, value());
                        skip();
                        if (s.charAt(i++) == '}') return m;
                    }
                }
                if (c == '[') {
                    List<Object> l = new ArrayList<Object>();
                    i++;
                    skip();
                    if (s.charAt(i) == ']') {
                        i++;
                        return l;
                    }
                    while (true) {
                        l.add(value());
                        skip();
                        if (s.charAt(i++) == ']') return l;
                    }
                }
                if (c == '"') {
                    StringBuilder sb = new StringBuilder();
                    i++;
                    while (s.charAt(i) != '"') {
                        char d = s.charAt(i++);
                        if (d == '\\') {
                            char e = s.charAt(i++);
                            if (e == 'u') {
                                sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                                i += 4;
                            } else {
                                sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                            }
                        } else {
                            sb.append(d);
                        }
                    }
                    i++;
                    return sb.toString();
                }
                int start = i;
                while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
                String word = s.substring(start, i);
                if (word.equals("null")) return null;
                if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
                return word;
            }

            private void skip() {
                while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            }
        }

        private static void string(String s, StringBuilder sb) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    /** A handler's answer that is sent as the whole body, without the envelope. */
    public static final class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    /** For paths whose callers read a bare body (JSON of a map/list, or a String as it is) rather than the app's envelope. */
    public static Raw raw(Object body) {
        return new Raw(body);
    }

    /** A map literal helper for handlers: map("k", v, "k2", v2). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}

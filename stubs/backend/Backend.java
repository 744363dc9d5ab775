/*
 * Backend: a small working replacement of the app's server (the hosts *.example:8080 that the app calls
 * under /FreeApp/service/v1/..., /FreeApp/services/... and /FreeAppMessage/...), which can't be had.
 * Plain Java on com.sun.net.httpserver and Gson, data in memory, listening on loopback only.
 * Each path is routed exactly to one handler; each area's handlers live in their own class (UserApi,
 * ContactsApi, ...) and register themselves here. A handler's answer is written as JSON (a String as is).
 * The app reaches it through the system property `server` (see utils.VolleyConnection.toServer).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {

    /** Answers one request; the result is written as JSON, a String as it is. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A file part of a multipart upload. */
    public static class Part {
        public String name;
        public String filename;
        public byte[] data;
    }

    public static class Request {
        public String method;
        /** Parameters of the query string. */
        public Map<String, String> query = new LinkedHashMap<>();
        /** Urlencoded form fields of a POST, and the plain fields of a multipart upload. */
        public Map<String, String> form = new LinkedHashMap<>();
        /** File parts of a multipart upload, by field name. */
        public Map<String, Part> files = new LinkedHashMap<>();

        /** A query parameter, else the form field of that name, else null. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }
    }

    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").disableHtmlEscaping().create();

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        UserApi.register(this);
        ContactsApi.register(this);
        TopicApi.register(this);
        SettingsApi.register(this);
        AssignmentApi.register(this);
        HouseKeepApi.register(this);
        TeamApi.register(this);
        WorkApi.register(this);
        FileApi.register(this);
    }

    /** Starts on the port (0: a free one). */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Routes the exact path to the handler. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = HttpURLConnection.HTTP_OK;
        String body;
        byte[] raw = null;
        try {
            Handler handler = routes.get(ex.getRequestURI().getPath());
            if (handler == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                body = "{\"errorMsg\":\"no such path\"}";
            } else {
                Object result = handler.handle(read(ex));
                raw = result instanceof byte[] ? (byte[]) result : null;
                body = result == null || raw != null ? "" : result instanceof String ? (String) result : GSON.toJson(result);
            }
        } catch (Exception e) {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            body = GSON.toJson(java.util.Collections.singletonMap("errorMsg", String.valueOf(e)));
        }
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body at the boundary into plain fields and file parts. */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2); // less the CRLF before the boundary
            Map<String, String> h = new HashMap<>();
            for (String line : head.split("\r\n")) {
                for (String attr : line.split(";")) {
                    int eq = attr.indexOf('=');
                    if (eq > 0) {
                        h.put(attr.substring(0, eq).trim(), attr.substring(eq + 1).trim().replace("\"", ""));
                    }
                }
            }
            if (h.containsKey("filename")) {
                Part p = new Part();
                p.name = h.get("name");
                p.filename = h.get("filename");
                p.data = data;
                r.files.put(p.name, p);
            } else if (h.containsKey("name")) {
                r.form.put(h.get("name"), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend on http://127.0.0.1:" + b.port());
    }
}

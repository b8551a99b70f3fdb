// Base of the stand-in servers (no SDK server can be had here): a plain in-memory HTTP server on 127.0.0.1 and a free
// port (JDK com.sun.net.httpserver). It reads a request's parameters from the query string and from a form-encoded,
// multipart or JSON body, hands them to answer(), and sends what answer() returns.
package standins;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class StandInServer {
    private HttpServer server;

    /** A request: its path (below the server's root), its parameters and its uploaded files. */
    public static class Request {
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** The body as UTF-8 text, and the request's headers. */
        public String text;
        public Headers headers;

        /** The first of the given parameter names that the request holds, else "". */
        public String get(String... names) {
            for (String name : names)
                if (params.get(name) != null)
                    return params.get(name);
            return "";
        }
    }

    /** An answer other than JSON: a page, an image or a redirect. */
    public static class Reply {
        final int status;
        final String type, location;
        final byte[] body;
        /** Headers to send besides Content-Type and Location. */
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }

        public static Reply page(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
        }

        public static Reply redirect(String location) {
            return new Reply(302, "text/plain", new byte[0], location);
        }
    }

    /** Answers a request with a JSONObject, a JSONArray, a Reply, or null (404). */
    protected abstract Object answer(Request request) throws Exception;

    public synchronized void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request();
            request.path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            request.text = new String(body, StandardCharsets.UTF_8);
            request.headers = exchange.getRequestHeaders();
            parseBody(exchange.getRequestHeaders().getFirst("Content-Type"), body, request);
            Object answer;
            synchronized (this) {
                answer = answer(request);
            }
            if (answer instanceof Reply)
                reply = (Reply) answer;
            else if (answer == null)
                reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            else
                reply = new Reply(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null)
            exchange.getResponseHeaders().set("Location", reply.location);
        for (Map.Entry<String, String> header : reply.headers.entrySet())
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(String type, byte[] body, Request request) throws Exception {
        if (body.length == 0)
            return;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (type != null && type.contains("multipart/form-data") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0)
                    continue;
                String headers = part.substring(0, end);
                String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2)); // drops the closing CRLF
                String name = attribute(headers, "name"), file = attribute(headers, "filename");
                if (name == null)
                    continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file != null)
                    request.files.put(name, bytes);
                else
                    request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        } else if (text.trim().startsWith("{")) {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                request.params.put(key, json.optString(key));
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8).trim(), request.params);
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** {"code":code,"message":message,"data":data} (data left out when null) */
    public static JSONObject reply(int code, String message, Object data) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("message", message);
        if (data != null)
            json.put("data", data);
        return json;
    }

    public static JSONArray array(Object... items) {
        JSONArray array = new JSONArray();
        for (Object item : items)
            array.put(item);
        return array;
    }
}

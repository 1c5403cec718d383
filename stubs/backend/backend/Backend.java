/*
 * Stand-in for the app's backend servers (the real ones cannot be had). A small working server on
 * the JDK's HttpServer, started on a loopback port inside the same JVM as the app; the JVM's own
 * http.proxyHost / http.proxyPort point every request of the app at it, so no URL in the app changes.
 * It routes by the URL's last path segment to a static method of the same name in one of the route
 * classes below (".aspx" dropped), reads parameters from the query, a urlencoded or a multipart body,
 * and works on the data it loads from seed.json, which later replies show changed.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend {
    /** Route classes, each holding the endpoints of one part of the app. */
    private static final Class<?>[] ROUTES = {CoreRoutes.class, MyRoutes.class, ExamRoutes.class, HealthRoutes.class,
            ClinicRoutes.class, BookingRoutes.class, ModuleRoutes.class, StartRoutes.class};
    private static Backend current;

    /** What it holds: the seed data, changed by the requests. */
    public final JsonObject data;
    /** Files it was sent (uploads), by the name it serves them under. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Every request it took: the route name and its parameters, newest last. */
    public final List<Req> log = new ArrayList<>();
    public final int port;
    private final HttpServer server;

    private Backend() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Class<?> c : ROUTES) {
            try {
                c.getMethod("init", Backend.class).invoke(null, this);
            } catch (NoSuchMethodException ignored) {
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
    }

    /** Starts a fresh stand-in with the seed data and points the JVM's HTTP proxy at it. */
    public static synchronized Backend start() {
        if (current != null) {
            current.stop();
        }
        try {
            current = new Backend();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(current.port));
        System.setProperty("http.nonProxyHosts", "");
        return current;
    }

    public static Backend get() {
        return current;
    }

    public void stop() {
        server.stop(0);
    }

    /** The newest request to a route, or null. */
    public synchronized Req last(String route) {
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).route.equals(route)) return log.get(i);
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req req = new Req(this, ex);
            synchronized (this) {
                log.add(req);
            }
            Object out = null;
            if (files.containsKey(req.route)) {
                out = files.get(req.route);
            } else {
                Method m = find(req.route.replace(".aspx", ""));
                if (m != null) {
                    synchronized (this) {
                        out = m.invoke(null, req);
                    }
                } else if (req.route.matches(".*\\.(png|jpg|jpeg|gif)")) {
                    out = png(req.route);
                }
            }
            if (out == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof byte[]) {
                body = (byte[]) out;
                type = req.route.endsWith(".pdf") ? "application/pdf" : req.route.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Fail) {
                body = new Gson().toJson(fail(cause.getMessage())).getBytes(StandardCharsets.UTF_8);
            } else {
                cause.printStackTrace();
                status = 500;
                body = String.valueOf(cause).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Method find(String name) {
        for (Class<?> c : ROUTES) {
            try {
                return c.getMethod(name, Req.class);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    // ---- replies -------------------------------------------------------------------------------

    /** {"code":"1","message":"成功","data":data} */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("message", "成功");
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return o;
    }

    /** {"code":"0","message":message} */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", message);
        return o;
    }

    /** {key: value} */
    public static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return o;
    }

    /** Thrown by a route to answer {"code":"0","message":...}. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    // ---- data ----------------------------------------------------------------------------------

    public JsonArray array(String key) {
        return data.getAsJsonArray(key);
    }

    /** The items of an array in the data whose field equals the value (compared as text). */
    public List<JsonObject> where(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    public JsonObject first(String key, String field, String value) {
        List<JsonObject> l = where(key, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A field of an item as text, "" when it is absent or null. */
    public static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** A small placeholder picture: one solid square, its colour taken from the name. */
    public static byte[] png(String name) {
        int w = 64, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[65536];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- requests ------------------------------------------------------------------------------

    /** A multipart file part. */
    public static class Part {
        public final String name, fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** One request: its route (the URL's last path segment), host, parameters and files. */
    public static class Req {
        private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
        public final Backend backend;
        public final String route, host, path, method;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts, in the order sent (a name may come more than once). */
        public final List<Part> files = new ArrayList<>();

        Req(Backend backend, HttpExchange ex) throws IOException {
            this.backend = backend;
            method = ex.getRequestMethod();
            host = ex.getRequestURI().getHost();
            path = ex.getRequestURI().getPath();
            route = path.substring(path.lastIndexOf('/') + 1);
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String p(String name) {
            return params.getOrDefault(name, "");
        }

        /** The first file part of the name, or null. */
        public Part file(String name) {
            for (Part f : files) {
                if (f.name.equals(name)) return f;
            }
            return null;
        }

        /** The user the token belongs to (users have one only once logged in); an unknown token answers code "0". */
        public JsonObject user() {
            JsonObject u = backend.first("users", "token", p("token"));
            if (u == null) throw new Fail("请先登录");
            return u;
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                Matcher name = NAME.matcher(headers), file = FILE.matcher(headers);
                if (!name.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    files.add(new Part(name.group(1), file.group(1), bytes));
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}

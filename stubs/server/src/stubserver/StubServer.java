/*
 * Stand-in for the app's backend, which cannot be had: a small in-memory HTTP server (JDK httpserver + Gson)
 * answering every /ld/ endpoint of the app from seed.json and what clients send. It also serves the images and the
 * update file under files/, share pages, the ranking pages, and a few operator endpoints under /admin/.
 * Run: java -cp ... stubserver.StubServer [port]   (default 127.0.0.1:9980); in tests: StubServer.start(0).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class StubServer {
    interface Handler {
        JsonObject handle(Call c) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();

    private StubServer(int port) throws IOException {
        store = new Store(Store.findHome());
        AccountApi.register(this);
        EstateApi.register(this);
        ContentApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0 = any free port) and returns it running. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9980);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + s.getPort() + "/ld/ (data from "
                + s.store.home.toAbsolutePath() + ")");
    }

    /** "GET Estate", "POST Login", "DELETE FollowEstate", "POST /admin/approve" ... */
    void route(String method, String name, Handler h) {
        routes.put(method + " " + name, h);
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/files/")) {
                file(ex, path);
                return;
            }
            if (path.startsWith("/share/") || path.startsWith("/user/")) {
                byte[] html;
                synchronized (store) {
                    html = (path.startsWith("/share/") ? ContentApi.sharePage(store, path)
                            : EstateApi.rankPage(store, path)).getBytes(StandardCharsets.UTF_8);
                }
                send(ex, 200, "text/html; charset=utf-8", html);
                return;
            }
            String name, id = null;
            if (path.startsWith("/ld/")) {
                name = path.substring(4);
                while (name.endsWith("/")) name = name.substring(0, name.length() - 1);
                if (name.startsWith("Estate/")) {
                    id = name.substring(7);
                    name = "Estate/*";
                }
            } else if (path.startsWith("/admin/")) {
                name = path;
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Call c = new Call(ex, store, name, id, "http://" + (host != null ? host : "127.0.0.1:" + getPort()));
            Handler h = routes.get(c.method + " " + name);
            JsonObject resp;
            synchronized (store) {
                try {
                    resp = h == null ? Call.env("404", "接口不存在: " + c.method + " " + path) : h.handle(c);
                } catch (Call.Reject r) {
                    resp = Call.env(r.code, r.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp = Call.env("500", "服务器错误: " + e);
                }
            }
            absolutize(resp, c.base);
            byte[] out = gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
            String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
            if (enc != null && enc.contains("gzip")) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(bo)) {
                    gz.write(out);
                }
                out = bo.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            send(ex, 200, "application/json; charset=utf-8", out);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);   // fixed length = Content-Length
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Static files under files/ and uploaded images (/img/up/<ImgId>.jpg). */
    private void file(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        if (path.startsWith("/img/up/")) {
            synchronized (store) {
                data = store.uploads.get(path.substring(8).replaceAll("\\..*$", ""));
            }
        } else {
            Path f = store.home.resolve("files").resolve(path.substring(path.indexOf('/', 1) + 1)).normalize();
            if (f.startsWith(store.home.resolve("files")) && Files.isRegularFile(f)) data = Files.readAllBytes(f);
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G' ? "image/png" : "image/jpeg";
        send(ex, 200, type, data);
    }

    /** Server-relative links in the data ("/img/..", "/files/..", "/share/..") become absolute URLs of this host. */
    private static void absolutize(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && isLocal(v.getAsString()))
                    m.setValue(new JsonPrimitive(absolute(v.getAsString(), base)));
                else absolutize(v, base);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && isLocal(v.getAsString()))
                    a.set(i, new JsonPrimitive(absolute(v.getAsString(), base)));
                else absolutize(v, base);
            }
        }
    }

    private static boolean isLocal(String s) {
        return s.startsWith("/img/") || s.startsWith("/files/") || s.startsWith("/share/") || s.contains("=\"/");
    }

    private static String absolute(String s, String base) {
        if (s.contains("=\"/")) return s.replaceAll("=\"/(img|files|share)/", "=\"" + base + "/$1/");   // links inside HTML
        return base + s;
    }
}

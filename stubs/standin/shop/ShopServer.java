/*
 * Stand-in for the shop's server, which can't be had: a small HTTP server on loopback that keeps
 * the shop's data in memory, seeded from the JSON files in seed/, and answers the app's endpoints
 * in the shapes the app parses. Form-urlencoded and multipart bodies are read; uploads are kept and
 * served again under files/. A request whose uuid has not signed in gets {"state":"login"}.
 */
package standin.shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ShopServer {
    /** Where the seed files lie, from the project's root. */
    public static final File SEED = new File("stubs/standin/shop/seed");

    public interface Route {
        /** Answers a JsonElement, a String (sent as it is) or byte[]. */
        Object answer(Req req) throws Exception;
    }

    public final JsonObject store = new JsonObject();
    /** Signed-in uuids and the id of their shop. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final HttpServer http;

    public ShopServer() throws IOException {
        File[] seeds = SEED.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File d, String n) {
                return n.endsWith(".json");
            }
        });
        for (File f : seeds) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                if (e.getKey().equals("files")) {
                    for (Map.Entry<String, JsonElement> file : e.getValue().getAsJsonObject().entrySet())
                        files.put(file.getKey(), Base64.getDecoder().decode(file.getValue().getAsString()));
                } else {
                    store.add(e.getKey(), e.getValue());
                }
            }
        }
        new CoreApi(this);
        new AttrsApi(this);
        new GoodsApi(this);
        new SettingsApi(this);
        new SuppliersApi(this);
        new ActiveApi(this);
        new OrdersApi(this);
        new ProductsApi(this);
        new StockApi(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ShopServer.this.handle(ex);
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's address, ending in "/". */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The base the app sends its API paths to. */
    public String api() {
        return base() + "api/";
    }

    /** A route that needs a signed-in uuid. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route registered for the path, for a route that builds on another. */
    public Route routeOf(String path) {
        return routes.get(path);
    }

    /** A route anyone may call. */
    public void openRoute(String path, Route route) {
        routes.put(path, route);
        open.put(path, true);
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                answer = files.get(URLDecoder.decode(path.substring(7), "UTF-8"));
                if (answer == null) status = 404;
            } else {
                String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
                Route route = routes.get(key);
                Req req = new Req(this, ex);
                if (route == null) {
                    status = 404;
                    answer = "no such endpoint: " + key;
                } else if (!open.containsKey(key) && req.shopId() == null) {
                    answer = state("login");
                } else {
                    synchronized (store) {
                        answer = route.answer(req);
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : (answer == null ? "" : answer instanceof JsonElement ? new Gson().toJson((JsonElement) answer) : answer.toString())
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = null;
        try {
            out = ex.getResponseBody();
            out.write(body);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    // ---- helpers for the routes ----

    public static JsonObject state(String state) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        return o;
    }

    public static JsonObject success() {
        return state("success");
    }

    public static JsonObject failed(String msg) {
        JsonObject o = state("failed");
        o.addProperty("msg", msg);
        return o;
    }

    /** A collection of the store, made empty when first asked for. */
    public JsonArray list(String name) {
        if (!store.has(name)) store.add(name, new JsonArray());
        return store.getAsJsonArray(name);
    }

    public JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** One more than the largest number under key in the collection. */
    public int nextId(String name, String key) {
        int max = 0;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key)) max = Math.max(max, o.get(key).getAsInt());
        }
        return max + 1;
    }

    /** The page of items that "page" (from 1) and "max" ask for; all of them without "max". */
    public static JsonArray page(JsonArray items, Req req) {
        int max = req.integer("max", Integer.MAX_VALUE), from = (req.integer("page", 1) - 1) * max;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && out.size() < max; i++) out.add(items.get(i));
        return out;
    }

    /** Keeps an upload and gives the absolute URL it is served at. */
    public String keep(Req.Upload upload) {
        String name = System.nanoTime() + "_" + upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, upload.data);
        return base() + "files/" + name;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

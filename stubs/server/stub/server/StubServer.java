// Exchange server stand-in: REST (JDK HttpServer) and quote/user sockets over an in-memory exchange.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the exchange's server. State lives in a Market seeded from data.json; each area
 * registers its endpoints from its own *Routes class with one line in start().
 * Run: java stub.server.StubServer [restPort [dataFile]] (the socket port is restPort + 1).
 */
public class StubServer {
    public static final String COOKIE = "au_token";
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    public static final Gson GSON = new Gson();

    public final Market market;
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    private QuoteSocket socket;

    public StubServer(String dataFile) throws IOException {
        market = new Market(dataFile);
    }

    /** Starts on the given ports (0 picks free ones) with every area's routes. */
    public static StubServer start(int restPort, int socketPort, String dataFile) throws Exception {
        StubServer s = new StubServer(dataFile);
        ConfigRoutes.register(s);
        HomeRoutes.register(s);
        QuoteRoutes.register(s);
        PointRoutes.register(s);
        OptionRoutes.register(s);
        CalculatorRoutes.register(s);
        FuturesRoutes.register(s);
        KlineRoutes.register(s);
        AccountRoutes.register(s);
        s.listen(restPort, socketPort);
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8300;
        StubServer s = start(port, port + 1, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("[stub-server] REST on http://127.0.0.1:" + s.restPort() + "/, sockets on ws://127.0.0.1:" + s.socketPort() + "/");
    }

    /** Registers the handler for a path such as "mapi/order/create" (no leading slash). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public int restPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socket.getPort();
    }

    public QuoteSocket socket() {
        return socket;
    }

    void listen(int restPort, int socketPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", restPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        socket = new QuoteSocket(this, socketPort);
        socket.startAndWait();
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        if (path.startsWith("h5/")) {
            page(ex, path);
            return;
        }
        Route route = routes.get(path);
        Object result;
        int status = 200;
        try {
            if (route == null) {
                status = 404;
                throw new ApiError("404", "No such endpoint " + path);
            }
            result = route.handle(new Req(this, path, params, ex));
        } catch (ApiError e) {
            result = error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = error("500", String.valueOf(e));
        }
        send(ex, status, "application/json", GSON.toJson(result == null ? new JsonObject() : result));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The web pages data.json links ("h5/..."): its "pages" entry as plain HTML, else an HTML 404. */
    private void page(HttpExchange ex, String path) throws IOException {
        JsonObject page = market.data.getAsJsonObject("pages").getAsJsonObject(path);
        String title = page == null ? "Not found" : Market.str(page, "title");
        String text = page == null ? "No such page." : Market.str(page, "text");
        send(ex, page == null ? 404 : 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    private static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static String cookie(String header) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
        }
        return null;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}

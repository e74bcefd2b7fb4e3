// Replacement for the app's backend (which can't be had here): the HTTP server on 127.0.0.1 and its routing.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the endpoints of the app's Retrofit interfaces from in-memory state.
 * Routing is by path only (the app is pointed at http://127.0.0.1:<port> for every host).
 * Seed file: system property "backend.seed", default stubs/backend/seed.json (relative to the working directory).
 */
public final class BackendServer {

    interface Route {
        Reply handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> authenticated = new HashSet<>();
    private final MediaRoutes media;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort(),
                Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        media = new MediaRoutes(store);
        AccountRoutes.register(this, store);
        ContentRoutes.register(this, store);
        CommentRoutes.register(this, store);
        StatsRoutes.register(this, store);
        NoticeRoutes.register(this, store);
        media.register(this);
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-worker");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        System.out.println("backend listening on http://127.0.0.1:" + server.port());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** A route that needs "Authorization: Bearer <token>"; a missing or unknown token answers 1003. */
    void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
        authenticated.add(method + " " + path);
    }

    /** A route that is served without a token. */
    void open(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            String key = request.method + " " + request.path;
            Route route = routes.get(key);
            synchronized (store) {
                if (route == null) {
                    reply = media.fallback(request);
                } else if (authenticated.contains(key)
                        && (request.account = store.accountByToken(request.token())) == null) {
                    reply = Reply.fail(Reply.NEEDS_LOGIN, "Please log in again.");
                } else {
                    reply = route.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(reply.body);
            }
        }
    }
}

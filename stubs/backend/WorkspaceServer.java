package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the workspace backend (mrdb-service, runtime-service, dynamic-fentelin-service and
 * the session token of api/v1/token) and for the sign-in token endpoint: a small working
 * replacement on 127.0.0.1, started by the tests and the start command on a free port. It loads
 * a small data set (workspace-data.json beside this file), keeps what the app stores in memory
 * and answers from it; it accepts only the bearer tokens that it issued itself.
 */
public final class WorkspaceServer implements AutoCloseable {
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request: its path parameters, query, body and caller. */
    static final class Request {
        final String method;
        final Matcher path;
        final Map<String, String> query;
        final JsonElement body;
        final String form;

        Request(String method, Matcher path, Map<String, String> query, JsonElement body, String form) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.form = form;
        }
    }

    /** An answer with a status other than 200. */
    static final class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;
        final boolean open;

        Route(String method, String path, Handler handler, boolean open) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
            this.open = open;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    final Gson gson = new Gson();
    final JsonObject data;

    public WorkspaceServer() throws IOException {
        try (InputStream in = WorkspaceServer.class.getResourceAsStream("workspace-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        routes();
        server.start();
    }

    /** The base URL that the app's setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler, false));
    }

    private void routes() {
        // Sign-in stand-in: the token endpoint issues a token for any authorization code or
        // refresh token that it is given (the browser step is not rebuilt).
        routes.add(new Route("POST", "oauth/token", request -> {
            String token = issueToken();
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("token_type", "Bearer");
            answer.addProperty("expires_in", 3600);
            answer.addProperty("refresh_token", UUID.randomUUID().toString());
            return answer;
        }, true));
        route("GET", "api/v1/token", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", issueToken());
            answer.addProperty("token_type", "Bearer");
            return answer;
        });
        route("GET", "mrdb-service/api/projects", request -> {
            JsonObject answer = new JsonObject();
            answer.add("data", data.getAsJsonArray("projects"));
            answer.add("included", data.getAsJsonArray("included"));
            return answer;
        });
    }

    String issueToken() {
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = exchange.getRequestMethod();
        int code = 200;
        Object answer;
        try {
            answer = dispatch(exchange, method, path);
        } catch (Status status) {
            code = status.code;
            JsonObject error = new JsonObject();
            error.addProperty("message", status.getMessage());
            answer = error;
        } catch (Exception e) {
            code = 500;
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            answer = error;
        }
        byte[] bytes = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange, String method, String path) throws Exception {
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) continue;
            pathFound = true;
            if (!route.method.equals(method)) continue;
            if (!route.open) checkToken(exchange);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            boolean isForm = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded");
            if (isForm) query.putAll(parseQuery(text));
            JsonElement body = text.isEmpty() || isForm ? null : JsonParser.parseString(text);
            return route.handler.handle(new Request(method, matcher, query, body, isForm ? text : null));
        }
        throw new Status(pathFound ? 405 : 404, method + " " + path);
    }

    private void checkToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ") || !issuedTokens.contains(header.substring(7))) {
            throw new Status(401, "unauthorized");
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.merge(key, value, (a, b) -> a + "," + b);
        }
        return query;
    }
}

// Stand-in for the server administration REST API that 024_connections and 041_invoker call (not to
// be had): a small HTTP server on 127.0.0.1 keeping APIs and services in memory.
package backend.adminserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The server. Every request needs basic authentication by a configured user (else 401). Paths:
 * <ul>
 * <li>{@code GET /zosConnect/api-docs}: the Swagger document of this administration interface,
 * whose operation IDs tell the client which operations it may call;</li>
 * <li>{@code GET|POST /zosConnect/apis}, {@code GET|PUT|DELETE /zosConnect/apis/{name}}: list, deploy
 * an .aar (body, {@code ?status=started|stopped}), read, replace and/or start or stop, remove;</li>
 * <li>{@code GET|POST /zosConnect/services}, {@code GET|PUT|DELETE /zosConnect/services/{name}} and
 * {@code GET /zosConnect/services/{name}/schemas/request|response}: the same for .sar archives, and
 * the service's JSON schemas;</li>
 * <li>{@code GET <basePath>/api-docs}: a deployed API's Swagger document;
 * {@code GET /api-docs}: one Swagger document joining the paths of the started APIs.</li>
 * </ul>
 * Requests are handled one at a time.
 *
 * <p>Settings (a properties file given as the first argument, each one overridable by a system
 * property of the same name): {@code admin.server.port} (0 picks a free port),
 * {@code admin.server.users} (user:password pairs separated by commas).</p>
 */
public final class AdminServer implements AutoCloseable {

    private static final String ADMIN = "/zosConnect";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String> users = new LinkedHashMap<>();
    private final Map<String, DeployedApi> apis = new LinkedHashMap<>();
    private final Map<String, DeployedService> services = new LinkedHashMap<>();
    private final HttpServer server;

    /**
     * Starts a server.
     *
     * @param port     port to listen on, 0 for a free one
     * @param userList user:password pairs separated by commas
     * @throws IOException if the port cannot be bound
     */
    public AdminServer(int port, String userList) throws IOException {
        for (String pair : userList.split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                users.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
        // This stub binds only to the loopback address and sets no executor, so it serves requests
        // one at a time on a single thread. A z/OS Connect server listens on its configured host
        // and handles requests concurrently.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** @return the port the server listens on */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops the server. */
    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!authenticated(exchange)) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"admin-server\"");
                send(exchange, 401, error("The user ID or password is not valid"));
                return;
            }
            try {
                route(exchange, body);
            } catch (IllegalArgumentException e) {
                send(exchange, 400, error(e.getMessage()));
            }
        }
    }

    private boolean authenticated(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int colon = pair.indexOf(':');
        return colon > 0 && pair.substring(colon + 1).equals(users.get(pair.substring(0, colon)));
    }

    private void route(HttpExchange exchange, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        String path = path(exchange);
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String status = query(exchange, "status");
        String base = "http://" + host(exchange);
        String[] parts = path.startsWith(ADMIN + "/") ? path.substring(ADMIN.length() + 1).split("/") : new String[0];
        if (path.equals(ADMIN + "/api-docs") && method.equals("GET")) {
            try (InputStream in = AdminServer.class.getResourceAsStream("admin-api.json")) {
                ObjectNode docs = (ObjectNode) mapper.readTree(in);
                docs.put("host", host(exchange));
                send(exchange, 200, docs);
            }
        } else if (path.equals("/api-docs") && method.equals("GET")) {
            send(exchange, 200, discovery(exchange));
        } else if (parts.length >= 1 && parts[0].equals("apis")) {
            apis(exchange, method, parts, status, body, base);
        } else if (parts.length >= 1 && parts[0].equals("services")) {
            services(exchange, method, parts, status, body, base);
        } else if (path.endsWith("/api-docs") && method.equals("GET") && api(path) != null) {
            ObjectNode docs = (ObjectNode) api(path).swagger.deepCopy();
            docs.put("host", host(exchange));
            send(exchange, 200, docs);
        } else {
            send(exchange, 404, error("Nothing is served at " + method + " " + path));
        }
    }

    private void apis(HttpExchange exchange, String method, String[] parts, String status, byte[] body, String base)
            throws IOException {
        if (parts.length == 1 && method.equals("GET")) {
            ObjectNode list = mapper.createObjectNode();
            ArrayNode array = list.putArray("apis");
            for (DeployedApi api : apis.values()) {
                ObjectNode entry = array.addObject();
                entry.put("name", api.name);
                entry.put("version", api.version);
                entry.put("description", api.description);
                entry.put("adminUrl", base + ADMIN + "/apis/" + api.name);
            }
            send(exchange, 200, list);
        } else if (parts.length == 1 && method.equals("POST")) {
            boolean started = started(status, true);
            DeployedApi api = DeployedApi.read(body, mapper);
            if (apis.containsKey(api.name)) {
                send(exchange, 409, error("An API named " + api.name + " is already deployed"));
                return;
            }
            api.started = started;
            apis.put(api.name, api);
            send(exchange, 201, detail(api, base));
        } else if (parts.length == 2) {
            DeployedApi api = apis.get(parts[1]);
            if (api == null) {
                send(exchange, 404, error("No API named " + parts[1] + " is deployed"));
            } else if (method.equals("GET")) {
                send(exchange, 200, detail(api, base));
            } else if (method.equals("PUT")) {
                boolean started = started(status, api.started);
                if (body.length > 0) {
                    DeployedApi replacement = DeployedApi.read(body, mapper);
                    if (!replacement.name.equals(api.name)) {
                        throw new IllegalArgumentException("The archive holds the API " + replacement.name + ", not " + api.name);
                    }
                    api = replacement;
                    apis.put(api.name, api);
                }
                api.started = started;
                send(exchange, 200, detail(api, base));
            } else if (method.equals("DELETE")) {
                // The API is removed whether it is started or stopped, unlike z/OS Connect, which
                // refuses to delete a started API with 409 until it has been stopped.
                apis.remove(api.name);
                send(exchange, 200, mapper.createObjectNode().put("name", api.name));
            } else {
                send(exchange, 405, error(method + " is not allowed here"));
            }
        } else {
            send(exchange, 404, error("Nothing is served here"));
        }
    }

    private void services(HttpExchange exchange, String method, String[] parts, String status, byte[] body,
            String base) throws IOException {
        if (parts.length == 1 && method.equals("GET")) {
            ObjectNode list = mapper.createObjectNode();
            ArrayNode array = list.putArray("zosConnectServices");
            for (DeployedService service : services.values()) {
                ObjectNode entry = array.addObject();
                entry.put("ServiceName", service.name);
                entry.put("ServiceDescription", service.description);
                entry.put("ServiceProvider", service.provider);
                entry.put("ServiceURL", base + ADMIN + "/services/" + service.name);
            }
            send(exchange, 200, list);
        } else if (parts.length == 1 && method.equals("POST")) {
            boolean started = started(status, true);
            DeployedService service = DeployedService.read(body);
            if (services.containsKey(service.name)) {
                send(exchange, 409, error("A service named " + service.name + " is already deployed"));
                return;
            }
            service.started = started;
            services.put(service.name, service);
            send(exchange, 201, detail(service, base));
        } else if (parts.length == 2 || parts.length == 4 && parts[2].equals("schemas")) {
            DeployedService service = services.get(parts[1]);
            if (service == null) {
                send(exchange, 404, error("No service named " + parts[1] + " is deployed"));
            } else if (parts.length == 4 && method.equals("GET")) {
                String schema = parts[3].equals("request") ? service.requestSchema
                        : parts[3].equals("response") ? service.responseSchema : null;
                if (schema == null) {
                    send(exchange, 404, error("The service " + service.name + " has no " + parts[3] + " schema"));
                } else {
                    send(exchange, 200, schema.getBytes(StandardCharsets.UTF_8));
                }
            } else if (parts.length == 2 && method.equals("GET")) {
                send(exchange, 200, detail(service, base));
            } else if (parts.length == 2 && method.equals("PUT")) {
                boolean started = started(status, service.started);
                if (body.length > 0) {
                    DeployedService replacement = DeployedService.read(body);
                    if (!replacement.name.equals(service.name)) {
                        throw new IllegalArgumentException("The archive holds the service " + replacement.name + ", not "
                                + service.name);
                    }
                    service = replacement;
                    services.put(service.name, service);
                }
                service.started = started;
                send(exchange, 200, detail(service, base));
            } else if (parts.length == 2 && method.equals("DELETE")) {
                // The service is removed whether it is started or stopped, unlike z/OS Connect,
                // which refuses with 409 to delete a service that is still started.
                services.remove(service.name);
                send(exchange, 200, mapper.createObjectNode().put("name", service.name));
            } else {
                send(exchange, 405, error(method + " is not allowed here"));
            }
        } else {
            send(exchange, 404, error("Nothing is served here"));
        }
    }

    /** The API whose base path a {@code <basePath>/api-docs} path starts with. */
    private DeployedApi api(String docsPath) {
        String basePath = docsPath.substring(0, docsPath.length() - "/api-docs".length());
        for (DeployedApi api : apis.values()) {
            if (trimSlash(api.basePath).equals(basePath)) {
                return api;
            }
        }
        return null;
    }

    /** The paths and definitions of the started APIs in one document, each path under its API's base path. */
    private ObjectNode discovery(HttpExchange exchange) {
        ObjectNode docs = mapper.createObjectNode();
        docs.put("swagger", "2.0");
        docs.putObject("info").put("title", "APIs").put("version", "1.0.0");
        docs.put("host", host(exchange));
        docs.put("basePath", "/");
        ObjectNode paths = docs.putObject("paths");
        ObjectNode definitions = docs.putObject("definitions");
        for (DeployedApi api : apis.values()) {
            if (!api.started) {
                continue;
            }
            for (Map.Entry<String, JsonNode> p : api.swagger.path("paths").properties()) {
                paths.set(trimSlash(api.basePath) + p.getKey(), p.getValue());
            }
            for (Map.Entry<String, JsonNode> d : api.swagger.path("definitions").properties()) {
                definitions.set(d.getKey(), d.getValue());
            }
        }
        return docs;
    }

    private ObjectNode detail(DeployedApi api, String base) {
        ObjectNode detail = mapper.createObjectNode();
        detail.put("name", api.name);
        detail.put("version", api.version);
        detail.put("description", api.description);
        detail.put("status", api.started ? "Started" : "Stopped");
        String apiUrl = base + trimSlash(api.basePath);
        detail.put("apiUrl", apiUrl);
        detail.putObject("documentation").put("swagger", apiUrl + "/api-docs");
        return detail;
    }

    private ObjectNode detail(DeployedService service, String base) {
        ObjectNode detail = mapper.createObjectNode();
        ObjectNode zosConnect = detail.putObject("zosConnect");
        zosConnect.put("serviceName", service.name);
        zosConnect.put("serviceDescription", service.description);
        zosConnect.put("serviceProvider", service.provider);
        zosConnect.put("serviceURL", base + ADMIN + "/services/" + service.name);
        // The invoke URL is only reported here. A POST to it reaches the services branch with two
        // path parts and gets 405, since this stub does not invoke services, unlike z/OS Connect,
        // which runs the service at that URL.
        zosConnect.put("serviceInvokeURL", base + ADMIN + "/services/" + service.name + "?action=invoke");
        zosConnect.put("serviceStatus", service.started ? "Started" : "Stopped");
        return detail;
    }

    /** The status named by the {@code status} parameter, or {@code otherwise} when it is absent. */
    private static boolean started(String status, boolean otherwise) {
        if (status == null) {
            return otherwise;
        }
        switch (status.toLowerCase(Locale.ROOT)) {
            case "started":
                return true;
            case "stopped":
                return false;
            default:
                throw new IllegalArgumentException("The status " + status + " is neither started nor stopped");
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /**
     * The decoded path of the request with repeated slashes joined; read from the raw request
     * target, since a target that starts with {@code //} would otherwise be taken for a host.
     */
    private static String path(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawSchemeSpecificPart();
        int query = raw.indexOf('?');
        raw = query < 0 ? raw : raw.substring(0, query);
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
    }

    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort();
    }

    private static String trimSlash(String basePath) {
        return basePath.endsWith("/") ? basePath.substring(0, basePath.length() - 1) : basePath;
    }

    private ObjectNode error(String message) {
        return mapper.createObjectNode().put("errorMessage", message);
    }

    private void send(HttpExchange exchange, int code, JsonNode json) throws IOException {
        send(exchange, code, mapper.writeValueAsBytes(json));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Starts the server from a settings file and runs until the process is stopped.
     *
     * @param args the settings file (optional when every setting is given as a system property)
     * @throws Exception if the server cannot start
     */
    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        if (args.length > 0) {
            try (InputStream in = Files.newInputStream(new File(args[0]).toPath())) {
                p.load(in);
            }
        }
        p.putAll(System.getProperties());
        AdminServer server = new AdminServer(Integer.parseInt(p.getProperty("admin.server.port", "0")),
                p.getProperty("admin.server.users", ""));
        System.out.println("admin-server listening on 127.0.0.1:" + server.getPort() + ", administration at "
                + ADMIN + ", users " + server.users.keySet());
        Thread.currentThread().join();
    }
}

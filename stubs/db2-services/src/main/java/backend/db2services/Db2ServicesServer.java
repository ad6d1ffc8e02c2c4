// Stand-in for the database's native REST service endpoint that 040_db2 reads (not to be had): a
// small HTTP server on 127.0.0.1 serving the services of a data file.
package backend.db2services;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The server. Every request needs basic authentication by a configured user (else 401).
 * {@code GET /services} lists the services as {@code {"DB2Services":[...]}};
 * {@code GET /services/<collection>/<name>/<version>} (or without the version, for a service's
 * default version) gives {@code {"<name>":{..., "RequestSchema":{...}, "ResponseSchema":{...}}}}.
 *
 * <p>The data file is JSON: {@code {"services":[{"name", "collection", "version", "default",
 * "status", "description", "request", "response"}]}}, the last two being the JSON schemas of the
 * service's input and output.</p>
 *
 * <p>Settings (a properties file given as the first argument, each one overridable by a system
 * property of the same name): {@code db2.services.port} (0 picks a free port),
 * {@code db2.services.data} (the data file, relative to the settings file),
 * {@code db2.services.users} (user:password pairs separated by commas).</p>
 */
public final class Db2ServicesServer implements AutoCloseable {

    private static final String PROVIDER = "db2-services";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String> users = new LinkedHashMap<>();
    private final List<JsonNode> services = new ArrayList<>();
    private final HttpServer server;

    /**
     * Starts a server.
     *
     * @param port     port to listen on, 0 for a free one
     * @param data     the data file
     * @param userList user:password pairs separated by commas
     * @throws IOException if the data file cannot be read or the port not bound
     */
    public Db2ServicesServer(int port, File data, String userList) throws IOException {
        for (JsonNode service : mapper.readTree(data).path("services")) {
            services.add(service);
        }
        for (String pair : userList.split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                users.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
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
            exchange.getRequestBody().readAllBytes();
            if (!authenticated(exchange)) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"db2-services\"");
                send(exchange, 401, error("The user ID or password is not valid"));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            String base = "http://" + host(exchange);
            // Only GET is answered, so a POST gets 405 here, while the real REST service runs a
            // service when its URL is sent a POST.
            if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, error(exchange.getRequestMethod() + " is not allowed"));
            } else if (parts.length == 1 && parts[0].equals("services")) {
                ObjectNode list = mapper.createObjectNode();
                ArrayNode array = list.putArray("DB2Services");
                for (JsonNode service : services) {
                    array.add(summary(service, base));
                }
                send(exchange, 200, list);
            } else if ((parts.length == 3 || parts.length == 4) && parts[0].equals("services")) {
                JsonNode service = find(parts[1], parts[2], parts.length == 4 ? parts[3] : null);
                if (service == null) {
                    send(exchange, 404, error("No service is served at " + path));
                } else {
                    ObjectNode detail = summary(service, base);
                    detail.set("RequestSchema", service.path("request"));
                    detail.set("ResponseSchema", service.path("response"));
                    ObjectNode reply = mapper.createObjectNode();
                    reply.set(service.path("name").asText(), detail);
                    send(exchange, 200, reply);
                }
            } else {
                send(exchange, 404, error("Nothing is served at " + path));
            }
        }
    }

    /**
     * The service of a collection and name with the given version, or, with no version, its default
     * version (or its only one).
     */
    private JsonNode find(String collection, String name, String version) {
        List<JsonNode> versions = new ArrayList<>();
        for (JsonNode service : services) {
            if (service.path("collection").asText().equals(collection) && service.path("name").asText().equals(name)) {
                versions.add(service);
            }
        }
        for (JsonNode service : versions) {
            if (version == null ? service.path("default").asBoolean() : version.equals(service.path("version").asText())) {
                return service;
            }
        }
        return version == null && versions.size() == 1 ? versions.get(0) : null;
    }

    /** The fields of a service in the list: its URL names collection, name and version. */
    private ObjectNode summary(JsonNode service, String base) {
        String name = service.path("name").asText();
        String url = base + "/services/" + service.path("collection").asText() + "/" + name;
        String version = service.hasNonNull("version") ? service.get("version").asText() : null;
        ObjectNode summary = mapper.createObjectNode();
        summary.put("serviceName", name);
        summary.put("serviceDescription", service.path("description").asText(null));
        summary.put("serviceCollectionID", service.path("collection").asText());
        summary.put("serviceStatus", service.path("status").asText("started"));
        summary.put("serviceProvider", PROVIDER);
        summary.put("serviceURL", version == null ? url : url + "/" + version);
        if (version != null) {
            summary.put("version", version);
            summary.put("isDefaultVersion", service.path("default").asBoolean());
            if (service.path("default").asBoolean()) {
                summary.put("alternateServiceURL", url);
            }
        }
        return summary;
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

    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort();
    }

    private ObjectNode error(String message) {
        return mapper.createObjectNode().put("StatusDescription", message);
    }

    private void send(HttpExchange exchange, int code, JsonNode json) throws IOException {
        byte[] body = mapper.writeValueAsBytes(json);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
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
        File base = new File(".");
        if (args.length > 0) {
            File f = new File(args[0]);
            base = f.getAbsoluteFile().getParentFile();
            try (InputStream in = Files.newInputStream(f.toPath())) {
                p.load(in);
            }
        }
        p.putAll(System.getProperties());
        File data = new File(p.getProperty("db2.services.data", "services.json"));
        Db2ServicesServer server = new Db2ServicesServer(Integer.parseInt(p.getProperty("db2.services.port", "0")),
                data.isAbsolute() ? data : new File(base, data.getPath()), p.getProperty("db2.services.users", ""));
        System.out.println("db2-services listening on 127.0.0.1:" + server.getPort() + " with " + server.services.size()
                + " services");
        Thread.currentThread().join();
    }
}

// Stand-in for the server administration REST API (not to be had): a service deployed on the
// stand-in server, read from the service archive (.sar) the client uploads.
package backend.adminserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

/**
 * A service: name, provider, version and description of the archive's {@code manifest.yml}, the
 * request and response JSON schemas its manifest points to, and whether it is started.
 */
final class DeployedService {

    private static final ObjectMapper YAML = new ObjectMapper(new YAMLFactory());

    final String name;
    final String provider;
    final String version;
    final String description;
    final String requestSchema;
    final String responseSchema;
    boolean started;

    private DeployedService(String name, String provider, String version, String description, String requestSchema,
            String responseSchema) {
        this.name = name;
        this.provider = provider;
        this.version = version;
        this.description = description;
        this.requestSchema = requestSchema;
        this.responseSchema = responseSchema;
    }

    /**
     * Reads a service archive.
     *
     * @param archive the bytes of the .sar
     * @return the service, not started
     * @throws IllegalArgumentException if the archive lacks manifest.yml, a name in it, or a schema file
     *                                  the manifest names
     */
    static DeployedService read(byte[] archive) {
        Map<String, byte[]> entries = Archives.entries(archive);
        byte[] manifestYml = entries.get("manifest.yml");
        if (manifestYml == null) {
            throw new IllegalArgumentException("The service archive holds no manifest.yml");
        }
        JsonNode manifest;
        try {
            manifest = YAML.readTree(manifestYml);
        } catch (IOException e) {
            throw new IllegalArgumentException("manifest.yml cannot be read: " + e.getMessage(), e);
        }
        String name = text(manifest, "name");
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("manifest.yml names no service");
        }
        return new DeployedService(name, text(manifest, "provider"), text(manifest, "version"),
                text(manifest, "description"), schema(manifest, "requestSchema", entries),
                schema(manifest, "responseSchema", entries));
    }

    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    /** The file a schema object's value points to, {@code file:///schemas/<name>.json}. */
    private static String schema(JsonNode manifest, String field, Map<String, byte[]> entries) {
        JsonNode object = manifest.get(field);
        String location = object == null ? null : text(object, "value");
        if (location == null) {
            return null;
        }
        String entry = location.replaceFirst("^file:/*", "");
        byte[] schema = entries.get(entry);
        if (schema == null) {
            throw new IllegalArgumentException("The service archive holds no " + entry);
        }
        return new String(schema, StandardCharsets.UTF_8);
    }
}

// Stand-in for the server administration REST API (not to be had): an API deployed on the stand-in
// server, read from the API archive (.aar) the client uploads.
package backend.adminserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * An API: the attributes of {@code apiSpec} in the archive's {@code package.xml} (title as the
 * name, version, description, base path), its Swagger document {@code api-docs/swagger.json}, and
 * whether it is started.
 */
final class DeployedApi {

    final String name;
    final String version;
    final String description;
    final String basePath;
    final JsonNode swagger;
    boolean started;

    private DeployedApi(String name, String version, String description, String basePath, JsonNode swagger) {
        this.name = name;
        this.version = version;
        this.description = description;
        this.basePath = basePath;
        this.swagger = swagger;
    }

    /**
     * Reads an API archive.
     *
     * @param archive the bytes of the .aar
     * @param mapper  the JSON mapper
     * @return the API, not started
     * @throws IllegalArgumentException if the archive lacks package.xml, its apiSpec title or base
     *                                  path, or api-docs/swagger.json
     */
    static DeployedApi read(byte[] archive, ObjectMapper mapper) {
        Map<String, byte[]> entries = Archives.entries(archive);
        byte[] packageXml = entries.get("package.xml");
        byte[] swaggerJson = entries.get("api-docs/swagger.json");
        if (packageXml == null || swaggerJson == null) {
            throw new IllegalArgumentException("The API archive holds no package.xml or api-docs/swagger.json");
        }
        Element spec;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList specs = factory.newDocumentBuilder().parse(new ByteArrayInputStream(packageXml))
                    .getElementsByTagNameNS("*", "apiSpec");
            spec = specs.getLength() == 0 ? null : (Element) specs.item(0);
        } catch (Exception e) {
            throw new IllegalArgumentException("package.xml cannot be read: " + e.getMessage(), e);
        }
        if (spec == null || spec.getAttribute("title").isEmpty() || spec.getAttribute("basePath").isEmpty()) {
            throw new IllegalArgumentException("package.xml names no apiSpec with a title and a basePath");
        }
        JsonNode swagger;
        try {
            swagger = mapper.readTree(swaggerJson);
        } catch (IOException e) {
            throw new IllegalArgumentException("api-docs/swagger.json cannot be read: " + e.getMessage(), e);
        }
        return new DeployedApi(spec.getAttribute("title"), attribute(spec, "version"), attribute(spec, "description"),
                spec.getAttribute("basePath"), swagger);
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}

/*
 * Tests the mq plugin of the build toolkit: two-way services from a properties file, with and
 * without COBOL structures, a one-way service project, and three configurations that must be
 * refused. build() writes a property map as a properties file, runs the command and reads the
 * archive back through read(). providerProperties() parses manifest.yml as YAML and indexes its
 * providerProperties list by propertyName, so tests can check the type and value of each property.
 * The refusal tests skip the command and construct SARGenerator directly from the map, then check
 * the property the exception names and the message id at the start of its reason. The plugin is
 * registered once, before all tests.
 */
package com.ibm.zosconnect.buildtoolkit.mq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.SARGenerator;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds MQ service archives as {@code zconbt -p <properties> -f <file>.sar} does.
 */
class MqServiceArchiveTest {

    /**
     * A fresh folder per test, so the service.properties and the copied resources of one test
     * never meet another's.
     */
    @TempDir
    Path work;

    /**
     * Runs once, before all tests, so that both the command and the direct SARGenerator
     * constructions find the mq generator.
     */
    @BeforeAll
    static void registerPlugin() {
        // plugin.properties lies beside the toolkit's jar only in the zconbt start folder.
        SARGenerator.addPlugin("mq", MqSarGenerator.class.getName());
    }

    /** The attributes of a two-way service without data transformation. */
    private static Map<String, String> twoWay(String name) {
        // Insertion order is kept, so build() writes the lines in the order they are put;
        // replyDestination makes the service two-way, and waitInterval is nonzero because the
        // zero-wait test shows that 0 is refused.
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("name", name);
        p.put("provider", "mq");
        p.put("version", "1.0");
        p.put("connectionFactory", "jms/cf1");
        p.put("destination", "jms/requestQueue");
        p.put("replyDestination", "jms/replyQueue");
        p.put("waitInterval", "5000");
        return p;
    }

    /**
     * Writes each entry raw as key=value on its own line, with no escaping, then builds the
     * archive and returns its entries by name.
     */
    private Map<String, byte[]> build(Map<String, String> properties) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> p : properties.entrySet()) {
            text.append(p.getKey()).append('=').append(p.getValue()).append('\n');
        }
        Path file = work.resolve("service.properties");
        Files.write(file, text.toString().getBytes(StandardCharsets.UTF_8));
        // The archive is named after the service, e.g. orderPlain.sar; a map without name gives
        // null.sar.
        Path sar = work.resolve(properties.get("name") + ".sar");
        // -p names a properties file rather than a project folder.
        BuildToolkit.main(new String[] { "-p", file.toString(), "-f", sar.toString() });
        return read(sar);
    }

    private static Map<String, byte[]> read(Path sar) throws IOException {
        Map<String, byte[]> entries = new HashMap<String, byte[]>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(sar))) {
            // readAllBytes stops at the end of the current entry, so each name maps to that
            // entry's bytes only.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        return entries;
    }

    private Path copy(String resource) throws IOException {
        // The target takes the last segment of the resource path, e.g. /mq/ORDERREQ.cpy becomes
        // ORDERREQ.cpy in the work folder; two resources with the same last segment in one test
        // would clash, because Files.copy refuses an existing target.
        Path target = work.resolve(resource.substring(resource.lastIndexOf('/') + 1));
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            Files.copy(in, target);
        }
        return target;
    }

    private static Map<String, JsonNode> providerProperties(Map<String, byte[]> entries) throws IOException {
        // YAMLFactory lets Jackson read the manifest as the same JsonNode tree it builds for JSON.
        JsonNode manifest = new ObjectMapper(new YAMLFactory()).readTree(entries.get("manifest.yml"));
        Map<String, JsonNode> properties = new HashMap<String, JsonNode>();
        // A missing providerProperties node iterates as empty, so the map is then empty and later
        // get() calls return null.
        for (JsonNode p : manifest.path("providerProperties")) {
            // If two entries share a propertyName, the later one replaces the earlier.
            properties.put(p.path("propertyName").asText(), p);
        }
        return properties;
    }

    @Test
    void archiveWithoutLanguageCarriesTypedServiceProperties() throws Exception {
        Map<String, String> p = twoWay("orderPlain");
        // Given as the text "true"; the test expects it typed as a boolean in the manifest.
        p.put("persistence", "true");
        Map<String, byte[]> entries = build(p);

        Map<String, JsonNode> properties = providerProperties(entries);
        // waitInterval was written as the text 5000, so the INTEGER type shows the value was typed
        // rather than copied as a string.
        assertEquals("INTEGER", properties.get("waitInterval").path("type").asText());
        assertEquals("BOOLEAN", properties.get("persistence").path("type").asText());
        assertEquals("buildToolkit", properties.get("createdBy").path("value").asText());
        // No replySelection was given, and none must appear among the manifest properties.
        assertFalse(properties.containsKey("replySelection"), properties.keySet().toString());
        assertFalse(properties.containsKey("bindFile"));
        // The regex needs at least one character followed by parentheses that enclose at least one
        // character and close the value, e.g. a(b).
        assertTrue(properties.get("pluginLevel").path("value").asText().matches(".+\\(.+\\)"));
    }

    @Test
    void archiveWithLanguageCarriesSchemasAndBindFile() throws Exception {
        Map<String, String> p = twoWay("orderLang");
        // A language with request and response structures makes the generator produce schemas and
        // a bind file as well.
        p.put("language", "COBOL");
        p.put("requestStructure", copy("/mq/ORDERREQ.cpy").toString());
        p.put("responseStructure", copy("/mq/ORDERRSP.cpy").toString());
        p.put("operationName", "ORDPROG");
        p.put("ccsid", "37");
        Map<String, byte[]> entries = build(p);

        JsonNode request = new ObjectMapper().readTree(entries.get("schemas/orderLangRequest.json"))
                .path("properties").path("ORDER_REQUEST").path("properties");
        // Schema constraints come from the copybooks, e.g. maxLength 20 for CUSTOMER and
        // multipleOf 0.01 for AMOUNT, compared as text so no floating-point rounding enters.
        assertEquals(20, request.path("CUSTOMER").path("maxLength").asInt());
        assertEquals("0.01", request.path("AMOUNT").path("multipleOf").asText());
        JsonNode reply = new ObjectMapper().readTree(entries.get("schemas/orderLangResponse.json"))
                .path("properties").path("ORDER_REPLY").path("properties");
        assertEquals(-9999, reply.path("STATUS_CODE").path("minimum").asInt());
        // The bind file is stored under files/ and named after the service.
        assertTrue(entries.containsKey("files/orderLang.wsbind"));
        assertEquals("INTEGER", providerProperties(entries).get("ccsid").path("type").asText());
    }

    @Test
    void oneWayServiceProjectBecomesArchive() throws Exception {
        Path project = work.resolve("PUTORDER");
        Files.createDirectories(project.resolve("service-interfaces"));
        // copy() puts each file straight into the work folder, so it is moved into the project
        // layout; the move needs service-interfaces to exist, which the line above ensures.
        Files.move(copy("/PUTORDER/service.properties"), project.resolve("service.properties"));
        Files.move(copy("/PUTORDER/service-interfaces/ORDER.si"), project.resolve("service-interfaces/ORDER.si"));
        // -pd builds from the project folder, as in the IMS database test.
        BuildToolkit.main(new String[] { "-pd", project.toString(), "-f", work.resolve("p.sar").toString() });

        Map<String, byte[]> entries = read(work.resolve("p.sar"));
        assertTrue(entries.containsKey("files/service/PUTORDER.xml"), entries.keySet().toString());
        assertTrue(entries.containsKey("files/interfaces/ORDER.si"), entries.keySet().toString());
        assertEquals(10, new ObjectMapper().readTree(entries.get("schemas/PUTORDERRequest.json"))
                .path("properties").path("ORDER").path("properties").path("CUSTNAME").path("maxLength").asInt());
        // A one-way service gets an empty JSON object as its response schema.
        assertEquals("{}", new String(entries.get("schemas/PUTORDERResponse.json"), StandardCharsets.UTF_8));
        Map<String, JsonNode> properties = providerProperties(entries);
        assertEquals("INTEGER", properties.get("ccsid").path("type").asText());
        // These two properties are checked by type only.
        assertEquals("BOOLEAN", properties.get("trimOutputTrailingWhitespace").path("type").asText());
    }

    @Test
    void conflictingMessagingActionIsRefused() {
        Map<String, String> p = twoWay("orderConflict");
        // Together with the replyDestination from twoWay(), this gives a service that is both
        // two-way and one-way.
        p.put("messagingAction", "mqput");

        // The refusal comes from the constructor, before any archive is written.
        InvalidPropertyException e = assertThrows(InvalidPropertyException.class, () -> new SARGenerator(p));
        assertEquals("replyDestination", e.getProperty());
        assertTrue(e.getReason().startsWith("BAQB1013E"), e.getReason());
    }

    @Test
    void zeroWaitIntervalOfTwoWayServiceIsRefused() {
        Map<String, String> p = twoWay("orderNoWait");
        // Overrides the 5000 set by twoWay().
        p.put("waitInterval", "0");

        InvalidPropertyException e = assertThrows(InvalidPropertyException.class, () -> new SARGenerator(p));
        assertEquals("waitInterval", e.getProperty());
        assertTrue(e.getReason().startsWith("BAQB1002E"), e.getReason());
    }

    @Test
    void unparsableResponseStructureIsNamed() throws Exception {
        Map<String, String> p = twoWay("orderBroken");
        p.put("language", "COBOL");
        p.put("requestStructure", copy("/mq/ORDERREQ.cpy").toString());
        p.put("responseStructure", copy("/mq/BROKEN.cpy").toString());
        // Only the response copybook is broken, so the exception must name responseStructure, not
        // requestStructure.
        p.put("operationName", "ORDPROG");

        // Both structures are given, so the generator rebuilds with each alone to find the one in
        // error.
        InvalidPropertyException e = assertThrows(InvalidPropertyException.class, () -> new SARGenerator(p));
        assertEquals("responseStructure", e.getProperty());
        assertTrue(e.getReason().startsWith("BAQB1015E"), e.getReason());
    }
}

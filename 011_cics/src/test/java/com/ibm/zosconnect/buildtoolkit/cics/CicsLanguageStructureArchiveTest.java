/*
 * Checks CICS commarea service archives built in this JVM through BuildToolkit.main from a
 * properties file. commarea supplies the keys shared by every test, each test adds structure or
 * schema paths copied from resources, and build writes the properties and reads every entry of the
 * resulting .sar into a map. Copybook input is checked through the JSON schemas in the archive,
 * and schema input through the copybooks written to the generated paths. Both are checked through
 * the field layout recorded in the bind file.
 */
package com.ibm.zosconnect.buildtoolkit.cics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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
 * Builds CICS service archives from COBOL copybooks and from JSON schemas, as {@code zconbt -p
 * <properties> -f <file>.sar} does.
 */
class CicsLanguageStructureArchiveTest {

    /**
     * A fresh folder per test; generatedCopybookHasTheLayoutOfTheBindFile builds twice in one
     * folder, so its second build writes service.properties again under the same archive name.
     */
    @TempDir
    Path work;

    /**
     * Runs once for the class, before any test, and so must be static.
     */
    @BeforeAll
    static void registerPlugin() {
        // plugin.properties lies beside the toolkit's jar only in the zconbt start folder.
        SARGenerator.addPlugin("cics", CicsSarGenerator.class.getName());
    }

    /**
     * A LinkedHashMap keeps insertion order, so the written properties file lists keys as they
     * were put, with keys added by each test after these.
     */
    private static Map<String, String> commarea(String name) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("name", name);
        p.put("provider", "cics");
        p.put("version", "1.0");
        p.put("connectionRef", "cicsConn");
        p.put("program", "ORDPROG");
        p.put("programInterface", "COMMAREA");
        p.put("language", "COBOL");
        return p;
    }

    private Path copy(String resource) throws IOException {
        // The target takes the text after the last slash, e.g. "/structures/ORDERREQ.cpy" gives
        // work/ORDERREQ.cpy; without a replace option Files.copy refuses an existing target, so
        // each resource is copied once per test.
        Path target = work.resolve(resource.substring(resource.lastIndexOf('/') + 1));
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            Files.copy(in, target);
        }
        return target;
    }

    private Map<String, byte[]> build(Map<String, String> properties) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> p : properties.entrySet()) {
            // Each property is written as key=value on its own line.
            text.append(p.getKey()).append('=').append(p.getValue()).append('\n');
        }
        Path file = work.resolve("service.properties");
        Files.write(file, text.toString().getBytes(StandardCharsets.UTF_8));
        // The archive is named after the name property, e.g. orderFromCopybook.sar.
        Path sar = work.resolve(properties.get("name") + ".sar");
        BuildToolkit.main(new String[] { "-p", file.toString(), "-f", sar.toString() });
        Map<String, byte[]> entries = new HashMap<String, byte[]>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(sar))) {
            // Each readAllBytes reads to the end of the current entry only, so every map value is
            // one entry's content.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        return entries;
    }

    @Test
    void copybooksBecomeSchemas() throws Exception {
        Map<String, String> p = commarea("orderFromCopybook");
        p.put("requestStructure", copy("/structures/ORDERREQ.cpy").toString());
        p.put("responseStructure", copy("/structures/ORDERRSP.cpy").toString());
        Map<String, byte[]> entries = build(p);

        // path never returns null; a missing key gives a missing node whose asInt is 0, so an
        // absent schema part fails as a value mismatch.
        JsonNode request = new ObjectMapper().readTree(entries.get("schemas/orderFromCopybookRequest.json"))
                .path("properties").path("ORDER_REQUEST").path("properties");
        assertEquals(20, request.path("CUSTOMER").path("maxLength").asInt());
        // The limit is compared as text, so "99999.99" must be written exactly in that form.
        assertEquals("99999.99", request.path("AMOUNT").path("maximum").asText());
        assertTrue(entries.containsKey("files/orderFromCopybook.wsbind"), entries.keySet().toString());
    }

    @Test
    void schemasBecomeCopybooks() throws Exception {
        Map<String, String> p = commarea("orderFromSchema");
        p.put("requestSchema", copy("/structures/order-request.json").toString());
        p.put("responseSchema", copy("/structures/order-response.json").toString());
        Path generated = Files.createDirectory(work.resolve("generated"));
        // A path prefix: the test expects the file ORDQ01, whose level-01 item is also named
        // ORDQ01.
        p.put("generatedRequestStructure", generated.resolve("ORDQ").toString());
        p.put("generatedResponseStructure", generated.resolve("ORDP").toString());
        Map<String, byte[]> entries = build(p);

        String request = new String(Files.readAllBytes(generated.resolve("ORDQ01")), StandardCharsets.UTF_8);
        assertTrue(request.contains("01 ORDQ01."), request);
        assertTrue(request.contains("customer PIC X(20)."), request);
        // A variable array becomes OCCURS DEPENDING ON a counter item named after it with -num.
        assertTrue(request.contains("items PIC X(8) OCCURS 0 TO 10 TIMES DEPENDING ON items-num."), request);
        assertTrue(Files.exists(generated.resolve("ORDP01")));
        JsonNode bind = new ObjectMapper().readTree(entries.get("files/orderFromSchema.wsbind"));
        // The bind file ties the first request field to the JSON pointer /customer.
        assertEquals("/customer", bind.path("request").path("fields").path(0).path("jsonPath").asText());
    }

    /** The structure's length and each item's name and offset, as the bind file records them. */
    private static String layout(byte[] bindFile, String structure) throws IOException {
        // Format: the length, then " name@offset" for each field in bind-file order, e.g. "108
        // customer@0 quantity@20 ...".
        JsonNode s = new ObjectMapper().readTree(bindFile).path(structure);
        StringBuilder text = new StringBuilder(s.path("length").asText());
        for (JsonNode field : s.path("fields")) {
            text.append(' ').append(field.path("name").asText()).append('@').append(field.path("offset").asInt());
        }
        return text.toString();
    }

    @Test
    void generatedCopybookHasTheLayoutOfTheBindFile() throws Exception {
        Map<String, String> p = commarea("orderLayout");
        p.put("requestSchema", copy("/structures/order-request.json").toString());
        p.put("responseSchema", copy("/structures/order-response.json").toString());
        p.put("generatedRequestStructure", work.resolve("ORDQ").toString());
        p.put("generatedResponseStructure", work.resolve("ORDP").toString());
        // This first build, from schemas, also writes ORDQ01 and ORDP01 into work for the second
        // build to read.
        byte[] fromSchema = build(p).get("files/orderLayout.wsbind");
        // the copybook written is read back: its SYNC items put items-num on a fullword (slack at 22-23)
        Map<String, String> q = commarea("orderLayout");
        q.put("requestStructure", work.resolve("ORDQ01").toString());
        q.put("responseStructure", work.resolve("ORDP01").toString());
        byte[] fromCopybook = build(q).get("files/orderLayout.wsbind");

        // customer X(20) at 0, quantity at 20 in 2 bytes, slack 22-23, items-num at 24 in 4 bytes,
        // items at 28; 10 items of X(8) add 80 bytes, so 28 + 80 = 108.
        assertEquals("108 customer@0 quantity@20 items-num@24 items@28", layout(fromCopybook, "request"));
        // The layout from schemas and the layout from the copybook must agree field for field.
        assertEquals(layout(fromCopybook, "request"), layout(fromSchema, "request"));
        // by hand: lines-num on a fullword at 12; each entry of lines, qty (fullword) and sku X(3), takes
        // 8 bytes so that the second qty, at 24, is on a fullword; the table has fixed offsets as total follows
        assertEquals("37 status@0 lines-num@12 lines@16 qty@16 sku@20 total@32", layout(fromSchema, "response"));
        // The response table has a fixed count, OCCURS without DEPENDING ON.
        assertTrue(Files.readString(work.resolve("ORDP01")).contains("lines OCCURS 2 TIMES."));
    }

    @Test
    void unexpectedKeyIsRefused() throws Exception {
        Map<String, String> p = commarea("orderUnexpected");
        p.put("requestStructure", copy("/structures/ORDERREQ.cpy").toString());
        p.put("responseStructure", copy("/structures/ORDERRSP.cpy").toString());
        p.put("colour", "blue");

        // The unknown key is refused when the generator is built, before any archive is written;
        // getProperty names the key.
        InvalidPropertyException e = assertThrows(InvalidPropertyException.class, () -> new SARGenerator(p));
        assertEquals("colour", e.getProperty());
    }
}

/*
 * Checks that a CICS service project folder is packaged into a service archive. The folder holds
 * service.properties and two service interface files copied from resources. project lays out that
 * folder under a chosen name. The first test runs BuildToolkit.main and reads the zip back with
 * read, and the second calls SARGenerator directly so that save's exception can be inspected.
 */
package com.ibm.zosconnect.buildtoolkit.cics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.zosconnect.buildtoolkit.SARGenerator;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds a service archive from a CICS commarea service project, as {@code zconbt -pd <project>
 * -f <file>.sar} does.
 */
class CicsServiceArchiveTest {

    @TempDir
    Path work;

    @BeforeAll
    static void registerPlugin() {
        // plugin.properties lies beside the toolkit's jar only in the zconbt start folder.
        SARGenerator.addPlugin("cics", CicsSarGenerator.class.getName());
    }

    /**
     * The folder name is a parameter so a test can pick one that matches the service name in
     * service.properties (ORDERSVC) or one that does not (OTHER).
     */
    private Path project(String folderName) throws IOException {
        Path project = work.resolve(folderName);
        Files.createDirectories(project.resolve("service-interfaces"));
        copy("/ORDERSVC/service.properties", project.resolve("service.properties"));
        copy("/ORDERSVC/service-interfaces/ORDERREQ.si", project.resolve("service-interfaces/ORDERREQ.si"));
        copy("/ORDERSVC/service-interfaces/ORDERRSP.si", project.resolve("service-interfaces/ORDERRSP.si"));
        return project;
    }

    private void copy(String resource, Path target) throws IOException {
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            Files.copy(in, target);
        }
    }

    @Test
    void serviceProjectBecomesArchive() throws Exception {
        Path project = project("ORDERSVC");
        // The archive file name x.sar need not match the service; the entries inside are named
        // after ORDERSVC.
        File sar = work.resolve("x.sar").toFile();

        BuildToolkit.main(new String[] { "-pd", project.toString(), "-f", sar.getPath() });

        Map<String, byte[]> entries = read(sar);
        assertTrue(entries.containsKey("files/service/ORDERSVC.xml"), entries.keySet().toString());
        assertTrue(entries.containsKey("files/interfaces/ORDERREQ.si"), entries.keySet().toString());
        assertTrue(entries.containsKey("files/interfaces/ORDERRSP.si"), entries.keySet().toString());

        // The request schema nests the fields under the top group ORDER.
        JsonNode order = new ObjectMapper().readTree(entries.get("schemas/ORDERSVCRequest.json"))
                .path("properties").path("ORDER").path("properties");
        assertEquals(10, order.path("CUSTNAME").path("maxLength").asInt());
        // A delta of 0.0 requires the exact double values.
        assertEquals(99999.99, order.path("AMOUNT").path("maximum").asDouble(), 0.0);
        assertEquals(0.01, order.path("AMOUNT").path("multipleOf").asDouble(), 0.0);
        // The repeating group ITEM becomes an array of at most 3 objects, each with its own
        // properties.
        assertEquals("array", order.path("ITEM").path("type").asText());
        assertEquals(3, order.path("ITEM").path("maxItems").asInt());
        assertEquals(4, order.path("ITEM").path("items").path("properties").path("ITEMID").path("maxLength").asInt());
        assertTrue(entries.containsKey("schemas/ORDERSVCResponse.json"));
    }

    @Test
    void projectFolderNotNamedAfterServiceIsRefused() throws Exception {
        Path project = project("OTHER");
        // Building the generator succeeds; the folder name is checked only when save runs.
        SARGenerator generator = new SARGenerator(project.toString());

        ServiceArtifactException e = assertThrows(ServiceArtifactException.class,
                () -> generator.save(work.resolve("y.sar").toString()));
        // The reason names both the folder and the service name, and only that fragment is
        // matched.
        assertTrue(e.getReason().contains("(OTHER) does not match the service name (ORDERSVC)"), e.getReason());
    }

    private static Map<String, byte[]> read(File sar) throws IOException {
        Map<String, byte[]> entries = new HashMap<String, byte[]>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(sar.toPath()))) {
            // Entries are keyed by name, so a repeated name would keep only its last content.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        return entries;
    }
}

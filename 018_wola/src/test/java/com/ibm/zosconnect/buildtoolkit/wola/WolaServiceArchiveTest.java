/*
 * Builds a WOLA service archive end to end through the toolkit's command-line entry point and
 * checks what the archive holds. The test registers the WOLA generator as a plugin and copies two
 * COBOL copybooks from the test resources into a JUnit temporary folder. It writes a properties
 * file that names them, runs BuildToolkit.main with -p and -f, reads every zip entry into memory,
 * and inspects the generated request schema and the bind file. The plugin must be registered
 * before main runs, because the properties ask for provider wola.
 */
package com.ibm.zosconnect.buildtoolkit.wola;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.zosconnect.buildtoolkit.SARGenerator;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds a WOLA service archive from COBOL copybooks, as {@code zconbt -p <properties> -f
 * <file>.sar} does.
 */
class WolaServiceArchiveTest {

    /**
     * JUnit gives each test a fresh folder here, and the copied copybooks, the properties file and
     * the archive all live in it.
     */
    @TempDir
    Path work;

    private Path copy(String resource) throws IOException {
        // Keeps only the part after the last slash, so "/wola/ORDERREQ.cpy" is written to
        // work/ORDERREQ.cpy, and that path then goes into the properties.
        Path target = work.resolve(resource.substring(resource.lastIndexOf('/') + 1));
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            Files.copy(in, target);
        }
        return target;
    }

    @Test
    void copybooksBecomeSchemasAndBindFile() throws Exception {
        // plugin.properties lies beside the toolkit's jar only in the zconbt start folder.
        SARGenerator.addPlugin("wola", WolaSarGenerator.class.getName());
        Path properties = work.resolve("wola.properties");
        Files.write(properties, String.join("\n",
                "name=orderWola",
                "provider=wola",
                "version=1.0",
                "connectionRef=wolaConn",
                "program=ORDPROG",
                "register=ORDREG",
                "language=COBOL",
                "requestStructure=" + copy("/wola/ORDERREQ.cpy"),
                "responseStructure=" + copy("/wola/ORDERRSP.cpy")).getBytes(StandardCharsets.UTF_8));
        Path sar = work.resolve("orderWola.sar");

        BuildToolkit.main(new String[] { "-p", properties.toString(), "-f", sar.toString() });

        Map<String, byte[]> entries = new HashMap<String, byte[]>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(sar))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // readAllBytes on a ZipInputStream reads only to the end of the current entry, so
                // each name maps to its own content.
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        JsonNode request = new ObjectMapper().readTree(entries.get("schemas/orderWolaRequest.json"))
                .path("properties").path("ORDER_REQUEST");
        assertEquals(99999999, request.path("properties").path("ORDER_ID").path("maximum").asInt());
        assertTrue(request.path("required").toString().contains("AMOUNT"));
        JsonNode bind = new ObjectMapper().readTree(entries.get("files/orderWola.wsbind"));
        assertEquals(8 + 2 + 40, bind.path("response").path("length").asInt());
    }
}

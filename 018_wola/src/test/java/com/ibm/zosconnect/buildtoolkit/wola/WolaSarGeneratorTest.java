/*
 * Builds a service archive for the wola provider through the build toolkit command, from a
 * prebuilt bind file and a pair of JSON schemas. The test writes the three input files and a
 * properties file that points at them, with paths given forward slashes by slashes(). It then
 * registers the generator and runs the command. The archive entries are read into a sorted map,
 * and the test checks four things: the exact set of entry names, a byte-for-byte copy of the bind
 * file, the request schema text, and the manifest lines for the provider, the bind file and the
 * useChannel default.
 */
package com.ibm.zosconnect.buildtoolkit.wola;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.zosconnect.buildtoolkit.SARGenerator;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds a service archive for the {@code wola} provider through the build toolkit command, from
 * an existing bind file and the request and response schemas that go with it.
 */
class WolaSarGeneratorTest {

    @Test
    void wolaArchiveFromBindFileAndSchemas(@TempDir Path dir) throws IOException {
        // Arbitrary bytes, not text; the byte-array comparison below therefore requires the
        // archive to carry the bind file unchanged.
        byte[] bindFile = { 0x00, 0x01, (byte) 0xC1, (byte) 0xF0, 0x40, 0x7F };
        String requestSchema = "{\"type\":\"object\",\"properties\":{\"acctno\":{\"type\":\"string\",\"maxLength\":8}}}";
        String responseSchema = "{\"type\":\"object\",\"properties\":{\"balance\":{\"type\":\"number\"}}}";
        Files.write(dir.resolve("acct.wsbind"), bindFile);
        Files.write(dir.resolve("acctRequest.json"), requestSchema.getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("acctResponse.json"), responseSchema.getBytes(StandardCharsets.UTF_8));
        Path properties = dir.resolve("wola.properties");
        // Each path passes through slashes(), because a backslash in the properties format starts
        // an escape.
        Files.write(properties, String.join("\n",
                "name=inquireAccount",
                "provider=wola",
                "version=2.0",
                "connectionRef=wolaCics",
                "program=ACCTINQ",
                "register=ZCONREG",
                "bindFile=" + slashes(dir.resolve("acct.wsbind")),
                "requestSchema=" + slashes(dir.resolve("acctRequest.json")),
                "responseSchema=" + slashes(dir.resolve("acctResponse.json"))).getBytes(StandardCharsets.UTF_8));
        Path sar = dir.resolve("inquireAccount.sar");

        // the jar of the build toolkit has no plugin.properties beside it here; register the
        // generator the way the service export of the workbench does
        SARGenerator.addPlugin("wola", WolaSarGenerator.class.getName());
        // -p names the properties file and -f the archive to write.
        BuildToolkit.main(new String[] { "-p", properties.toString(), "-f", sar.toString() });

        // TreeMap sorts the entry names, so the key-set string below has a fixed alphabetical
        // order.
        Map<String, byte[]> entries = new TreeMap<String, byte[]>();
        try (ZipFile zip = new ZipFile(sar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                entries.put(entry.getName(), zip.getInputStream(entry).readAllBytes());
            }
        }
        // Exactly four entries; any extra or missing file fails the test.
        assertEquals("[files/inquireAccount.wsbind, manifest.yml, schemas/inquireAccountRequest.json, "
                + "schemas/inquireAccountResponse.json]", entries.keySet().toString());
        // The bind file is stored renamed after the service, from acct.wsbind to
        // files/inquireAccount.wsbind.
        assertArrayEquals(bindFile, entries.get("files/inquireAccount.wsbind"));
        assertEquals(requestSchema, new String(entries.get("schemas/inquireAccountRequest.json"), StandardCharsets.UTF_8));
        String manifest = new String(entries.get("manifest.yml"), StandardCharsets.UTF_8);
        assertTrue(manifest.contains("provider: \"WOLA-1.1\""), manifest);
        // the bind file is listed as a FILE property, the COMMAREA default as a BOOLEAN one
        assertTrue(manifest.contains("- propertyName: \"bindfile\"\n  type: \"FILE\"\n  value: \"files/inquireAccount.wsbind\""), manifest);
        // The manifest must carry useChannel as a boolean false even though the properties file
        // never sets it.
        assertTrue(manifest.contains("- propertyName: \"useChannel\"\n  type: \"BOOLEAN\"\n  value: \"false\""), manifest);
    }

    /**
     * Turns each backslash into a forward slash so the path can go into the properties file
     * unescaped.
     */
    private static String slashes(Path path) {
        return path.toString().replace('\\', '/');
    }
}

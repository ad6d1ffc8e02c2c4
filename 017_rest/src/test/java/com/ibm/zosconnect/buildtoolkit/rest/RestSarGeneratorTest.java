/*
 * Builds a service archive for the rest provider through the build toolkit command and checks what
 * it holds. The single test writes a request schema, a response schema and a properties file that
 * points at them, then registers the rest generator and runs the command. Every archive entry is
 * read back as UTF-8 text. Both schemas must arrive unchanged under schemas/ with the service
 * name, and the manifest must name the provider, the factory and the file URL of the request
 * schema, and must list a uri property.
 */
package com.ibm.zosconnect.buildtoolkit.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.zosconnect.buildtoolkit.SARGenerator;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds a service archive for the {@code rest} provider through the build toolkit command, from
 * a properties file naming the request and response schema files.
 */
class RestSarGeneratorTest {

    @Test
    void restArchiveFromPropertiesFile(@TempDir Path dir) throws IOException {
        // Compact one-line JSON; the assertions below compare whole strings, so the archive must
        // copy the schema text unchanged.
        String requestSchema = "{\"type\":\"object\",\"properties\":{\"id\":{\"type\":\"string\"}}}";
        String responseSchema = "{\"type\":\"object\",\"properties\":{\"price\":{\"type\":\"number\"}}}";
        Files.write(dir.resolve("req.json"), requestSchema.getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("resp.json"), responseSchema.getBytes(StandardCharsets.UTF_8));
        Path properties = dir.resolve("rest.properties");
        // Separators are turned into forward slashes because in the properties format a backslash
        // starts an escape and would not survive as a path separator.
        Files.write(properties, String.join("\n",
                "name=getItem",
                "provider=rest",
                "version=1.0.0",
                "connectionRef=catalogServer",
                "uri=/catalog/items",
                "verb=GET",
                "requestSchemaFile=" + dir.resolve("req.json").toString().replace('\\', '/'),
                "responseSchemaFile=" + dir.resolve("resp.json").toString().replace('\\', '/')).getBytes(StandardCharsets.UTF_8));
        Path sar = dir.resolve("getItem.sar");

        // the jar of the build toolkit has no plugin.properties beside it here; register the
        // generator the way the service export of the workbench does
        SARGenerator.addPlugin("rest", RestSarGenerator.class.getName());
        // -p names the properties file and -f the archive to write.
        BuildToolkit.main(new String[] { "-p", properties.toString(), "-f", sar.toString() });

        Map<String, String> entries = new HashMap<String, String>();
        try (ZipFile zip = new ZipFile(sar.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                // Each entry is decoded whole as UTF-8, which suits the text entries this test
                // checks.
                entries.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(requestSchema, entries.get("schemas/getItemRequest.json"));
        assertEquals(responseSchema, entries.get("schemas/getItemResponse.json"));
        String manifest = entries.get("manifest.yml");
        // The manifest quotes its values, so the assertions include the double quotes.
        assertTrue(manifest.contains("provider: \"restclient-1.0\""), manifest);
        assertTrue(manifest.contains("factoryPid: \"rest\""), manifest);
        assertTrue(manifest.contains("value: \"file:///schemas/getItemRequest.json\""), manifest);
        assertTrue(manifest.contains("propertyName: \"uri\""), manifest);
    }
}

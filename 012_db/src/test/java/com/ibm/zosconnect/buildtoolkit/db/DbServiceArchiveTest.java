/*
 * Checks that the build toolkit's command line turns an IMS database service project, copied from
 * test resources, into a service archive, and that a project whose service.properties lacks
 * psbName is refused. Each test builds its own copy of the project with project() in a fresh
 * temporary folder, so the tests share no files. The plugin is registered once, before any test,
 * under the provider name imsdb. The built archive is read back into a map from entry name to
 * bytes, then checked by entry names, by constraints inside the generated JSON schemas and by the
 * manifest text.
 */
package com.ibm.zosconnect.buildtoolkit.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.SARGenerator;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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
 * Builds a service archive from an IMS database service project, as {@code zconbt -pd <project>
 * -f <file>.sar} does.
 */
class DbServiceArchiveTest {

    /**
     * JUnit injects a new temporary folder for each test and deletes it afterwards, so the project
     * copy and the archive never carry over between tests.
     */
    @TempDir
    Path work;

    /**
     * Runs once, before any test, because both tests depend on the imsdb generator being known.
     */
    @BeforeAll
    static void registerPlugin() {
        // plugin.properties lies beside the toolkit's jar only in the zconbt start folder.
        SARGenerator.addPlugin("imsdb", DbSarGenerator.class.getName());
    }

    /**
     * Copies the three project files from the classpath folder /PATIENTQ; a missing resource gives
     * a null stream and Files.copy then throws NullPointerException.
     */
    private Path project() throws IOException {
        Path project = work.resolve("PATIENTQ");
        // The subfolder must exist first, because Files.copy does not create missing parent
        // folders.
        Files.createDirectories(project.resolve("service-interfaces"));
        for (String file : new String[] { "service.properties", "service-interfaces/PATIENTQREQ.si",
                "service-interfaces/PATIENTQRSP.si" }) {
            try (InputStream in = getClass().getResourceAsStream("/PATIENTQ/" + file)) {
                // Without copy options this fails if the target exists, which cannot happen in a
                // fresh temporary folder.
                Files.copy(in, project.resolve(file));
            }
        }
        return project;
    }

    @Test
    void serviceProjectBecomesArchive() throws Exception {
        Path project = project();
        File sar = work.resolve("p.sar").toFile();

        // -pd names the project folder and -f the archive to write.
        BuildToolkit.main(new String[] { "-pd", project.toString(), "-f", sar.getPath() });

        Map<String, byte[]> entries = new HashMap<String, byte[]>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(sar.toPath()))) {
            // ZipInputStream.readAllBytes reads only to the end of the current entry, so each
            // entry's bytes are stored apart.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        // The list of entry names is the failure message, which shows what the archive did hold.
        assertTrue(entries.containsKey("files/service/PATIENTQ.xml"), entries.keySet().toString());
        assertTrue(entries.containsKey("files/interfaces/PATIENTQREQ.si"), entries.keySet().toString());
        assertTrue(entries.containsKey("files/interfaces/PATIENTQRSP.si"), entries.keySet().toString());

        ObjectMapper mapper = new ObjectMapper();
        // path() yields a missing node rather than null, and asInt gives 0 for it, so a schema
        // without this branch fails the comparison instead of throwing.
        assertEquals(8, mapper.readTree(entries.get("schemas/PATIENTQRequest.json")).path("properties")
                .path("PATIENTKEY").path("properties").path("PATID").path("maxLength").asInt());
        JsonNode patient = mapper.readTree(entries.get("schemas/PATIENTQResponse.json")).path("properties")
                .path("PATIENT").path("properties");
        // A delta of 0.0 demands the exact maximum.
        assertEquals(999999999.99, patient.path("BALANCE").path("maximum").asDouble(), 0.0);
        assertEquals(2, patient.path("VISIT").path("maxItems").asInt());
        assertEquals(6, patient.path("VISIT").path("items").path("maxLength").asInt());

        String manifest = new String(entries.get("manifest.yml"), StandardCharsets.UTF_8);
        // The PSB name from service.properties must reach the manifest as a quoted value.
        assertTrue(manifest.contains("value: \"PSBHOSP\""), manifest);
    }

    @Test
    void missingPsbNameIsRefused() throws Exception {
        Path project = project();
        Path properties = project.resolve("service.properties");
        String text = new String(Files.readAllBytes(properties), StandardCharsets.UTF_8);
        // The text is removed only if it matches exactly, including the \n ending; if nothing
        // matches, the file is unchanged and no exception follows.
        Files.write(properties, text.replace("psbName=PSBHOSP\n", "").getBytes(StandardCharsets.UTF_8));

        // The constructor alone is enough to refuse the project, so no archive is written.
        InvalidPropertyException e = assertThrows(InvalidPropertyException.class,
                () -> new SARGenerator(project.toString()));
        assertEquals("psbName", e.getProperty());
    }
}

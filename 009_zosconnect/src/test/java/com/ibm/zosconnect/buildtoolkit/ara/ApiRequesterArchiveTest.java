/*
 * Runs the build toolkit's command-line entry point end to end. A Swagger document from the test
 * resources is copied into a temporary directory, and a properties file points the generator at it
 * and at three empty output directories. The archive the run writes is read into memory, and the
 * assertions check the map entries inside it, the generated copybooks and API-info members, and
 * the log directory.
 */
package com.ibm.zosconnect.buildtoolkit.ara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * Builds an API requester archive from a Swagger 2.0 document with two operations, as
 * {@code zconbt -p <properties> -f <file>.ara} does.
 */
class ApiRequesterArchiveTest {

    @TempDir
    Path work;

    @Test
    void swaggerWithTwoOperationsBecomesArchive() throws Exception {
        Path swagger = work.resolve("pets.json");
        try (InputStream in = getClass().getResourceAsStream("/ara/pets.json")) {
            Files.copy(in, swagger);
        }
        // The output directories start empty, so the file checks and the log count below see only
        // what this run wrote.
        Path structures = Files.createDirectory(work.resolve("structures"));
        Path apiInfo = Files.createDirectory(work.resolve("apiInfo"));
        Path logs = Files.createDirectory(work.resolve("logs"));
        Path properties = work.resolve("ara.properties");
        // Each key=value pair becomes one line, and requesterPrefix PET matches the stem of member
        // names checked below, such as PET00Q01.
        Files.write(properties, String.join("\n",
                "apiDescriptionFile=" + swagger,
                "dataStructuresLocation=" + structures,
                "apiInfoFileLocation=" + apiInfo,
                "logFileDirectory=" + logs,
                "language=cobol",
                "connectionRef=petConn",
                "requesterPrefix=PET").getBytes(StandardCharsets.UTF_8));
        Path ara = work.resolve("pets.ara");

        // The arguments are the same as on the command line, but the toolkit runs in this JVM, so
        // its files exist as soon as main returns.
        BuildToolkit.main(new String[] { "-p", properties.toString(), "-f", ara.toString() });

        Map<String, String> entries = read(ara);
        String getRequest = entries.get("api/pets/{petId}/GET/request.map");
        // The entry text is the failure message, so a mismatch shows the whole generated map.
        assertTrue(getRequest.contains("<mappingRoot xmlns=\"http://www.ibm.com/2008/ccl/Mapping\""), getRequest);
        assertTrue(getRequest.contains("<input path=\"ReqPathParameters/petId\" required=\"true\"/>"), getRequest);
        assertTrue(entries.get("api/pets/POST/request.map").contains("<passthrough>"));
        assertTrue(entries.containsKey("ws-binds/getPet.wsbind"), entries.keySet().toString());
        assertTrue(entries.containsKey("package.xml"));
        assertTrue(Files.exists(work.resolve("pets-summary.txt")));

        // getPet (PET00) and addPet (PET01): request and response copybooks, API-info members.
        String request = new String(Files.readAllBytes(structures.resolve("PET00Q01")), StandardCharsets.UTF_8);
        assertTrue(request.contains("01 PET00Q01."), request);
        assertTrue(request.contains("petId PIC S9(18) COMP-5 SYNC."), request);
        assertTrue(Files.exists(structures.resolve("PET01P01")));
        String info = new String(Files.readAllBytes(apiInfo.resolve("PET01I01")), StandardCharsets.UTF_8);
        assertTrue(info.contains("VALUE 'POST'."), info);
        assertTrue(info.contains("VALUE 'Pets_1.0.0'."), info);
        // Counts every file in the log directory, which the test created empty.
        assertEquals(2, logs.toFile().list().length);
    }

    /**
     * Each entry name maps to its content decoded as UTF-8, and readAllBytes stops at the end of
     * the current entry. A repeated name keeps only the last entry.
     */
    private static Map<String, String> read(Path zipFile) throws IOException {
        Map<String, String> entries = new HashMap<String, String>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}

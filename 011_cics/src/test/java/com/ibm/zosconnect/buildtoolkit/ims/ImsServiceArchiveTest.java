/*
 * Checks that an IMS service project is packaged with provider imsmobile-2.0 and the IMS provider
 * properties. It also checks that interface names given without an extension still find their
 * files. copyProject registers the ims plugin and builds the IVTNO folder from resources, reusing
 * the two interface files of the CICS ORDERSVC project. Each test edits service.properties by
 * plain text replacement and calls SARGenerator directly.
 */
package com.ibm.zosconnect.buildtoolkit.ims;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.SARGenerator;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds a service archive from an IMS transaction service project, as the export of the
 * workbench and {@code zconbt -pd} do.
 */
class ImsServiceArchiveTest {

    @TempDir
    Path work;

    @Test
    void serviceProjectBecomesArchiveAndNeedsConnectionRef() throws Exception {
        Path project = copyProject();
        new SARGenerator(project.toString()).save(work.resolve("x.sar").toString());

        Map<String, byte[]> entries = new HashMap<String, byte[]>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(work.resolve("x.sar")))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        // A YAML-backed ObjectMapper turns manifest.yml into the same JsonNode tree, so path calls
        // work as for JSON.
        JsonNode manifest = new ObjectMapper(new YAMLFactory()).readTree(entries.get("manifest.yml"));
        assertEquals("imsmobile-2.0", manifest.path("provider").asText());
        Map<String, String> properties = new HashMap<String, String>();
        for (JsonNode p : manifest.path("providerProperties")) {
            // Each property becomes "TYPE value", so one string checks both, e.g. "STRING
            // imsConn".
            properties.put(p.path("propertyName").asText(), p.path("type").asText() + " " + p.path("value").asText());
        }
        assertEquals("STRING imsConn", properties.get("imsConnectionRef"));
        assertEquals("STRING IVTNO", properties.get("executableName"));
        // Typed BOOLEAN by ImsSarGenerator; the value true comes from the project's
        // service.properties.
        assertEquals("BOOLEAN true", properties.get("imsTranCodeSpaceDelimited"));
        // A FILE property holds the entry's path inside the archive.
        assertEquals("FILE files/interfaces/ORDERRSP.si", properties.get("wvResponseInterfaceFile"));
        assertTrue(entries.keySet().containsAll(List.of("files/service/IVTNO.xml", "files/interfaces/ORDERREQ.si",
                "schemas/IVTNORequest.json", "schemas/IVTNOResponse.json")), entries.keySet().toString());

        // The replace matches only the whole line with its newline; if the text differs, nothing
        // is removed and the assertThrows below fails.
        Files.write(project.resolve("service.properties"),
                Files.readString(project.resolve("service.properties")).replace("imsConnectionRef=imsConn\n", "").getBytes());
        // The missing key is reported when the generator is built, before any save.
        InvalidPropertyException e = assertThrows(InvalidPropertyException.class, () -> new SARGenerator(project.toString()));
        assertEquals("imsConnectionRef", e.getProperty());
    }

    @Test
    void interfaceNamesWithoutExtensionArePackaged() throws Exception {
        Path project = copyProject();
        // Replacing ".si\n" with "\n" strips the extension from each property value ending in .si
        // at a line end.
        Files.write(project.resolve("service.properties"),
                Files.readString(project.resolve("service.properties")).replace(".si\n", "\n").getBytes());
        new SARGenerator(project.toString()).save(work.resolve("x.sar").toString());

        try (ZipFile sar = new ZipFile(work.resolve("x.sar").toFile())) {
            // The entry keeps the name without an extension, yet its size equals that of the .si
            // file on disk, so that file was found and packed.
            assertEquals(Files.size(project.resolve("service-interfaces/ORDERRSP.si")),
                    sar.getEntry("files/interfaces/ORDERRSP").getSize());
        }
    }

    /** The IVTNO project with its two interfaces, in the test's folder. */
    private Path copyProject() throws Exception {
        // plugin.properties lies beside the toolkit's jar only in the zconbt start folder.
        SARGenerator.addPlugin("ims", ImsSarGenerator.class.getName());
        // The folder is named IVTNO, the name the archive's service and schema entries carry.
        Path project = work.resolve("IVTNO");
        Files.createDirectories(project.resolve("service-interfaces"));
        for (String file : new String[] { "/IVTNO/service.properties", "/ORDERSVC/service-interfaces/ORDERREQ.si",
                "/ORDERSVC/service-interfaces/ORDERRSP.si" }) {
            try (InputStream in = getClass().getResourceAsStream(file)) {
                // The target drops the first path segment, since indexOf('/', 1) finds the second
                // slash: "/IVTNO/service.properties" gives service.properties, and
                // "/ORDERSVC/service-interfaces/ORDERREQ.si" gives service-interfaces/ORDERREQ.si.
                Files.copy(in, project.resolve(file.substring(file.indexOf('/', 1) + 1)));
            }
        }
        return project;
    }
}

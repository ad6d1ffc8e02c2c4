/*
 * Tests the build toolkit command from end to end. Each test starts BuildToolkit's main class in a
 * child Java process that uses this test's class path and a temporary working folder, then checks
 * the exit code, the merged output and any archive written. zconbt builds the command line, starts
 * the process and reads all output before it waits. write creates parent folders, so each test can
 * lay out project files by relative path. The requester tests share one properties file through
 * writeAra and vary only the schema definitions or the document.
 */
package com.ibm.zosconnect.buildtoolkit.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the build toolkit command the way the zconbt script does, in its own process, since it ends
 * with System.exit on a refused call.
 */
class BuildToolkitTest {

    /** Exit code and printed lines of one run of the command. */
    private static final class Run {
        /**
         * Set only after waitFor has returned true, so a run that outlives the timeout fails the
         * assertion before exitValue is read.
         */
        int exitCode;
        /**
         * Standard output and standard error together, decoded as UTF-8, because the process
         * builder merges the two streams.
         */
        String output;
    }

    /**
     * Launches the java binary under this JVM's java.home with this JVM's class path, so the child
     * loads the same classes and test dependencies; args follow the main class name unchanged, and
     * relative paths in them resolve against workDir.
     */
    private static Run zconbt(Path workDir, String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(BuildToolkit.class.getName());
        Collections.addAll(command, args);
        // Merging stderr into stdout lets one read capture every message, and the child cannot
        // stall on an error pipe that nobody reads.
        Process process = new ProcessBuilder(command).directory(workDir.toFile()).redirectErrorStream(true).start();
        Run run = new Run();
        // readAllBytes returns only at end of stream, when the child closes its output, so the
        // output is drained before waiting rather than left to fill the pipe buffer.
        run.output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // With a timeout, waitFor returns false if the child still runs after 60 seconds, which
        // fails the test instead of hanging it; exitValue would throw on a process that has not
        // ended.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        run.exitCode = process.exitValue();
        return run;
    }

    /**
     * createDirectories does nothing for folders that already exist, so several files can go into
     * one folder; Files.write creates the file or truncates an existing one.
     */
    private static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void apiArchiveFromProjectFolder(@TempDir Path dir) throws Exception {
        // The folder name catalogApi differs from the archive name catalog.aar checked below, so
        // the archive name is not taken from the folder.
        Path project = dir.resolve("catalogApi");
        // One path holds two methods: GET, tied to service getItem and a mapping file, and DELETE,
        // with neither; the relative path also carries a query part, ?verbose.
        write(project.resolve("package.xml"), String.join("\n",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
                "<zosConnectApi xmlns=\"http://www.ibm.com/zosConnect/2.0/zosConnectApi\" id=\"catalog\" packageSpecVersion=\"1.0\">",
                "  <apiSpec title=\"catalog\" basePath=\"/catalog\" version=\"1.0.0\">",
                "    <path relativePath=\"/items/{id}?verbose\">",
                "      <method type=\"GET\" zosConnectServiceRef=\"getItem\" httpXformFile=\"mappings/items_GET.xml\"/>",
                "      <method type=\"DELETE\"/>",
                "    </path>",
                "  </apiSpec>",
                "</zosConnectApi>"));
        // Kept in a variable so the packaged entry can be compared with exactly the text written.
        String swagger = "{\"swagger\":\"2.0\",\"info\":{\"title\":\"catalog\",\"version\":\"1.0.0\"},\"basePath\":\"/catalog\","
                + "\"paths\":{\"/items/{id}\":{\"get\":{\"responses\":{\"200\":{\"description\":\"OK\"}}}}}}";
        write(project.resolve("api-docs/swagger.json"), swagger);
        // The mapping file refers to its two .map files by locations relative to the project
        // folder.
        write(project.resolve("mappings/items_GET.xml"), String.join("\n",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
                "<m:ZosConnectServiceMapping xmlns:m=\"http://www.ibm.com/zosConnect/2.0/zosConnectServiceMapping\" mappingSpecVersion=\"1.0\">",
                "  <mappingContext basePath=\"/catalog\" relativePath=\"/items/{id}\" method=\"GET\" serviceName=\"getItem\"/>",
                "  <requestMessage><mappingRootModel type=\"JSON\" location=\"mappings/items_GET_request.map\"/></requestMessage>",
                "  <responseMessages code=\"200\"><mappingRootModel type=\"JSON\" location=\"mappings/items_GET_response.map\"/></responseMessages>",
                "</m:ZosConnectServiceMapping>"));
        write(project.resolve("mappings/items_GET_request.map"), "<mappingRoot/>");
        write(project.resolve("mappings/items_GET_response.map"), "<mappingRoot/>");
        Path out = Files.createDirectories(dir.resolve("out"));

        // catalogApi and out are relative names, resolved against dir, the child's working folder.
        Run run = zconbt(dir, "-pd", "catalogApi", "-od", "out");

        // The output is passed as the failure message, so any failed assertion shows the toolkit's
        // messages.
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("BAQB0029I"), run.output);
        // A TreeMap sorts entry names, so keySet().toString() has a fixed order to compare
        // against.
        Map<String, String> entries = new TreeMap<String, String>();
        try (ZipFile aar = new ZipFile(out.resolve("catalog.aar").toFile())) {
            for (ZipEntry entry : Collections.list(aar.entries())) {
                entries.put(entry.getName(), new String(aar.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Exactly five entries: each project file written is packaged, and no other entry is
        // added.
        assertEquals("[api-docs/swagger.json, mappings/items_GET.xml, mappings/items_GET_request.map, "
                + "mappings/items_GET_response.map, package.xml]", entries.keySet().toString());
        assertEquals(swagger, entries.get("api-docs/swagger.json"));
        // the method without a service is left out and the query part of the path is dropped
        String packageXml = entries.get("package.xml");
        assertTrue(packageXml.contains("relativePath=\"/items/{id}\""), packageXml);
        assertFalse(packageXml.contains("DELETE"), packageXml);
    }

    @Test
    void propertiesWithoutOutputFileIsRefused(@TempDir Path dir) throws Exception {
        // Names a rest provider service, but the command below gets neither -f nor -od.
        write(dir.resolve("rest.properties"), "name=getItem\nprovider=rest\nversion=1.0.0\n");

        Run run = zconbt(dir, "-p", "rest.properties");

        // Exit code 1 is the refused-call exit that the class comment mentions.
        assertEquals(1, run.exitCode, run.output);
        assertTrue(run.output.contains("BAQB0027E: Either -f or -od must be specified."), run.output);
    }

    @Test
    void araWithNoOperationProcessedIsRefused(@TempDir Path dir) throws Exception {
        // the only operation answers a plain string, which no data structure holds
        write(dir.resolve("bad.json"), "{\"swagger\":\"2.0\",\"info\":{\"title\":\"bad\",\"version\":\"1.0\"},\"paths\":"
                + "{\"/things\":{\"get\":{\"responses\":{\"200\":{\"description\":\"OK\",\"schema\":{\"type\":\"string\"}}}}}}}");
        // The three folders named in ara.properties are created so that each location exists.
        for (String folder : new String[] { "s", "i", "l" }) {
            Files.createDirectories(dir.resolve(folder));
        }
        write(dir.resolve("ara.properties"),
                "apiDescriptionFile=bad.json\ndataStructuresLocation=s\napiInfoFileLocation=i\nlogFileDirectory=l\nlanguage=COBOL\n");

        // the two-word form warns of an unknown and a repeated option as the one-word form does
        Run run = zconbt(dir, "-p", "ara.properties", "-x", "y", "-p", "ara.properties", "-f", "bad.ara");

        // The warnings do not end the run; exit code 1 comes from the save of bad.ara, reported in
        // the last message.
        assertEquals(1, run.exitCode, run.output);
        assertTrue(run.output.contains("BAQB0023W: The parameter x is unknown"), run.output);
        assertTrue(run.output.contains("BAQB0022W: The parameter p has already been specified"), run.output);
        assertTrue(run.output.contains("BAQB0010E: Failed to save API requester archive file bad.ara."), run.output);
    }

    /** Writes an API requester configuration for a document whose getPet answers a Pet. */
    private static void writeAra(Path dir, String definitions) throws IOException {
        // One GET /pets operation, getPet, whose 200 response refers to Pet; definitions is
        // spliced inside the definitions object, so callers pass comma-separated "Name":{...}
        // members without outer braces.
        write(dir.resolve("pets.json"), "{\"swagger\":\"2.0\",\"info\":{\"title\":\"pets\",\"version\":\"1.0\"},\"paths\":"
                + "{\"/pets\":{\"get\":{\"operationId\":\"getPet\",\"responses\":{\"200\":{\"description\":\"OK\","
                + "\"schema\":{\"$ref\":\"#/definitions/Pet\"}}}}}},\"definitions\":{" + definitions + "}}");
        for (String folder : new String[] { "s", "i", "l" }) {
            Files.createDirectories(dir.resolve(folder));
        }
        write(dir.resolve("ara.properties"),
                "apiDescriptionFile=pets.json\ndataStructuresLocation=s\napiInfoFileLocation=i\nlogFileDirectory=l\nlanguage=COBOL\n");
    }

    @Test
    void araWithSharedReferenceIsBuilt(@TempDir Path dir) throws Exception {
        // Pet refers to Owner and Address, and Owner refers to Address too: no loop
        writeAra(dir, "\"Pet\":{\"type\":\"object\",\"properties\":{\"owner\":{\"$ref\":\"#/definitions/Owner\"},"
                + "\"home\":{\"$ref\":\"#/definitions/Address\"}}},"
                + "\"Owner\":{\"type\":\"object\",\"properties\":{\"address\":{\"$ref\":\"#/definitions/Address\"}}},"
                + "\"Address\":{\"type\":\"object\",\"properties\":{\"city\":{\"type\":\"string\",\"maxLength\":10}}}");

        // Same command shape as the refused case above, but with a document whose operation can be
        // processed.
        Run run = zconbt(dir, "-p", "ara.properties", "-f", "pets.ara");

        // Address is reached twice, once through Pet.home and once through Pet.owner.address, and
        // this must not be taken for a loop.
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("BAQB0009I"), run.output);
    }

    @Test
    void araWithSelfReferenceInNestedObjectIsRefusedWithReason(@TempDir Path dir) throws Exception {
        // Pet's inline object family has a property parent that refers back to Pet, so the cycle
        // passes through a nested object rather than a named definition.
        writeAra(dir, "\"Pet\":{\"type\":\"object\",\"properties\":{\"name\":{\"type\":\"string\",\"maxLength\":10},"
                + "\"family\":{\"type\":\"object\",\"properties\":{\"parent\":{\"$ref\":\"#/definitions/Pet\"}}}}}");

        Run run = zconbt(dir, "-p", "ara.properties", "-f", "pets.ara");

        assertEquals(1, run.exitCode, run.output);
        // Only the start of the message, up to the operationId, is matched, so the reason text
        // after it is not fixed by this test.
        assertTrue(run.output.contains("BAQB0017E: Failed to process operation (operationId: getPet"), run.output);
    }
}

/*
 * Exercises the provider and requester Gradle tasks end to end. Each test drives GradleHost.run on
 * a fresh JUnit temporary directory, then checks the files, archive entries or exceptions the
 * tasks leave behind. Most generation tests first run a layout task to create the skeleton and the
 * config folder. They then copy the bundled pets OpenAPI document into src/main/api with copyApi,
 * and only then run the generation task, so the order of these steps matters. One test calls
 * MappingConverter directly instead, feeding it a mapping file built in memory.
 */
package com.ibm.zosconnect.gradle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;

import com.ibm.zosconnect.converter.impl.MappingConverter;

import org.gradle.api.InvalidUserDataException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the tasks of the provider and requester plug-ins in Gradle's project model, through the
 * GradleHost example.
 */
class GradlePluginsTest {

    /**
     * Expected folder of the GET operation on the pets-by-id path. The path is percent-encoded so
     * that its slashes and braces fit in one folder name, and the lowercase method follows as a
     * subfolder.
     */
    private static final String GET_PET = "src/main/operations/%2Fpets%2F%7BpetId%7D/get/";
    /**
     * Asset folders join the same encoded path and the method with a hyphen instead of a
     * subfolder.
     */
    private static final String GET_PET_ASSET = "src/main/zosAssets/%2Fpets%2F%7BpetId%7D-get/";
    /**
     * Root, under the build directory, of the generated COBOL structures, with one folder per
     * encoded path and method below it.
     */
    private static final String STRUCTURES = "build/generated/zosConnectProvider/structures/COBOL/";

    /**
     * JUnit creates a new directory for each test, so every Gradle run starts in an empty project
     * folder.
     */
    @TempDir
    Path dir;

    /**
     * Creates the folder, then copies the classpath resource into it as openapi.yaml. Files.copy
     * refuses an existing target, so call this once per folder in a test.
     */
    private void copyApi(String folder) throws IOException {
        Path api = dir.resolve(folder);
        Files.createDirectories(api);
        try (InputStream in = getClass().getResourceAsStream("/pets/openapi.yaml")) {
            Files.copy(in, api.resolve("openapi.yaml"));
        }
    }

    /**
     * Reads a project-relative file as UTF-8. A missing file fails the test with an IOException
     * rather than a false assertion.
     */
    private String read(String path) throws IOException {
        return Files.readString(dir.resolve(path), StandardCharsets.UTF_8);
    }

    @Test
    void providerLayoutCreatesTheSkeleton() throws IOException {
        // The layout task needs no API document. web.xml still holds its placeholder because
        // nothing has filled it yet.
        GradleHost.run(dir.toFile(), List.of("apiProviderLayout"));
        assertTrue(Files.isRegularFile(dir.resolve(".gitignore")));
        assertTrue(Files.isDirectory(dir.resolve("src/main/api")));
        assertTrue(Files.isDirectory(dir.resolve("src/main/config")));
        assertTrue(read("src/main/web.xml").contains("{{oasTitle}}"));
    }

    @Test
    void generateApiProviderWritesTheOperationsOfTheDocument() throws IOException {
        // The layout run supplies the config folder and options that generation reads. The
        // document must be copied after it and before generation.
        GradleHost.run(dir.toFile(), List.of("apiProviderLayout"));
        copyApi("src/main/api");
        GradleHost.run(dir.toFile(), List.of("generateApiProvider"));

        // The operation file refers to its asset folder by the encoded path plus method, matching
        // GET_PET_ASSET.
        assertTrue(read(GET_PET + "operation.yaml").contains("%2Fpets%2F%7BpetId%7D-get"));
        assertTrue(read(GET_PET + "request.yaml").contains("{{$pathParameters.petId}}"));
        assertTrue(read(GET_PET + "response_mapping.yaml").contains("httpStatusCode: 404"));
        // POST on the collection path is expected to produce one response file for its 201 status
        // code.
        assertTrue(Files.isRegularFile(dir.resolve("src/main/operations/%2Fpets/post/response_201.yaml")));
        assertTrue(read(GET_PET_ASSET + "zosAsset.yaml").contains("program: \"PROGRAM\""));
        assertTrue(read(GET_PET_ASSET + "providerFiles/gen/requestSchema.json").contains("\"petId\""));
        assertTrue(read(GET_PET_ASSET + "providerFiles/gen/responseSchema.json").contains("responseCode404"));
        // The bind file is binary, so only a non-zero size is checked.
        assertTrue(Files.size(dir.resolve(GET_PET_ASSET + "providerFiles/transform.wsbind")) > 0);
        assertTrue(read(STRUCTURES + "%2Fpets/post/API02Q01").contains("PIC X(30)"));
        // After generation, the placeholder seen in the layout test has been replaced by the
        // document's title.
        assertTrue(read("src/main/web.xml").contains("<display-name>Pet Store</display-name>"));
        assertTrue(read("src/main/liberty/config/cics.xml").contains("cicsConn"));
    }

    @Test
    void generateCopybooksWritesOnlyTheStructures() throws IOException {
        GradleHost.run(dir.toFile(), List.of("apiProviderLayout"));
        copyApi("src/main/api");
        // generateCopybooks produces only the structures, so the operations folder must not
        // appear.
        GradleHost.run(dir.toFile(), List.of("generateCopybooks"));

        assertTrue(read(STRUCTURES + "%2Fpets%2F%7BpetId%7D/get/API01P01").contains("PIC X(80)"));
        assertFalse(Files.exists(dir.resolve("src/main/operations")));
    }

    @Test
    void apiFilterCopiesTheFilterSource() throws IOException {
        GradleHost.run(dir.toFile(), List.of("apiFilter"));
        assertTrue(read("src/gen/java/com/ibm/zosconnect/provider/ApiFilter.java")
                .contains("FilterEntrypoint.entry(request, response)"));
    }

    @Test
    void convertTurnsArchivesIntoTheProjectLayout() throws IOException {
        // catalog.aar and getItem.sar were made by ./zconbt (-pd=catalogApi, -p=rest.properties)
        Path input = Files.createDirectories(dir.resolve("archives/catalog"));
        // Both archives are copied into one input folder, which is kept apart from the project
        // folder.
        for (String archive : List.of("catalog.aar", "getItem.sar")) {
            try (InputStream in = getClass().getResourceAsStream("/convert/" + archive)) {
                Files.copy(in, input.resolve(archive));
            }
        }
        Path project = Files.createDirectories(dir.resolve("project"));
        // The input folder is passed as an argument ahead of the task name. The converted project
        // appears in a subfolder named catalog.
        GradleHost.run(project.toFile(), List.of("convert.inputPath=" + input, "convert"));

        Path converted = project.resolve("catalog");
        assertTrue(Files.readString(converted.resolve("build.gradle")).contains("version '1.7.0'"));
        assertTrue(Files.isRegularFile(converted.resolve("src/main/api/swagger.json")));
        assertTrue(Files.readString(converted.resolve("src/main/operations/%2Fitems%2F%7Bid%7D/get/operation.yaml"))
                .contains("zosAsset: \"getItem\""));
        String asset = Files.readString(converted.resolve("src/main/zosAssets/getItem/zosAsset.yaml"));
        // The asset text is passed as the failure message so a mismatch shows the whole file.
        assertTrue(asset.contains("type: \"db2-1.0\"") && asset.contains("connectionRef: \"db2Conn\""), asset);
        assertTrue(Files.readString(converted.resolve("src/main/zosAssets/getItem/providerFiles/responseSchema.json"))
                .contains("\"body\""));
    }

    @Test
    void convertMapsNestedFieldsOfArrayItemsBelowTheirParent() throws Exception {
        // request.map of an operation whose body holds an array of lines, each with a nested item
        String map = String.join("\n",
                "<mappingRoot>",
                "  <inlinedXMLSchema targetNamespace=\"http://x/JSON/output/q\"><![CDATA[",
                "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">",
                "  <xsd:complexType name=\"Order\"><xsd:sequence>",
                "    <xsd:element name=\"lines\" type=\"Line\" maxOccurs=\"unbounded\"/></xsd:sequence></xsd:complexType>",
                "  <xsd:complexType name=\"Line\"><xsd:sequence><xsd:element name=\"item\" type=\"Item\"/></xsd:sequence></xsd:complexType>",
                "  <xsd:complexType name=\"Item\"><xsd:sequence><xsd:element name=\"id\">",
                "    <xsd:simpleType><xsd:restriction base=\"xsd:string\"/></xsd:simpleType></xsd:element></xsd:sequence></xsd:complexType>",
                "</xsd:schema>]]></inlinedXMLSchema>",
                "</mappingRoot>");
        // The request flag must be set before convert, so the output is written in the request
        // form.
        MappingConverter converter = new MappingConverter();
        converter.setIsRequestMapping(true);
        Path yaml = dir.resolve("request.yaml");
        converter.convert("request.map", new ByteArrayInputStream(map.getBytes(StandardCharsets.UTF_8)), yaml.toString());

        String mappings = Files.readString(yaml);
        // Order holds an unbounded list of Line, each Line holds an Item, and each Item holds an
        // id. Inside the array the current element is reached through $item, so the nested id is
        // expected as $item.item.id.
        assertTrue(mappings.contains("template: \"{{$item.item.id}}\""), mappings);
    }

    @Test
    void unsupportedProviderLanguageIsRefused() throws IOException {
        GradleHost.run(dir.toFile(), List.of("apiProviderLayout"));
        copyApi("src/main/api");
        // Overwrites the options written by the layout task with language JAVA. Generation must
        // refuse this with InvalidUserDataException carrying exactly this message.
        Files.writeString(dir.resolve("src/main/config/options.yaml"), "program: P\nconnectionRef: c\n"
                + "language: JAVA\nprovider: CICS\nprogramInterface: CHANNEL\nccsid: \"37\"\n");
        InvalidUserDataException e = assertThrows(InvalidUserDataException.class,
                () -> GradleHost.run(dir.toFile(), List.of("generateApiProvider")));
        assertEquals("The value JAVA of the option language is not supported.", e.getMessage());
    }

    @Test
    void requesterWarHoldsTheGeneratedFiles() throws IOException {
        GradleHost.run(dir.toFile(), List.of("apiRequesterLayout"));
        // The requester layout writes COBOL as the default language before any document exists.
        assertTrue(read("src/main/config/options.yaml").contains("language: \"COBOL\""));
        copyApi("src/main/api");
        // Only war is named here. The checks below expect the generated operations, compiled
        // classes and structures to exist afterwards as well.
        GradleHost.run(dir.toFile(), List.of("war"));

        // The archive takes its name from the project directory, which here is the random
        // temporary folder.
        File war = dir.resolve("build/libs/" + dir.getFileName() + ".war").toFile();
        try (ZipFile zip = new ZipFile(war)) {
            assertTrue(zip.getEntry("WEB-INF/operations/getPet/get/getPet.wsbind") != null);
            assertTrue(zip.getEntry("WEB-INF/operations/addPet/post/request.yaml") != null);
            assertTrue(zip.getEntry("WEB-INF/web.xml") != null);
            assertTrue(zip.getEntry("WEB-INF/classes/com/ibm/zosconnect/requester/LifecycleBean.class") != null);
            assertTrue(zip.getEntry("META-INF/microprofile-config.properties") != null);
        }
        // The API information structure holds the unencoded path as a VALUE literal.
        assertTrue(read("build/generated/zosConnectRequester/structures/COBOL/getPet/API01I01")
                .contains("VALUE '/pets/{petId}'"));
    }

    @Test
    void requesterWithoutOptionsFileIsRefused() throws IOException {
        // No layout task runs, so no options file exists.
        copyApi("src/main/api");
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> GradleHost.run(dir.toFile(), List.of("generateApiRequester")));
        // The failure can be wrapped several times, so the loop walks to the innermost cause to
        // reach the generator's own message.
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertTrue(cause.getMessage().startsWith("No options file (options.yaml or options.yml) was found in"));
    }
}

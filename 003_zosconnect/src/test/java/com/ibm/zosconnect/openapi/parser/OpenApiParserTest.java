/*
 * Drives the OpenAPI parser from outside through OpenApiParserFactory. Each test writes a
 * one-operation YAML document into a JUnit temporary folder, varies it by text replacement, sets
 * parser properties and parses it. Results are read through ParseResult and ParsedOperation inside
 * try-with-resources, so their streams are closed. The checks cover the PL/I and default-language
 * API info structures, how long values are continued, the response JSON schema, and refusals of a
 * wildcard media type, a bad property value and a second parse on one parser.
 */
package com.ibm.zosconnect.openapi.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules of the OpenAPI parser that the Gradle tasks rely on.
 */
class OpenApiParserTest {

    /**
     * Template document; document() replaces the literal MEDIA with the response media type, and
     * tests also replace the path, operationId or schema text to vary it.
     */
    private static final String ONE_OPERATION = String.join("\n",
            "openapi: 3.0.3",
            "info: {title: Orders, version: 1.0.0}",
            "paths:",
            "  /orders/{id}:",
            "    get:",
            "      operationId: getOrder",
            "      parameters:",
            "        - {name: id, in: path, required: true, schema: {type: string, maxLength: 8}}",
            "      responses:",
            "        '200':",
            "          description: the order",
            "          content:",
            "            MEDIA:",
            "              schema: {type: object, properties: {total: {type: integer, format: int32}}}");

    @TempDir
    Path dir;

    /**
     * Always writes openapi.yaml in the temporary folder, overwriting it; tests that need other
     * text overwrite the returned file again and then parse dir.resolve("openapi.yaml").
     */
    private Path document(String mediaType) throws IOException {
        Path file = dir.resolve("openapi.yaml");
        Files.writeString(file, ONE_OPERATION.replace("MEDIA", mediaType));
        return file;
    }

    /**
     * Reads all bytes as UTF-8 and closes the stream, so each artifact stream can be read only
     * once.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void requesterInPliWritesPliStructuresAndApiInfo() throws Exception {
        OpenApiParser parser = OpenApiParserFactory.getInstance();
        // The resource name ORD01I01 checked below starts with the requesterPrefix, and apiName
        // "orders" is expected as the INIT value of the info structure.
        parser.setProperties(Map.of("language", "PLI", "requesterPrefix", "ORD", "apiName", "orders"));
        try (ParseResult result = parser.parse(document("application/json"))) {
            // The message supplier reads the parse log only when the assertion fails.
            assertEquals(ParseStatus.SUCCESS, result.getParseStatus(), () -> { try { return read(result.getLog()); } catch (IOException e) { return e.toString(); } });
            ParsedOperation operation = result.getParsedOperations().get("getOrder");
            assertEquals("GET", operation.getMethod());
            Map.Entry<String, InputStream> apiInfo = operation.getApiInfoDataStructure();
            assertEquals("ORD01I01", apiInfo.getKey());
            String info = read(apiInfo.getValue());
            assertTrue(info.contains("Dcl 1 BAQ_API_INFO_ORD01I01") && info.contains("INIT('orders')"), info);
            assertTrue(read(operation.getResponseDataStructure().getValue()).contains("total"));
            // The chosen media type is recorded under the status code string "200".
            assertEquals("application/json", operation.getResponseMediaType().get("200"));
        }
    }

    @Test
    void longApiInfoValuesAreContinuedWithoutBlanks() throws Exception {
        // a 165-character path (over the 160 of BAQ-API-PATH-0) and a 65-character operationId
        String path = "/segment00/segment01/segment02/segment03/segment04/segment05/segment06/segment07"
                + "/segment08/segment09/segment10/segment11/segment12/segment13/segment14/{id}/tail/more";
        // The path is 165 characters against a 160-character field, so 165 − 160 = 5 characters,
        // "/more", are expected in their own VALUE after the first part ends at "/tail".
        Files.writeString(document("application/json"), ONE_OPERATION.replace("/orders/{id}", path)
                .replace("getOrder", "get" + "X".repeat(62)));
        OpenApiParser cobol = OpenApiParserFactory.getInstance();
        cobol.setProperties(Map.of("requesterPrefix", "ORD", "apiName", "orders"));
        try (ParseResult result = cobol.parse(dir.resolve("openapi.yaml"))) {
            String info = read(result.getParsedOperations().values().iterator().next().getApiInfoDataStructure().getValue());
            assertTrue(info.contains("/segment14/{id}/tail'.") && info.contains("VALUE '/more'."), info);
            // The 65-character operationId is expected to wrap onto a comment line that begins
            // with this asterisk prefix.
            assertTrue(info.contains("      *     X"), info);
        }

        OpenApiParser pli = OpenApiParserFactory.getInstance();
        // "orders" repeated 10 times gives a 60-character apiName, which is expected to be cut
        // mid-word, after "sor", with "ders" continued on the next line.
        pli.setProperties(Map.of("language", "PLI", "requesterPrefix", "ORD", "apiName", "orders".repeat(10)));
        try (ParseResult result = pli.parse(document("application/json"))) {
            String info = read(result.getParsedOperations().get("getOrder").getApiInfoDataStructure().getValue());
            assertTrue(info.contains("sor\n ders'),"), info);
        }
    }

    @Test
    void nullableAndExclusiveBoundsGiveValidResponseSchema() throws Exception {
        // The response schema gains a maximum with exclusiveMaximum false and an anyOf whose first
        // branch is nullable.
        Files.writeString(document("application/json"), ONE_OPERATION.replace(
                "{type: object, properties: {total: {type: integer, format: int32}}}",
                "{type: object, properties: {total: {maximum: 10, exclusiveMaximum: false},"
                + " choice: {anyOf: [{type: object, properties: {a: {type: string, maxLength: 4}}, nullable: true},"
                + " {type: object, properties: {b: {type: string, maxLength: 4}}}]}}}"));
        OpenApiParser parser = OpenApiParserFactory.getInstance();
        parser.setProperties(Map.of("requesterPrefix", "ORD", "apiName", "orders"));
        try (ParseResult result = parser.parse(dir.resolve("openapi.yaml"))) {
            ParsedOperation operation = result.getParsedOperations().get("getOrder");
            assertTrue(operation != null, () -> { try { return read(result.getLog()); } catch (IOException e) { return e.toString(); } });
            String schema = read(operation.getResponseJsonSchema().getValue());
            // nullable is expected to become a type array of object and null, and exclusiveMaximum
            // to be dropped; the spacing matches the pretty printer's output.
            assertTrue(schema.contains("\"type\" : [\"object\", \"null\"]") && !schema.contains("exclusiveMaximum"), schema);
        }
    }

    @Test
    void wildcardMediaTypeIsRefused() throws Exception {
        OpenApiParser parser = OpenApiParserFactory.getInstance();
        InvalidOpenApiDocumentException e = assertThrows(InvalidOpenApiDocumentException.class,
                () -> parser.parse(document("'*/*'")));
        assertTrue(e.getMessage().contains("GET /orders/{id}"), e.getMessage());
    }

    @Test
    void invalidPropertyValueIsRefused() throws Exception {
        OpenApiParser parser = OpenApiParserFactory.getInstance();
        InvalidPropertyException e = assertThrows(InvalidPropertyException.class,
                () -> parser.setProperties(Map.of("characterMultiplier", "two")));
        // The exact message text is checked, so changing its wording breaks this test.
        assertEquals("The value \"two\" is not valid for the property characterMultiplier.", e.getMessage());
    }

    @Test
    void secondParseIsRefused() throws Exception {
        OpenApiParser parser = OpenApiParserFactory.getInstance();
        // The first result is closed at once, yet a second parse on the same instance is still
        // refused.
        parser.parse(document("application/json")).close();
        assertThrows(DuplicateParseAttemptException.class, () -> parser.parse(document("application/json")));
    }
}

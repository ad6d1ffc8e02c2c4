/*
 * Runs a local JDK HttpServer as the remote pet API and hosts the requester application through
 * RequesterHost, with settings that point the petstoreAPI endpoint connection at that server. Each
 * test sends a PUT with BAQHAPI headers and an EBCDIC binary structure, then checks the binary
 * answer and, where it matters, the JSON call the endpoint received. The servers, URI and settings
 * are static, set up once before all tests and stopped after them. The endpoint records its last
 * call in endpointCall, which the tests read right after their own request.
 */
package com.ibm.zosconnect.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.zosconnect.engine.example.RequesterHost;
import com.ibm.zosconnect.engine.exception.RequesterMediaTypeException;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Calls the requester servlet hosted by {@link RequesterHost} with an API requester application that
 * the requester build (generateApiRequester and war) produced from <code>META-INF/petstore.yaml</code>
 * (test resource <code>petstore</code>, the unpacked war), against a remote API started here on
 * 127.0.0.1.
 */
class RequesterApiTest {

    /**
     * EBCDIC code page used for the PIC X fields; "Rex       " is padded to the 10 bytes of PIC
     * X(10).
     */
    private static final Charset CP037 = Charset.forName("Cp037");

    private static HttpServer endpoint;

    private static Server host;

    private static String requesterUri;

    private static Map<String, String> settings;

    /**
     * Written on the HttpServer's handler thread and read on the test thread, so it is volatile.
     */
    private static volatile String endpointCall;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 takes any free port; the chosen port is read back from getAddress() for the
        // settings.
        endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint.createContext("/pets/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            // The id is the path after /pets/; "7" selects the unknown-pet branch with status 404.
            String id = exchange.getRequestURI().getPath().substring("/pets/".length());
            endpointCall = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(in, StandardCharsets.UTF_8);
            JsonNode pet = new ObjectMapper().readTree(in);
            boolean known = !id.equals("7");
            // A known pet echoes name and price from the request body and adds status "available";
            // pet 7 gets only a message, which fills the default response structure.
            byte[] out = (known ? "{\"id\":" + id + ",\"name\":" + pet.get("name") + ",\"price\":" + pet.get("price")
                    + ",\"status\":\"available\"}" : "{\"message\":\"no pet 7\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(known ? 200 : 404, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        endpoint.start();
        // The host value carries no port, because the port is a separate setting.
        settings = Map.of("endpointConnection.petstoreAPI.host", "http://127.0.0.1",
                "endpointConnection.petstoreAPI.port", String.valueOf(endpoint.getAddress().getPort()));
        host = RequesterHost.start(Paths.get(RequesterApiTest.class.getResource("/petstore").toURI()), 0, settings);
        requesterUri = host.getURI().resolve("/zosConnect/apiRequesters/petstore").toString();
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        endpoint.stop(0);
    }

    /**
     * Sends to the shared requester; the overload below takes a URI so the PL/I test can target
     * its own host.
     */
    private static HttpResponse<byte[]> put(String operation, String method, String path, String contentType, byte[] data)
            throws Exception {
        return put(requesterUri, operation, method, path, contentType, data);
    }

    private static HttpResponse<byte[]> put(String uri, String operation, String method, String path, String contentType,
            byte[] data) throws Exception {
        // The operation, method and path template travel as headers, with the path URL-encoded.
        HttpRequest request = HttpRequest.newBuilder(URI.create(uri))
                .header("Content-Type", contentType)
                .header("BAQHAPI-Operation", operation)
                .header("BAQHAPI-Method", method)
                .header("BAQHAPI-Path", URLEncoder.encode(path, StandardCharsets.UTF_8))
                .PUT(HttpRequest.BodyPublishers.ofByteArray(data)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray());
    }

    /** 12.5 as COMP-2 (hexadecimal floating point). */
    private static final byte[] PRICE = { 0x41, (byte) 0xC8, 0, 0, 0, 0, 0, 0 };

    /**
     * A 4-byte big-endian count of 1, written before each field as its -num value to mark it
     * present.
     */
    private static final byte[] PRESENT = { 0, 0, 0, 1 };

    /**
     * PET01Q01: 03 ReqPathParameters: 05 petId PIC S9(18) COMP-5; 03 requestBody: 05 name-num,
     * name PIC X(10), price-num, price COMP-2, quantity-num, quantity PIC S9(18) COMP-5.
     */
    private static byte[] updatePetRequest(int petId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Layout of the 46 bytes: petId at 0-7, then count and name at 8-21, count and price at
        // 22-33, count and quantity at 34-45. Only the low byte holds petId, so ids must fit in
        // one byte.
        out.writeBytes(new byte[] { 0, 0, 0, 0, 0, 0, 0, (byte) petId });
        out.writeBytes(PRESENT);
        out.writeBytes("Rex       ".getBytes(CP037));
        out.writeBytes(PRESENT);
        out.writeBytes(PRICE);
        out.writeBytes(PRESENT);
        out.writeBytes(new byte[] { 0, 0, 0, 0, 0, 0, 0, 3 });
        return out.toByteArray();
    }

    @Test
    void putCallsTheEndpointAndAnswersWithTheResponseStructure() throws Exception {
        HttpResponse<byte[]> response = put("updatePet", "PUT", "/pets/{petId}", "application/octet-stream", updatePetRequest(42));

        assertEquals(200, response.statusCode(), new String(response.body(), StandardCharsets.UTF_8));
        // The name arrives without its padding, and the price is decoded from COMP-2 to 12.5.
        assertEquals("PUT /pets/42 application/json {\"name\":\"Rex\",\"price\":12.5,\"quantity\":3}", endpointCall);
        // PET01P01: responseCode200-num, 03 responseCode200: 05 id-num, id PIC S9(18) COMP-5, name-num,
        // name PIC X(10), price-num, price COMP-2, status-num, status PIC X(9); then the absent
        // responseCodeDef
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.writeBytes(PRESENT);
        expected.writeBytes(PRESENT);
        // 0x2A is the pet id 42 echoed by the endpoint.
        expected.writeBytes(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0x2A });
        expected.writeBytes(PRESENT);
        expected.writeBytes("Rex       ".getBytes(CP037));
        expected.writeBytes(PRESENT);
        expected.writeBytes(PRICE);
        expected.writeBytes(PRESENT);
        expected.writeBytes("available".getBytes(CP037));
        // The 200 structure takes 4+4+8+4+10+4+8+4+9 = 55 bytes; the 28 bytes after it, up to 83,
        // belong to responseCodeDef.
        assertArrayEquals(expected.toByteArray(), Arrays.copyOf(response.body(), 55));
        assertEquals(83, response.body().length);
        assertEquals("application/octet-stream", response.headers().firstValue("Content-Type").orElse(null));
    }

    @Test
    void aStatusWithoutItsOwnResponseFillsTheDefaultResponse() throws Exception {
        HttpResponse<byte[]> response = put("updatePet", "PUT", "/pets/{petId}", "application/octet-stream", updatePetRequest(7));

        assertEquals(404, response.statusCode());
        // responseCodeDef-num, 03 responseCodeDef: 05 message-num, message PIC X(20)
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.writeBytes(PRESENT);
        expected.writeBytes(PRESENT);
        // The message is padded to the 20 bytes of PIC X(20).
        expected.writeBytes("no pet 7            ".getBytes(CP037));
        // Bytes 55 to 83 hold responseCodeDef: count 4, count 4 and message 20, making 28 bytes.
        assertArrayEquals(expected.toByteArray(), Arrays.copyOfRange(response.body(), 55, 83));
    }

    @Test
    void aPliDecimalKeepsItsScale(@TempDir Path war) throws Exception {
        // Copies the unpacked war into a temporary folder so that the changed bind file does not
        // touch the resource the shared host uses.
        Path petstore = Paths.get(RequesterApiTest.class.getResource("/petstore").toURI());
        try (Stream<Path> files = Files.walk(petstore)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, war.resolve(petstore.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // quantity as a PL-I include declares it: 15 digits, 2 of them decimal places, in 8 bytes
        Path bindFile = war.resolve("WEB-INF/operations/updatePet/put/updatePet.wsbind");
        ObjectNode bind = (ObjectNode) new ObjectMapper().readTree(bindFile.toFile());
        ((ObjectNode) bind.at("/request/fields/8")).put("kind", "PACKED").put("type", "SIGNED FIXED DEC(15,2)");
        new ObjectMapper().writeValue(bindFile.toFile(), bind);
        Server pli = RequesterHost.start(war, 0, settings);
        try {
            byte[] data = updatePetRequest(42);
            // Offset 38 is the 8-byte quantity field. Its packed digits 000000000012345 with the
            // positive sign nibble C read as 123.45 at scale 2.
            System.arraycopy(new byte[] { 0, 0, 0, 0, 0, 0x12, 0x34, 0x5C }, 0, data, 38, 8);
            put(pli.getURI().resolve("/zosConnect/apiRequesters/petstore").toString(), "updatePet", "PUT", "/pets/{petId}",
                    "application/octet-stream", data);
            assertEquals("PUT /pets/42 application/json {\"name\":\"Rex\",\"price\":12.5,\"quantity\":123.45}", endpointCall);
        } finally {
            // Stops the second host even when the assertion fails.
            pli.stop();
        }
    }

    @Test
    void requestDataOfAnotherMediaTypeIsRefused() throws Exception {
        HttpResponse<byte[]> response = put("updatePet", "PUT", "/pets/{petId}", "application/json", updatePetRequest(42));

        // The expected status comes from the exception itself, so the test follows whatever status
        // RequesterMediaTypeException carries.
        assertEquals(new RequesterMediaTypeException("").getStatus(), response.statusCode());
    }

    @Test
    void anOperationTheRequesterLacksIsRefused() throws Exception {
        // deletePet is not among the requester's operations, so the call gets 404.
        HttpResponse<byte[]> response = put("deletePet", "DELETE", "/pets/{petId}", "application/octet-stream", updatePetRequest(42));

        assertEquals(404, response.statusCode());
    }

    @Test
    void requestDataShorterThanTheStructureIsRefused() throws Exception {
        // Five bytes are shorter than the 46-byte request structure, so the call gets 400.
        HttpResponse<byte[]> response = put("updatePet", "PUT", "/pets/{petId}", "application/octet-stream",
                new byte[] { 0x00, 0x00, 0x00, 0x2A, 0x40 });

        assertEquals(400, response.statusCode());
    }
}

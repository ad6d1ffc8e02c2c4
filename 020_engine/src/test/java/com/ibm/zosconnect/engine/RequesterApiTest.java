package com.ibm.zosconnect.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import java.nio.file.Paths;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Calls the requester servlet hosted by {@link RequesterHost} with an API requester application laid
 * out as the requester build writes it (test resource <code>petstore</code>), against a remote API
 * started here on 127.0.0.1.
 */
class RequesterApiTest {

    private static final Charset CP037 = Charset.forName("Cp037");

    private static HttpServer endpoint;

    private static Server host;

    private static String requesterUri;

    private static volatile String endpointCall;

    @BeforeAll
    static void start() throws Exception {
        endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint.createContext("/pets/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            String id = exchange.getRequestURI().getPath().substring("/pets/".length());
            endpointCall = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(in, StandardCharsets.UTF_8);
            JsonNode pet = new ObjectMapper().readTree(in);
            byte[] out = ("{\"id\":" + id + ",\"name\":" + pet.get("name") + ",\"price\":" + pet.get("price")
                    + ",\"status\":\"available\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        endpoint.start();
        host = RequesterHost.start(Paths.get(RequesterApiTest.class.getResource("/petstore").toURI()), 0,
                Map.of("endpointConnection.petstoreAPI.host", "http://127.0.0.1",
                        "endpointConnection.petstoreAPI.port", String.valueOf(endpoint.getAddress().getPort())));
        requesterUri = host.getURI().resolve("/zosConnect/apiRequesters/petstore").toString();
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        endpoint.stop(0);
    }

    private static HttpResponse<byte[]> put(String operation, String method, String path, String contentType, byte[] data)
            throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(requesterUri))
                .header("Content-Type", contentType)
                .header("BAQHAPI-Operation", operation)
                .header("BAQHAPI-Method", method)
                .header("BAQHAPI-Path", URLEncoder.encode(path, StandardCharsets.UTF_8))
                .PUT(HttpRequest.BodyPublishers.ofByteArray(data)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray());
    }

    /** 03 petId PIC 9(9) COMP-5, 03 pet: 05 name PIC X(10), 05 price PIC S9(5)V9(2) COMP-3, 05 quantity PIC S9(4) COMP-5. */
    private static byte[] updatePetRequest() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] { 0x00, 0x00, 0x00, 0x2A });
        out.writeBytes("Rex       ".getBytes(CP037));
        out.writeBytes(new byte[] { 0x00, 0x01, 0x25, 0x0C, 0x00, 0x03 });
        return out.toByteArray();
    }

    @Test
    void putCallsTheEndpointAndAnswersWithTheResponseStructure() throws Exception {
        HttpResponse<byte[]> response = put("updatePet", "PUT", "/pets/{petId}", "application/octet-stream", updatePetRequest());

        assertEquals(200, response.statusCode(), new String(response.body(), StandardCharsets.UTF_8));
        assertEquals("PUT /pets/42 application/json {\"name\":\"Rex\",\"price\":12.50,\"quantity\":3}", endpointCall);
        // 03 pet: 05 id PIC 9(9) COMP-5, 05 name PIC X(10), 05 price PIC S9(5)V9(2) COMP-3,
        // 05 status-num PIC S9(9) COMP-5, 05 status PIC X(9)
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.writeBytes(new byte[] { 0x00, 0x00, 0x00, 0x2A });
        expected.writeBytes("Rex       ".getBytes(CP037));
        expected.writeBytes(new byte[] { 0x00, 0x01, 0x25, 0x0C, 0x00, 0x00, 0x00, 0x01 });
        expected.writeBytes("available".getBytes(CP037));
        assertArrayEquals(expected.toByteArray(), response.body());
        assertEquals("application/octet-stream", response.headers().firstValue("Content-Type").orElse(null));
    }

    @Test
    void requestDataOfAnotherMediaTypeIsRefused() throws Exception {
        HttpResponse<byte[]> response = put("updatePet", "PUT", "/pets/{petId}", "application/json", updatePetRequest());

        assertEquals(new RequesterMediaTypeException("").getStatus(), response.statusCode());
    }

    @Test
    void anOperationTheRequesterLacksIsRefused() throws Exception {
        HttpResponse<byte[]> response = put("deletePet", "DELETE", "/pets/{petId}", "application/octet-stream", updatePetRequest());

        assertEquals(404, response.statusCode());
    }

    @Test
    void requestDataShorterThanTheStructureIsRefused() throws Exception {
        HttpResponse<byte[]> response = put("updatePet", "PUT", "/pets/{petId}", "application/octet-stream",
                new byte[] { 0x00, 0x00, 0x00, 0x2A, 0x40 });

        assertEquals(400, response.statusCode());
    }
}

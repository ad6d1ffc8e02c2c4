package com.ibm.zosconnect.ui.swagger.clients.adminapi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import backend.adminserver.AdminServer;

import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.ApiClient;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.ApiException;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ApiDetail;

/**
 * The administration client against the stand-in administration server on 127.0.0.1.
 */
class ZosConnectAdminApiTest {

    private AdminServer server;

    @BeforeEach
    void start() throws IOException {
        server = new AdminServer(0, "admin:secret");
    }

    @AfterEach
    void stop() {
        server.close();
    }

    private ZosConnectAdminApi client(String password) {
        ApiClient apiClient = new ApiClient();
        apiClient.setBasePath("http://127.0.0.1:" + server.getPort() + "/zosConnect");
        apiClient.setConnectTimeout(5000);
        apiClient.setReadTimeout(5000);
        apiClient.setUsername("admin");
        apiClient.setPassword(password);
        return new ZosConnectAdminApi(apiClient);
    }

    private static byte[] apiArchive() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("package.xml"));
            zip.write(("<ns2:zosConnectApi xmlns:ns2=\"http://www.ibm.com/zosConnect/2.0/zosConnectApi\">"
                    + "<apiSpec title=\"phonebook\" version=\"1.0.0\" description=\"Phone book\" basePath=\"/phonebook\"/>"
                    + "</ns2:zosConnectApi>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("api-docs/swagger.json"));
            zip.write("{\"swagger\":\"2.0\",\"info\":{\"title\":\"phonebook\",\"version\":\"1.0.0\"},\"paths\":{}}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    void deploysListsStopsAndRemovesAnApi() throws Exception {
        ZosConnectAdminApi admin = client("secret");
        assertTrue(admin.getApis().getApis().isEmpty());

        ApiDetail deployed = admin.createApi(apiArchive(), "started");
        assertEquals(201, admin.getApiClient().getStatusCode());
        assertEquals("phonebook", deployed.getName());
        assertEquals(ApiDetail.StatusEnum.STARTED, deployed.getStatus());
        assertEquals("phonebook", admin.getApis().getApis().get(0).getName());
        assertTrue(admin.getApiDocs("/").contains("createApi"));

        assertEquals(ApiDetail.StatusEnum.STOPPED, admin.updateApi("phonebook", "stopped", null).getStatus());
        assertEquals("phonebook", admin.deleteApi("phonebook").getName());
        assertTrue(admin.getApis().getApis().isEmpty());
    }

    @Test
    void refusesAWrongPassword() {
        ApiException e = assertThrows(ApiException.class, () -> client("wrong").getApis());
        assertEquals(401, e.getHttpStatusCode());
        assertTrue(e.isCausedBySecurityException());
    }
}

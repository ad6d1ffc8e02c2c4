package com.ibm.zosconnect.ui.controllers.jetty;

import static backend.workbenchtest.EquinoxWorkspace.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import backend.adminserver.AdminServer;
import backend.workbenchtest.EquinoxWorkspace;

/**
 * The Swagger UI of a deployed API, as the server view's "open in Swagger UI" runs it: the controller gets the API's
 * document through the server connection (the administration server stand-in on 127.0.0.1), starts its embedded
 * Jetty with the Swagger UI page and serves the document, rewritten for the server, beside it. The bundles of the
 * assembled workbench run headless in this JVM on an X display (Xvfb), without a workbench: the controller is made
 * without its constructor, which registers with the workbench window, and opening the page in a browser, the last
 * step, finds no workbench.
 */
class SwaggerUIControllerTest {

    private static EquinoxWorkspace osgi;

    private static AdminServer server;

    @BeforeAll
    static void start(@TempDir Path area) throws Exception {
        Path ini = EquinoxWorkspace.configIni();
        // Skips every test in the class, rather than failing it, when the workbench has not been
        // assembled or no X display can be had.
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
        Assumptions.assumeTrue(EquinoxWorkspace.display(), "no X display and no Xvfb to start one");
        server = new AdminServer(0, "zosadmin:adminpass");
        // Set before the workspace is made so that its bundles can read it; it is cleared again in
        // stop().
        System.setProperty("connections.dir", area.resolve("connections").toString());
        osgi = new EquinoxWorkspace(ini, area);
    }

    @AfterAll
    static void stop() throws Exception {
        // server is set only once both assumptions have passed, so a skipped class has nothing to
        // stop.
        if (server != null) {
            osgi.stop();
            server.close();
            System.clearProperty("connections.dir");
        }
    }

    private static Class<?> load(String bundle, String className) throws Exception {
        return osgi.load(bundle, className);
    }

    private static String get(String url) throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient()
                .send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
        // Every fetch in this test must answer 200; the URL is the message when it does not.
        assertEquals(200, response.statusCode(), url);
        return response.body();
    }

    /** An API archive as the build toolkit makes it from an API project. */
    private static byte[] apiArchive() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("package.xml"));
            zip.write(("<zosConnectApi xmlns=\"http://www.ibm.com/zosConnect/2.0/zosConnectApi\" id=\"catalog\">"
                    + "<apiSpec title=\"catalog\" basePath=\"/catalog\" version=\"1.0.0\"/></zosConnectApi>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("api-docs/swagger.json"));
            zip.write(("{\"swagger\":\"2.0\",\"info\":{\"title\":\"catalog\",\"version\":\"1.0.0\"},\"host\":\"localhost:9443\","
                    + "\"schemes\":[\"https\"],\"basePath\":\"/catalog\",\"paths\":{\"/items/{id}\":{\"get\":{\"operationId\":\"getItem\","
                    + "\"responses\":{\"200\":{\"description\":\"OK\"}}}}}}").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    void servesTheSwaggerUiPageAndTheApiDocument() throws Exception {
        // a connected server connection, as the server view's Connect leaves it, with one deployed API
        String framework = "com.ibm.cics.core.connections";
        Object plugin = call(load(framework, framework + ".ConnectionsPlugin"), "getDefault");
        Object descriptor = call(call(load(framework, "com.ibm.cics.core.comm.ConnectionRegistry"), "getConnectionRegistry"),
                "find", "com.ibm.zosconnect.ui.connections.type.adminapi");
        Object configuration = load(framework, "com.ibm.cics.core.comm.ConnectionConfiguration")
                .getConstructor(String.class, String.class, String.class, int.class).newInstance("local", "local", "127.0.0.1", server.getPort());
        Object profile = load(framework, framework + ".ConnectionProfile").getConstructors()[0].newInstance(descriptor, configuration);
        call(profile, "setCredentials", load(framework, "com.ibm.cics.core.comm.CredentialsConfiguration")
                .getConstructor(String.class, String.class, String.class).newInstance("admin", "zosadmin", "adminpass"));
        call(call(plugin, "getCredentialsManager"), "add", call(profile, "getCredentials"));
        call(call(plugin, "getConnectionManager"), "save", profile);
        Object connection = call(load("com.ibm.zosconnect.ui.connections", "com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils"),
                "getConnection", profile, true);
        assertNotNull(connection);
        Class<?> status = load("com.ibm.zosconnect.ui.connections", "com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiStatus");
        // Relies on STARTED being the first constant declared in ZosConnectApiStatus.
        Object apiDetail = call(connection, "createApi", apiArchive(), status.getEnumConstants()[0]); // STARTED

        // Loaded through the bundle, so the controller runs with the bundle's class loader and not
        // the test's.
        Class<?> type = load("com.ibm.zosconnect.ui.controllers", SwaggerUIController.class.getName());
        // Makes an instance without running any SwaggerUIController constructor, so every field
        // starts at its default; jettyConnector stays null until openSwaggerUI sets it.
        Constructor<?> noConstructor = sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(type, Object.class.getDeclaredConstructor());
        Object controller = noConstructor.newInstance();
        Object display = call(load("org.eclipse.swt", "org.eclipse.swt.widgets.Display"), "getDefault");
        Field connector = type.getDeclaredField("jettyConnector");
        connector.setAccessible(true);
        try {
            call(controller, "openSwaggerUI", apiDetail, connection);
            // the UI thread's event loop until the page is pointed at the downloaded document
            String initializer = "";
            // At most 30 s. If time runs out first, the url.find() assertion below fails and shows
            // the last initializer fetched.
            long end = System.currentTimeMillis() + 30_000;
            while (!initializer.contains("/api-docs") && System.currentTimeMillis() < end) {
                try {
                    // readAndDispatch returns false when no event is waiting; the short sleep
                    // keeps the loop from spinning.
                    if (!(Boolean) call(display, "readAndDispatch")) {
                        Thread.sleep(20);
                    }
                } catch (RuntimeException e) {
                    // opening the browser, the last step, needs the workbench
                    assertTrue(String.valueOf(e.getMessage()).contains("Workbench has not been created yet"), e::toString);
                }
                Object jetty = connector.get(controller);
                // A local port above zero means Jetty has bound; before that there is nothing to
                // fetch.
                if (jetty != null && (Integer) call(jetty, "getLocalPort") > 0) {
                    initializer = get("http://127.0.0.1:" + call(jetty, "getLocalPort") + "/swagger-initializer.js");
                }
            }
            int port = (Integer) call(connector.get(controller), "getLocalPort");
            assertTrue(get("http://127.0.0.1:" + port + "/index.html").contains("swagger-ui-bundle.js"));
            Matcher url = Pattern.compile("url: \"http://localhost:" + port + "(/api-docs[^\"]*/127\\.0\\.0\\.1_" + server.getPort()
                    + "/[^\"]+\\.json)\"").matcher(initializer);
            assertTrue(url.find(), initializer);
            String swagger = get("http://127.0.0.1:" + port + url.group(1));
            // rewritten so that "Try it out" goes to the server of the connection
            assertTrue(swagger.contains("\"host\" : \"127.0.0.1:" + server.getPort() + "\""), swagger);
            assertTrue(swagger.contains("\"schemes\" : [ \"http\" ]"), swagger);
            assertTrue(swagger.contains("\"/items/{id}\""), swagger);
        } finally {
            // Runs even when an assertion fails, so Jetty is stopped and the display released.
            call(controller, "stopServer");
            call(display, "dispose");
        }
    }
}

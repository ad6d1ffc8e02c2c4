/*
 * Starts an in-process administration server and an Equinox workbench once for the whole class,
 * then drives the connection bundle entirely through reflection, because its classes are loaded
 * inside bundles rather than from the test class path. Each test saves a fresh profile under its
 * own id and connects through the utility class. Tests that deploy archives remove them again, so
 * every listing counts only that test's own archives. The static fields are set in start and
 * released in stop.
 */
package com.ibm.zosconnect.ui.connections.utils;

import static backend.workbenchtest.EquinoxWorkspace.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import backend.adminserver.AdminServer;

import backend.workbenchtest.EquinoxWorkspace;

/**
 * Server connections of the administration type as the server view's jobs get them: a saved profile of the
 * type that this bundle's plugin.xml registers, connected through the connection service by
 * {@link ZCeeAdminApiUtils}, then the connection's API and service operations, against the administration
 * server stand-in on 127.0.0.1. The bundles run headless in Equinox (see {@link EquinoxWorkspace}); the archives
 * are the build toolkit's output for a small API project ({@code ./zconbt -pd catalogApi -od out}) and a REST
 * service ({@code ./zconbt -p rest.properties -f getItem.sar}).
 */
class ZCeeAdminApiUtilsTest {

    /**
     * Symbolic name of the bundle under test; it is also the prefix of its class names and of the
     * connection type id.
     */
    private static final String CONNECTIONS = "com.ibm.zosconnect.ui.connections";

    /**
     * The bundle that supplies the connections plugin, the registry and the configuration and
     * profile classes that the helpers build.
     */
    private static final String FRAMEWORK = "com.ibm.cics.core.connections";

    private static EquinoxWorkspace osgi;

    private static AdminServer server;

    /**
     * The framework's connection manager, fetched once; profile adds credentials to it and saves
     * profiles in it.
     */
    private static Object profiles;

    /**
     * The workspace error log, read back to confirm that a refused sign-on was recorded.
     */
    private static Path log;

    @BeforeAll
    static void start(@TempDir Path area) throws Exception {
        // Resolved under the same temporary area that is passed to EquinoxWorkspace below, where
        // the workspace metadata is expected.
        log = area.resolve("workspace/.metadata/.log");
        Path ini = EquinoxWorkspace.configIni();
        // Skips the whole class, rather than failing it, when no assembled configuration is found.
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
        // Port 0 lets the server pick a free port, which the tests read back with getPort; profile
        // uses the same user this server accepts and varies only the password.
        server = new AdminServer(0, "zosadmin:adminpass");
        // Set before Equinox starts and cleared in stop, so the property is already present when
        // the bundles come up.
        System.setProperty("connections.dir", area.resolve("connections").toString());
        osgi = new EquinoxWorkspace(ini, area);
        // Loads the plugin class from the framework bundle, calls its static getDefault, then asks
        // that instance for its connection manager.
        profiles = call(call(osgi.load(FRAMEWORK, FRAMEWORK + ".ConnectionsPlugin"), "getDefault"), "getConnectionManager");
    }

    @AfterAll
    static void stop() throws Exception {
        // osgi is assigned only after server, so a non-null osgi means both exist; when the
        // assumption skipped the class, neither was created and nothing is closed.
        if (osgi != null) {
            osgi.stop();
            server.close();
            System.clearProperty("connections.dir");
        }
    }

    private static Object construct(String className, Object... args) throws Exception {
        // Picks the first public constructor with the right number of parameters, without checking
        // their types; a mismatch therefore surfaces as an exception from newInstance.
        for (Constructor<?> c : osgi.load(FRAMEWORK, className).getConstructors()) {
            if (c.getParameterCount() == args.length) {
                return c.newInstance(args);
            }
        }
        // Thrown when no constructor takes this many arguments.
        throw new NoSuchMethodException(className);
    }

    /** Saves a profile with its own stored credentials, as the connection preference page does. */
    private static Object profile(String id, String password) throws Exception {
        Object registry = call(osgi.load(FRAMEWORK, "com.ibm.cics.core.comm.ConnectionRegistry"), "getConnectionRegistry");
        Object descriptor = call(registry, "find", CONNECTIONS + ".type.adminapi");
        assertNotNull(descriptor, "the connection type of plugin.xml");
        // The id is passed twice, followed by the loopback host and the port the server took.
        Object configuration = construct("com.ibm.cics.core.comm.ConnectionConfiguration", id, id, "127.0.0.1", server.getPort());
        Object profile = construct(FRAMEWORK + ".ConnectionProfile", descriptor, configuration);
        // Each profile gets its own credentials id derived from the profile id, so profiles from
        // different tests never share a credentials entry.
        Object credentials = construct("com.ibm.cics.core.comm.CredentialsConfiguration", id + ".credentials", "zosadmin", password);
        call(profiles, "add", credentials);
        call(profile, "setCredentials", credentials);
        call(profiles, "save", profile);
        // Returns the profile as the manager reads it back by id, not the object built above.
        return call(profiles, "getConnectionProfile", id);
    }

    private static Object utils() throws Exception {
        return osgi.load(CONNECTIONS, CONNECTIONS + ".utils.ZCeeAdminApiUtils");
    }

    private static Object connect(String id) throws Exception {
        // Every connect uses the password the server accepts; a null connection fails the
        // assertion straight away.
        Object connection = call(utils(), "getConnection", profile(id, "adminpass"), true);
        assertNotNull(connection);
        return connection;
    }

    /**
     * Looks up an enum constant by name through the bundle's class loader, since the test cannot
     * refer to the enum type directly; an unknown name throws IllegalArgumentException.
     */
    private static Object status(String type, String name) throws Exception {
        Class<?> enumType = osgi.load(CONNECTIONS, CONNECTIONS + ".models.adminapi." + type);
        for (Object constant : enumType.getEnumConstants()) {
            if (((Enum<?>) constant).name().equals(name)) {
                return constant;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static byte[] archive(String name) throws IOException {
        // Archives are test resources next to this class; a missing one gives a null stream, and
        // readAllBytes then throws NullPointerException.
        try (InputStream in = ZCeeAdminApiUtilsTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    void connectsWithTheRightPasswordOnly() throws Exception {
        Object wrong = profile("wrongPassword", "guess");
        // A refused sign-on makes getConnection return null rather than throw.
        assertNull(call(utils(), "getConnection", wrong, true));
        // the connection logs the refused sign-on (a workbench would also show it in an error dialog)
        assertTrue(Files.readString(log).contains("ApiException: Unauthorized"));
        Object service = call(call(osgi.load(FRAMEWORK, FRAMEWORK + ".ConnectionsPlugin"), "getDefault"), "getConnectionService");
        // The state is checked by class-name suffix because its class lives in the framework
        // bundle.
        assertTrue(call(service, "getConnectionState", wrong).getClass().getName().endsWith("DisconnectedState"));

        Object connection = connect("rightPassword");
        assertEquals(true, call(connection, "isConnected"));
        assertEquals("\"rightPassword\" (127.0.0.1:" + server.getPort() + ")",
                call(utils(), "getServerNameWithHostAndPort", call(connection, "getConfiguration")));
        assertTrue(((List<?>) call(utils(), "getConnections")).contains(connection));
    }

    @Test
    void listsApisAndServices() throws Exception {
        Object connection = connect("lists");
        // The API and the service are created with opposite statuses, so each detail check below
        // confirms a status the test itself chose.
        call(connection, "createApi", archive("catalog.aar"), status("ZosConnectApiStatus", "STOPPED"));
        call(connection, "createService", archive("getItem.sar"), status("ZosConnectServiceStatus", "STARTED"));
        try {
            List<?> apis = (List<?>) call(connection, "getApis");
            assertEquals(1, apis.size());
            assertEquals("catalog", call(apis.get(0), "getName"));
            // Each entry of the detail list is a pair whose right side carries the detail with the
            // status.
            Object apiDetail = call(((List<?>) call(connection, "getApisWithDetails")).get(0), "getRight");
            assertEquals(status("ZosConnectApiStatus", "STOPPED"), call(apiDetail, "getStatus"));
            assertEquals("getItem", call(((List<?>) call(connection, "getServices")).get(0), "getServiceName"));
            Object serviceDetail = call(((List<?>) call(connection, "getServicesWithDetails")).get(0), "getRight");
            assertEquals(status("ZosConnectServiceStatus", "STARTED"), call(serviceDetail, "getServiceStatus"));
            assertEquals("restclient-1.0", call(serviceDetail, "getServiceProvider"));
            // The request schema text has to name the id field from the service archive.
            assertTrue(((String) call(connection, "getServiceRequestSchema", "getItem")).contains("\"id\""));
        } finally {
            call(connection, "deleteApi", "catalog");
            call(connection, "deleteService", "getItem");
        }
    }

    @Test
    void deploysStopsStartsAndRemovesAnApiAndAService() throws Exception {
        Object connection = connect("deploys");
        Object api = call(connection, "createApi", archive("catalog.aar"), status("ZosConnectApiStatus", "STARTED"));
        assertEquals(status("ZosConnectApiStatus", "STARTED"), call(api, "getStatus"));
        assertEquals("http://127.0.0.1:" + server.getPort() + "/catalog", call(api, "getApiUrl"));
        assertTrue(((String) call(connection, "getApiDocs", api)).contains("/items/{id}"));
        // Stop and start each return the API with its new status, which is read from the reply
        // rather than from a fresh listing.
        assertEquals(status("ZosConnectApiStatus", "STOPPED"), call(call(connection, "stopApi", "catalog"), "getStatus"));
        assertEquals(status("ZosConnectApiStatus", "STARTED"), call(call(connection, "startApi", "catalog"), "getStatus"));
        // deployed again over the existing API, as the deploy job does when the API is on the server
        assertEquals(status("ZosConnectApiStatus", "STOPPED"),
                call(call(connection, "updateApi", "catalog", archive("catalog.aar"), status("ZosConnectApiStatus", "STOPPED")), "getStatus"));
        // Deleting returns a reply that names the removed API, and the listing that follows must
        // be empty.
        assertEquals("catalog", call(call(connection, "deleteApi", "catalog"), "getName"));
        assertTrue(((List<?>) call(connection, "getApis")).isEmpty());

        // The service takes the reverse route: created stopped, started, stopped again, then
        // removed.
        Object service = call(connection, "createService", archive("getItem.sar"), status("ZosConnectServiceStatus", "STOPPED"));
        assertEquals(status("ZosConnectServiceStatus", "STOPPED"), call(service, "getServiceStatus"));
        assertEquals(status("ZosConnectServiceStatus", "STARTED"), call(call(connection, "startService", "getItem"), "getServiceStatus"));
        assertEquals(status("ZosConnectServiceStatus", "STOPPED"), call(call(connection, "stopService", "getItem"), "getServiceStatus"));
        assertEquals("getItem", call(call(connection, "deleteService", "getItem"), "getName"));
        assertTrue(((List<?>) call(connection, "getServices")).isEmpty());
    }
}

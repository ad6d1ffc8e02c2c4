/*
 * Runs the Db2 service connection and import inside an Equinox workspace built from the assembled
 * workbench configuration, against a local Db2ServicesServer started with port 0 and read back
 * through getPort. Both tests go through connect, which pairs a connection configuration with
 * registered credentials and connects a Db2ServiceManagerConnection. The first test builds a db2
 * service project, imports the first listed service and checks the schema files and
 * service.properties written to disk. The second test serves a one-service catalog and checks only
 * the request schema the connection returns. Each test is skipped when the workbench configuration
 * is absent.
 */
package com.ibm.zosconnect.ui.service.rest.db2;

import static backend.workbenchtest.EquinoxWorkspace.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.db2services.Db2ServicesServer;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import backend.workbenchtest.EquinoxWorkspace;

/**
 * Reads the services of the Db2 REST endpoint (the stand-in, on 127.0.0.1) through the part's connection, and
 * imports one into a new db2 service project through ImportDb2ServicesController, as the import dialog does.
 */
class ImportDb2ServicesTest {
    private static final String CONNECTIONS = "com.ibm.cics.core.connections";
    private static final String DB2 = "com.ibm.zosconnect.ui.service.rest.db2";
    private static final String CONTROLLERS = "com.ibm.zosconnect.ui.service.controllers";

    /** Connects to the endpoint on that port, with the profile and credentials that the connection dialog saves. */
    private static Object connect(EquinoxWorkspace osgi, int port) throws Exception {
        Class<?> configurationType = osgi.load(CONNECTIONS, "com.ibm.cics.core.comm.ConnectionConfiguration");
        Object configuration = configurationType.getConstructor(String.class, String.class, String.class, int.class)
                .newInstance("db2", "db2", "127.0.0.1", port);
        // This credentials ID matches the first constructor argument of the credentials created
        // below, which is how the configuration names them.
        call(configuration, "setCredentialsID", "db2user");
        Object credentials = osgi.load(CONNECTIONS, "com.ibm.cics.core.comm.CredentialsConfiguration")
                .getConstructor(String.class, String.class, String.class).newInstance("db2user", "DB2USER", "db2pass");
        Object plugin = call(osgi.load(CONNECTIONS, "com.ibm.cics.core.connections.ConnectionsPlugin"), "getDefault");
        // The credentials are registered before connect is called, so they are in the manager when
        // the connection needs them.
        call(call(plugin, "getCredentialsManager"), "add", credentials);
        Object connection = osgi.load(DB2, DB2 + ".connections.type.Db2ServiceManagerConnection").getConstructor().newInstance();
        call(connection, "setConfiguration", configuration);
        call(connection, "connect");
        return connection;
    }

    @Test
    void importsAServiceOfTheEndpointIntoTheProject(@TempDir Path area) throws Exception {
        Path ini = EquinoxWorkspace.configIni();
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
        // Resolved from the parent of the working directory, so the test must run from its
        // module's folder for the sample catalog to be found.
        File data = Path.of("").toAbsolutePath().getParent().resolve("stubs/db2-services/sample/services.json").toFile();
        EquinoxWorkspace osgi = new EquinoxWorkspace(ini, area);
        // Try-with-resources closes the server before the finally block stops the framework.
        try (Db2ServicesServer server = new Db2ServicesServer(0, data, "DB2USER:db2pass")) {
            Object controller = call(osgi.load(CONTROLLERS, CONTROLLERS + ".model.ServiceProjectController"), "createNewServiceProject", "empsvc", null);
            Object model = call(controller, "getServiceModel");
            call(model, "setAllServiceProperties", "empsvc", "Employees", "db2");
            Object builder = call(call(model, "getServiceExtension"), "getBuilderClass");
            // Creates each folder the project's builder lists for a new project before the import
            // writes anything into the project.
            for (Object folder : (Set<?>) call(builder, "getNewProjectFolderNames")) {
                call(controller, "createFolderInProject", folder);
            }

            Object connection = connect(osgi, server.getPort());

            List<?> services = (List<?>) call(connection, "getServices");
            // The sample catalog holds three services, and the first of them is the one imported
            // and checked below.
            assertEquals(3, services.size());
            Object detail = call(connection, "getService", services.get(0));
            Object project = call(controller, "getProject");
            // The importer is built reflectively from its first constructor, with the project and
            // its controller as arguments.
            Object importer = osgi.load(DB2, DB2 + ".controllers.ImportDb2ServicesController").getConstructors()[0].newInstance(project, controller);
            call(importer, "setDb2NativeServiceDetail", detail);
            call(importer, "createSchemaFiles");
            // The project properties are saved here so that service.properties exists on disk
            // before it is read below.
            call(model, "savePropertiesAndRefreshProjectExplorer");

            Path folder = ((File) call(call(project, "getLocation"), "toFile")).toPath();
            assertTrue(Files.readString(folder.resolve("schemas/request/request-schema.json")).contains("\"EMPNO\""));
            assertTrue(Files.readString(folder.resolve("schemas/response/response-schema.json")).contains("\"LASTNAME\""));
            Properties p = new Properties();
            try (FileReader r = new FileReader(folder.resolve("service.properties").toFile())) {
                p.load(r);
            }
            // The stored service name must equal the name of the listed service that was imported.
            assertEquals(call(services.get(0), "getServiceName"), p.getProperty("db2ServiceName"));
            // Only the bare file name is stored, not its path under schemas/request.
            assertEquals("request-schema.json", p.getProperty("requestSchemaFile"));
        } finally {
            osgi.stop();
        }
    }

    @Test
    void cleansTheNullTypesInsideANullableObject(@TempDir Path area) throws Exception {
        Path ini = EquinoxWorkspace.configIni();
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
        // a service whose input holds a nullable structure with a nullable column and a nullable list
        Path data = Files.writeString(area.resolve("services.json"), "{\"services\":[{\"name\":\"updateAddress\","
                + "\"collection\":\"SYSIBMSERVICE\",\"version\":\"V1\",\"default\":true,\"request\":{\"type\":\"object\","
                + "\"properties\":{\"ADDR\":{\"type\":[\"object\",\"null\"],\"properties\":{\"CITY\":{\"type\":[\"string\",\"null\"]},"
                + "\"PHONES\":{\"type\":[\"array\",\"null\"],\"items\":{\"type\":[\"string\",\"null\"]}}}}}},"
                + "\"response\":{\"type\":\"object\"}}]}");
        EquinoxWorkspace osgi = new EquinoxWorkspace(ini, area);
        // This catalog is written into the temporary area, so this test needs no sample files and
        // creates no project.
        try (Db2ServicesServer server = new Db2ServicesServer(0, data.toFile(), "DB2USER:db2pass")) {
            Object connection = connect(osgi, server.getPort());
            Object detail = call(connection, "getService", ((List<?>) call(connection, "getServices")).get(0));
            // Each two-type union with null is reduced to its other type at every depth: ADDR
            // becomes object, CITY becomes string, PHONES becomes array and its items become
            // string.
            assertEquals("{\"type\":\"object\",\"properties\":{\"ADDR\":{\"type\":\"object\",\"properties\":{"
                    + "\"CITY\":{\"type\":\"string\"},\"PHONES\":{\"type\":\"array\",\"items\":{\"type\":\"string\"}}}}}}",
                    call(detail, "getRequestSchema").toString());
        } finally {
            osgi.stop();
        }
    }
}

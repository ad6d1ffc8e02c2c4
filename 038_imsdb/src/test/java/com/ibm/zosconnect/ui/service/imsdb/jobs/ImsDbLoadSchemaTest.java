package com.ibm.zosconnect.ui.service.imsdb.jobs;

import static backend.workbenchtest.EquinoxWorkspace.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import backend.workbenchtest.EquinoxWorkspace;

/**
 * Generates the service interface of an IMS database service project as the project editor's "generate" button's job
 * (ImsDbLoadSchemaJob) does: connects the saved connection profile to the database server (the stand-in, on
 * 127.0.0.1, with the sample hospital database), runs the SQL and builds the request and response interfaces from
 * its metadata, as far as that runs without the workbench's display.
 */
class ImsDbLoadSchemaTest {
    private static final String CONNECTIONS = "com.ibm.cics.core.connections";
    private static final String IMSDB = "com.ibm.zosconnect.ui.service.imsdb";
    private static final String CONTROLLERS = "com.ibm.zosconnect.ui.service.controllers";

    @Test
    void generatesTheServiceInterfaceFromTheQuery(@TempDir Path area) throws Exception {
        Path ini = EquinoxWorkspace.configIni();
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
        // the sample catalog; the stand-in adds the catalog PSB that a connection test allocates
        Path metadata = Path.of("").toAbsolutePath().getParent().resolve("stubs/ims-server/sample");
        EquinoxWorkspace osgi = new EquinoxWorkspace(ini, area);
        try (ImsServer server = new ImsServer(0, metadata.toFile(), metadata.resolve("hospital.data").toFile(), "IMSUSER:imspass")) {
            Object controller = call(osgi.load(CONTROLLERS, CONTROLLERS + ".model.ServiceProjectController"), "createNewServiceProject", "wardsvc", null);
            Object model = call(controller, "getServiceModel");
            call(model, "setAllServiceProperties", "wardsvc", "Wards", "imsDatabase");
            Object builder = call(call(model, "getServiceExtension"), "getBuilderClass");
            for (Object folder : (Set<?>) call(builder, "getNewProjectFolderNames")) {
                call(controller, "createFolderInProject", folder);
            }

            // the connection profile and its credentials, as the connection dialog saves them
            Class<?> configurationType = osgi.load(CONNECTIONS, "com.ibm.cics.core.comm.ConnectionConfiguration");
            Object configuration = configurationType.getConstructor(String.class, String.class, String.class, int.class)
                    .newInstance("ims1", "IMS1", "127.0.0.1", server.getPort());
            Object credentials = osgi.load(CONNECTIONS, "com.ibm.cics.core.comm.CredentialsConfiguration")
                    .getConstructor(String.class, String.class, String.class).newInstance("imsuser", "IMSUSER", "imspass");
            Object plugin = call(osgi.load(CONNECTIONS, "com.ibm.cics.core.connections.ConnectionsPlugin"), "getDefault");
            call(call(plugin, "getCredentialsManager"), "add", credentials);
            Object descriptor = call(call(osgi.load(CONNECTIONS, "com.ibm.cics.core.comm.ConnectionRegistry"), "getConnectionRegistry"),
                    "find", "com.ibm.zosconnect.ui.service.imsdb.connections.type");
            Object profile = osgi.load(CONNECTIONS, "com.ibm.cics.core.connections.ConnectionProfile").getConstructors()[0]
                    .newInstance(descriptor, configuration);
            call(profile, "setCredentials", credentials);
            call(call(plugin, "getConnectionManager"), "save", profile);

            // the body of ImsDbLoadSchemaJob.run; the job class itself needs the workbench's display
            Class<?> utils = osgi.load(IMSDB, IMSDB + ".connections.utils.ImsDbUtils");
            Object found = null;
            for (Object p : (List<?>) call(utils, "getAllConnections")) {
                found = "IMS1".equals(call(p, "getName")) ? p : found;
            }
            Object imsConnection = call(utils, "getConnection", found, true);
            assertTrue((Boolean) call(imsConnection, "isConnected"));
            Connection jdbc = (Connection) call(imsConnection, "getConnection", "HOSPPSB", false);
            Object schemaController = osgi.load(IMSDB, IMSDB + ".controllers.ImsdbServiceSchemaController").getConstructor().newInstance();
            try {
                call(schemaController, "loadSchema", jdbc, "SELECT WARDNO, WARDNAME, BEDS FROM PCB01.WARD WHERE BEDS > ? AND BEDS < ?",
                        "wardsvc");
            } catch (Error e) {
                // without a display the run ends where open interface editors are closed, before the files are written
                assertEquals("org.eclipse.swt.SWTError", e.getClass().getName(), e::toString);
            }
            // the query ran; the two parameters of one name are told apart by a suffix
            assertEquals(List.of("BEDS1, BEDS2", ""), call(schemaController, "getNewNames"));
            assertTrue(jdbc.isClosed());
        } finally {
            osgi.stop();
        }
    }
}

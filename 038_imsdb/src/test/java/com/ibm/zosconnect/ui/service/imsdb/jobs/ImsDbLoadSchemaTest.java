package com.ibm.zosconnect.ui.service.imsdb.jobs;

import static backend.workbenchtest.EquinoxWorkspace.call;
import static backend.workbenchtest.EquinoxWorkspace.make;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import backend.workbenchtest.EquinoxWorkspace;

/**
 * Generates the service interface of an IMS database service project as the project editor's "generate" button's job
 * (ImsDbLoadSchemaJob) does: connects the saved connection profile to the database server (the stand-in, on
 * 127.0.0.1, with the sample hospital database), runs the SQL and writes the request and response interfaces with
 * the fields and types of its parameters and columns.
 */
class ImsDbLoadSchemaTest {
    private static final String CONNECTIONS = "com.ibm.cics.core.connections";
    private static final String IMSDB = "com.ibm.zosconnect.ui.service.imsdb";
    private static final String CONTROLLERS = "com.ibm.zosconnect.ui.service.controllers";

    /** "name:datatype:bytes" of the fields under the named field of a written service interface. */
    private static String fields(Path si, String parent) throws Exception {
        // A field of this name at any depth matches, and only its direct field children are
        // listed. Each child needs an applicationDatatype and a bytes element, or the lookups
        // below fail with a NullPointerException.
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(si.toFile());
        NodeList fields = (NodeList) XPathFactory.newInstance().newXPath()
                .evaluate("//field[@name='" + parent + "']/field", xml, XPathConstants.NODESET);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < fields.getLength(); i++) {
            Element field = (Element) fields.item(i);
            Element type = (Element) field.getElementsByTagName("applicationDatatype").item(0);
            // Entries are joined by single spaces, for example "BEDS1:INT:4 BEDS2:INT:4". No
            // matching fields gives an empty string.
            result.append(i == 0 ? "" : " ").append(field.getAttribute("name")).append(':')
                    .append(type.getAttribute("datatype")).append(':')
                    .append(field.getElementsByTagName("bytes").item(0).getTextContent());
        }
        return result.toString();
    }

    @Test
    void generatesTheServiceInterfaceFromTheQuery(@TempDir Path area) throws Exception {
        Path ini = EquinoxWorkspace.configIni();
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
        // the job closes open interface editors on the display
        Assumptions.assumeTrue(EquinoxWorkspace.display(), "no X display and no Xvfb to start one");
        // the sample catalog; the stand-in adds the catalog PSB that a connection test allocates
        Path metadata = Path.of("").toAbsolutePath().getParent().resolve("stubs/ims-server/sample");
        EquinoxWorkspace osgi = new EquinoxWorkspace(ini, area);
        // Port 0 lets the server take any free port. The profile below reads it back through
        // getPort.
        try (ImsServer server = new ImsServer(0, metadata.toFile(), metadata.resolve("hospital.data").toFile(), "IMSUSER:imspass")) {
            Object controller = call(osgi.load(CONTROLLERS, CONTROLLERS + ".model.ServiceProjectController"), "createNewServiceProject", "wardsvc", null);
            Object model = call(controller, "getServiceModel");
            call(model, "setAllServiceProperties", "wardsvc", "Wards", "imsDatabase");
            Object builder = call(call(model, "getServiceExtension"), "getBuilderClass");
            // The project folders must exist before the job runs, because the written interfaces
            // go into the service-interfaces folder.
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
            // This relies on the profile class having exactly one public constructor.
            Object profile = osgi.load(CONNECTIONS, "com.ibm.cics.core.connections.ConnectionProfile").getConstructors()[0]
                    .newInstance(descriptor, configuration);
            call(profile, "setCredentials", credentials);
            call(call(plugin, "getConnectionManager"), "save", profile);

            // the editor's "generate" button: the job on the saved profiles, then the files its workspace job writes
            Class<?> utils = osgi.load(IMSDB, IMSDB + ".connections.utils.ImsDbUtils");
            Object job = make(osgi.load(IMSDB, IMSDB + ".jobs.ImsDbLoadSchemaJob"), call(utils, "getAllConnections"), "IMS1",
                    "SELECT WARDNO, WARDNAME, BEDS FROM PCB01.WARD WHERE BEDS > ? AND BEDS < ?", "wardsvc", "HOSPPSB", false);
            call(job, "schedule");
            // join returns false if the job is still running after 60 seconds, so a hung job fails
            // here rather than blocking.
            assertTrue((Boolean) call(job, "join", 60000L, null));
            assertTrue((Boolean) call(call(job, "getResult"), "isOK"));
            // the two parameters of one name are told apart by a suffix
            assertEquals(List.of("BEDS1, BEDS2", ""), call(job, "getNewProps"));
            // The job manager is reached through the job's own class hierarchy, since the platform
            // classes live only inside the started framework. find(null) returns every job.
            for (Object written : (Object[]) call(call(job.getClass().getSuperclass().getSuperclass(), "getJobManager"), "find", (Object) null)) {
                // The interface files are written by this separate workspace job after the load
                // job ends. Reading them before it finishes would race with the writes.
                if (call(written, "getName").equals(IMSDB + ".controllers.ImsdbServiceSchemaController")) {
                    call(written, "join", 60000L, null);
                }
            }
            Path interfaces = area.resolve("workspace/wardsvc/service-interfaces");
            assertEquals("BEDS1:INT:4 BEDS2:INT:4", fields(interfaces.resolve("request.si"), "request"));
            assertEquals("WARDNO:CHAR:2 WARDNAME:CHAR:10 BEDS:INT:4", fields(interfaces.resolve("response.si"), "result"));
        } finally {
            // Resources close before finally runs, so the server is already down when the
            // framework stops. The framework stops even when an assertion fails.
            osgi.stop();
        }
    }
}

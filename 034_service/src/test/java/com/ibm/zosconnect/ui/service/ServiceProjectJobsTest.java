/*
 * Exercises service-project and server jobs inside a running Equinox framework, reaching every
 * plugin class by reflection: `osgi.load` finds a class in a named bundle and `call` invokes a
 * method by name. The framework is started once per class in a temporary workspace area and is
 * shared by all tests through the static `osgi` field, so `start` must run before any helper.
 * `createProject` and `editAndBuild` repeat the steps of the wizard, the editor's save and the
 * builder, and read the results back from disk and from problem markers. `runJob` pumps the SWT
 * event loop until a job and the refreshes it schedules finish, closing any shell they open.
 */
package com.ibm.zosconnect.ui.service;

import static backend.workbenchtest.EquinoxWorkspace.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.adminserver.AdminServer;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import backend.workbenchtest.EquinoxWorkspace;

/**
 * Service-project jobs through the project's controllers, as the new-project wizard, the service-project editor's
 * save and the project builder run them: a project of each registered service type, a bad value flagged by its
 * validator's marker; and the server jobs, as the deploy dialog and the server view's menu run them, against the
 * stand-in administration server.
 */
class ServiceProjectJobsTest {
    /**
     * Used both as the bundle's symbolic name and as the package prefix of the classes loaded from
     * it.
     */
    private static final String CONTROLLERS = "com.ibm.zosconnect.ui.service.controllers";
    /**
     * Stays null when the assumption in `start` aborts, which is why `stop` checks it.
     */
    private static EquinoxWorkspace osgi;

    @BeforeAll
    static void start(@TempDir Path area) throws Exception {
        // `configIni` gives null when the workbench is not assembled; `assumeTrue` then skips
        // every test in the class instead of failing them.
        Path ini = EquinoxWorkspace.configIni();
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
        // The `@TempDir` path becomes the workspace area, so each test run starts with no
        // projects.
        osgi = new EquinoxWorkspace(ini, area);
    }

    @AfterAll
    static void stop() throws Exception {
        if (osgi != null) {
            osgi.stop();
        }
    }

    /** Creates the project as NewServiceProjectWizard.performFinish does; returns its controller. */
    private Object createProject(String name, String type) throws Exception {
        // The second argument is passed as null. Name, description and type are set on the model
        // before the natures and the properties file, so the file written afterwards holds the
        // values the first test reads back.
        Object controller = call(osgi.load(CONTROLLERS, CONTROLLERS + ".model.ServiceProjectController"), "createNewServiceProject", name, null);
        Object model = call(controller, "getServiceModel");
        call(model, "setAllServiceProperties", name, "A " + type + " service", type);
        Object extension = call(model, "getServiceExtension");
        Object project = call(controller, "getProject");
        Class<?> wizard = osgi.load("com.ibm.zosconnect.ui.service", "com.ibm.zosconnect.ui.service.wizards.NewServiceProjectWizard");
        // Each nature ID the type's extension lists is added through the wizard's `appendNature`,
        // called on the wizard class itself rather than on an instance.
        for (Object natureId : (Set<?>) call(extension, "getProjectNatureIds")) {
            call(wizard, "appendNature", project, natureId);
        }
        // Called only for its effect; the returned value is discarded.
        call(controller, "getServicePropertiesFile");
        Object builder = call(extension, "getBuilderClass");
        // The deploy test writes into schemas/request and schemas/response. `Files.writeString`
        // does not create parent directories, so it relies on this loop having created them.
        for (Object folder : (Set<?>) call(builder, "getNewProjectFolderNames")) {
            call(controller, "createFolderInProject", folder);
        }
        return controller;
    }

    private static File folder(Object controller) throws Exception {
        // Goes from project to `IPath` location to `java.io.File`, giving the project's directory
        // on disk.
        return (File) call(call(call(controller, "getProject"), "getLocation"), "toFile");
    }

    private static Properties serviceProperties(Object controller) throws Exception {
        Properties p = new Properties();
        // Reads the file directly from disk, so the assertions see only what the model actually
        // saved.
        try (FileReader r = new FileReader(new File(folder(controller), "service.properties"))) {
            p.load(r);
        }
        return p;
    }

    /** Sets values and saves, as the editor's pages do, then builds the project; returns the error markers' texts. */
    private static List<String> editAndBuild(Object controller, String... keyValues) throws Exception {
        Object model = call(controller, "getServiceModel");
        // `keyValues` alternates key and value, so it must have an even length; an odd count makes
        // `keyValues[i + 1]` throw.
        for (int i = 0; i < keyValues.length; i += 2) {
            call(model, "setValue", keyValues[i], keyValues[i + 1]);
        }
        call(model, "savePropertiesAndRefreshProjectExplorer");
        Object project = call(controller, "getProject");
        // A full build runs the validators over the whole project, not only over what changed
        // since the last build.
        call(project, "build", 6, null); // IncrementalProjectBuilder.FULL_BUILD
        List<String> errors = new ArrayList<>();
        // Searches subtypes of the generic problem marker at infinite depth (2). Only markers
        // whose severity equals 2, the error severity, are kept; warnings and infos are dropped.
        for (Object marker : (Object[]) call(project, "findMarkers", "org.eclipse.core.resources.problemmarker", true, 2)) {
            if (Integer.valueOf(2).equals(call(marker, "getAttribute", "severity"))) {
                errors.add((String) call(marker, "getAttribute", "message"));
            }
        }
        return errors;
    }

    @Test
    void createsAProjectOfEachServiceTypeAndMarksABadValue() throws Exception {
        Object registry = call(osgi.load("org.eclipse.core.runtime", "org.eclipse.core.runtime.Platform"), "getExtensionRegistry");
        // `LinkedHashSet` keeps registry order and drops a type declared twice; the `Set.of`
        // comparison that follows ignores order.
        Set<String> types = new LinkedHashSet<>();
        for (Object element : (Object[]) call(registry, "getConfigurationElementsFor", "com.ibm.zosconnect.ui.servicetype")) {
            if ("service".equals(call(element, "getName"))) {
                types.add((String) call(element, "getAttribute", "serviceType"));
            }
        }
        assertEquals(Set.of("cicsChannel", "cicsCommarea", "imsMessageSegment", "imsLargeDataStructure", "imsDatabase",
                "mq1wayput", "mq1wayget", "mq2way", "db2"), types);
        int n = 0;
        for (String type : types) {
            // Projects are named svc1, svc2 and so on in registry order. The message lambda on the
            // name assertion is only evaluated on failure.
            Object controller = createProject("svc" + (++n), type);
            Properties p = serviceProperties(controller);
            assertEquals(type, p.getProperty("servicetype"));
            assertEquals("svc" + n, p.getProperty("name"), () -> type + " " + p);
        }
        Object cics = createProject("ORDERSVC1", "cicsCommarea");
        // ORDERPROGRAM has 12 characters, which breaks the Program limit of fewer than 9. NEVER is
        // refused for Transaction ID usage, so both errors are expected.
        List<String> errors = editAndBuild(cics, "executableName", "ORDERPROGRAM", "transidUsage", "NEVER");
        assertTrue(errors.contains("The Program must be shorter than 9 characters."), errors::toString);
        assertTrue(errors.stream().anyMatch(e -> e.startsWith("The value of Transaction ID usage must be")), errors::toString);
        // ORDERPGM has 8 characters and EIB_ONLY is accepted, so neither message may remain after
        // this rebuild.
        errors = editAndBuild(cics, "executableName", "ORDERPGM", "transidUsage", "EIB_ONLY");
        assertTrue(errors.stream().noneMatch(e -> e.contains("Program") || e.contains("Transaction ID usage")), errors::toString);
        assertEquals("EIB_ONLY", serviceProperties(cics).getProperty("transidUsage"));
    }

    @Test
    void recordsAnImsCapabilityWithoutMarkingIt() throws Exception {
        Object ims = createProject("IMSSVC1", "imsMessageSegment");
        File capabilities = new File(folder(ims), ".capabilities");
        // Two builds with the same value: the first records the capability, and the second runs
        // with that record already present. Neither build may raise a capability error.
        for (int build = 0; build < 2; build++) { // the second build checks what the first recorded
            List<String> errors = editAndBuild(ims, "imsTranCodeSpaceDelimited", "true");
            assertTrue(errors.stream().noneMatch(e -> e.contains("capability")), errors::toString);
        }
        // After the builds the .capabilities file holds exactly this one ID; turning the option
        // off at the next step removes the file.
        assertEquals("ibm.services.imssp.trancodeSpaceDelimited", Files.readString(capabilities.toPath()).trim());
        List<String> errors = editAndBuild(ims, "imsTranCodeSpaceDelimited", "false");
        assertTrue(errors.stream().noneMatch(e -> e.contains("capability")), errors::toString);
        assertFalse(capabilities.exists());
    }

    /**
     * Schedules a job and runs the UI thread's event loop (this thread's display) until the job and the service
     * refreshes it schedules are done; dialogs the jobs open are closed, their titles (or why they could not open)
     * kept in {@code dialogs}.
     */
    private static void runJob(Object display, Object job, List<String> dialogs) throws Exception {
        Object jobManager = call(osgi.load("org.eclipse.core.jobs", "org.eclipse.core.runtime.jobs.Job"), "getJobManager");
        String refreshFamily = "com.ibm.zosconnect.ui.service.jobs.RefreshServicesJob";
        // A one-element array lets the lambda refer to itself, so it can reschedule itself every
        // 100 ms.
        Runnable[] closer = new Runnable[1];
        closer[0] = () -> {
            try {
                for (Object shell : (Object[]) call(display, "getShells")) {
                    if ((Boolean) call(shell, "isVisible")) {
                        dialogs.add((String) call(shell, "getText"));
                        call(shell, "close");
                    }
                }
                // Re-arms the timer, which keeps closing shells for as long as the loop below
                // runs.
                call(display, "timerExec", 100, closer[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        call(display, "timerExec", 100, closer[0]);
        call(job, "schedule");
        // A 60-second ceiling; the loop normally ends earlier, once nothing is dispatched and
        // nothing is busy.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            // State 0 is `Job.NONE`, meaning the job is neither waiting nor running. The loop also
            // counts as busy while any job of the refresh family exists.
            boolean busy = !Integer.valueOf(0).equals(call(job, "getState"))
                    || ((Object[]) call(jobManager, "find", refreshFamily)).length > 0;
            boolean dispatched;
            try {
                // On true an event was handled, so the loop checks again at once. On false the
                // queue was empty, and the loop either ends or sleeps 20 ms.
                dispatched = (Boolean) call(display, "readAndDispatch");
            } catch (RuntimeException e) {
                // a dialog that looks for the workbench's shell (there is no workbench here)
                dialogs.add(e.getMessage());
                // The failure is counted as a dispatch so the loop keeps running rather than
                // ending early or sleeping.
                dispatched = true;
            }
            if (!dispatched) {
                if (!busy) {
                    break;
                }
                Thread.sleep(20);
            }
        }
        // A delay of -1 cancels the pending `closer` timer, so no shell closing outlives this
        // call.
        call(display, "timerExec", -1, closer[0]);
    }

    /** The service nodes the server view shows under the server's services folder. */
    private static List<?> serviceNodes(Object server) throws Exception {
        // Takes the first child whose class is named `ZosConnectServicesFolder`. Without one, an
        // empty list results, which is what the last assertion expects after removal.
        for (Object folder : (Object[]) call(server, "getChildren")) {
            if (folder.getClass().getSimpleName().equals("ZosConnectServicesFolder")) {
                return List.of((Object[]) call(folder, "getChildren"));
            }
        }
        return List.of();
    }

    /** The services the server view shows under the server, as name=status. */
    private static List<String> servicesShown(Object server) throws Exception {
        List<String> shown = new ArrayList<>();
        for (Object node : serviceNodes(server)) {
            shown.add(call(node, "getName") + "=" + call(call(node, "getServiceDetail"), "getServiceStatus"));
        }
        return shown;
    }

    private static Object newJob(String name, Object... args) throws Exception {
        Class<?> type = osgi.load("com.ibm.zosconnect.ui.service", "com.ibm.zosconnect.ui.service.jobs." + name);
        // Uses the first public constructor, so `args` must match its parameters in number and
        // type.
        return type.getConstructors()[0].newInstance(args);
    }

    @Test
    void deploysAServiceToTheServerAndStopsStartsAndRemovesIt() throws Exception {
        // SWT needs a display for `Display.getDefault`; without one the test is skipped.
        Assumptions.assumeTrue(EquinoxWorkspace.display(), "no X display and no Xvfb to start one");
        // Port 0 lets the server take a free port, read back with `getPort` for the connection
        // configuration.
        try (AdminServer admin = new AdminServer(0, "zosadmin:adminpass")) {
            // a db2 service project with its schemas, as the editor saves it
            Object controller = createProject("empsvc", "db2");
            Path folder = folder(controller).toPath();
            Files.writeString(folder.resolve("schemas/request/request.json"), "{\"type\":\"object\",\"properties\":{\"EMPNO\":{\"type\":\"string\"}}}");
            Files.writeString(folder.resolve("schemas/response/response.json"), "{\"type\":\"object\",\"properties\":{\"LASTNAME\":{\"type\":\"string\"}}}");
            Object project = call(controller, "getProject");
            // Depth 2 is infinite, so the workspace picks up the schema files written through
            // `java.nio` and the build sees them.
            call(project, "refreshLocal", 2, null); // IResource.DEPTH_INFINITE
            List<String> errors = editAndBuild(controller, "db2ServiceName", "selectEmployee", "collectionId", "SYSIBMSERVICE",
                    "requestSchemaFile", "schemas/request/request.json", "responseSchemaFile", "schemas/response/response.json",
                    "connectionRef", "db2conn", "verb", "POST", "uri", "/services/SYSIBMSERVICE/selectEmployee");
            // An empty list means the db2 values above raised no error marker.
            assertEquals(List.of(), errors);

            // the server's connection profile and credentials as the connection dialog saves them, connected as the
            // server view's Connect does
            String connections = "com.ibm.cics.core.connections";
            // The configuration has name and ID "local" and points at the loopback address and the
            // admin server's port.
            Object configuration = osgi.load(connections, "com.ibm.cics.core.comm.ConnectionConfiguration")
                    .getConstructor(String.class, String.class, String.class, int.class)
                    .newInstance("local", "local", "127.0.0.1", admin.getPort());
            Object descriptor = call(call(osgi.load(connections, "com.ibm.cics.core.comm.ConnectionRegistry"), "getConnectionRegistry"),
                    "find", "com.ibm.zosconnect.ui.connections.type.adminapi");
            Object profile = osgi.load(connections, "com.ibm.cics.core.connections.ConnectionProfile").getConstructors()[0]
                    .newInstance(descriptor, configuration);
            // The credentials ID "admin" ties this configuration to the `CredentialsConfiguration`
            // of the same ID added next.
            call(configuration, "setCredentialsID", "admin");
            Object plugin = call(osgi.load(connections, "com.ibm.cics.core.connections.ConnectionsPlugin"), "getDefault");
            call(call(plugin, "getCredentialsManager"), "add", osgi.load(connections, "com.ibm.cics.core.comm.CredentialsConfiguration")
                    .getConstructor(String.class, String.class, String.class).newInstance("admin", "zosadmin", "adminpass"));
            call(call(plugin, "getConnectionManager"), "save", profile);
            // Connects by profile ID; `getConnection` then fetches that live connection, asserted
            // to be connected.
            call(call(plugin, "getConnectionService"), "connect", call(profile, "getId"));
            Object connection = call(osgi.load("com.ibm.zosconnect.ui.connections", "com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils"),
                    "getConnection", profile, false);
            assertTrue(connection != null && (Boolean) call(connection, "isConnected"));
            Class<?> nodeType = osgi.load("com.ibm.zosconnect.ui", "com.ibm.zosconnect.ui.model.ZosConnectServerNode");
            // The server node is built with the name "local" and a null second argument. Profile,
            // connection and connected flag are then set directly on it.
            Object server = nodeType.getConstructors()[0].newInstance("local", null);
            call(server, "setConnectionProfile", profile);
            call(server, "setConnection", connection);
            call(server, "setConnected", true);

            // `Display.getDefault` on this thread makes it the UI thread that `runJob` pumps; the
            // display is disposed in `finally`.
            Object display = call(osgi.load("org.eclipse.swt", "org.eclipse.swt.widgets.Display"), "getDefault");
            try {
                // Deploy (the dialog found no service of that name on the server)
                Object exists = osgi.load("com.ibm.zosconnect.ui.common", "com.ibm.zosconnect.ui.common.projects.ZCeeProjectConstants")
                        .getField("PROP_SERVICE_EXISTS_ON_SERVER").get(null);
                // False makes the deploy create the service as new rather than overwrite it.
                call(project, "setSessionProperty", exists, false);
                List<Object> projects = List.of(project);
                Object deployController = osgi.load(CONTROLLERS, CONTROLLERS + ".ServiceDeployController").getConstructors()[0].newInstance(projects);
                List<String> dialogs = new ArrayList<>();
                runJob(display, newJob("DeployServicesJob", server, projects, connection, deployController), dialogs);
                assertEquals(List.of("empsvc=Started"), servicesShown(server), dialogs::toString);

                // deployed again as new: the server refuses, and the project gets a deploy problem marker
                runJob(display, newJob("DeployServicesJob", server, projects, connection, deployController), dialogs);
                Object[] markers = (Object[]) call(project, "findMarkers", "com.ibm.zosconnect.service.ui.deployproblem", true, 2);
                assertEquals(1, markers.length);
                assertTrue(((String) call(markers[0], "getAttribute", "message")).contains("409 Conflict"),
                        () -> String.valueOf(markers[0]));
                // deployed over the existing one (the dialog's overwrite): updated, and the marker is gone
                call(project, "setSessionProperty", exists, true);
                runJob(display, newJob("DeployServicesJob", server, projects, connection, deployController), dialogs);
                assertEquals(0, ((Object[]) call(project, "findMarkers", "com.ibm.zosconnect.service.ui.deployproblem", true, 2)).length);
                assertEquals(List.of("empsvc=Started"), servicesShown(server));

                // Stop, Start, Remove from the server view's menu
                runJob(display, newJob("StopServicesJob", server, serviceNodes(server)), dialogs);
                assertEquals(List.of("empsvc=Stopped"), servicesShown(server));
                runJob(display, newJob("StartServicesJob", server, serviceNodes(server)), dialogs);
                assertEquals(List.of("empsvc=Started"), servicesShown(server));
                runJob(display, newJob("RemoveServicesJob", server, serviceNodes(server)), dialogs);
                assertEquals(List.of(), servicesShown(server));
            } finally {
                call(display, "dispose");
            }
        }
    }
}

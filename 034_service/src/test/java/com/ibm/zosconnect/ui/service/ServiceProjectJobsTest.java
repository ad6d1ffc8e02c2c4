package com.ibm.zosconnect.ui.service;

import static com.ibm.zosconnect.ui.service.EquinoxWorkspace.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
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

/**
 * Service-project jobs through the project's controllers, as the new-project wizard, the service-project editor's
 * save and the project builder run them: a project of each registered service type, a bad value flagged by its
 * validator's marker.
 */
class ServiceProjectJobsTest {
    private static final String CONTROLLERS = "com.ibm.zosconnect.ui.service.controllers";
    private static EquinoxWorkspace osgi;

    @BeforeAll
    static void start(@TempDir Path area) throws Exception {
        Path ini = EquinoxWorkspace.configIni();
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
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
        Object controller = call(osgi.load(CONTROLLERS, CONTROLLERS + ".model.ServiceProjectController"), "createNewServiceProject", name, null);
        Object model = call(controller, "getServiceModel");
        call(model, "setAllServiceProperties", name, "A " + type + " service", type);
        Object extension = call(model, "getServiceExtension");
        Object project = call(controller, "getProject");
        Class<?> wizard = osgi.load("com.ibm.zosconnect.ui.service", "com.ibm.zosconnect.ui.service.wizards.NewServiceProjectWizard");
        for (Object natureId : (Set<?>) call(extension, "getProjectNatureIds")) {
            call(wizard, "appendNature", project, natureId);
        }
        call(controller, "getServicePropertiesFile");
        Object builder = call(extension, "getBuilderClass");
        for (Object folder : (Set<?>) call(builder, "getNewProjectFolderNames")) {
            call(controller, "createFolderInProject", folder);
        }
        return controller;
    }

    private static File folder(Object controller) throws Exception {
        return (File) call(call(call(controller, "getProject"), "getLocation"), "toFile");
    }

    private static Properties serviceProperties(Object controller) throws Exception {
        Properties p = new Properties();
        try (FileReader r = new FileReader(new File(folder(controller), "service.properties"))) {
            p.load(r);
        }
        return p;
    }

    /** Sets values and saves, as the editor's pages do, then builds the project; returns the error markers' texts. */
    private static List<String> editAndBuild(Object controller, String... keyValues) throws Exception {
        Object model = call(controller, "getServiceModel");
        for (int i = 0; i < keyValues.length; i += 2) {
            call(model, "setValue", keyValues[i], keyValues[i + 1]);
        }
        call(model, "savePropertiesAndRefreshProjectExplorer");
        Object project = call(controller, "getProject");
        call(project, "build", 6, null); // IncrementalProjectBuilder.FULL_BUILD
        List<String> errors = new ArrayList<>();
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
        Set<String> types = new LinkedHashSet<>();
        for (Object element : (Object[]) call(registry, "getConfigurationElementsFor", "com.ibm.zosconnect.ui.servicetype")) {
            if ("service".equals(call(element, "getName"))) {
                types.add((String) call(element, "getAttribute", "serviceType"));
            }
        }
        assertEquals(Set.of("cicsChannel", "cicsCommarea", "imsMessageSegment", "imsLargeDataStructure", "imsDatabase",
                "mqOneWayPut", "mqOneWayGet", "mqTwoWay", "db2"), types);
        int n = 0;
        for (String type : types) {
            Object controller = createProject("svc" + (++n), type);
            Properties p = serviceProperties(controller);
            assertEquals(type, p.getProperty("servicetype"));
            assertEquals("svc" + n, p.getProperty("name"), () -> type + " " + p);
        }
        Object cics = createProject("ORDERSVC1", "cicsCommarea");
        List<String> errors = editAndBuild(cics, "executableName", "ORDERPROGRAM", "transidUsage", "NEVER");
        assertTrue(errors.contains("Must be less than characters: Program, 9"), errors::toString);
        assertTrue(errors.stream().anyMatch(e -> e.startsWith("Transaction ID usage not valid")), errors::toString);
        errors = editAndBuild(cics, "executableName", "ORDERPGM", "transidUsage", "EIB_ONLY");
        assertTrue(errors.stream().noneMatch(e -> e.contains("Program") || e.contains("transid")), errors::toString);
        assertEquals("EIB_ONLY", serviceProperties(cics).getProperty("transidUsage"));
    }
}

/*
 * Boots an Equinox workspace, makes an API project the way the new-project wizard does, and checks
 * the problem markers left by full builds. All plug-in classes are loaded by name from the
 * controllers bundle and driven through the reflective call helper. The test first checks that a
 * fresh project builds with no markers. It then checks that a contact name is recorded in
 * .capabilities. Finally, it checks that two equivalent paths and an unknown capability each raise
 * exactly one marker.
 */
package com.ibm.zosconnect.ui.builder;

import static backend.workbenchtest.EquinoxWorkspace.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import backend.workbenchtest.EquinoxWorkspace;

/**
 * An API project made as NewApiProjectWizard.performFinish makes it, then built by the project's builder
 * (ApiProjectBuilder, run through the nature and builder declared in plugin.xml) in a headless workspace.
 */
class ApiProjectBuilderTest {
    /**
     * The bundle that the controller classes are loaded from.
     */
    private static final String CONTROLLERS = "com.ibm.zosconnect.ui.controllers";
    /**
     * This marker type and the next one are matched as prefixes of the "type: message" strings
     * that build returns.
     */
    private static final String DUPLICATE_PATHS = "com.ibm.zosconnect.ui.apiDuplicatePathsProblemType";
    private static final String CAPABILITIES = "com.ibm.zosconnect.ui.capabilitiesproblem";
    private static EquinoxWorkspace osgi;

    /**
     * Both assumptions skip the class rather than fail it when the workbench or a display is not
     * available.
     */
    @BeforeAll
    static void start(@TempDir Path area) throws Exception {
        Path ini = EquinoxWorkspace.configIni();
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
        // the bundle's activator opens the SWT display
        Assumptions.assumeTrue(EquinoxWorkspace.display(), "no X display and no Xvfb to start one");
        osgi = new EquinoxWorkspace(ini, area);
    }

    @AfterAll
    static void stop() throws Exception {
        // osgi is still null when an assumption in start has skipped the class.
        if (osgi != null) {
            osgi.stop();
        }
    }

    /** Creates the project, package.xml and api-docs as the new-API-project wizard does; returns the model's controller. */
    private Object createApiProject(String name, String basePath) throws Exception {
        // The classes are loaded inside the framework, so their instances can only be reached by
        // reflection.
        Class<?> projectControllers = osgi.load(CONTROLLERS, CONTROLLERS + ".api.ApiProjectController");
        Class<?> modelControllers = osgi.load(CONTROLLERS, CONTROLLERS + ".api.ApiModelController");
        Object projectController = call(projectControllers, "createNewApiProject", name);
        Object api = call(modelControllers, "createNewApi", name, basePath, "The " + name + " API");
        // The constructor is looked up by the runtime class of the new API model and by the
        // project controller class.
        Object modelController = modelControllers.getConstructor(api.getClass(), projectControllers)
                .newInstance(api, projectController);
        Object packageXml = call(call(projectController, "getProject"), "getFile", "package.xml");
        // package.xml is written before the controller is attached to the project and before the
        // API docs are generated from both controllers.
        call(modelController, "marshall", packageXml);
        call(projectController, "setApiModelController", modelController);
        Object docs = osgi.load(CONTROLLERS, CONTROLLERS + ".api.OpenApi2xController")
                .getConstructor(projectControllers, modelControllers).newInstance(projectController, modelController);
        call(docs, "generateSwagger", osgi.load(CONTROLLERS, CONTROLLERS + ".visitors.OpenApi2xVisitor")
                .getConstructor().newInstance());
        return modelController;
    }

    /** Builds the project fully and returns "markerType: message" of its problem markers. */
    private static List<String> build(Object project) throws Exception {
        call(project, "build", 6, null); // IncrementalProjectBuilder.FULL_BUILD
        List<String> problems = new ArrayList<>();
        // The two arguments are includeSubtypes true and depth 2, the infinite depth. Together
        // they gather the plug-in's own marker subtypes from every resource in the project.
        for (Object marker : (Object[]) call(project, "findMarkers", "org.eclipse.core.resources.problemmarker", true, 2)) {
            problems.add(call(marker, "getType") + ": " + call(marker, "getAttribute", "message"));
        }
        return problems;
    }

    @Test
    void newApiProjectBuildsCleanAndDuplicatePathsAndUnknownCapabilitiesAreMarked() throws Exception {
        Object model = createApiProject("orders", "/orders");
        Object project = call(model, "getApiProject");
        File folder = (File) call(call(project, "getLocation"), "toFile");
        // A project with no natures would have no builder, so the empty marker list below would
        // prove nothing.
        assertTrue(((String[]) call(call(project, "getDescription"), "getNatureIds")).length > 0);
        assertEquals(List.of(), build(project));

        // contact details are a capability the builder records in .capabilities
        call(model, "setContactName", "Order desk");
        call(model, "marshall");
        assertEquals(List.of(), build(project));
        // The builder rewrites .capabilities on each build. Here it must hold only the
        // contact-info key.
        assertEquals("ibm.apis.contactInfo", Files.readString(new File(folder, ".capabilities").toPath()).trim());

        // a second path that differs only in its parameter names and query is a duplicate
        List<?> paths = (List<?>) call(model, "getApiPaths");
        // /order/{id} and /order/{number}?expand=true differ only in their parameter name and
        // query, so the builder should flag them as duplicates.
        call(paths.get(0), "setRelativePath", "/order/{id}");
        Object second = call(model.getClass(), "createNewApiPath");
        call(second, "setRelativePath", "/order/{number}?expand=true");
        call(model, "addApiPathAfter", second, paths.get(0));
        call(model, "marshall");
        // An unknown key is written straight to disk. refreshLocal with depth 2 makes the
        // workspace see the edit before the build.
        Files.writeString(new File(folder, ".capabilities").toPath(), "bogus.feature=true\n");
        call(project, "refreshLocal", 2, null);
        List<String> problems = build(project);
        // The message supplier prints the actual markers when the count is not exactly two.
        assertEquals(2, problems.size(), problems::toString);
        assertTrue(problems.stream().anyMatch(p -> p.startsWith(DUPLICATE_PATHS) && p.contains("/order/{id}")), problems::toString);
        assertTrue(problems.stream().anyMatch(p -> p.startsWith(CAPABILITIES) && p.contains("bogus.feature")), problems::toString);
    }
}

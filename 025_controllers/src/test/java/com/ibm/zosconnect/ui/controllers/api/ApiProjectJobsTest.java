/*
 * Runs one project through a chain of dependent steps. The ordered tests share the controllers and
 * the two path objects through static fields, so each test starts from the files and model the
 * previous one left behind, and running one alone or out of order breaks it. Every bundle class is
 * reached by reflection through EquinoxWorkspace. The save helper replays the editor's save;
 * itemPathSaved holds the last saved copy of the edited path, and save turns its difference from
 * itemPath into moved folders and rewritten mappings. The export refusal and query-path tests
 * create their own projects.
 */
package com.ibm.zosconnect.ui.controllers.api;

import static backend.workbenchtest.EquinoxWorkspace.call;
import static backend.workbenchtest.EquinoxWorkspace.make;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import backend.workbenchtest.EquinoxWorkspace;

/**
 * API-project jobs through the project's controllers, as the new-API-project wizard, the service import dialog,
 * the API editor's save and the export dialog run them, on one project: create it, import a service archive that
 * the build toolkit made, add a path whose GET calls the service and save, edit its path parameter and save,
 * import a changed archive of the service, add a response code and save, export the API archive; and the export
 * of an API without services refused.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApiProjectJobsTest {
    private static final String BUNDLE = "com.ibm.zosconnect.ui.controllers";
    /**
     * Prefix for classes of the api package; type adds it to any name without a dot.
     */
    private static final String API = BUNDLE + ".api.";
    private static EquinoxWorkspace osgi;
    private static Path dir;
    /**
     * Set by createsAnApiProject and used by every later test on the catalog project.
     */
    private static Object projectController;
    private static Object modelController;
    private static Object openApiController;
    /**
     * The path under edit, changed in place by the tests.
     */
    private static Object itemPath;
    /**
     * A clone of itemPath as last saved; save compares the two and then replaces this copy.
     */
    private static Object itemPathSaved;

    @BeforeAll
    static void start(@TempDir Path area) throws Exception {
        Path ini = EquinoxWorkspace.configIni();
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench once)");
        dir = area;
        // Equinox gets its own subfolder, leaving dir for the generated schemas, properties and
        // archives.
        osgi = new EquinoxWorkspace(ini, area.resolve("osgi"));
    }

    @AfterAll
    static void stop() throws Exception {
        if (osgi != null) {
            osgi.stop();
        }
    }

    private static Class<?> type(String name) throws Exception {
        // A name with a dot is taken as fully qualified; any other name gets the api prefix, so
        // RelativePathBean loads from the api package.
        return osgi.load(BUNDLE, name.contains(".") ? name : API + name);
    }

    private static Object monitor() throws Exception {
        // Loaded through the bundle, so it is the class that the controllers' method signatures
        // expect.
        return make(type("org.eclipse.core.runtime.NullProgressMonitor"));
    }

    private static Object enumValue(String type, String name) throws Exception {
        return call(type(type), "valueOf", name);
    }

    private static File folder() throws Exception {
        // The project's folder on disk; the tests check its files directly instead of going
        // through the workspace.
        return (File) call(call(call(projectController, "getProject"), "getLocation"), "toFile");
    }

    private static String read(String relativePath) throws Exception {
        return Files.readString(folder().toPath().resolve(relativePath), StandardCharsets.UTF_8);
    }

    /** Builds a service archive with the build toolkit, as ./zconbt -p rest.properties -f getItem.sar does. */
    private static File buildSar(String requestProperties, String responseProperties) throws Exception {
        // Each schema is a JSON object built from the properties text passed in; for example
        // "id":{"type":"string"} gives an object with one string field, id.
        Files.writeString(dir.resolve("req.json"), "{\"type\":\"object\",\"properties\":{" + requestProperties + "}}");
        Files.writeString(dir.resolve("resp.json"), "{\"type\":\"object\",\"properties\":{" + responseProperties + "}}");
        // In properties syntax a backslash starts an escape, so the schema paths are written with
        // forward slashes.
        Files.writeString(dir.resolve("rest.properties"), String.join("\n", "name=getItem", "provider=rest", "version=1.0.0",
                "connectionRef=catalogServer", "uri=/catalog/items", "verb=GET",
                "requestSchemaFile=" + dir.resolve("req.json").toString().replace('\\', '/'),
                "responseSchemaFile=" + dir.resolve("resp.json").toString().replace('\\', '/')));
        // Every build writes to the same getItem.sar, so the second build replaces the first
        // archive's contents.
        Path sar = dir.resolve("getItem.sar");
        Class<?> sarGenerator = osgi.load("009_zosconnect", "com.ibm.zosconnect.buildtoolkit.SARGenerator");
        // Registers the rest generator under the name that the provider line of the properties
        // file uses.
        call(sarGenerator, "addPlugin", "rest", "com.ibm.zosconnect.buildtoolkit.rest.RestSarGenerator");
        // main takes a String array; the cast to Object stops varargs from spreading it into
        // separate arguments.
        call(osgi.load("009_zosconnect", "com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit"), "main",
                (Object) new String[] { "-p", dir.resolve("rest.properties").toString(), "-f", sar.toString() });
        return sar.toFile();
    }

    /**
     * The API editor's save (SaveApiOperation): deleted methods, edited paths, dirty service mappings, swagger,
     * package.xml, then the edited mappings reloaded.
     */
    private static void save(Object... deletedMethods) throws Exception {
        // Deleted methods are reported first, each with both the saved and the current path,
        // before edited paths are checked.
        for (Object method : deletedMethods) {
            call(projectController, "handleMethodDeleted", itemPathSaved, itemPath, method);
        }
        Object bean = make(type("RelativePathBean"));
        // RelativePathBean exposes public fields, so the saved and current path types are set
        // directly.
        bean.getClass().getField("lastSavedPathType").set(bean, itemPathSaved);
        bean.getClass().getField("pathType").set(bean, itemPath);
        Map<String, String> newPathToOldPath = new HashMap<>();
        String newPath = (String) call(itemPath, "getRelativePath");
        String oldPath = (String) call(itemPathSaved, "getRelativePath");
        // Only a changed path goes into the map; for example, saved /items/{id} and current
        // /items/{itemId} give one entry, /items/{itemId} mapped to /items/{id}, while an
        // unchanged path leaves the map empty.
        if (!newPath.equals(oldPath)) {
            newPathToOldPath.put(newPath, oldPath);
        }
        // The list holds only this bean; its editedMessageMappings field is read after the model
        // is written.
        call(projectController, "checkForEditedPaths", new ArrayList<>(List.of(bean)), monitor());
        for (Object byMethod : ((Map<?, ?>) call(projectController, "getServiceMappingControllers")).values()) {
            for (Object controller : ((Map<?, ?>) byMethod).values()) {
                if ((Boolean) call(controller, "isDirty")) {
                    call(controller, "marshall");
                }
            }
        }
        // The rename map tells swagger generation which old path each new path replaces; the two
        // empty maps pass no other changes.
        Object swagger = call(openApiController, "generateSwagger", make(type(BUNDLE + ".visitors.OpenApi2xVisitor")),
                newPathToOldPath, new HashMap<>(), new HashMap<>(), monitor());
        call(modelController, "addOrUpdateApiDoc", enumValue("com.ibm.zosconnect.api.ApiDocType", "SWAGGER"), swagger);
        // The model is written only after the regenerated swagger has been added to it.
        call(modelController, "marshall", monitor());
        for (Object message : (List<?>) bean.getClass().getField("editedMessageMappings").get(bean)) {
            Object file = call(call(projectController, "getProject"), "getFile",
                    call(type("ServiceMappingController"), "getMappingFileLocation", message));
            // A mapping whose file no longer exists, such as one for a deleted method, is skipped.
            if ((Boolean) call(file, "exists")) {
                call(type("MappingRootController"), "reloadMappingFile", file);
            }
        }
        // The saved copy is refreshed last, so the next save compares against this state.
        itemPathSaved = call(type("com.ibm.zosconnect.ui.common.util.api.ZosConnectApiModelUtil"), "clone", itemPath);
    }

    /** NewApiProjectWizard.performFinish; returns the project, model and OpenAPI controllers. */
    private static Object[] createProject(String name, String title) throws Exception {
        Object project = call(type("ApiProjectController"), "createNewApiProject", name);
        // The title also gives the base path: catalog gives /catalog.
        Object api = call(type("ApiModelController"), "createNewApi", title, "/" + title, "An API");
        Object model = make(type("ApiModelController"), api, project);
        // package.xml is written before the OpenAPI controller is made, and that controller then
        // generates the first swagger.
        call(model, "marshall", call(call(project, "getProject"), "getFile", "package.xml"), monitor());
        call(project, "setApiModelController", model);
        Object openApi = make(type("OpenApi2xController"), project, model);
        call(openApi, "generateSwagger", make(type(BUNDLE + ".visitors.OpenApi2xVisitor")));
        return new Object[] { project, model, openApi };
    }

    @Test
    @Order(1)
    void createsAnApiProject() throws Exception {
        Object[] controllers = createProject("catalogApi", "catalog");
        projectController = controllers[0];
        modelController = controllers[1];
        openApiController = controllers[2];

        String packageXml = read("package.xml");
        // A new project holds one default path, /newPath1.
        assertTrue(packageXml.contains("title=\"catalog\"") && packageXml.contains("/newPath1"), packageXml);
        String swagger = read("api-docs/swagger.json");
        assertTrue(swagger.contains("\"basePath\" : \"/catalog\"") && swagger.contains("\"/newPath1\""), swagger);
    }

    @Test
    @Order(2)
    void importsAServiceArchive() throws Exception {
        // ServiceSelectionDialog's ImportServiceArchivesOp
        Object sar = make(type("ServiceArchiveController"), buildSar("\"id\":{\"type\":\"string\"}", "\"price\":{\"type\":\"number\"}"));
        call(projectController, "importServiceArchive", sar, monitor());
        call(projectController, "updateMappingFiles", sar, monitor());

        // The service names come back as an array and are compared as a list.
        assertEquals(List.of("getItem"), List.of((String[]) call(projectController, "getImportedServiceNames")));
        assertTrue(read("services/getItem/schemas/getItemRequest.json").contains("\"id\""));
    }

    @Test
    @Order(3)
    void addsAPathWithAServiceAndSaves() throws Exception {
        // The default path; the new path is inserted after it.
        Object firstPath = ((List<?>) call(modelController, "getApiPaths")).get(0);
        // ApiEditorPathComposite's "add path" link: a new path with the default methods, each shown with its
        // service mapping controller
        itemPath = call(type("ApiModelController"), "createNewApiPath");
        call(itemPath, "setRelativePath", "/newPath2");
        call(modelController, "addApiPathAfter", itemPath, firstPath);
        // Cloned right after creation, so the first save sees /newPath2 renamed to /items/{id}
        // along with the three deleted methods.
        itemPathSaved = call(type("com.ibm.zosconnect.ui.common.util.api.ZosConnectApiModelUtil"), "clone", itemPath);
        for (Object method : (List<?>) call(itemPath, "getMethod")) {
            // Each default method gets a service mapping controller with no service archive yet.
            call(projectController, "getServiceMappingController", itemPath, method, null);
        }
        // the user types the path, deletes three methods and adds PATCH
        call(itemPath, "setRelativePath", "/items/{id}");
        List<Object> deleted = new ArrayList<>();
        for (String method : new String[] { "POST", "PUT", "DELETE" }) {
            Object value = enumValue("com.ibm.zosconnect.api.MethodValues", method);
            // Each method is fetched before it is removed, so save can report it as deleted.
            deleted.add(call(modelController, "getPathMethod", itemPath, value, false));
            call(modelController, "removePathMethod", itemPath, value);
        }
        Object patch = call(modelController, "addPathMethod", itemPath, enumValue("com.ibm.zosconnect.api.MethodValues", "PATCH"));
        call(projectController, "getServiceMappingController", itemPath, patch, null);
        // ApiEditorMethodComposite: the service picked for GET, then its request and response mappings opened
        Object get = call(modelController, "getPathMethod", itemPath, enumValue("com.ibm.zosconnect.api.MethodValues", "GET"), false);
        Object sar = call(projectController, "getServiceArchiveController", "getItem");
        call(get, "setZosConnectServiceRef", "getItem");
        // The operation id comes from the model so that it is unique; the swagger later shows it
        // as getGetItem.
        call(get, "setOperationId", call(modelController, "getUniqueOperationId", get));
        Object mapping = call(projectController, "getServiceMappingController", itemPath, get, sar);
        // The mapping is updated before the request map is generated and again after each map file
        // is made, with the request mapping reloaded in between.
        call(mapping, "updateServiceMapping", false);
        assertTrue((Boolean) call(mapping, "generateRequestMapFile"));
        call(mapping, "updateServiceMapping", true);
        call(mapping, "reloadRequestMapping");
        Object response = call(mapping, "getDefaultResponseMessage");
        assertTrue((Boolean) call(mapping, "generateResponseMappingFile", response));
        call(mapping, "updateServiceMapping", true);
        save(deleted.toArray());

        String packageXml = read("package.xml");
        // /newPath2 must not appear, because the path is saved only under the name typed
        // afterwards.
        assertTrue(packageXml.contains("/items/{id}") && packageXml.contains("PATCH") && !packageXml.contains("/newPath2"), packageXml);
        String swagger = read("api-docs/swagger.json");
        assertTrue(swagger.contains("\"/items/{id}\"") && swagger.contains("\"getGetItem\""), swagger);
        assertTrue(read("api/items/{id}/GET/mapping.xml").contains("serviceName=\"getItem\""));
        // Only the GET and PATCH folders remain; they are sorted so the comparison does not depend
        // on listing order.
        assertEquals(List.of("GET", "PATCH"), List.of(new File(folder(), "api/items/{id}").list()).stream().sorted().toList());
        assertFalse(new File(folder(), "api/newPath2").exists());
        // The request map's inlined schema has to list the id parameter taken from the path.
        assertTrue(pathParameters(read("api/items/{id}/GET/request.map")).contains("name=\"id\""));
    }

    /** The path parameters type of the HTTP request schema inlined in a request mapping. */
    private static String pathParameters(String requestMap) {
        // Cuts from the type's name up to the first closing complexType tag; a map without
        // PathParametersType makes indexOf return -1, and substring throws.
        String type = requestMap.substring(requestMap.indexOf("\"PathParametersType\""));
        return type.substring(0, type.indexOf("</xsd:complexType>"));
    }

    @Test
    @Order(4)
    void renamesAPathParameterAndRewritesTheMappings() throws Exception {
        // Renaming {id} to {itemId} makes save move the method folders and rewrite the path
        // parameter in each request map.
        call(itemPath, "setRelativePath", "/items/{itemId}");
        save();

        assertFalse(new File(folder(), "api/items/{id}").exists());
        String requestMap = read("api/items/{itemId}/GET/request.map");
        // The declaration name joins the method, the path segments and the parameter with dots:
        // GET, items and {itemId} give GET.items.{itemId}.
        assertTrue(requestMap.contains("name=\"GET.items.{itemId}\""), requestMap);
        String pathParameters = pathParameters(requestMap);
        assertTrue(pathParameters.contains("name=\"itemId\"") && !pathParameters.contains("name=\"id\""), pathParameters);
        assertTrue(read("api/items/{itemId}/GET/mapping.xml").contains("/items/{itemId}"));
        assertTrue(read("api-docs/swagger.json").contains("\"/items/{itemId}\""));
    }

    @Test
    @Order(5)
    void reimportsAChangedServiceIntoItsMappings() throws Exception {
        // ServiceSelectionDialog with a service the API already has: impact analysis, then the import
        File changed = buildSar("\"id\":{\"type\":\"string\"},\"qty\":{\"type\":\"integer\"}", "\"cost\":{\"type\":\"number\"}");
        Object analysed = make(type("ServiceArchiveController"), changed);
        // The analysis works on a copy extracted to the state location and on cloned mappings,
        // before anything is imported.
        call(analysed, "extractToStateLocation");
        call(projectController, "updateClonedMappingFiles", analysed, monitor());
        List<String> problems = new ArrayList<>();
        for (String kind : new String[] { "getErrorProblems", "getWarningProblems", "getOtherProblems" }) {
            for (Object problem : (List<?>) call(projectController, kind)) {
                problems.add(kind + ": " + call(problem, "getMessage"));
            }
        }
        // Expects exactly these three warnings, in this order, and no errors or other problems; a
        // different order or wording fails the test.
        assertEquals(List.of("getWarningProblems: Field qty was added.",
                "getWarningProblems: Field price was removed.",
                "getWarningProblems: Field cost was added."), problems);
        // A separate controller for the same file performs the actual import.
        Object sar = make(type("ServiceArchiveController"), changed);
        call(projectController, "importServiceArchive", sar, monitor());
        call(projectController, "updateMappingFiles", sar, monitor());
        // Clears the problems gathered by the analysis above.
        call(projectController, "clearProblemsCache");

        String requestMap = read("api/items/{itemId}/GET/request.map");
        assertTrue(requestMap.contains("name=\"qty\""), requestMap);
        assertTrue(read("api/items/{itemId}/GET/response.map").contains("name=\"cost\""));
    }

    @Test
    @Order(6)
    void addsAResponseCodeAndSaves() throws Exception {
        // ApiEditorMethodResponsesComposite.addNewResponse after "Add response" 201 with a rule, then the editor's save
        Object get = call(modelController, "getPathMethod", itemPath, enumValue("com.ibm.zosconnect.api.MethodValues", "GET"), false);
        Object mapping = call(projectController, "getServiceMappingController", itemPath, get, null);
        Object response = make(type("com.ibm.zosconnect.api.mapping.service.ResponseMessageType"));
        call(mapping, "addResponseMessage", response);
        // The response is added before its code is set through the mapping controller.
        call(mapping, "setCode", response, 201);
        Object rule = make(type("com.ibm.zosconnect.api.rules.BooleanExpression"));
        call(rule, "setLeft", "cost");
        // The rule reads "field cost exists", a field present only in the reimported response.
        call(rule, "setOp", "EXISTS");
        call(response, "setBooleanExpression", rule);
        save();

        assertTrue(read("api/items/{itemId}/GET/mapping.xml").contains("code=\"201\""));
        String swagger = read("api-docs/swagger.json");
        // Searches only between the first responses key and the definitions key, so the 201 must
        // sit under a responses block.
        String responses = swagger.substring(swagger.indexOf("\"responses\""), swagger.indexOf("\"definitions\""));
        assertTrue(responses.contains("\"201\"") && responses.contains("#/definitions/getGetItem__response_201"), swagger);
    }

    @Test
    @Order(7)
    void exportsTheApiArchive() throws Exception {
        // ExportApiDialog
        Object export = make(type("ApiArchiveExportController"), call(projectController, "getProject"));
        // The archive is named after the API name the export controller reports, for example
        // catalog.aar.
        File aar = dir.resolve(call(export, "getApiName") + ".aar").toFile();
        call(export, "setOutputFileName", aar.getPath());
        assertTrue((Boolean) call(export, "createZipFile")); // the PATCH method without a service is dropped

        Map<String, String> entries = new HashMap<>();
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                entries.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Exactly five entries: nothing for PATCH, the default /newPath1 or the service archives.
        assertEquals(Set.of("package.xml", "api-docs/swagger.json", "api/items/{itemId}/GET/mapping.xml",
                "api/items/{itemId}/GET/request.map", "api/items/{itemId}/GET/response.map"), entries.keySet());
        String packageXml = entries.get("package.xml");
        assertTrue(packageXml.contains("/items/{itemId}") && !packageXml.contains("PATCH") && !packageXml.contains("/newPath1"), packageXml);
        assertTrue(entries.get("api-docs/swagger.json").contains("\"/items/{itemId}\""));
    }

    @Test
    @Order(8)
    void refusesToExportAnApiWithoutServices() throws Exception {
        // A fresh project with only its default path and no service.
        Object project = createProject("emptyApi", "empty")[0];
        Object export = make(type("ApiArchiveExportController"), call(project, "getProject"));
        File aar = dir.resolve("empty.aar").toFile();
        call(export, "setOutputFileName", aar.getPath());
        // The exception class lives in another bundle, so it is matched by name, and that bundle's
        // name is derived from this one's.
        Exception e = assertThrows(Exception.class, () -> call(export, "createZipFile"));
        assertEquals(BUNDLE.replace("controllers", "common") + ".exceptions.ZosConnectUIException", e.getClass().getName());
        assertTrue(e.getMessage().contains("the API does not contain any paths"), e::getMessage);
        // A refused export leaves no file behind.
        assertFalse(aar.exists());
    }

    @Test
    @Order(9)
    void keepsTheMethodsOfPathsThatDifferOnlyInQuery() throws Exception {
        // two paths of the editor that differ only in their query parameters share one swagger path
        Object[] controllers = createProject("ordersApi", "orders");
        Object model = controllers[1];
        Object after = ((List<?>) call(model, "getApiPaths")).get(0);
        // Each row gives a path and the one method it keeps.
        String[][] paths = { { "/orders?id", "GET" }, { "/orders?status", "POST" } };
        for (String[] kept : paths) {
            Object path = call(type("ApiModelController"), "createNewApiPath");
            call(path, "setRelativePath", kept[0]);
            call(model, "addApiPathAfter", path, after);
            // Removes every default method except the kept one; for example, /orders?id keeps GET
            // and loses POST, PUT and DELETE.
            for (String method : new String[] { "GET", "POST", "PUT", "DELETE" }) {
                if (!method.equals(kept[1])) {
                    call(model, "removePathMethod", path, enumValue("com.ibm.zosconnect.api.MethodValues", method));
                }
            }
            after = path;
        }
        // Both paths become /orders in the swagger, and the path read back must carry GET from one
        // and POST from the other.
        Object file = call(controllers[2], "generateSwagger", make(type(BUNDLE + ".visitors.OpenApi2xVisitor")));
        Object orders = call(call(controllers[2], "unmarshallSwagger", file, false), "getPath", "/orders");
        assertTrue(call(orders, "getGet") != null && call(orders, "getPost") != null);
    }
}

/*
 * Generates a POST request mapping file from the request template, with a body schema converted
 * from JSON schema, and opens it through the mapping resource set as the mapping editor does. A
 * minimal Editor subclass supplies the mapping root and selection, and output or input edit parts
 * built by child lookups stand for the user's selection before the Assign and Connect actions are
 * run. The first two tests check the domain, the saved and reloaded assign, and the action
 * enablement rules. The last test loads AssignSection inside a started OSGi workspace, because the
 * Properties view section needs the bundle and a display.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.MappingSingleton;
import com.ibm.msl.mapping.internal.ui.editor.MappingEditor;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.editpart.TransformEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.ui.utils.Transform;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.util.PassthroughUtils;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.zosconnect.ui.jet.msl.RequestMSLWithInlinedXMLSchema;
import com.ibm.zosconnect.ui.mapping.actions.overrides.CreateConnectionOverrideDelegate;
import com.ibm.zosconnect.ui.mapping.domain.ZCeeMappingDomain;
import com.ibm.zosconnect.ui.mapping.domain.ZCeeMappingDomainHandler;
import com.ibm.zosconnect.ui.mapping.domainui.ZCeeAssignSection;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingAnnotator;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.Jsd2XsdConverterFactory;

import backend.workbenchtest.EquinoxWorkspace;

/**
 * A request mapping as the API editor writes it, opened as the mapping editor opens it: the ZCee domain is
 * picked from the contributions, the Assign action is run on a body field and the saved file keeps it; its
 * Assign section flags a value not of the field's type.
 */
class ZCeeRequestMappingEditTest {

    /**
     * Prefix of the body schema's target namespace; requestMap appends the method, giving the
     * namespace the template is told to expect for POST.
     */
    private static final String JSON_OUTPUT = "http://www.ibm.com/zosConnect/2.0/mapping/JSON/output/";

    /**
     * JUnit fills this per test, so each test writes its own request.map.
     */
    @TempDir
    Path folder;

    /** The editor as the actions and the property sections see it: a mapping root, a selection and a command stack. */
    private static final class Editor extends MappingEditor {
        /**
         * getMappingRoot hands this to the actions and the section, which reach the mapping
         * through it.
         */
        private final MappingRoot root;
        /**
         * Starts empty; assignOn assigns it directly, which the outer class can do because Editor
         * is nested in it.
         */
        private ISelection selection = StructuredSelection.EMPTY;

        Editor(MappingRoot root) {
            this.root = root;
        }

        @Override
        public MappingRoot getMappingRoot() {
            return root;
        }

        @Override
        public ISelection getSelection() {
            return selection;
        }
    }

    /**
     * The Assign section of the Properties view on the assign of the integer field {@code quantity}, run inside the
     * mapping bundle on a workspace file: a value is typed and the field left, as a user does; returns what the section
     * shows (tool tip, red text) and the value stored, for each value.
     */
    public static final class AssignSection extends ZCeeAssignSection implements Function<String, List<String>> {
        /**
         * Needs a display, which is why the test using this class first assumes one is available.
         */
        private final Shell shell = new Shell(Display.getDefault());
        /**
         * Returned by getWidgetFactory, so createControls builds its widgets with this factory.
         */
        private final TabbedPropertySheetWidgetFactory factory = new TabbedPropertySheetWidgetFactory();

        @Override
        public TabbedPropertySheetWidgetFactory getWidgetFactory() {
            return factory;
        }

        @Override
        public List<String> apply(String map) {
            try {
                // project.create refuses a project that already exists, so apply expects a fresh
                // workspace, as each started framework area provides.
                IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("orderApi");
                project.create(null);
                project.open(null);
                IFile file = project.getFile("request.map");
                file.create(new ByteArrayInputStream(map.getBytes(StandardCharsets.UTF_8)), true, null);
                // A platform resource URI ties the mapping resource to the workspace file, unlike
                // open, which uses a plain file URI.
                Resource resource = MappingSingleton.createMappingResourceSet(Collections.emptyMap())
                        .createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
                resource.load(file.getContents(), Collections.emptyMap());
                Editor editor = new Editor(ModelUtils.getMappingRoot(resource));
                // Runs the assign directly rather than through the command stack; the next step
                // then finds its result.
                assignOn(editor, outputField(editor, "quantity")).run();
                TransformEditPart part = new TransformEditPart();
                // The first nested mapping in the updates group of the first passthrough mapping
                // is the assign just created.
                part.setModel(PassthroughUtils.getUpdatesGroup(PassthroughUtils.getAllPassthroughMappings(editor.root).get(0)).getNested().get(0));
                setInput(editor, new StructuredSelection(part));
                // Controls must exist before refresh fills them from the selected mapping.
                createControls(shell, null);
                refresh();
                List<String> shown = new ArrayList<String>();
                // Order matters: abc is not a number and must be flagged, then 12 must be accepted
                // in the same field.
                for (String value : new String[] { "abc", "12" }) {
                    fValueText.setText(value);
                    // Sending FocusOut is what makes the section validate and store the typed
                    // value, as leaving the field does.
                    fValueText.notifyListeners(SWT.FocusOut, new Event());
                    // Red text is detected by comparing the foreground with the display's system
                    // red.
                    boolean red = fValueText.getForeground().equals(fValueText.getDisplay().getSystemColor(SWT.COLOR_RED));
                    // The stored value is read back through a fresh Transform on the section's
                    // mapping, so it reflects what the section wrote, not what the text box shows.
                    shown.add(fValueText.getToolTipText() + (red ? " (red)" : "") + ", stored: "
                            + ((FunctionRefinement) new Transform(getDomainUI(), getMapping()).create()).getProperties().get(PROPERTY_VALUE));
                }
                return shown;
            } catch (Exception e) {
                // Function.apply cannot throw checked exceptions, so they are wrapped.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Fills the template arguments for a POST on resource items with one path parameter id and no
     * query parameters, renders the mapping into the test folder and returns its path.
     */
    private Path requestMap() throws Exception {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("METHOD_KEY", "POST");
        args.put("RESOURCE_ID_KEY", "items");
        args.put("TNS_PFX_MAPPING_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/");
        args.put("TNS_PFX_JSON_OUTPUT_KEY", JSON_OUTPUT);
        args.put("TNS_PFX_HTTP_INPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
        args.put("JSON_ROOT_FIELD_NAME_KEY", "order");
        args.put("JSON_ROOT_FIELD_GENERATED_KEY", Boolean.FALSE);
        // LinkedHashSet keeps parameter order stable; the query list is passed as an empty set
        // rather than left out.
        Set<String> pathParms = new LinkedHashSet<String>();
        pathParms.add("id");
        args.put("PATH_PARM_LIST_KEY", pathParms);
        args.put("QUERY_PARM_LIST_KEY", new LinkedHashSet<String>());
        // the body's XML schema as the API editor makes it from the request's JSON schema
        ByteArrayOutputStream xsd = new ByteArrayOutputStream();
        // The JSON schema gives order a required string item, an integer quantity and a string
        // array tags, which the tests use as a plain field and a repeating field.
        new Jsd2XsdConverterFactory()
                .setJsonFromString("{\"type\":\"object\",\"properties\":{\"order\":{\"type\":\"object\",\"required\":[\"item\"],"
                        + "\"properties\":{\"item\":{\"type\":\"string\"},\"quantity\":{\"type\":\"integer\"},"
                        + "\"tags\":{\"type\":\"array\",\"items\":{\"type\":\"string\"}}}}}}")
                .setOutputStream(xsd).setTargetNamespace(JSON_OUTPUT + "POST").setGlobalElementName("order").create().run();
        args.put("JSON_TO_XSD_REQUEST_KEY", xsd.toString(StandardCharsets.UTF_8));
        Path file = folder.resolve("request.map");
        // The template is rendered with a newline line separator and written as UTF-8.
        Files.writeString(file, RequestMSLWithInlinedXMLSchema.create("\n").generate(args), StandardCharsets.UTF_8);
        return file;
    }

    /** Loads the file as the mapping editor does. */
    private static MappingRoot open(Path file) throws Exception {
        Resource resource = MappingSingleton.createMappingResourceSet(Collections.emptyMap())
                .createResource(URI.createFileURI(file.toString()));
        resource.load(Collections.emptyMap());
        return ModelUtils.getMappingRoot(resource);
    }

    /** The selected node of a body field, as the editor's output tree shows it under the JSON root. */
    private static MappingIOEditPart outputField(Editor editor, String name) {
        // The flag passed to MappingIOType is false here and true in pathParameter, which builds
        // an input node.
        MappingIOEditPart part = new MappingIOEditPart(0);
        part.setModel(new MappingIOType(child(editor.getCurrentMap().getOutputs().get(0), name), false));
        return part;
    }

    /**
     * Sets the editor's selection before the delegate gets the editor, so the editor and
     * setSelection give the action the same selection.
     */
    private static ZCeeMapAssignActionDelegate assignOn(Editor editor, MappingIOEditPart part) {
        ZCeeMapAssignActionDelegate assign = new ZCeeMapAssignActionDelegate();
        editor.selection = new StructuredSelection(part);
        assign.setEditor(editor);
        assign.setSelection(editor.selection);
        return assign;
    }

    @Test
    void assignOnBodyFieldIsSavedInThePassthrough() throws Exception {
        Path file = requestMap();
        MappingRoot root = open(file);
        // getDomain returns null when no contributed domain accepts the root, which the next
        // assertion reports.
        ZCeeMappingDomain domain = ZCeeMappingDomain.getDomain(root);
        assertTrue(domain != null, "the request mapping is not in the ZCee domain");
        assertTrue(domain.getDomainHandler() instanceof ZCeeMappingDomainHandler);

        Editor editor = new Editor(root);
        ZCeeMapAssignActionDelegate assign = assignOn(editor, outputField(editor, "quantity"));
        assertTrue(assign.isEnabled());
        // Executing through the command stack makes the assign part of the editor's undo history
        // before the file is saved.
        editor.getCommandStack().execute(assign.getCommand());
        root.eResource().save(Collections.emptyMap());

        String saved = Files.readString(file, StandardCharsets.UTF_8);
        // (?s) lets the pattern span lines; the assign must sit inside updates within passthrough
        // and point at output path quantity.
        assertTrue(saved.matches("(?s).*<passthrough>.*<updates>\\s*<assign[^>]*>\\s*<output [^>]*path=\"quantity\".*</updates>.*"), saved);
        Mapping reloaded = (Mapping) PassthroughUtils.getUpdatesGroup(
                PassthroughUtils.getAllPassthroughMappings(open(file)).get(0)).getNested().get(0);
        assertTrue(ModelUtils.hasAssignRefinement(reloaded));
        // The reloaded output designator must carry the omit-from-interface annotation the assign
        // sets.
        assertTrue(ZCeeMappingAnnotator.getOmitFromInterface(reloaded.getOutputs().get(0)));

        // the validator refuses a second mapping on the same field, and an assign on a repeating field
        assertFalse(assignOn(editor, outputField(editor, "quantity")).isEnabled());
        assertFalse(assignOn(editor, outputField(editor, "tags")).isEnabled());
        // Exactly one nested mapping shows the refused actions added nothing.
        assertEquals(1, PassthroughUtils.getUpdatesGroup(PassthroughUtils.getAllPassthroughMappings(root).get(0)).getNested().size());
    }

    @Test
    void connectIsOffWhenTheOutputIsMappedAlready() throws Exception {
        Editor editor = new Editor(open(requestMap()));
        CreateConnectionOverrideDelegate connect = new CreateConnectionOverrideDelegate();
        connect.setEditor(editor);
        // Selects an input path parameter and an output field together, the pair a connection
        // would join.
        connect.setSelection(new StructuredSelection(new Object[] { pathParameter(editor, "id"), outputField(editor, "quantity") }));
        assertTrue(connect.isEnabled());
        assignOn(editor, outputField(editor, "quantity")).run();
        // Once quantity carries the assign, it counts as mapped and Connect turns off.
        assertFalse(connect.isEnabled());
    }

    /** The selected node of a path parameter, as the editor's input tree shows it. */
    private static MappingIOEditPart pathParameter(Editor editor, String name) {
        MappingDesignator parameters = child(editor.getCurrentMap().getInputs().get(0), "PathParameters");
        MappingIOEditPart part = new MappingIOEditPart(0);
        part.setModel(new MappingIOType(child(parameters, name), true));
        return part;
    }

    /**
     * Matches only direct children of parent by display name and wraps the node in a new
     * designator; an unknown name fails the test with that name instead of returning null.
     */
    private static MappingDesignator child(MappingDesignator parent, String name) {
        for (DataContentNode node : ((XMLDataContentNode) parent.getObject()).getDataContent()) {
            if (name.equals(node.getDisplayName())) {
                MappingDesignator designator = new MappingDesignator();
                designator.setParent(parent);
                designator.setRefName(name);
                designator.setObject(node);
                return designator;
            }
        }
        throw new AssertionError("no node " + name);
    }

    @Test
    @SuppressWarnings("unchecked")
    void assignSectionFlagsAValueNotOfTheFieldsType(@TempDir Path area) throws Exception {
        // configIni returns null until the workbench has been assembled, and the test is then
        // skipped rather than failed.
        Path ini = EquinoxWorkspace.configIni();
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench --assemble once)");
        Assumptions.assumeTrue(EquinoxWorkspace.display(), "no X display and no Xvfb to start one");
        String map = Files.readString(requestMap(), StandardCharsets.UTF_8);
        EquinoxWorkspace osgi = new EquinoxWorkspace(ini, area);
        try {
            // The section is loaded by name through the mapping bundle's class loader, so it and
            // its superclass come from the bundle; only the JDK's Function type is shared between
            // loaders, hence the cast to it.
            Function<String, List<String>> section = (Function<String, List<String>>) Class.forName(AssignSection.class.getName(), true,
                    osgi.inside("com.ibm.zosconnect.ui.mapping", getClass()).getClassLoader()).getConstructor().newInstance();
            // abc gives the not-a-number tool tip in red and stores nothing; 12 is shown as its
            // own tool tip, not red, and stored.
            assertEquals(List.of("The value assigned to Service field quantity is not a number. (red), stored: null", "12, stored: 12"),
                    section.apply(map));
        } finally {
            // Stops the framework in finally so a failed assertion does not leave it running.
            osgi.stop();
        }
    }
}

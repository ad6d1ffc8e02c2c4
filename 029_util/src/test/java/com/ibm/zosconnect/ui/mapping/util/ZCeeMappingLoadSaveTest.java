/*
 * Covers loading and saving of a request mapping. requestMapping renders the mapping document from
 * the template for a POST on items, with one path parameter and an inlined JSON schema for an
 * order that has item and quantity. load parses given bytes into a fresh mapping resource with
 * ZCeeMappingLoad. The tests then change root annotations and save with ZCeeMappingSave, or walk
 * the root with MappingRootWalker to collect move and assign mappings, validate assign values,
 * convert a JSON schema to XSD, or check that non-mapping text is refused. Several tests add
 * mappings by replacing exact text in the rendered document, so they depend on its whitespace.
 */
package com.ibm.zosconnect.ui.mapping.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.URI;
import org.eclipse.xsd.XSDElementDeclaration;
import org.junit.jupiter.api.Test;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDeclaration;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.MappingSingleton;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;
import com.ibm.zosconnect.ui.jet.msl.RequestMSLWithInlinedXMLSchema;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.Jsd2XsdConverterFactory;
import com.ibm.zosconnect.ui.mapping.util.msl.model.ZCeeInputMappingModel;
import com.ibm.zosconnect.ui.mapping.util.msl.walker.MappingRootWalker;

/**
 * Reads a request mapping as the API editor writes it, changes it and writes it back.
 */
class ZCeeMappingLoadSaveTest {

    /**
     * The schema's target namespace is this prefix plus the method, here ending in output/POST.
     * The assertions compare against that same concatenation.
     */
    private static final String JSON_OUTPUT = "http://www.ibm.com/zosConnect/2.0/mapping/JSON/output/";

    private static String requestMapping() {
        // The template reads these keys: the method and resource ID, the namespace prefixes, the
        // JSON root field name and the parameter lists.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("METHOD_KEY", "POST");
        args.put("RESOURCE_ID_KEY", "items");
        args.put("TNS_PFX_MAPPING_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/");
        args.put("TNS_PFX_JSON_OUTPUT_KEY", JSON_OUTPUT);
        args.put("TNS_PFX_HTTP_INPUT_KEY", "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
        args.put("JSON_ROOT_FIELD_NAME_KEY", "order");
        args.put("JSON_ROOT_FIELD_GENERATED_KEY", Boolean.FALSE);
        // A LinkedHashSet keeps the parameters in insertion order. There is one path parameter,
        // id, and the query parameter set is empty.
        Set<String> pathParms = new LinkedHashSet<String>();
        pathParms.add("id");
        args.put("PATH_PARM_LIST_KEY", pathParms);
        args.put("QUERY_PARM_LIST_KEY", new LinkedHashSet<String>());
        // The order element holds a required string item and an optional int quantity. Later tests
        // rewrite or target these two fields.
        args.put("JSON_TO_XSD_REQUEST_KEY", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"" + JSON_OUTPUT + "POST\">\n"
                + "  <xsd:element name=\"order\"><xsd:complexType><xsd:sequence>\n"
                + "    <xsd:element name=\"item\" type=\"xsd:string\"/>\n"
                + "    <xsd:element name=\"quantity\" type=\"xsd:int\" minOccurs=\"0\"/>\n"
                + "  </xsd:sequence></xsd:complexType></xsd:element>\n"
                + "</xsd:schema>");
        // The replacements in the later tests match text with "\n" line breaks, so the rendered
        // document has to use them.
        return RequestMSLWithInlinedXMLSchema.create("\n").generate(args);
    }

    private static MappingResourceImpl load(byte[] document) throws IOException {
        // Each call builds a new resource set and resource, so a reload shares no state with the
        // first load. The content comes from the stream, and the URI only names the resource.
        MappingResourceImpl resource = (MappingResourceImpl) MappingSingleton.createMappingResourceSet(new HashMap<Object, Object>())
                .createResource(URI.createURI("file:/tmp/api/mappings/POST/request.map"));
        // The resource's own default load options are used. Text that is not a mapping makes this
        // call throw IOException, as the last test checks.
        new ZCeeMappingLoad().load(resource, new ByteArrayInputStream(document), resource.getDefaultLoadOptions());
        return resource;
    }

    private static Mapping passthrough(MappingRoot root) {
        // The root's first nested child is the mapping declaration, named POSTitems, and its first
        // nested child is the passthrough mapping. The casts fail if the template orders them
        // differently.
        MappingDeclaration declaration = (MappingDeclaration) root.getNested().get(0);
        return (Mapping) declaration.getNested().get(0);
    }

    @Test
    void requestMappingIsReadChangedAndWrittenBack() throws Exception {
        MappingResourceImpl resource = load(requestMapping().getBytes(StandardCharsets.UTF_8));
        MappingRoot root = ModelUtils.getMappingRoot(resource);

        assertEquals("zosconnect", root.getDomainIDExtension());
        assertFalse(ZCeeMappingRootAnnotator.getJsonWrapped(root));
        // Two inlined schemas are expected: the HTTP input schema and the JSON schema passed in
        // through JSON_TO_XSD_REQUEST_KEY.
        assertEquals(2, root.getInlinedXMLSchemas().size());
        // the body reference of the HTTP schema resolves into the inlined JSON schema
        MappingDesignator body = passthrough(root).getInputs().get(0);
        // The designator's object wraps the referenced element. getResolvedElementDeclaration
        // follows the body reference into the inlined JSON schema, so name and namespace are those
        // of order.
        XSDElementDeclaration order = ((XSDElementDeclaration) body.getObject().getObject()).getResolvedElementDeclaration();
        assertEquals("order", order.getName());
        assertEquals(JSON_OUTPUT + "POST", order.getTargetNamespace());

        // Both annotations are set on the root and then saved into memory. They must survive
        // serialization to be read back from the reloaded root.
        ZCeeMappingRootAnnotator.setJsonWrapped(root, true);
        ZCeeMappingRootAnnotator.setJsonWrapperName(root, "orderRequest");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        new ZCeeMappingSave().save(resource, saved, resource.getDefaultSaveOptions());

        MappingRoot reloaded = ModelUtils.getMappingRoot(load(saved.toByteArray()));
        assertTrue(ZCeeMappingRootAnnotator.getJsonWrapped(reloaded));
        assertEquals("orderRequest", ZCeeMappingRootAnnotator.getJsonWrapperName(reloaded));
        assertEquals("POSTitems", ((MappingDeclaration) reloaded.getNested().get(0)).getName());
        Mapping reloadedPassthrough = passthrough(reloaded);
        // The input's parent designator is named Body, so the passthrough still reads the JSON
        // order through the HTTP body after the round trip.
        assertEquals("Body", reloadedPassthrough.getInputs().get(0).getParent().getRefName());
        assertEquals("order", ((XSDElementDeclaration) reloadedPassthrough.getInputs().get(0).getObject().getObject())
                .getResolvedElementDeclaration().getName());
    }

    @Test
    void walkerSortsMovesAndAssignsByGroup() throws Exception {
        // A move from path parameter id to item and an assign of the constant 2 to quantity are
        // inserted after the passthrough. If the anchor text is not found, replace changes nothing
        // and the counts below fail.
        String document = requestMapping().replace("            <updates>\n            </updates>\n        </passthrough>",
                "            <updates>\n            </updates>\n        </passthrough>\n"
                        + "        <move><input path=\"PathParameters/id\"/><output path=\"item\"/></move>\n"
                        + "        <assign value=\"2\"><output path=\"quantity\"/></assign>");
        MappingRoot root = ModelUtils.getMappingRoot(load(document.getBytes(StandardCharsets.UTF_8)));

        ZCeeInputMappingModel model = new ZCeeInputMappingModel();
        // The walker visits the whole root and sorts each mapping into the model by kind.
        new MappingRootWalker(root).accept(model);

        assertEquals(1, model.getMoveMappings().size());
        assertEquals(1, model.getAssignMappings().size());
        // Moves whose input is a path parameter are also indexed by the parameter name.
        assertTrue(model.getPathParamNameToMoveMapping().containsKey("id"));
        MappingDesignator assigned = model.getAssignMappings().get(0).getOutputs().get(0);
        // The path is joined with "/" from the JSON root, so quantity appears as order/quantity.
        assertEquals("order/quantity", ZCeeMappingUtil.getDesignatorFullPath(assigned, "/"));
        // The assign targets the JSON body, while the move reads from the HTTP PathParameters
        // input, so only the move's designator counts as HTTP input.
        assertFalse(ZCeeMappingUtil.isHttpInputDesignator(assigned));
        assertTrue(ZCeeMappingUtil.isHttpInputDesignator(model.getMoveMappings().get(0).getInputs().get(0)));
    }

    @Test
    void assignOfAFractionToAnIntegerFieldIsFlagged() throws Exception {
        // Only the schema's one xsd:int is rewritten, which makes quantity an xsd:integer. The
        // same text insertion as above then adds the assign.
        String document = requestMapping().replace("xsd:int", "xsd:integer")
                .replace("            <updates>\n            </updates>\n        </passthrough>",
                "            <updates>\n            </updates>\n        </passthrough>\n"
                        + "        <assign value=\"2\"><output path=\"quantity\"/></assign>");
        ZCeeInputMappingModel model = new ZCeeInputMappingModel();
        new MappingRootWalker(ModelUtils.getMappingRoot(load(document.getBytes(StandardCharsets.UTF_8)))).accept(model);
        Mapping assign = model.getAssignMappings().get(0);
        // The type node of the assign's output field is what validateAssignValue checks the value
        // against.
        XMLTypeNode quantity = ((XMLDataContentNode) assign.getOutputs().get(0).getObject()).getType();
        // A dynamic proxy implements IResource with every call on it returning null. It is passed
        // in as the mapping file.
        IResource mappingFile = (IResource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IResource.class }, (proxy, method, args) -> null);
        // 12 must produce no problem and 1.5 must produce at least one. The assertion compares the
        // expected case with whether the problem list is empty.
        for (String value : new String[] { "12", "1.5" }) {
            List<MappingValidationProblem2> problems = new ArrayList<MappingValidationProblem2>();
            ZCeeMappingValidatorUtil.validateAssignValue(value, quantity, assign, mappingFile, problems);
            assertEquals("1.5".equals(value), !problems.isEmpty(), value);
        }
    }

    @Test
    void fieldWithoutATypeDoesNotStopTheSchemaConversion() throws Exception {
        ByteArrayOutputStream xsd = new ByteArrayOutputStream();
        // The note property has only a description and no type. Conversion must still run to the
        // end and write the typed item property.
        new Jsd2XsdConverterFactory()
                .setJsonFromString("{\"type\":\"object\",\"properties\":{\"item\":{\"type\":\"string\"},"
                        + "\"note\":{\"description\":\"free text\"}}}")
                .setOutputStream(xsd).setTargetNamespace(JSON_OUTPUT + "POST").setGlobalElementName("order").create().run();
        assertTrue(xsd.toString(StandardCharsets.UTF_8).contains("name=\"item\""), xsd.toString(StandardCharsets.UTF_8));
    }

    @Test
    void documentThatIsNoMappingIsRefused() {
        // Plain text is not a mapping document, so the load must end in an IOException.
        assertThrows(IOException.class, () -> load("not a mapping".getBytes(StandardCharsets.UTF_8)));
    }
}

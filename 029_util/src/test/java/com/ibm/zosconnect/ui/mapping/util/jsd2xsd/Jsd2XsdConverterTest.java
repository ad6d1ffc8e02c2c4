package com.ibm.zosconnect.ui.mapping.util.jsd2xsd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.junit.jupiter.api.Test;

import com.ibm.msl.mapping.xml.util.XSDUtils;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveTypeFormat;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;

/**
 * Turns the JSON schema of a request body into the XML schema that a request mapping inlines.
 */
class Jsd2XsdConverterTest {

    @Test
    void jsonSchemaBecomesXmlSchemaWithTypeInformation() throws Exception {
        String tns = "http://www.ibm.com/zosConnect/2.0/mapping/JSON/output/POST";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Jsd2XsdConverterFactory()
                .setJsonFromString("{\"type\":\"object\",\"properties\":{\"order\":{\"type\":\"object\",\"required\":[\"shipped\"],"
                        + "\"properties\":{\"shipped\":{\"type\":\"string\",\"format\":\"date\"},\"quantity\":{\"type\":\"integer\"}}}}}")
                .setOutputStream(out).setTargetNamespace(tns).setGlobalElementName("order").create().run();

        XSDResourceImpl resource = new XSDResourceImpl(URI.createURI("order.xsd"));
        resource.load(new ByteArrayInputStream(out.toByteArray()), new HashMap<Object, Object>());
        XSDSchema schema = resource.getSchema();
        assertEquals(tns, schema.getTargetNamespace());
        XSDElementDeclaration order = XSDUtils.getGlobalElements(schema).get(0);
        assertEquals("order", order.getName());
        XSDElementDeclaration shipped = null;
        XSDElementDeclaration quantity = null;
        for (Object element : XSDUtils.getAllElements(order.getTypeDefinition())) {
            XSDElementDeclaration declaration = (XSDElementDeclaration) element;
            if ("shipped".equals(declaration.getName())) {
                shipped = declaration;
            } else if ("quantity".equals(declaration.getName())) {
                quantity = declaration;
            }
        }
        assertEquals(JsonSchemaPrimitiveTypeFormat.DATE, ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(shipped));
        assertTrue(XSDUtils.isRequired(shipped));
        assertEquals(0, XSDUtils.getMinOccurs(quantity));
    }
}

/*
 * Loads a small XML schema from a string through the Eclipse XSD resource, takes its only global
 * element, and expects the pre-order content walk to fail with the recursion message key. The
 * schema is built so that the recursion appears only in the part a derived type adds, not in its
 * base type.
 */
package com.ibm.zosconnect.ui.common.util.xsd.walker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.junit.jupiter.api.Test;

class ZosConnectXsdWalkerUtilTest {

    /**
     * Base holds a plain string id; Node extends Base and adds next of type Node, so walking root
     * reaches Node again only through the extension's own sequence.
     */
    private static final String SCHEMA = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:t' targetNamespace='urn:t'>"
            + "<xs:complexType name='Base'><xs:sequence><xs:element name='id' type='xs:string'/></xs:sequence></xs:complexType>"
            + "<xs:complexType name='Node'><xs:complexContent><xs:extension base='t:Base'><xs:sequence>"
            + "<xs:element name='next' type='t:Node'/></xs:sequence></xs:extension></xs:complexContent></xs:complexType>"
            + "<xs:element name='root' type='t:Node'/></xs:schema>";

    /** A derived type whose own part nests its own type again is rejected, not walked without end. */
    @Test
    void recursionInDerivedPartIsRejected() throws Exception {
        // The URI only names the resource; its content comes from the stream loaded on the next
        // line.
        Resource resource = new XSDResourceImpl(URI.createURI("test.xsd"));
        resource.load(new ByteArrayInputStream(SCHEMA.getBytes(StandardCharsets.UTF_8)), null);
        XSDSchema schema = ((XSDResourceImpl) resource).getSchema();

        // Index 0 is root, the schema's only global element declaration.
        Exception e = assertThrows(Exception.class,
                () -> ZosConnectXsdWalkerUtil.getPreOrderContentTree(schema.getElementDeclarations().get(0)));
        // The exception message is the key itself, not a formatted text.
        assertEquals("ERROR_XSD_COMPLEX_TYPE_RECURSION", e.getMessage());
    }
}

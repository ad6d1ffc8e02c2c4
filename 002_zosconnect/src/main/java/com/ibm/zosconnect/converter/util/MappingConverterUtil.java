package com.ibm.zosconnect.converter.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers for reading mapping files.
 */
public final class MappingConverterUtil {

    private MappingConverterUtil() {
    }

    /**
     * @param parent the element whose children are searched; may be null
     * @param name   the qualified element name, for example "xsd:sequence"
     * @return the first child element with that name, or null when there is none
     */
    public static Element getFirstChildElementWithName(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                return (Element) child;
            }
        }
        return null;
    }
}

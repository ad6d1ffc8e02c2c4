// Stand-in for com.ibm.msl.mapping.SemanticRefinement of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.w3c.dom.Element;

import com.ibm.msl.mapping.impl.ModelObject;

/**
 * What a mapping does. The kind is the element name of the mapping in the document (move, assign,
 * passthrough, ...); its attributes are kept as properties.
 */
public class SemanticRefinement extends ModelObject {

    private final String kind;
    private final EMap<String, String> properties = new BasicEMap<String, String>();
    private final List<Element> otherElements = new ArrayList<Element>();

    /**
     * @param kind the element name of the mapping in the document
     */
    public SemanticRefinement(String kind) {
        this.kind = kind;
    }

    /**
     * Used by the stand-in's load and save.
     *
     * @return the element name of the mapping in the document
     */
    public String getKind() {
        return kind;
    }

    /**
     * Used by the stand-in's load and save: child elements of the mapping other than designators and
     * nested mappings (documentation, code, tests, ...), kept as read.
     *
     * @return the elements
     */
    public List<Element> getOtherElements() {
        return otherElements;
    }

    /**
     * Used by the stand-in's load and save.
     *
     * @return the attributes of the mapping element
     */
    public EMap<String, String> getAttributes() {
        return properties;
    }
}

// Stand-in for com.ibm.msl.mapping.MappingRoot of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.w3c.dom.Element;

import com.ibm.msl.mapping.impl.ContainedList;

/**
 * The top of a mapping document ({@code mappingRoot}): its attributes, inlined schemas, root input and
 * output designators and, as nested components, its mapping declarations.
 */
public class MappingRoot extends MappingContainer {

    private final EList<MappingDesignator> inputs = new ContainedList<MappingDesignator>(this);
    private final EList<MappingDesignator> outputs = new ContainedList<MappingDesignator>(this);
    private final EList<InlinedXMLSchema> inlinedXMLSchemas = new ContainedList<InlinedXMLSchema>(this);
    private final Map<String, String> annotations = new LinkedHashMap<String, String>();
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<Element> otherElements = new ArrayList<Element>();

    /**
     * @return the root input designators (one per input schema)
     */
    public EList<MappingDesignator> getInputs() {
        return inputs;
    }

    /**
     * @return the root output designators (one per output schema)
     */
    public EList<MappingDesignator> getOutputs() {
        return outputs;
    }

    /**
     * @return the schemas held inside the document
     */
    public EList<InlinedXMLSchema> getInlinedXMLSchemas() {
        return inlinedXMLSchemas;
    }

    /**
     * @return the annotations, written as extra attributes of the root element
     */
    public Map<String, String> getAnnotations() {
        return annotations;
    }

    /**
     * @return the domain id
     */
    public String getDomainID() {
        return attributes.get("domainID");
    }

    /**
     * @param value the domain id
     */
    public void setDomainID(String value) {
        attributes.put("domainID", value);
    }

    /**
     * @return the domain id extension, which selects a specialised domain
     */
    public String getDomainIDExtension() {
        return attributes.get("domainIDExtension");
    }

    /**
     * @param value the domain id extension
     */
    public void setDomainIDExtension(String value) {
        attributes.put("domainIDExtension", value);
    }

    /**
     * @return the target namespace of the document
     */
    public String getTargetNamespace() {
        return attributes.get("targetNamespace");
    }

    /**
     * @param value the target namespace of the document
     */
    public void setTargetNamespace(String value) {
        attributes.put("targetNamespace", value);
    }

    /**
     * Used by the stand-in's load and save: the attributes the model knows (domainID, version, ...)
     * and the namespace declarations, in document order.
     *
     * @return the attributes by qualified name
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Used by the stand-in's load and save: child elements the model does not interpret
     * (namespaces, imports, variables, ...), kept as read.
     *
     * @return the elements
     */
    public List<Element> getOtherElements() {
        return otherElements;
    }
}

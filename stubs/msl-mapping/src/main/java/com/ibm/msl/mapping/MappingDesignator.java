// Stand-in for com.ibm.msl.mapping.MappingDesignator of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import java.util.LinkedHashMap;
import java.util.Map;


import com.ibm.msl.mapping.impl.ModelObject;
import com.ibm.msl.mapping.node.EObjectNode;

/**
 * Points a mapping at one node of an input or output schema. Its {@code refName} is the path relative to
 * its parent designator; the top designators of a mapping root carry a variable and the namespace of
 * their inlined schema.
 */
public class MappingDesignator extends ModelObject {

    private MappingDesignator parent;
    private EObjectNode object;
    private String refName;
    private final Map<String, String> annotations = new LinkedHashMap<String, String>();
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    /**
     * @return the designator this one is relative to, or null for a root designator
     */
    public MappingDesignator getParent() {
        return parent;
    }

    /**
     * @param parent the designator this one is relative to
     */
    public void setParent(MappingDesignator parent) {
        this.parent = parent;
    }

    /**
     * @return the schema node designated, or null when the path does not resolve
     */
    public EObjectNode getObject() {
        return object;
    }

    /**
     * @param object the schema node designated
     */
    public void setObject(EObjectNode object) {
        this.object = object;
    }

    /**
     * @return the path relative to the parent designator
     */
    public String getRefName() {
        return refName;
    }

    /**
     * @param refName the path relative to the parent designator
     */
    public void setRefName(String refName) {
        this.refName = refName;
    }

    /**
     * @return the annotations, written as extra attributes of the designator element
     */
    public Map<String, String> getAnnotations() {
        return annotations;
    }

    /**
     * @return the target namespace of the inlined schema of a root designator, else null
     */
    public String getInlinedXMLSchemaTNS() {
        if (!"true".equals(attributes.get("inlinedXMLSchema"))) {
            return null;
        }
        return attributes.get("targetNamespace");
    }

    /**
     * Used by the stand-in's load and save: the attributes the model knows (path, var, namespace,
     * targetNamespace, inlinedXMLSchema).
     *
     * @return the attributes by name
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }
}

// Stand-in for com.ibm.msl.mapping.InlinedXMLSchema of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import org.eclipse.xsd.XSDSchema;

import com.ibm.msl.mapping.impl.ModelObject;

/**
 * A schema written inside the mapping document.
 */
public class InlinedXMLSchema extends ModelObject {

    private String targetNamespace;
    private XSDSchema inlinedSchema;

    /**
     * @return the schema's target namespace as recorded in the document
     */
    public String getTargetNamespace() {
        return targetNamespace;
    }

    /**
     * @param targetNamespace the schema's target namespace
     */
    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    /**
     * @return the parsed schema
     */
    public XSDSchema getInlinedSchema() {
        return inlinedSchema;
    }

    /**
     * @param inlinedSchema the schema to keep in the document
     */
    public void setInlinedSchema(XSDSchema inlinedSchema) {
        this.inlinedSchema = inlinedSchema;
    }
}

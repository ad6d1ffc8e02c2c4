package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Passthrough complex type. Passes a whole input subtree (e.g. a body) through to the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Passthrough", propOrder = { "documentation", "input", "output" })
public class Passthrough extends Mapping {

    protected Documentation documentation;
    // Unlike Move, this holds one input designator rather than a list. It is optional, and a null
    // value writes no input element.
    protected MappingDesignator input;
    // required = true is metadata for the binding. setOutput does not reject null, so an unset
    // output stays null.
    @XmlElement(required = true)
    protected MappingDesignator output;

    /**
     * Gets the documentation element.
     *
     * @return the value, or null if unset
     */
    public Documentation getDocumentation() {
        return documentation;
    }

    /**
     * Sets the documentation element.
     *
     * @param value the value, or null to unset
     */
    public void setDocumentation(Documentation value) {
        this.documentation = value;
    }

    /**
     * Gets the input element.
     *
     * @return the value, or null if unset
     */
    public MappingDesignator getInput() {
        return input;
    }

    /**
     * Sets the input element.
     *
     * @param value the value, or null to unset
     */
    public void setInput(MappingDesignator value) {
        this.input = value;
    }

    /**
     * Gets the output element.
     *
     * @return the value, or null if unset
     */
    public MappingDesignator getOutput() {
        return output;
    }

    /**
     * Sets the output element.
     *
     * @param value the value, or null to unset
     */
    public void setOutput(MappingDesignator value) {
        this.output = value;
    }

}

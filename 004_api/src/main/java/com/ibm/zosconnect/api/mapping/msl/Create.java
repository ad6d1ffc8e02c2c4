package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Create complex type. Creates the output with no input.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Create", propOrder = { "documentation", "output", "test" })
public class Create extends Mapping {

    // Elements are written in the order documentation, output, test. Unlike Append, there is no
    // input or filter.
    protected Documentation documentation;
    // Required only in the schema binding. setOutput still accepts null.
    @XmlElement(required = true)
    protected MappingDesignator output;
    protected Test test;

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

    /**
     * Gets the test element.
     *
     * @return the value, or null if unset
     */
    public Test getTest() {
        return test;
    }

    /**
     * Sets the test element.
     *
     * @param value the value, or null to unset
     */
    public void setTest(Test value) {
        this.test = value;
    }

}

package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Move complex type. Moves the value of one input to the output unchanged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Move", propOrder = { "documentation", "input", "output", "test", "filter" })
public class Move extends Mapping {

    // propOrder fixes the written element order as documentation, input, output, test, then
    // filter.
    protected Documentation documentation;
    // Several input designators may feed the single output. getInput returns an empty list, never
    // null, when none are given.
    protected List<MappingDesignator> input;
    // required = true is metadata for the binding. setOutput does not reject null.
    @XmlElement(required = true)
    protected MappingDesignator output;
    protected Test test;
    protected Filter filter;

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
     * Gets the live list of the input elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<MappingDesignator> getInput() {
        if (input == null) {
            input = new ArrayList<MappingDesignator>();
        }
        return this.input;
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

    /**
     * Gets the filter element.
     *
     * @return the value, or null if unset
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Sets the filter element.
     *
     * @param value the value, or null to unset
     */
    public void setFilter(Filter value) {
        this.filter = value;
    }

}

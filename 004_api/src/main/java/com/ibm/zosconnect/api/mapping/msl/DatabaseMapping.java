package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for DatabaseMapping complex type. A database operation (insert, update, delete, select, call, return or failure) of a mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatabaseMapping", propOrder = { "documentation", "input", "output", "code", "test", "filter" })
public class DatabaseMapping extends Mapping {

    // No element here is required, unlike the single output of Append and Create.
    protected Documentation documentation;
    // Input and output are both lists with no setters. They are changed only through getInput()
    // and getOutput().
    protected List<MappingDesignator> input;
    protected List<MappingDesignator> output;
    protected Code code;
    protected Test test;
    protected Filter filter;
    // dataSource and ref are attributes, so they sit outside propOrder, which orders elements
    // only. Either may be null.
    @XmlAttribute(name = "dataSource")
    protected String dataSource;
    @XmlAttribute(name = "ref")
    protected String ref;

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
        // Created on the first call and then reused. A mapping that was never asked for its inputs
        // keeps a null field.
        if (input == null) {
            input = new ArrayList<MappingDesignator>();
        }
        return this.input;
    }

    /**
     * Gets the live list of the output elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<MappingDesignator> getOutput() {
        // The same lazy creation as getInput(), kept separately, so asking for outputs leaves the
        // input field untouched.
        if (output == null) {
            output = new ArrayList<MappingDesignator>();
        }
        return this.output;
    }

    /**
     * Gets the code element.
     *
     * @return the value, or null if unset
     */
    public Code getCode() {
        return code;
    }

    /**
     * Sets the code element.
     *
     * @param value the value, or null to unset
     */
    public void setCode(Code value) {
        this.code = value;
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

    /**
     * Gets the dataSource attribute.
     *
     * @return the value, or null if unset
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * Sets the dataSource attribute.
     *
     * @param value the value, or null to unset
     */
    public void setDataSource(String value) {
        this.dataSource = value;
    }

    /**
     * Gets the ref attribute.
     *
     * @return the value, or null if unset
     */
    public String getRef() {
        return ref;
    }

    /**
     * Sets the ref attribute.
     *
     * @param value the value, or null to unset
     */
    public void setRef(String value) {
        this.ref = value;
    }

}

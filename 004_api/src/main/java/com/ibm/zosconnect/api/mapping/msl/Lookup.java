package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Lookup complex type. Looks the input up in a table and sets the output to the value found.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Lookup", propOrder = { "documentation", "input", "output", "code" })
public class Lookup extends Mapping {

    // Field names must match the propOrder entries, which fix the element order: documentation,
    // input, output, code. ref is an attribute and sits outside that order.
    protected Documentation documentation;
    protected List<MappingDesignator> input;
    // The schema requires this element, but setOutput accepts null and nothing in this class
    // checks it.
    @XmlElement(required = true)
    protected MappingDesignator output;
    // This element is optional and null when absent. Code and ref can both be set, since this
    // class does not make them exclusive.
    protected Code code;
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
        // JAXB uses the field directly and can leave it null when no input element is present, so
        // the list is created here on first access.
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

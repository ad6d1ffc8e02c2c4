package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Sort complex type. Sorts the values of its input by the given fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sort", propOrder = { "documentation", "input", "output", "field" })
public class Sort extends Mapping {

    protected Documentation documentation;
    protected List<MappingDesignator> input;
    // required = true is metadata for the binding. setOutput does not reject null.
    @XmlElement(required = true)
    protected MappingDesignator output;
    // Field elements are written after the output and keep their list order. An empty list writes
    // none.
    protected List<Field> field;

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
     * Gets the live list of the field elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<Field> getField() {
        // Created on first use, so this getter never returns null. There is no setter, so add,
        // remove or reorder fields through the returned list.
        if (field == null) {
            field = new ArrayList<Field>();
        }
        return this.field;
    }

}

package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Submap complex type. Calls another mapping declaration, named by ref, on its inputs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Submap", propOrder = { "documentation", "input", "output" })
public class Submap extends Mapping {

    // With FIELD access JAXB reads and writes these fields directly, not the getters. The
    // propOrder gives the element order: documentation, then input, then output.
    protected Documentation documentation;
    protected List<MappingDesignator> input;
    protected List<MappingDesignator> output;
    // ref names the mapping declaration to call. It is null when the attribute is absent, and
    // nothing here checks that the name resolves.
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
        // A null list means no input elements. It is created here because there is no setter, so
        // callers fill the returned list.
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
        // Same rule as getInput: created on first use and filled in place by the caller.
        if (output == null) {
            output = new ArrayList<MappingDesignator>();
        }
        return this.output;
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

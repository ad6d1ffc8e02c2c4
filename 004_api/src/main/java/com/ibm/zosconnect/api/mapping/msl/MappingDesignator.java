package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for MappingDesignator complex type. Designates an input or output of a mapping: a path, or a variable holding a root, in a namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingDesignator", propOrder = { "cast" })
public class MappingDesignator {

    // The cast elements are the only child elements of this type; everything else is an attribute.
    // With field access, JAXB fills this list directly while reading. A null list and an empty
    // list both write no cast elements.
    protected List<Cast> cast;
    @XmlAttribute(name = "path")
    protected String path;
    @XmlAttribute(name = "var")
    protected String var;
    @XmlAttribute(name = "namespace")
    protected String namespace;
    @XmlAttribute(name = "targetNamespace")
    protected String targetNamespace;
    // This is a Boolean rather than a boolean, so null means the attribute was left out. Check for
    // null before unboxing, or a missing attribute throws NullPointerException.
    @XmlAttribute(name = "inlinedXMLSchema")
    protected Boolean inlinedXMLSchema;
    @XmlAttribute(name = "required")
    protected Boolean required;
    @XmlAttribute(name = "location")
    protected String location;

    /**
     * Gets the live list of the cast elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<Cast> getCast() {
        // There is no setter for this list, so callers change its contents through the returned
        // instance.
        if (cast == null) {
            cast = new ArrayList<Cast>();
        }
        return this.cast;
    }

    /**
     * Gets the path attribute.
     *
     * @return the value, or null if unset
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the path attribute.
     *
     * @param value the value, or null to unset
     */
    public void setPath(String value) {
        this.path = value;
    }

    /**
     * Gets the var attribute.
     *
     * @return the value, or null if unset
     */
    public String getVar() {
        return var;
    }

    /**
     * Sets the var attribute.
     *
     * @param value the value, or null to unset
     */
    public void setVar(String value) {
        this.var = value;
    }

    /**
     * Gets the namespace attribute.
     *
     * @return the value, or null if unset
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Sets the namespace attribute.
     *
     * @param value the value, or null to unset
     */
    public void setNamespace(String value) {
        this.namespace = value;
    }

    /**
     * Gets the targetNamespace attribute.
     *
     * @return the value, or null if unset
     */
    public String getTargetNamespace() {
        return targetNamespace;
    }

    /**
     * Sets the targetNamespace attribute.
     *
     * @param value the value, or null to unset
     */
    public void setTargetNamespace(String value) {
        this.targetNamespace = value;
    }

    /**
     * Gets the inlinedXMLSchema attribute.
     *
     * @return the value, or null if unset
     */
    public Boolean isInlinedXMLSchema() {
        // Returns null, not false, when the attribute was not given.
        return inlinedXMLSchema;
    }

    /**
     * Sets the inlinedXMLSchema attribute.
     *
     * @param value the value, or null to unset
     */
    public void setInlinedXMLSchema(Boolean value) {
        this.inlinedXMLSchema = value;
    }

    /**
     * Gets the required attribute.
     *
     * @return the value, or null if unset
     */
    public Boolean isRequired() {
        return required;
    }

    /**
     * Sets the required attribute.
     *
     * @param value the value, or null to unset
     */
    public void setRequired(Boolean value) {
        this.required = value;
    }

    /**
     * Gets the location attribute.
     *
     * @return the value, or null if unset
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the location attribute.
     *
     * @param value the value, or null to unset
     */
    public void setLocation(String value) {
        this.location = value;
    }

}

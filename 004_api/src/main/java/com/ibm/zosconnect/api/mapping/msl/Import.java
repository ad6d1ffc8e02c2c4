package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Import complex type. Imports a schema or another map.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Import", propOrder = {  })
public class Import {

    // Import has only attributes, so propOrder is empty and no child element is read or written.
    @XmlAttribute(name = "kind")
    protected String kind;
    @XmlAttribute(name = "location")
    protected String location;
    // Each attribute is null when absent, and no defaults are set. Callers must handle null for
    // kind, location and namespace alike.
    @XmlAttribute(name = "namespace")
    protected String namespace;

    /**
     * Gets the kind attribute.
     *
     * @return the value, or null if unset
     */
    public String getKind() {
        return kind;
    }

    /**
     * Sets the kind attribute.
     *
     * @param value the value, or null to unset
     */
    public void setKind(String value) {
        this.kind = value;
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

}

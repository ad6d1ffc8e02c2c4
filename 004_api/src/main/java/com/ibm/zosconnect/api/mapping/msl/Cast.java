package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Cast complex type. Casts a designated item to another type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cast", propOrder = {  })
public class Cast {

    // All three values are attributes, which is why propOrder is empty. None is required, so each
    // may be null. Cast does not extend Mapping, so it cannot be one of a group's nested mappings.
    @XmlAttribute(name = "path")
    protected String path;
    @XmlAttribute(name = "castType")
    protected String castType;
    @XmlAttribute(name = "qualifier")
    protected String qualifier;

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
     * Gets the castType attribute.
     *
     * @return the value, or null if unset
     */
    public String getCastType() {
        return castType;
    }

    /**
     * Sets the castType attribute.
     *
     * @param value the value, or null to unset
     */
    public void setCastType(String value) {
        this.castType = value;
    }

    /**
     * Gets the qualifier attribute.
     *
     * @return the value, or null if unset
     */
    public String getQualifier() {
        return qualifier;
    }

    /**
     * Sets the qualifier attribute.
     *
     * @param value the value, or null to unset
     */
    public void setQualifier(String value) {
        this.qualifier = value;
    }

}

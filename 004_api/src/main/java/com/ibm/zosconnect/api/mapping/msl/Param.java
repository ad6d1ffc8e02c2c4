package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Param complex type. A parameter of a custom function.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Param", propOrder = {  })
public class Param {

    @XmlAttribute(name = "name")
    protected String name;
    // The value attribute stays a String; no type conversion happens here.
    @XmlAttribute(name = "value")
    protected String value;

    /**
     * Gets the name attribute.
     *
     * @return the value, or null if unset
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name attribute.
     *
     * @param value the value, or null to unset
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value attribute.
     *
     * @return the value, or null if unset
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value attribute.
     *
     * @param value the value, or null to unset
     */
    public void setValue(String value) {
        // The this. prefix is needed because the parameter has the same name as the field. A bare
        // value = value would assign the parameter to itself and leave the field unchanged.
        this.value = value;
    }

}

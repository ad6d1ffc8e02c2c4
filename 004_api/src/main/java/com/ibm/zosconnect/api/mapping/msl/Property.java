package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Property complex type. A key and value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Property", propOrder = {  })
public class Property {

    // Both key and value are optional attributes. A Property with a null key is accepted.
    @XmlAttribute(name = "key")
    protected String key;
    @XmlAttribute(name = "value")
    protected String value;

    /**
     * Gets the key attribute.
     *
     * @return the value, or null if unset
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the key attribute.
     *
     * @param value the value, or null to unset
     */
    public void setKey(String value) {
        this.key = value;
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
        // The this. prefix is needed because the parameter shares the field's name. Without it,
        // the assignment would leave the field unchanged.
        this.value = value;
    }

}

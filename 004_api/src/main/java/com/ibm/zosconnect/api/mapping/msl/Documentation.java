package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Java class for Documentation complex type. Free text documenting a mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Documentation", propOrder = { "content" })
public class Documentation {

    // The text becomes the element body. Only attributes may be bound alongside an XmlValue field,
    // so an element field cannot be added here.
    @XmlValue
    protected String content;

    /**
     * Gets the text content.
     *
     * @return the value, or null if unset
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the text content.
     *
     * @param value the value, or null to unset
     */
    public void setContent(String value) {
        this.content = value;
    }

}

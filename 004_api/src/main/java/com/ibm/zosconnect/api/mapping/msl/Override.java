package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Override complex type. Overrides the type of a designated item.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Override", propOrder = {  })
public class Override {

    // This class has the same simple name as java.lang.Override, and a type in the same package
    // shadows java.lang. Other classes in this package must therefore write @java.lang.Override to
    // use the annotation.
    @XmlAttribute(name = "path")
    protected String path;
    @XmlAttribute(name = "type")
    protected String type;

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
     * Gets the type attribute.
     *
     * @return the value, or null if unset
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the type attribute.
     *
     * @param value the value, or null to unset
     */
    public void setType(String value) {
        this.type = value;
    }

}

package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * subOptions is an optional child element, and name is an attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndPhdamRMNameType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "subOptions"
})
public class HdamAndPhdamRMNameType {

    protected RmNameSubOptions subOptions;
    // required affects the schema only; nothing here rejects a null name.
    @XmlAttribute(required = true)
    protected String name;

    /**
     * Gets the value of the subOptions property.
     * 
     */
    public RmNameSubOptions getSubOptions() {
        return subOptions;
    }

    /**
     * Sets the value of the subOptions property.
     * 
     */
    public void setSubOptions(RmNameSubOptions value) {
        this.subOptions = value;
    }

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

}

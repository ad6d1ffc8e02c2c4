package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamSizeType", namespace = "http://www.ibm.com/ims/DBD")
public class HdamAndHidamSizeType {

    /**
     * This is a primitive int, so an absent attribute or an unset instance reads 0, and the
     * attribute is always written.
     */
    @XmlAttribute(required = true)
    protected int size;

    /**
     * Gets the value of the size property.
     * 
     */
    public int getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     */
    public void setSize(int value) {
        this.size = value;
    }

}

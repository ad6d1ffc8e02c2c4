package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sizeType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sizeType", namespace = "http://www.ibm.com/ims/DBD")
public class SizeType {

    /**
     * These are primitive ints, so a missing attribute leaves them at 0 rather than null, and a 0
     * that was never set cannot be told from an explicit 0.
     */
    @XmlAttribute(required = true)
    protected int size1;
    @XmlAttribute(required = true)
    protected int size2;

    /**
     * Gets the value of the size1 property.
     * 
     */
    public int getSize1() {
        return size1;
    }

    /**
     * Sets the value of the size1 property.
     * 
     */
    public void setSize1(int value) {
        this.size1 = value;
    }

    /**
     * Gets the value of the size2 property.
     * 
     */
    public int getSize2() {
        return size2;
    }

    /**
     * Sets the value of the size2 property.
     * 
     */
    public void setSize2(int value) {
        this.size2 = value;
    }

}

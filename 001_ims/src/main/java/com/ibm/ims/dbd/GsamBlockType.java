package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamBlockType", namespace = "http://www.ibm.com/ims/DBD")
public class GsamBlockType {

    /**
     * This is a primitive int, so an absent attribute or an unset instance reads 0, and the
     * attribute is always written on output.
     */
    @XmlAttribute(required = true)
    protected int blkfact;

    /**
     * Gets the value of the blkfact property.
     * 
     */
    public int getBlkfact() {
        return blkfact;
    }

    /**
     * Sets the value of the blkfact property.
     * 
     */
    public void setBlkfact(int value) {
        this.blkfact = value;
    }

}

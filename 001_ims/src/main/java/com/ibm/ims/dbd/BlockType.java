package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived block type entry for java.
 * 
 * <p>Java class for blockType.
 * 
 * <pre>
 * &lt;complexType name="blockType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="blkfact1" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="blkfact2" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "blockType", namespace = "http://www.ibm.com/ims/DBD")
public class BlockType {

    /**
     * Both factors are xs:unsignedInt held in int, so values above 2147483647 do not fit. A
     * missing attribute is not rejected on plain unmarshalling and leaves 0, which looks the same
     * as an explicit 0.
     */
    @XmlAttribute(required = true)
    protected int blkfact1;
    @XmlAttribute(required = true)
    protected int blkfact2;

    /**
     * Gets the value of the blkfact1 property.
     * 
     */
    public int getBlkfact1() {
        return blkfact1;
    }

    /**
     * Sets the value of the blkfact1 property.
     * 
     */
    public void setBlkfact1(int value) {
        this.blkfact1 = value;
    }

    /**
     * Gets the value of the blkfact2 property.
     * 
     */
    public int getBlkfact2() {
        return blkfact2;
    }

    /**
     * Sets the value of the blkfact2 property.
     * 
     */
    public void setBlkfact2(int value) {
        this.blkfact2 = value;
    }

}

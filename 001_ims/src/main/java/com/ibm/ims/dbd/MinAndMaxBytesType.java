package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The Min and Max byte type.
 * 
 * <p>Java class for minAndMaxBytesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="minAndMaxBytesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="maxBytes" use="required" type="{http://www.ibm.com/ims/DBD}maxBytesValueType" />
 *       &lt;attribute name="minBytes" type="{http://www.ibm.com/ims/DBD}minBytesValueType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "minAndMaxBytesType", namespace = "http://www.ibm.com/ims/DBD")
public class MinAndMaxBytesType {

    /**
     * maxBytes is a primitive int, so it reads as 0 when absent and is always written. minBytes
     * below is an Integer, so it stays null when absent and is then omitted.
     */
    @XmlAttribute(required = true)
    protected int maxBytes;
    /**
     * No check ties the two values together. A minBytes greater than maxBytes, such as 200 against
     * 100, is stored as given.
     */
    @XmlAttribute
    protected Integer minBytes;

    /**
     * Gets the value of the maxBytes property.
     * 
     */
    public int getMaxBytes() {
        return maxBytes;
    }

    /**
     * Sets the value of the maxBytes property.
     * 
     */
    public void setMaxBytes(int value) {
        this.maxBytes = value;
    }

    /**
     * Gets the value of the minBytes property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMinBytes() {
        return minBytes;
    }

    /**
     * Sets the value of the minBytes property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMinBytes(Integer value) {
        this.minBytes = value;
    }

}

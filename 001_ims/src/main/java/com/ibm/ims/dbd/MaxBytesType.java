package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for maxBytesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="maxBytesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="max" use="required" type="{http://www.ibm.com/ims/DBD}maxBytesValueType" />
 *       &lt;attribute name="pad" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "maxBytesType", namespace = "http://www.ibm.com/ims/DBD")
public class MaxBytesType {

    /**
     * max is a primitive int, so an absent max attribute leaves it at 0 after unmarshalling, and 0
     * cannot be told apart from a missing value. It is also always written on marshal, even when
     * it was never set.
     */
    @XmlAttribute(required = true)
    protected int max;
    /**
     * pad is an enum reference, so null leaves the attribute out.
     */
    @XmlAttribute
    protected YesnoType pad;

    /**
     * Gets the value of the max property.
     * 
     */
    public int getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     */
    public void setMax(int value) {
        this.max = value;
    }

    /**
     * Gets the value of the pad property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getPad() {
        return pad;
    }

    /**
     * Sets the value of the pad property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setPad(YesnoType value) {
        this.pad = value;
    }

}

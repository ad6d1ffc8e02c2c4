package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ssptrType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ssptrType", namespace = "http://www.ibm.com/ims/PSB", propOrder = {
    "ssptrNum",
    "ssptrSensitivity"
})
public class SsptrType {

    // A primitive int, so an unset number reads as 0 and cannot be told apart from an explicit 0.
    protected int ssptrNum;
    // The default R applies only when an empty element is unmarshalled; a new instance starts with
    // null sensitivity.
    @XmlElement(required = true, defaultValue = "R")
    protected SsptrSensitivityType ssptrSensitivity;

    /**
     * Gets the value of the ssptrNum property.
     * 
     */
    public int getSsptrNum() {
        return ssptrNum;
    }

    /**
     * Sets the value of the ssptrNum property.
     * 
     */
    public void setSsptrNum(int value) {
        this.ssptrNum = value;
    }

    /**
     * Gets the value of the ssptrSensitivity property.
     * 
     * @return
     *     possible object is
     *     {@link SsptrSensitivityType }
     *     
     */
    public SsptrSensitivityType getSsptrSensitivity() {
        return ssptrSensitivity;
    }

    /**
     * Sets the value of the ssptrSensitivity property.
     * 
     * @param value
     *     allowed object is
     *     {@link SsptrSensitivityType }
     *     
     */
    public void setSsptrSensitivity(SsptrSensitivityType value) {
        this.ssptrSensitivity = value;
    }

}

package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ioeropnType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ioeropnType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="ioeropnConditionCode" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="ioeropnWTOR" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ioeropnType", namespace = "http://www.ibm.com/ims/PSB")
public class IoeropnType {

    /**
     * Integer rather than int, so a missing attribute stays null instead of reading as 0. No
     * getter here supplies a default.
     */
    @XmlAttribute
    protected Integer ioeropnConditionCode;
    /**
     * Unlike the yes/no attributes in other classes of this package, the getter applies no
     * default, so null means the attribute was absent.
     */
    @XmlAttribute
    protected YesnoType ioeropnWTOR;

    /**
     * Gets the value of the ioeropnConditionCode property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getIoeropnConditionCode() {
        return ioeropnConditionCode;
    }

    /**
     * Sets the value of the ioeropnConditionCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setIoeropnConditionCode(Integer value) {
        this.ioeropnConditionCode = value;
    }

    /**
     * Gets the value of the ioeropnWTOR property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getIoeropnWTOR() {
        return ioeropnWTOR;
    }

    /**
     * Sets the value of the ioeropnWTOR property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setIoeropnWTOR(YesnoType value) {
        this.ioeropnWTOR = value;
    }

}

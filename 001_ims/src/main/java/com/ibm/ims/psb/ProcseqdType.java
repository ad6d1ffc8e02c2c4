package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for procseqdType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="procseqdType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="indexDbdName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="pselopt" use="required" type="{http://www.ibm.com/ims/PSB}pseloptType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "procseqdType", namespace = "http://www.ibm.com/ims/PSB")
public class ProcseqdType {

    /**
     * Both attributes are marked required in the bound schema. Neither getter substitutes a
     * default, so both return null when never set.
     */
    @XmlAttribute(required = true)
    protected String indexDbdName;
    /**
     * Typed as PseloptType, so on unmarshalling only S or M can bind.
     */
    @XmlAttribute(required = true)
    protected PseloptType pselopt;

    /**
     * Gets the value of the indexDbdName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIndexDbdName() {
        return indexDbdName;
    }

    /**
     * Sets the value of the indexDbdName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIndexDbdName(String value) {
        this.indexDbdName = value;
    }

    /**
     * Gets the value of the pselopt property.
     * 
     * @return
     *     possible object is
     *     {@link PseloptType }
     *     
     */
    public PseloptType getPselopt() {
        // May return null. Callers must handle a missing pselopt themselves.
        return pselopt;
    }

    /**
     * Sets the value of the pselopt property.
     * 
     * @param value
     *     allowed object is
     *     {@link PseloptType }
     *     
     */
    public void setPselopt(PseloptType value) {
        this.pselopt = value;
    }

}

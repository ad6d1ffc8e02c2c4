package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived dedb name type entry for java.
 * 
 * <p>Java class for dedbRMNameType.
 * 
 * <pre>
 * &lt;complexType name="dedbRMNameType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="anchorPoints" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" /&gt;
 *       &lt;attribute name="XCI" type="{http://www.ibm.com/ims/DBD}YESNOtype" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbRMNameType", namespace = "http://www.ibm.com/ims/DBD")
public class DedbRMNameType {

    /**
     * All three attributes are optional, so each getter can return null.
     */
    @XmlAttribute
    protected String name;
    /**
     * anchorPoints is an xs:unsignedByte, limited to 0 to 255 by the schema. The Integer field
     * does not enforce that range, and null means the attribute is absent.
     */
    @XmlAttribute
    protected Integer anchorPoints;
    /**
     * The XML attribute is the upper-case XCI while the field is xci, and the annotation name
     * keeps them linked. Dropping that name would change the attribute name that is written and
     * read.
     */
    @XmlAttribute(name = "XCI")
    protected YesnoType xci;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the anchorPoints property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAnchorPoints() {
        return anchorPoints;
    }

    /**
     * Sets the value of the anchorPoints property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAnchorPoints(Integer value) {
        this.anchorPoints = value;
    }

    /**
     * Gets the value of the xci property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getXCI() {
        return xci;
    }

    /**
     * Sets the value of the xci property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setXCI(YesnoType value) {
        this.xci = value;
    }

}

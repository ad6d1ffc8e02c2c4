package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived dedb compression entry for java.
 * 
 * <p>Java class for dedbComprtnType.
 * 
 * <pre>
 * &lt;complexType name="dedbComprtnType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="routineName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="data" type="{http://www.ibm.com/ims/DBD}YESNOtype" /&gt;
 *       &lt;attribute name="init" type="{http://www.ibm.com/ims/DBD}YESNOtype" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbComprtnType", namespace = "http://www.ibm.com/ims/DBD")
public class DedbComprtnType {

    /**
     * Unlike ComprtnType, this type has no max element and data is optional. Only routineName is
     * required, and a missing one reads as null after plain unmarshalling.
     */
    @XmlAttribute(required = true)
    protected String routineName;
    /**
     * data and init get no default in their getters, so null means the attribute was absent, as
     * opposed to any explicit value.
     */
    @XmlAttribute
    protected YesnoType data;
    @XmlAttribute
    protected YesnoType init;

    /**
     * Gets the value of the routineName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRoutineName() {
        return routineName;
    }

    /**
     * Sets the value of the routineName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRoutineName(String value) {
        this.routineName = value;
    }

    /**
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getData() {
        // Returns null when the attribute is absent, and callers choose the fallback themselves.
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setData(YesnoType value) {
        this.data = value;
    }

    /**
     * Gets the value of the init property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getInit() {
        return init;
    }

    /**
     * Sets the value of the init property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setInit(YesnoType value) {
        this.init = value;
    }

}

package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived compression type entry for java.
 * 
 * <p>Java class for comprtnType.
 * 
 * <pre>
 * &lt;complexType name="comprtnType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="max" type="{http://www.ibm.com/ims/DBD}maxBytesType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="routineName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="data" use="required" type="{http://www.ibm.com/ims/DBD}YESNOtype" /&gt;
 *       &lt;attribute name="init" type="{http://www.ibm.com/ims/DBD}YESNOtype" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "comprtnType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "max"
})
public class ComprtnType {

    // max is the only child element, and routineName, data and init are attributes.
    // DedbComprtnType differs from this type by having no max and an optional data.
    protected MaxBytesType max;
    @XmlAttribute(required = true)
    protected String routineName;
    // The schema requires data, but plain unmarshalling does not check it, so a missing data
    // attribute reads as null.
    @XmlAttribute(required = true)
    protected YesnoType data;
    // init is optional and, unlike CascadeType.getDoCascade, its getter applies no default. Null
    // means the attribute was absent.
    @XmlAttribute
    protected YesnoType init;

    /**
     * Gets the value of the max property.
     * 
     * @return
     *     possible object is
     *     {@link MaxBytesType }
     *     
     */
    public MaxBytesType getMax() {
        // Returns null when the optional max element is absent.
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value
     *     allowed object is
     *     {@link MaxBytesType }
     *     
     */
    public void setMax(MaxBytesType value) {
        this.max = value;
    }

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

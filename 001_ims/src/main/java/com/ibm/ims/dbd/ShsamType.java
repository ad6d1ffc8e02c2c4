package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for shsamType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "shsamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "dataSet"
})
public class ShsamType {

    // The schema requires dataSet, but the setter still accepts null, and JAXB does not enforce
    // required during marshalling unless a schema is set.
    @XmlElement(required = true)
    protected HsamAndShsamDataSetType dataSet;
    @XmlAttribute
    protected YesnoType datxexit;

    /**
     * Gets the value of the dataSet property.
     * 
     * @return
     *     possible object is
     *     {@link HsamAndShsamDataSetType }
     *     
     */
    public HsamAndShsamDataSetType getDataSet() {
        return dataSet;
    }

    /**
     * Sets the value of the dataSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link HsamAndShsamDataSetType }
     *     
     */
    public void setDataSet(HsamAndShsamDataSetType value) {
        this.dataSet = value;
    }

    /**
     * Gets the value of the datxexit property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getDatxexit() {
        // A missing attribute reads as N, so the getter cannot tell whether N was given
        // explicitly. The field stays null, so the attribute is still left out when the object is
        // written back.
        if (datxexit == null) {
            return YesnoType.N;
        } else {
            return datxexit;
        }
    }

    /**
     * Sets the value of the datxexit property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setDatxexit(YesnoType value) {
        this.datxexit = value;
    }

}

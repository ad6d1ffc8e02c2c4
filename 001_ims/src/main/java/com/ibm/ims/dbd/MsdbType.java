package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Main Storage Data Base type.
 * 
 * <p>Java class for msdbType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="msdbType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dataSet" type="{http://www.ibm.com/ims/DBD}msdbDataSetType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msdbType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "dataSet"
})
public class MsdbType {

    // Exactly one dataSet is required. A new MsdbType holds null here until setDataSet is called,
    // and marshalling it then writes no dataSet element.
    @XmlElement(required = true)
    protected MsdbDataSetType dataSet;

    /**
     * Gets the value of the dataSet property.
     * 
     * @return
     *     possible object is
     *     {@link MsdbDataSetType }
     *     
     */
    public MsdbDataSetType getDataSet() {
        return dataSet;
    }

    /**
     * Sets the value of the dataSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link MsdbDataSetType }
     *     
     */
    public void setDataSet(MsdbDataSetType value) {
        this.dataSet = value;
    }

}

package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for msdbDataSetType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="msdbDataSetType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="relType" use="required" type="{http://www.ibm.com/ims/DBD}relType" />
 *       &lt;attribute name="fldnm" type="{http://www.ibm.com/ims/DBD}fieldValueType" />
 *       &lt;attribute name="device">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *             &lt;enumeration value="3350"/>
 *             &lt;enumeration value="3380"/>
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msdbDataSetType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "remarks"
})
public class MsdbDataSetType {

    protected String remarks;
    // relType is required but may still be null here. In that case the marshalled XML has no
    // relType attribute.
    @XmlAttribute(required = true)
    protected RelType relType;
    @XmlAttribute
    protected String fldnm;
    // device is stored as a plain String, so the setter accepts any text. Only schema validation
    // limits it to "3350" or "3380".
    @XmlAttribute
    protected String device;

    /**
     * Gets the value of the remarks property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Gets the value of the relType property.
     * 
     * @return
     *     possible object is
     *     {@link RelType }
     *     
     */
    public RelType getRelType() {
        return relType;
    }

    /**
     * Sets the value of the relType property.
     * 
     * @param value
     *     allowed object is
     *     {@link RelType }
     *     
     */
    public void setRelType(RelType value) {
        this.relType = value;
    }

    /**
     * Gets the value of the fldnm property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFldnm() {
        return fldnm;
    }

    /**
     * Sets the value of the fldnm property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFldnm(String value) {
        this.fldnm = value;
    }

    /**
     * Gets the value of the device property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDevice() {
        // A null device reads as "3380" through this getter. Field access means the marshaller
        // sees the null field and writes no device attribute. For example, on a new object
        // getDevice() returns "3380", while the marshalled XML has no device attribute.
        if (device == null) {
            return "3380";
        } else {
            return device;
        }
    }

    /**
     * Sets the value of the device property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDevice(String value) {
        this.device = value;
    }

}

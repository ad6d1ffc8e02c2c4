package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The logical parent declaration.
 * 
 * <p>Java class for logicalParentType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="logicalParentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="parent" type="{http://www.ibm.com/ims/DBD}segmentValueType" />
 *       &lt;attribute name="dbd" type="{http://www.ibm.com/ims/DBD}dbdValueType" />
 *       &lt;attribute name="lpck" type="{http://www.ibm.com/ims/DBD}lpckType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logicalParentType", namespace = "http://www.ibm.com/ims/DBD")
public class LogicalParentType {

    /**
     * All three attributes are optional, so every getter here may return null. A null field is
     * simply omitted when the object is marshalled.
     */
    @XmlAttribute
    protected String parent;
    @XmlAttribute
    protected String dbd;
    /**
     * The lpck attribute goes through LpckType, so its XML text is a constant name of that enum,
     * written and read exactly as spelled.
     */
    @XmlAttribute
    protected LpckType lpck;

    /**
     * Gets the value of the parent property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParent() {
        return parent;
    }

    /**
     * Sets the value of the parent property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParent(String value) {
        this.parent = value;
    }

    /**
     * Gets the value of the dbd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbd() {
        return dbd;
    }

    /**
     * Sets the value of the dbd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbd(String value) {
        this.dbd = value;
    }

    /**
     * Gets the value of the lpck property.
     * 
     * @return
     *     possible object is
     *     {@link LpckType }
     *     
     */
    public LpckType getLpck() {
        return lpck;
    }

    /**
     * Sets the value of the lpck property.
     * 
     * @param value
     *     allowed object is
     *     {@link LpckType }
     *     
     */
    public void setLpck(LpckType value) {
        this.lpck = value;
    }

}

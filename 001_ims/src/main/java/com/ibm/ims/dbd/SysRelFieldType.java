package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sysRelFieldType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sysRelFieldType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "startPos",
    "bytes",
    "remarks"
})
public class SysRelFieldType {

    // startPos and bytes are primitive elements, so if they are absent from the XML they read back
    // as 0, and on marshalling they are always written.
    protected int startPos;
    protected int bytes;
    protected String remarks;
    // Here name is required and imsName is optional, the reverse of SegmentType, where imsName is
    // the required attribute.
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String imsName;

    /**
     * Gets the value of the startPos property.
     * 
     */
    public int getStartPos() {
        return startPos;
    }

    /**
     * Sets the value of the startPos property.
     * 
     */
    public void setStartPos(int value) {
        this.startPos = value;
    }

    /**
     * Gets the value of the bytes property.
     * 
     */
    public int getBytes() {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     * 
     */
    public void setBytes(int value) {
        this.bytes = value;
    }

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
     * Gets the value of the imsName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImsName() {
        return imsName;
    }

    /**
     * Sets the value of the imsName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImsName(String value) {
        this.imsName = value;
    }

}

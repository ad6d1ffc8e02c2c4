package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived DBD entry for java.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="access" type="{http://www.ibm.com/ims/DBD}accessType"/&gt;
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="segment" type="{http://www.ibm.com/ims/DBD}segmentType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="dbdName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="encoding" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="userVersion" type="{http://www.w3.org/2001/XMLSchema}integer" /&gt;
 *       &lt;attribute name="timestamp" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="xmlSchemaVersion" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "access",
    "remarks",
    "segment"
})
@XmlRootElement(name = "dbd")
public class Dbd {

    // access is the only required child element and comes first in propOrder, followed by remarks
    // and segment. Required is not checked on plain unmarshalling, so getAccess can return null.
    @XmlElement(required = true)
    protected AccessType access;
    protected String remarks;
    // segment has minOccurs 0, so an empty list is valid. There is no setter, and the list is
    // changed only through getSegment.
    protected List<SegmentType> segment;
    // dbdName is the only required attribute, and a missing one reads as null after plain
    // unmarshalling.
    @XmlAttribute(required = true)
    protected String dbdName;
    @XmlAttribute
    protected String encoding;
    // userVersion is boxed so an absent value reads as null, distinct from 0. Its schema type is
    // xs:integer, so only values in int range fit.
    @XmlAttribute
    protected Integer userVersion;
    // timestamp is held as a plain String and is not parsed or format-checked here.
    @XmlAttribute
    protected String timestamp;
    @XmlAttribute
    protected String xmlSchemaVersion;
    // version and xmlSchemaVersion are separate free-form strings, and neither is read or compared
    // in this class.
    @XmlAttribute
    protected String version;

    /**
     * Gets the value of the access property.
     * 
     * @return
     *     possible object is
     *     {@link AccessType }
     *     
     */
    public AccessType getAccess() {
        return access;
    }

    /**
     * Sets the value of the access property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccessType }
     *     
     */
    public void setAccess(AccessType value) {
        this.access = value;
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
     * Gets the value of the segment property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a set method for the segment property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSegment().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SegmentType }
     * 
     * 
     */
    public List<SegmentType> getSegment() {
        // The list is created lazily, so the getter never returns null. It returns the stored
        // list, and items added to it are marshalled in list order.
        if (segment == null) {
            segment = new ArrayList<SegmentType>();
        }
        return this.segment;
    }

    /**
     * Gets the value of the dbdName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbdName() {
        return dbdName;
    }

    /**
     * Sets the value of the dbdName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbdName(String value) {
        this.dbdName = value;
    }

    /**
     * Gets the value of the encoding property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Sets the value of the encoding property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEncoding(String value) {
        this.encoding = value;
    }

    /**
     * Gets the value of the userVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getUserVersion() {
        return userVersion;
    }

    /**
     * Sets the value of the userVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setUserVersion(Integer value) {
        this.userVersion = value;
    }

    /**
     * Gets the value of the timestamp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimestamp(String value) {
        this.timestamp = value;
    }

    /**
     * Gets the value of the xmlSchemaVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXmlSchemaVersion() {
        return xmlSchemaVersion;
    }

    /**
     * Sets the value of the xmlSchemaVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXmlSchemaVersion(String value) {
        this.xmlSchemaVersion = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

}

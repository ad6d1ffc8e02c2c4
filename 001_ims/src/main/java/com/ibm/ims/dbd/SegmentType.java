package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for segmentType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "hsam",
    "shsam",
    "hisam",
    "shisam",
    "hdam",
    "phdam",
    "hidam",
    "phidam",
    "msdb",
    "dedb",
    "index",
    "psindex",
    "logical",
    "remarks",
    "fieldOrMappingOrLchild",
    "segment"
})
public class SegmentType {

    // These access-method elements are all optional and are written in propOrder sequence; nothing
    // in this class stops more than one of them being set at once, so callers that need exactly
    // one must check that themselves.
    protected HsamAndShsamSegType hsam;
    protected HsamAndShsamSegType shsam;
    protected HisamAndShisamSegType hisam;
    protected HisamAndShisamSegType shisam;
    protected HdamAndHidamSegType hdam;
    // The partitioned variants use their own type, while hdam/hidam share one type and
    // phdam/phidam share another.
    protected PhdamAndPhidamSegType phdam;
    protected HdamAndHidamSegType hidam;
    protected PhdamAndPhidamSegType phidam;
    protected MsdbSegType msdb;
    protected DedbSegType dedb;
    protected IndexSegType index;
    protected PsindexSegType psindex;
    protected LogicalSegType logical;
    // Remarks is written after the access-method elements and the logical element, and before the
    // field list, because propOrder fixes that order in the XML.
    protected String remarks;
    // Each list entry is written as the element name that matches its runtime class, so an object
    // of any other type cannot be mapped to an element when the list is marshalled.
    @XmlElements({
        @XmlElement(name = "sysRelField", type = SysRelFieldType.class),
        @XmlElement(name = "lchild", type = LogicalChildType.class),
        @XmlElement(name = "mapping", type = MappingType.class),
        @XmlElement(name = "field", type = FieldType.class)
    })
    protected List<Object> fieldOrMappingOrLchild;
    // Child segments nest recursively; because they come last in propOrder, they are written after
    // all of this segment's fields, mappings and logical children.
    protected List<SegmentType> segment;
    @XmlAttribute
    protected String name;
    // imsName is the only required attribute; name and encoding may be absent, and their getters
    // then return null.
    @XmlAttribute(required = true)
    protected String imsName;
    @XmlAttribute
    protected String encoding;

    /**
     * Gets the value of the hsam property.
     * 
     * @return
     *     possible object is
     *     {@link HsamAndShsamSegType }
     *     
     */
    public HsamAndShsamSegType getHsam() {
        return hsam;
    }

    /**
     * Sets the value of the hsam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HsamAndShsamSegType }
     *     
     */
    public void setHsam(HsamAndShsamSegType value) {
        this.hsam = value;
    }

    /**
     * Gets the value of the shsam property.
     * 
     * @return
     *     possible object is
     *     {@link HsamAndShsamSegType }
     *     
     */
    public HsamAndShsamSegType getShsam() {
        return shsam;
    }

    /**
     * Sets the value of the shsam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HsamAndShsamSegType }
     *     
     */
    public void setShsam(HsamAndShsamSegType value) {
        this.shsam = value;
    }

    /**
     * Gets the value of the hisam property.
     * 
     * @return
     *     possible object is
     *     {@link HisamAndShisamSegType }
     *     
     */
    public HisamAndShisamSegType getHisam() {
        return hisam;
    }

    /**
     * Sets the value of the hisam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HisamAndShisamSegType }
     *     
     */
    public void setHisam(HisamAndShisamSegType value) {
        this.hisam = value;
    }

    /**
     * Gets the value of the shisam property.
     * 
     * @return
     *     possible object is
     *     {@link HisamAndShisamSegType }
     *     
     */
    public HisamAndShisamSegType getShisam() {
        return shisam;
    }

    /**
     * Sets the value of the shisam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HisamAndShisamSegType }
     *     
     */
    public void setShisam(HisamAndShisamSegType value) {
        this.shisam = value;
    }

    /**
     * Gets the value of the hdam property.
     * 
     * @return
     *     possible object is
     *     {@link HdamAndHidamSegType }
     *     
     */
    public HdamAndHidamSegType getHdam() {
        return hdam;
    }

    /**
     * Sets the value of the hdam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamAndHidamSegType }
     *     
     */
    public void setHdam(HdamAndHidamSegType value) {
        this.hdam = value;
    }

    /**
     * Gets the value of the phdam property.
     * 
     * @return
     *     possible object is
     *     {@link PhdamAndPhidamSegType }
     *     
     */
    public PhdamAndPhidamSegType getPhdam() {
        return phdam;
    }

    /**
     * Sets the value of the phdam property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhdamAndPhidamSegType }
     *     
     */
    public void setPhdam(PhdamAndPhidamSegType value) {
        this.phdam = value;
    }

    /**
     * Gets the value of the hidam property.
     * 
     * @return
     *     possible object is
     *     {@link HdamAndHidamSegType }
     *     
     */
    public HdamAndHidamSegType getHidam() {
        return hidam;
    }

    /**
     * Sets the value of the hidam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamAndHidamSegType }
     *     
     */
    public void setHidam(HdamAndHidamSegType value) {
        this.hidam = value;
    }

    /**
     * Gets the value of the phidam property.
     * 
     * @return
     *     possible object is
     *     {@link PhdamAndPhidamSegType }
     *     
     */
    public PhdamAndPhidamSegType getPhidam() {
        return phidam;
    }

    /**
     * Sets the value of the phidam property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhdamAndPhidamSegType }
     *     
     */
    public void setPhidam(PhdamAndPhidamSegType value) {
        this.phidam = value;
    }

    /**
     * Gets the value of the msdb property.
     * 
     * @return
     *     possible object is
     *     {@link MsdbSegType }
     *     
     */
    public MsdbSegType getMsdb() {
        return msdb;
    }

    /**
     * Sets the value of the msdb property.
     * 
     * @param value
     *     allowed object is
     *     {@link MsdbSegType }
     *     
     */
    public void setMsdb(MsdbSegType value) {
        this.msdb = value;
    }

    /**
     * Gets the value of the dedb property.
     * 
     * @return
     *     possible object is
     *     {@link DedbSegType }
     *     
     */
    public DedbSegType getDedb() {
        return dedb;
    }

    /**
     * Sets the value of the dedb property.
     * 
     * @param value
     *     allowed object is
     *     {@link DedbSegType }
     *     
     */
    public void setDedb(DedbSegType value) {
        this.dedb = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link IndexSegType }
     *     
     */
    public IndexSegType getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndexSegType }
     *     
     */
    public void setIndex(IndexSegType value) {
        this.index = value;
    }

    /**
     * Gets the value of the psindex property.
     * 
     * @return
     *     possible object is
     *     {@link PsindexSegType }
     *     
     */
    public PsindexSegType getPsindex() {
        return psindex;
    }

    /**
     * Sets the value of the psindex property.
     * 
     * @param value
     *     allowed object is
     *     {@link PsindexSegType }
     *     
     */
    public void setPsindex(PsindexSegType value) {
        this.psindex = value;
    }

    /**
     * Gets the value of the logical property.
     * 
     * @return
     *     possible object is
     *     {@link LogicalSegType }
     *     
     */
    public LogicalSegType getLogical() {
        return logical;
    }

    /**
     * Sets the value of the logical property.
     * 
     * @param value
     *     allowed object is
     *     {@link LogicalSegType }
     *     
     */
    public void setLogical(LogicalSegType value) {
        this.logical = value;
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
     * Gets the value of the fieldOrMappingOrLchild property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fieldOrMappingOrLchild property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getFieldOrMappingOrLchild().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SysRelFieldType }
     * {@link LogicalChildType }
     * {@link MappingType }
     * {@link FieldType }
     * 
     * 
     */
    public List<Object> getFieldOrMappingOrLchild() {
        // The list is created lazily, so this getter never returns null, and an element that was
        // absent reads back as an empty list.
        if (fieldOrMappingOrLchild == null) {
            fieldOrMappingOrLchild = new ArrayList<Object>();
        }
        // This is the live list rather than a copy: adding, removing or reordering entries changes
        // what is marshalled.
        return this.fieldOrMappingOrLchild;
    }

    /**
     * Gets the value of the segment property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the segment property.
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
        // The list is created lazily, just as for the field list, so an empty child list and an
        // absent one look the same to callers.
        if (segment == null) {
            segment = new ArrayList<SegmentType>();
        }
        return this.segment;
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

}

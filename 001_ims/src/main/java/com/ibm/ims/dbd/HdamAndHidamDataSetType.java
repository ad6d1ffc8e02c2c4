package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The four child elements follow this order; the rest of the fields are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamDataSetType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "block",
    "size",
    "frspc",
    "remarks"
})
public class HdamAndHidamDataSetType {

    // block, size and frspc are optional elements here, even though block and size each wrap a
    // required int attribute.
    protected HdamAndHidamBlockType block;
    protected HdamAndHidamSizeType size;
    protected HdamAndHidamFrspcType frspc;
    protected String remarks;
    // ddname is required in the schema only; the setter accepts null.
    @XmlAttribute(required = true)
    protected String ddname;
    // scan and searchA are Integer, so an absent attribute stays null rather than reading 0. No
    // range is checked here.
    @XmlAttribute
    protected Integer scan;
    @XmlAttribute
    protected Integer searchA;
    @XmlAttribute
    protected String label;
    @XmlAttribute
    protected String device;

    /**
     * Gets the value of the block property.
     * 
     */
    public HdamAndHidamBlockType getBlock() {
        return block;
    }

    /**
     * Sets the value of the block property.
     * 
     */
    public void setBlock(HdamAndHidamBlockType value) {
        this.block = value;
    }

    /**
     * Gets the value of the size property.
     * 
     */
    public HdamAndHidamSizeType getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     */
    public void setSize(HdamAndHidamSizeType value) {
        this.size = value;
    }

    /**
     * Gets the value of the frspc property.
     * 
     */
    public HdamAndHidamFrspcType getFrspc() {
        return frspc;
    }

    /**
     * Sets the value of the frspc property.
     * 
     */
    public void setFrspc(HdamAndHidamFrspcType value) {
        this.frspc = value;
    }

    /**
     * Gets the value of the remarks property.
     * 
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     * 
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Gets the value of the ddname property.
     * 
     */
    public String getDdname() {
        return ddname;
    }

    /**
     * Sets the value of the ddname property.
     * 
     */
    public void setDdname(String value) {
        this.ddname = value;
    }

    /**
     * Gets the value of the scan property.
     * 
     */
    public Integer getScan() {
        return scan;
    }

    /**
     * Sets the value of the scan property.
     * 
     */
    public void setScan(Integer value) {
        this.scan = value;
    }

    /**
     * Gets the value of the searchA property.
     * 
     */
    public Integer getSearchA() {
        return searchA;
    }

    /**
     * Sets the value of the searchA property.
     * 
     */
    public void setSearchA(Integer value) {
        this.searchA = value;
    }

    /**
     * Gets the value of the label property.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the device property.
     * 
     */
    public String getDevice() {
        // "3380" is returned only while the field is null. The field is what JAXB marshals, so the
        // attribute stays absent in output. Setting null restores the default.
        if (device == null) {
            return "3380";
        } else {
            return device;
        }
    }

    /**
     * Sets the value of the device property.
     * 
     */
    public void setDevice(String value) {
        this.device = value;
    }

}

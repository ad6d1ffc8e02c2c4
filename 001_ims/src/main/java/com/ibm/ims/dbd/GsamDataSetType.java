package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * block, size, record and remarks are child elements written in this order; the remaining fields
 * are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamDataSetType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "block",
    "size",
    "record",
    "remarks"
})
public class GsamDataSetType {

    protected GsamBlockType block;
    protected GsamSizeType size;
    protected RecordType record;
    protected String remarks;
    // required marks ddname1 and recfm in the schema only; their setters accept null.
    @XmlAttribute(required = true)
    protected String ddname1;
    // ddname2 has no default, so null means the attribute is absent.
    @XmlAttribute
    protected String ddname2;
    @XmlAttribute(required = true)
    protected RecfmType recfm;
    @XmlAttribute
    protected String device;

    /**
     * Gets the value of the block property.
     * 
     */
    public GsamBlockType getBlock() {
        return block;
    }

    /**
     * Sets the value of the block property.
     * 
     */
    public void setBlock(GsamBlockType value) {
        this.block = value;
    }

    /**
     * Gets the value of the size property.
     * 
     */
    public GsamSizeType getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     */
    public void setSize(GsamSizeType value) {
        this.size = value;
    }

    /**
     * Gets the value of the record property.
     * 
     */
    public RecordType getRecord() {
        return record;
    }

    /**
     * Sets the value of the record property.
     * 
     */
    public void setRecord(RecordType value) {
        this.record = value;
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
     * Gets the value of the ddname1 property.
     * 
     */
    public String getDdname1() {
        return ddname1;
    }

    /**
     * Sets the value of the ddname1 property.
     * 
     */
    public void setDdname1(String value) {
        this.ddname1 = value;
    }

    /**
     * Gets the value of the ddname2 property.
     * 
     */
    public String getDdname2() {
        return ddname2;
    }

    /**
     * Sets the value of the ddname2 property.
     * 
     */
    public void setDdname2(String value) {
        this.ddname2 = value;
    }

    /**
     * Gets the value of the recfm property.
     * 
     */
    public RecfmType getRecfm() {
        return recfm;
    }

    /**
     * Sets the value of the recfm property.
     * 
     */
    public void setRecfm(RecfmType value) {
        this.recfm = value;
    }

    /**
     * Gets the value of the device property.
     * 
     */
    public String getDevice() {
        // The default is supplied only on read. The field stays null, so field-based marshalling
        // omits the device attribute while this getter reports "3380". Setting null restores the
        // default.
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

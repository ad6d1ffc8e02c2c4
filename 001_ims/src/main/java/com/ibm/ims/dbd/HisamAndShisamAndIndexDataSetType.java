/*
 * Describes one data set as a JAXB bean, with optional block, size, record and remarks child
 * elements in that order, and ddname, ovflw and device attributes. HisamAndShisamType and
 * IndexType each hold one of these as their dataSet.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamAndIndexDataSetType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
        "block",
        "size",
        "record",
        "remarks"
})
public class HisamAndShisamAndIndexDataSetType {

    // Each of the four child elements is optional and stays null when absent from the XML.
    protected BlockType block;
    protected SizeType size;
    protected RecordType record;
    protected String remarks;
    // ddname is required in the schema only, and it is still null on a fresh instance.
    @XmlAttribute(required = true)
    protected String ddname;
    @XmlAttribute
    protected String ovflw;
    @XmlAttribute
    protected String device;

    public BlockType getBlock() {
        return block;
    }

    public void setBlock(BlockType value) {
        this.block = value;
    }

    public SizeType getSize() {
        return size;
    }

    public void setSize(SizeType value) {
        this.size = value;
    }

    public RecordType getRecord() {
        return record;
    }

    public void setRecord(RecordType value) {
        this.record = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public String getDdname() {
        return ddname;
    }

    public void setDdname(String value) {
        this.ddname = value;
    }

    public String getOvflw() {
        return ovflw;
    }

    public void setOvflw(String value) {
        this.ovflw = value;
    }

    // Returns "3380" for an unset device without storing it, so the field stays null and the
    // marshalled XML still has no device attribute.
    public String getDevice() {
        if (device == null) {
            return "3380";
        } else {
            return device;
        }
    }

    public void setDevice(String value) {
        this.device = value;
    }

}

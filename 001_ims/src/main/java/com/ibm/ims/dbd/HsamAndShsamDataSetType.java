/*
 * Describes a data set bound by JAXB, with optional block, record and remarks child elements and
 * two names plus a device as attributes. HsamType holds one of these as its dataSet.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hsamAndShsamDataSetType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
        "block",
        "record",
        "remarks"
})
public class HsamAndShsamDataSetType {

    protected BlockType block;
    protected RecordType record;
    protected String remarks;
    // Both ddname attributes are required in the schema, yet each stays null on a new instance
    // until it is set or unmarshalled.
    @XmlAttribute(required = true)
    protected String ddname1;
    @XmlAttribute(required = true)
    protected String ddname2;
    @XmlAttribute
    protected String device;

    public BlockType getBlock() {
        return block;
    }

    public void setBlock(BlockType value) {
        this.block = value;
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

    public String getDdname1() {
        return ddname1;
    }

    public void setDdname1(String value) {
        this.ddname1 = value;
    }

    public String getDdname2() {
        return ddname2;
    }

    public void setDdname2(String value) {
        this.ddname2 = value;
    }

    // An unset device reads as "3380", but the field stays null, so marshalling still omits the
    // attribute.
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

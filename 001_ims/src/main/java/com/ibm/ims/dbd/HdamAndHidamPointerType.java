package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamPointerType", namespace = "http://www.ibm.com/ims/DBD")
public class HdamAndHidamPointerType {

    /**
     * physicalPointer is required in the schema only; the setter accepts null.
     */
    @XmlAttribute(required = true)
    protected PhysicalPointerType physicalPointer;
    /**
     * logicalPointer is optional and is returned exactly as stored.
     */
    @XmlAttribute
    protected LogicalPointerType logicalPointer;
    /**
     * Unlike the GSAM flags, these YesnoType getters supply no default. An absent attribute reads
     * as null, so callers must handle null rather than assume N.
     */
    @XmlAttribute
    protected YesnoType lparnt;
    @XmlAttribute
    protected YesnoType ctr;
    @XmlAttribute
    protected YesnoType paired;

    /**
     * Gets the value of the physicalPointer property.
     * 
     */
    public PhysicalPointerType getPhysicalPointer() {
        return physicalPointer;
    }

    /**
     * Sets the value of the physicalPointer property.
     * 
     */
    public void setPhysicalPointer(PhysicalPointerType value) {
        this.physicalPointer = value;
    }

    /**
     * Gets the value of the logicalPointer property.
     * 
     */
    public LogicalPointerType getLogicalPointer() {
        return logicalPointer;
    }

    /**
     * Sets the value of the logicalPointer property.
     * 
     */
    public void setLogicalPointer(LogicalPointerType value) {
        this.logicalPointer = value;
    }

    /**
     * Gets the value of the lparnt property.
     * 
     */
    public YesnoType getLparnt() {
        return lparnt;
    }

    /**
     * Sets the value of the lparnt property.
     * 
     */
    public void setLparnt(YesnoType value) {
        this.lparnt = value;
    }

    /**
     * Gets the value of the ctr property.
     * 
     */
    public YesnoType getCtr() {
        return ctr;
    }

    /**
     * Sets the value of the ctr property.
     * 
     */
    public void setCtr(YesnoType value) {
        this.ctr = value;
    }

    /**
     * Gets the value of the paired property.
     * 
     */
    public YesnoType getPaired() {
        return paired;
    }

    /**
     * Sets the value of the paired property.
     * 
     */
    public void setPaired(YesnoType value) {
        this.paired = value;
    }

}

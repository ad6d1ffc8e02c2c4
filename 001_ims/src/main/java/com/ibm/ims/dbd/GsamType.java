package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * dataSet is the only child element; the other fields are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "dataSet"
})
public class GsamType {

    @XmlElement(required = true)
    protected GsamDataSetType dataSet;
    @XmlAttribute
    protected GsamOSAccessType osAccess;
    @XmlAttribute
    protected YesnoType password;
    @XmlAttribute
    protected YesnoType datxexit;

    /**
     * Gets the value of the dataSet property.
     * 
     */
    public GsamDataSetType getDataSet() {
        return dataSet;
    }

    /**
     * Sets the value of the dataSet property.
     * 
     */
    public void setDataSet(GsamDataSetType value) {
        this.dataSet = value;
    }

    /**
     * Gets the value of the osAccess property.
     * 
     */
    public GsamOSAccessType getOsAccess() {
        // Defaults apply only in the getters. The fields stay null, so JAXB, which reads fields,
        // omits these attributes on output while the getters report VSAM or N.
        if (osAccess == null) {
            return GsamOSAccessType.VSAM;
        } else {
            return osAccess;
        }
    }

    /**
     * Sets the value of the osAccess property.
     * 
     */
    public void setOsAccess(GsamOSAccessType value) {
        this.osAccess = value;
    }

    /**
     * Gets the value of the password property.
     * 
     */
    public YesnoType getPassword() {
        // Null reads as N here, and setting null reverts to it.
        if (password == null) {
            return YesnoType.N;
        } else {
            return password;
        }
    }

    /**
     * Sets the value of the password property.
     * 
     */
    public void setPassword(YesnoType value) {
        this.password = value;
    }

    /**
     * Gets the value of the datxexit property.
     * 
     */
    public YesnoType getDatxexit() {
        if (datxexit == null) {
            return YesnoType.N;
        } else {
            return datxexit;
        }
    }

    /**
     * Sets the value of the datxexit property.
     * 
     */
    public void setDatxexit(YesnoType value) {
        this.datxexit = value;
    }

}

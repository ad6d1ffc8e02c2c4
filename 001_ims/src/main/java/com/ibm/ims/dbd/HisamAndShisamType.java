/*
 * Holds a hisamAndShisamType element as a JAXB bean, with an optional exit container, a data set
 * of type HisamAndShisamAndIndexDataSetType and three optional attributes. It uses
 * VsamOSAccessType for osAccess, not the type HdamType and HidamType use.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
        "exitContainer",
        "dataSet"
})
public class HisamAndShisamType {

    protected ExitContainerType exitContainer;
    // Required only in the schema, so the getter returns null until the field is set.
    @XmlElement(required = true)
    protected HisamAndShisamAndIndexDataSetType dataSet;
    @XmlAttribute
    protected VsamOSAccessType osAccess;
    @XmlAttribute
    protected YesnoType password;
    @XmlAttribute
    protected YesnoType datxexit;

    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    public HisamAndShisamAndIndexDataSetType getDataSet() {
        return dataSet;
    }

    public void setDataSet(HisamAndShisamAndIndexDataSetType value) {
        this.dataSet = value;
    }

    // Unlike the other access getters, this one has no fallback and returns null when the
    // attribute is absent.
    public VsamOSAccessType getOsAccess() {
        return osAccess;
    }

    public void setOsAccess(VsamOSAccessType value) {
        this.osAccess = value;
    }

    // Falls back to N for a missing attribute, and getDatxexit does the same.
    public YesnoType getPassword() {
        if (password == null) {
            return YesnoType.N;
        } else {
            return password;
        }
    }

    public void setPassword(YesnoType value) {
        this.password = value;
    }

    public YesnoType getDatxexit() {
        if (datxexit == null) {
            return YesnoType.N;
        } else {
            return datxexit;
        }
    }

    public void setDatxexit(YesnoType value) {
        this.datxexit = value;
    }

}

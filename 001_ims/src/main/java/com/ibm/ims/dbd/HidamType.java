/*
 * Holds a hidamType element as a JAXB field-bound bean, with an optional exit container, a data
 * set container and three optional attributes. It has the same layout as HdamType without the rm
 * name element. Unset attributes are left out of the XML, while the getters report defaults for
 * them.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hidamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
        "exitContainer",
        "dataSetContainer"
})
public class HidamType {

    protected ExitContainerType exitContainer;
    // Required only in schema terms; the getter returns null until a value is set or unmarshalled.
    @XmlElement(required = true)
    protected HdamAndHidamDataSetContainerType dataSetContainer;
    @XmlAttribute
    protected VoOSAccessType osAccess;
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

    public HdamAndHidamDataSetContainerType getDataSetContainer() {
        return dataSetContainer;
    }

    public void setDataSetContainer(HdamAndHidamDataSetContainerType value) {
        this.dataSetContainer = value;
    }

    // A null field yields VSAM, so callers never see null here even when the XML omitted osAccess.
    public VoOSAccessType getOsAccess() {
        if (osAccess == null) {
            return VoOSAccessType.VSAM;
        } else {
            return osAccess;
        }
    }

    public void setOsAccess(VoOSAccessType value) {
        this.osAccess = value;
    }

    // N stands in for a missing attribute, and getDatxexit below behaves the same way.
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

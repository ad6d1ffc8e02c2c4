/*
 * Holds an hdamType element as a JAXB bean, with an rm name, an optional exit container and a data
 * set container as child elements, plus three optional attributes. JAXB reads and writes the
 * fields directly. The getters that put in defaults therefore change only what Java callers see,
 * and an unset attribute stays out of the marshalled XML.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the child element order on output, and any new element field must also be listed
 * there or JAXB will not accept the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
        "rmName",
        "exitContainer",
        "dataSetContainer"
})
public class HdamType {

    // required=true is schema metadata only, since nothing in this class checks it, so getRmName
    // and getDataSetContainer can still return null.
    @XmlElement(required = true)
    protected HdamAndPhdamRMNameType rmName;
    protected ExitContainerType exitContainer;
    @XmlElement(required = true)
    protected HdamAndHidamDataSetContainerType dataSetContainer;
    @XmlAttribute
    protected VoOSAccessType osAccess;
    @XmlAttribute
    protected YesnoType password;
    @XmlAttribute
    protected YesnoType datxexit;

    public HdamAndPhdamRMNameType getRmName() {
        return rmName;
    }

    public void setRmName(HdamAndPhdamRMNameType value) {
        this.rmName = value;
    }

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

    // Returns VSAM when the attribute was never set. Passing null to setOsAccess brings that
    // default back.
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

    // Reports N for an absent attribute, and getDatxexit uses the same fallback.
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

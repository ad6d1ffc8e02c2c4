/*
 * Holds an indexType element as a JAXB bean, with optional secondary index names, a required data
 * set and a repeated segment element. It also has six optional attributes. password, datxexit and
 * prot read as N when absent, while osAccess, doscomp and fpindex have no default and return null.
 * JAXB binds the fields directly, so these defaults never appear in marshalled XML.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indexType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
        "secondIxDbdNames",
        "dataSet",
        "segment"
})
public class IndexType {

    protected SecondIxDbdNamesType secondIxDbdNames;
    @XmlElement(required = true)
    protected HisamAndShisamAndIndexDataSetType dataSet;
    // Each segment element in the XML becomes one entry, in document order. The field stays null
    // until getSegment or unmarshalling creates it.
    protected List<SegmentType> segment;
    @XmlAttribute
    protected IndexOsAccessType osAccess;
    @XmlAttribute
    protected YesnoType password;
    @XmlAttribute
    protected YesnoType datxexit;
    @XmlAttribute
    protected YesnoType prot;
    @XmlAttribute
    protected YesnoType doscomp;
    @XmlAttribute
    protected YesnoType fpindex;

    public SecondIxDbdNamesType getSecondIxDbdNames() {
        return secondIxDbdNames;
    }

    public void setSecondIxDbdNames(SecondIxDbdNamesType value) {
        this.secondIxDbdNames = value;
    }

    public HisamAndShisamAndIndexDataSetType getDataSet() {
        return dataSet;
    }

    public void setDataSet(HisamAndShisamAndIndexDataSetType value) {
        this.dataSet = value;
    }

    // Creates the list on first call and then returns the same live list every time. Callers add
    // or remove segments on it directly, since there is no setter, and an empty list results when
    // the XML had no segment elements.
    public List<SegmentType> getSegment() {
        if (segment == null) {
            segment = new ArrayList<SegmentType>();
        }
        return this.segment;
    }

    public IndexOsAccessType getOsAccess() {
        return osAccess;
    }

    public void setOsAccess(IndexOsAccessType value) {
        this.osAccess = value;
    }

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

    // prot follows the same N fallback as password and datxexit.
    public YesnoType getProt() {
        if (prot == null) {
            return YesnoType.N;
        } else {
            return prot;
        }
    }

    public void setProt(YesnoType value) {
        this.prot = value;
    }

    // Unlike prot, doscomp and fpindex pass the raw field through and can return null.
    public YesnoType getDoscomp() {
        return doscomp;
    }

    public void setDoscomp(YesnoType value) {
        this.doscomp = value;
    }

    public YesnoType getFpindex() {
        return fpindex;
    }

    public void setFpindex(YesnoType value) {
        this.fpindex = value;
    }

}

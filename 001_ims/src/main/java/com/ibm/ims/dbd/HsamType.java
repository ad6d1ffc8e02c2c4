/*
 * Holds an hsamType element as a JAXB bean, with one required data set element and an optional
 * datxexit attribute.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hsamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
        "dataSet"
})
public class HsamType {

    // Marked required for the schema only, and it is null until set.
    @XmlElement(required = true)
    protected HsamAndShsamDataSetType dataSet;
    @XmlAttribute
    protected YesnoType datxexit;

    public HsamAndShsamDataSetType getDataSet() {
        return dataSet;
    }

    public void setDataSet(HsamAndShsamDataSetType value) {
        this.dataSet = value;
    }

    // Returns N when the attribute is absent, but leaves the field null so the XML still omits it.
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

/*
 * Carries three optional yes/no attributes for a segment pointer as a JAXB bean, used as the
 * pointer element of HisamAndShisamSegType.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamPointerType", namespace = "http://www.ibm.com/ims/DBD")
public class HisamAndShisamPointerType {

    @XmlAttribute
    protected YesnoType lparnt;
    @XmlAttribute
    protected YesnoType ctr;
    @XmlAttribute
    protected YesnoType paired;

    /**
     * None of these getters supply a default, so each returns null when its attribute is absent,
     * unlike the yes/no getters elsewhere that fall back to N.
     */
    public YesnoType getLparnt() {
        return lparnt;
    }

    public void setLparnt(YesnoType value) {
        this.lparnt = value;
    }

    public YesnoType getCtr() {
        return ctr;
    }

    public void setCtr(YesnoType value) {
        this.ctr = value;
    }

    public YesnoType getPaired() {
        return paired;
    }

    public void setPaired(YesnoType value) {
        this.paired = value;
    }

}

/*
 * Binds a segment with a required maxBytes and an optional freq attribute.
 */
package com.ibm.ims.dbd;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hsamAndShsamSegType", namespace = "http://www.ibm.com/ims/DBD")
public class HsamAndShsamSegType {

    /**
     * As a primitive int, an absent attribute leaves 0, so an unset value cannot be told apart
     * from an explicit 0.
     */
    @XmlAttribute(required = true)
    protected int maxBytes;
    @XmlAttribute
    protected BigDecimal freq;

    public int getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(int value) {
        this.maxBytes = value;
    }

    public BigDecimal getFreq() {
        return freq;
    }

    public void setFreq(BigDecimal value) {
        this.freq = value;
    }

}

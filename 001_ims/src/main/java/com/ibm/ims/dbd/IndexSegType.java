/*
 * Binds an index segment with optional rules, a required maxBytes and an optional freq, all passed
 * through without defaults.
 */
package com.ibm.ims.dbd;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indexSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
        "rules"
})
public class IndexSegType {

    protected RulesType rules;
    // Primitive int, so a missing attribute reads as 0 and not as null.
    @XmlAttribute(required = true)
    protected int maxBytes;
    // null when absent, and BigDecimal keeps the written decimal value exact.
    @XmlAttribute
    protected BigDecimal freq;

    public RulesType getRules() {
        return rules;
    }

    public void setRules(RulesType value) {
        this.rules = value;
    }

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

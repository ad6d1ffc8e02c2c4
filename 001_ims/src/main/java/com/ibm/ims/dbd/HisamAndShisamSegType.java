/*
 * Describes one segment for the hisam and shisam layouts as a JAXB field-bound bean. It has eight
 * optional child elements, written in propOrder sequence, and a freq attribute. All members are
 * plain pass-through accessors with no defaults, so any absent element or attribute reads back as
 * null. The pointer element reuses HisamAndShisamPointerType, and segExitNone is the only member
 * kept as a JAXBElement instead of a plain value.
 */
package com.ibm.ims.dbd;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
        "bytes",
        "segmentSource",
        "exitContainer",
        "segExitNone",
        "rules",
        "comprtn",
        "logicalParent",
        "pointer"
})
public class HisamAndShisamSegType {

    protected MinAndMaxBytesType bytes;
    protected SegmentSourceType segmentSource;
    protected ExitContainerType exitContainer;
    // Kept as a JAXBElement so the element name goes with the string value. A null field means the
    // element is absent, while a non-null wrapper marks it present even when its text is empty.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class)
    protected JAXBElement<String> segExitNone;
    protected RulesType rules;
    protected ComprtnType comprtn;
    protected LogicalParentType logicalParent;
    protected HisamAndShisamPointerType pointer;
    // BigDecimal keeps the attribute's decimal digits exactly as written, for example 2.5 stays
    // 2.5 with no binary rounding. The field is null when freq is absent.
    @XmlAttribute
    protected BigDecimal freq;

    public MinAndMaxBytesType getBytes() {
        return bytes;
    }

    public void setBytes(MinAndMaxBytesType value) {
        this.bytes = value;
    }

    public SegmentSourceType getSegmentSource() {
        return segmentSource;
    }

    public void setSegmentSource(SegmentSourceType value) {
        this.segmentSource = value;
    }

    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    // Returns the wrapper itself, so callers must call getValue() on it to reach the string and
    // must check for null first.
    public JAXBElement<String> getSegExitNone() {
        return segExitNone;
    }

    public void setSegExitNone(JAXBElement<String> value) {
        this.segExitNone = value;
    }

    public RulesType getRules() {
        return rules;
    }

    public void setRules(RulesType value) {
        this.rules = value;
    }

    public ComprtnType getComprtn() {
        return comprtn;
    }

    public void setComprtn(ComprtnType value) {
        this.comprtn = value;
    }

    public LogicalParentType getLogicalParent() {
        return logicalParent;
    }

    public void setLogicalParent(LogicalParentType value) {
        this.logicalParent = value;
    }

    public HisamAndShisamPointerType getPointer() {
        return pointer;
    }

    public void setPointer(HisamAndShisamPointerType value) {
        this.pointer = value;
    }

    public BigDecimal getFreq() {
        return freq;
    }

    public void setFreq(BigDecimal value) {
        this.freq = value;
    }

}

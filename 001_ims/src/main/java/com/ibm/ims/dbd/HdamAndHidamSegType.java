package com.ibm.ims.dbd;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Child elements are written in propOrder sequence, and all of them are optional.
 * physicalChildPointer, label and freq are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "bytes",
    "segmentSource",
    "exitContainer",
    "segExitNone",
    "rules",
    "comprtn",
    "logicalParent",
    "pointer"
})
public class HdamAndHidamSegType {

    protected MinAndMaxBytesType bytes;
    protected SegmentSourceType segmentSource;
    // exitContainer and segExitNone sit side by side, and nothing here prevents both being set.
    protected ExitContainerType exitContainer;
    // The JAXBElement wrapper records the element's presence separately from its text. Null means
    // no segExitNone element, while a JAXBElement with an empty value still writes one.
    // @XmlElementRef needs a matching element declaration known to the JAXBContext.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class)
    protected JAXBElement<String> segExitNone;
    protected RulesType rules;
    protected ComprtnType comprtn;
    protected LogicalParentType logicalParent;
    protected HdamAndHidamPointerType pointer;
    @XmlAttribute
    protected PhysicalChildPointerType physicalChildPointer;
    @XmlAttribute
    protected String label;
    // BigDecimal keeps the decimal text exact, so 0.1 round-trips as 0.1 rather than a binary
    // approximation. Scale is kept too, so 1.50 is not equal() to 1.5.
    @XmlAttribute
    protected BigDecimal freq;

    /**
     * Gets the value of the bytes property.
     * 
     */
    public MinAndMaxBytesType getBytes() {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     * 
     */
    public void setBytes(MinAndMaxBytesType value) {
        this.bytes = value;
    }

    /**
     * Gets the value of the segmentSource property.
     * 
     */
    public SegmentSourceType getSegmentSource() {
        return segmentSource;
    }

    /**
     * Sets the value of the segmentSource property.
     * 
     */
    public void setSegmentSource(SegmentSourceType value) {
        this.segmentSource = value;
    }

    /**
     * Gets the value of the exitContainer property.
     * 
     */
    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    /**
     * Sets the value of the exitContainer property.
     * 
     */
    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    /**
     * Gets the value of the segExitNone property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getSegExitNone() {
        // Returns the wrapper, not the text; callers read the text through getValue() after a null
        // check.
        return segExitNone;
    }

    /**
     * Sets the value of the segExitNone property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setSegExitNone(JAXBElement<String> value) {
        this.segExitNone = value;
    }

    /**
     * Gets the value of the rules property.
     * 
     */
    public RulesType getRules() {
        return rules;
    }

    /**
     * Sets the value of the rules property.
     * 
     */
    public void setRules(RulesType value) {
        this.rules = value;
    }

    /**
     * Gets the value of the comprtn property.
     * 
     */
    public ComprtnType getComprtn() {
        return comprtn;
    }

    /**
     * Sets the value of the comprtn property.
     * 
     */
    public void setComprtn(ComprtnType value) {
        this.comprtn = value;
    }

    /**
     * Gets the value of the logicalParent property.
     * 
     */
    public LogicalParentType getLogicalParent() {
        return logicalParent;
    }

    /**
     * Sets the value of the logicalParent property.
     * 
     */
    public void setLogicalParent(LogicalParentType value) {
        this.logicalParent = value;
    }

    /**
     * Gets the value of the pointer property.
     * 
     */
    public HdamAndHidamPointerType getPointer() {
        return pointer;
    }

    /**
     * Sets the value of the pointer property.
     * 
     */
    public void setPointer(HdamAndHidamPointerType value) {
        this.pointer = value;
    }

    /**
     * Gets the value of the physicalChildPointer property.
     * 
     */
    public PhysicalChildPointerType getPhysicalChildPointer() {
        return physicalChildPointer;
    }

    /**
     * Sets the value of the physicalChildPointer property.
     * 
     */
    public void setPhysicalChildPointer(PhysicalChildPointerType value) {
        this.physicalChildPointer = value;
    }

    /**
     * Gets the value of the label property.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the freq property.
     * 
     */
    public BigDecimal getFreq() {
        return freq;
    }

    /**
     * Sets the value of the freq property.
     * 
     */
    public void setFreq(BigDecimal value) {
        this.freq = value;
    }

}

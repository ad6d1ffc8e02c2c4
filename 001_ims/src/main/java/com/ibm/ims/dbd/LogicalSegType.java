package com.ibm.ims.dbd;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The logical segment declaration.
 * 
 * <p>Java class for logicalSegType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="logicalSegType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="concatenatedSegmentSource" type="{http://www.ibm.com/ims/DBD}concatenatedSegmentSourceType" minOccurs="0"/>
 *         &lt;element name="segmentSource" type="{http://www.ibm.com/ims/DBD}segmentSourceType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="freq" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logicalSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "concatenatedSegmentSource",
    "segmentSource"
})
public class LogicalSegType {

    // Both source elements are optional and independent. This class lets both, one or neither be
    // set.
    protected ConcatenatedSegmentSourceType concatenatedSegmentSource;
    protected SegmentSourceType segmentSource;
    // An xs:decimal maps to BigDecimal, so the exact digits and scale are kept. For example,
    // "1.50" reads back as 1.50, not 1.5. compareTo treats 1.5 and 1.50 as equal, but equals does
    // not.
    @XmlAttribute
    protected BigDecimal freq;

    /**
     * Gets the value of the concatenatedSegmentSource property.
     * 
     * @return
     *     possible object is
     *     {@link ConcatenatedSegmentSourceType }
     *     
     */
    public ConcatenatedSegmentSourceType getConcatenatedSegmentSource() {
        return concatenatedSegmentSource;
    }

    /**
     * Sets the value of the concatenatedSegmentSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConcatenatedSegmentSourceType }
     *     
     */
    public void setConcatenatedSegmentSource(ConcatenatedSegmentSourceType value) {
        this.concatenatedSegmentSource = value;
    }

    /**
     * Gets the value of the segmentSource property.
     * 
     * @return
     *     possible object is
     *     {@link SegmentSourceType }
     *     
     */
    public SegmentSourceType getSegmentSource() {
        return segmentSource;
    }

    /**
     * Sets the value of the segmentSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link SegmentSourceType }
     *     
     */
    public void setSegmentSource(SegmentSourceType value) {
        this.segmentSource = value;
    }

    /**
     * Gets the value of the freq property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getFreq() {
        // Null means the freq attribute was absent. Setting null leaves it out on marshal.
        return freq;
    }

    /**
     * Sets the value of the freq property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setFreq(BigDecimal value) {
        this.freq = value;
    }

}

package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived concatenated segment source type entry for java.
 * 
 * <p>Java class for concatenatedSegmentSourceType.
 * 
 * <pre>
 * &lt;complexType name="concatenatedSegmentSourceType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="logicalChildSource" type="{http://www.ibm.com/ims/DBD}segmentSourceType"/&gt;
 *         &lt;element name="targetParentSource" type="{http://www.ibm.com/ims/DBD}segmentSourceType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "concatenatedSegmentSourceType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "logicalChildSource",
    "targetParentSource"
})
public class ConcatenatedSegmentSourceType {

    // Both sources have the same Java type, so only the field tells the logical child source from
    // the target parent source. propOrder writes logicalChildSource first.
    @XmlElement(required = true)
    protected SegmentSourceType logicalChildSource;
    // The schema requires both elements, but either getter returns null if the element was absent
    // or never set, so callers check before use.
    @XmlElement(required = true)
    protected SegmentSourceType targetParentSource;

    /**
     * Gets the value of the logicalChildSource property.
     *
     * @return
     *     possible object is
     *     {@link SegmentSourceType }
     *     
     */
    public SegmentSourceType getLogicalChildSource() {
        return logicalChildSource;
    }

    /**
     * Sets the value of the logicalChildSource property.
     *
     * @param value
     *     allowed object is
     *     {@link SegmentSourceType }
     *
     */
    public void setLogicalChildSource(SegmentSourceType value) {
        this.logicalChildSource = value;
    }

    /**
     * Gets the value of the targetParentSource property.
     *
     * @return
     *     possible object is
     *     {@link SegmentSourceType }
     *     
     */
    public SegmentSourceType getTargetParentSource() {
        return targetParentSource;
    }

    /**
     * Sets the value of the targetParentSource property.
     *
     * @param value
     *     allowed object is
     *     {@link SegmentSourceType }
     *
     */
    public void setTargetParentSource(SegmentSourceType value) {
        this.targetParentSource = value;
    }

}

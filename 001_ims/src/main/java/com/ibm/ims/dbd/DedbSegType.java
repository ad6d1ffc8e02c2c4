package com.ibm.ims.dbd;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived dedb segment entry for java.
 * 
 * <p>Java class for dedbSegType.
 * 
 * <pre>
 * &lt;complexType name="dedbSegType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="exitContainer" type="{http://www.ibm.com/ims/DBD}exitContainerType" minOccurs="0"/&gt;
 *         &lt;element name="segExitNone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="bytes" type="{http://www.ibm.com/ims/DBD}minAndMaxBytesType"/&gt;
 *         &lt;element name="comprtn" type="{http://www.ibm.com/ims/DBD}dedbComprtnType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="rules" type="{http://www.ibm.com/ims/DBD}lfhRulesType" /&gt;
 *       &lt;attribute name="type" type="{http://www.ibm.com/ims/DBD}dedbDependentSegmentType" /&gt;
 *       &lt;attribute name="ssptr" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" /&gt;
 *       &lt;attribute name="physicalChildPointer" type="{http://www.ibm.com/ims/DBD}physicalChildPointerType" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "exitContainer",
    "segExitNone",
    "bytes",
    "comprtn"
})
public class DedbSegType {

    // exitContainer and segExitNone are both optional and stored independently. propOrder writes
    // exitContainer first, then segExitNone, bytes and comprtn.
    protected ExitContainerType exitContainer;
    // segExitNone is held as a JAXBElement rather than a String so that an absent element (null)
    // differs from a present one with empty or nil content. The presence of the element itself
    // carries meaning. JAXB needs a matching element declaration registered for this name, and
    // setting the field takes a JAXBElement carrying the segExitNone name.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class)
    protected JAXBElement<String> segExitNone;
    // bytes is the only required element, and a missing one reads as null after plain
    // unmarshalling.
    @XmlElement(required = true)
    protected MinAndMaxBytesType bytes;
    // comprtn uses DedbComprtnType, which unlike ComprtnType has no max element and an optional
    // data attribute.
    protected DedbComprtnType comprtn;
    @XmlAttribute
    protected LfhRulesType rules;
    // The type limits this attribute to SEQ or DIR. Null means the attribute was absent, and no
    // default is applied.
    @XmlAttribute
    protected DedbDependentSegmentType type;
    // ssptr is an xs:unsignedByte, limited to 0 to 255 by the schema, held in an Integer that does
    // not check the range. Null means the attribute is absent.
    @XmlAttribute
    protected Integer ssptr;
    @XmlAttribute
    protected PhysicalChildPointerType physicalChildPointer;

    /**
     * Gets the value of the exitContainer property.
     * 
     * @return
     *     possible object is
     *     {@link ExitContainerType }
     *     
     */
    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    /**
     * Sets the value of the exitContainer property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExitContainerType }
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
        // Returns the wrapper, or null when the element is absent. Check for null before calling
        // getValue for the string.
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
     * Gets the value of the bytes property.
     * 
     * @return
     *     possible object is
     *     {@link MinAndMaxBytesType }
     *     
     */
    public MinAndMaxBytesType getBytes() {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     * 
     * @param value
     *     allowed object is
     *     {@link MinAndMaxBytesType }
     *     
     */
    public void setBytes(MinAndMaxBytesType value) {
        this.bytes = value;
    }

    /**
     * Gets the value of the comprtn property.
     * 
     * @return
     *     possible object is
     *     {@link DedbComprtnType }
     *     
     */
    public DedbComprtnType getComprtn() {
        return comprtn;
    }

    /**
     * Sets the value of the comprtn property.
     * 
     * @param value
     *     allowed object is
     *     {@link DedbComprtnType }
     *     
     */
    public void setComprtn(DedbComprtnType value) {
        this.comprtn = value;
    }

    /**
     * Gets the value of the rules property.
     * 
     * @return
     *     possible object is
     *     {@link LfhRulesType }
     *     
     */
    public LfhRulesType getRules() {
        return rules;
    }

    /**
     * Sets the value of the rules property.
     * 
     * @param value
     *     allowed object is
     *     {@link LfhRulesType }
     *     
     */
    public void setRules(LfhRulesType value) {
        this.rules = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link DedbDependentSegmentType }
     *     
     */
    public DedbDependentSegmentType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link DedbDependentSegmentType }
     *     
     */
    public void setType(DedbDependentSegmentType value) {
        this.type = value;
    }

    /**
     * Gets the value of the ssptr property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSsptr() {
        return ssptr;
    }

    /**
     * Sets the value of the ssptr property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSsptr(Integer value) {
        this.ssptr = value;
    }

    /**
     * Gets the value of the physicalChildPointer property.
     * 
     * @return
     *     possible object is
     *     {@link PhysicalChildPointerType }
     *     
     */
    public PhysicalChildPointerType getPhysicalChildPointer() {
        return physicalChildPointer;
    }

    /**
     * Sets the value of the physicalChildPointer property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhysicalChildPointerType }
     *     
     */
    public void setPhysicalChildPointer(PhysicalChildPointerType value) {
        this.physicalChildPointer = value;
    }

}

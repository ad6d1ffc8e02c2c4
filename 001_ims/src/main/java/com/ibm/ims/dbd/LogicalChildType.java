package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The declaration for the logical child.
 * 
 * <p>Java class for logicalChildType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="logicalChildType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dedbSecondIxDbdNames" type="{http://www.ibm.com/ims/DBD}dedbSecondIxDbdNamesType" minOccurs="0"/>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="xdfld" type="{http://www.ibm.com/ims/DBD}xdfldType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.ibm.com/ims/DBD}segmentType" />
 *       &lt;attribute name="dbd" type="{http://www.ibm.com/ims/DBD}dbdValueType" />
 *       &lt;attribute name="pointer" type="{http://www.ibm.com/ims/DBD}lchildPointerType" />
 *       &lt;attribute name="pair" type="{http://www.ibm.com/ims/DBD}segmentValueType" />
 *       &lt;attribute name="rules" type="{http://www.ibm.com/ims/DBD}lfhRulesType" />
 *       &lt;attribute name="index" type="{http://www.ibm.com/ims/DBD}segmentValueType" />
 *       &lt;attribute name="rootKeySize" type="{http://www.ibm.com/ims/DBD}rootKeySizeType" />
 *       &lt;attribute name="multiseg" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logicalChildType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "dedbSecondIxDbdNames",
    "remarks",
    "xdfld"
})
public class LogicalChildType {

    // JAXB binds these fields directly because access is by field, so the getters and setters
    // below add no behavior of their own. A field left null is left out of the marshalled XML.
    protected DedbSecondIxDbdNamesType dedbSecondIxDbdNames;
    protected String remarks;
    protected XdfldType xdfld;
    // The attribute is marked required, but nothing in this class enforces it. Without schema
    // validation, a missing name unmarshals to null, and a null name marshals with no name
    // attribute.
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String dbd;
    // The pointer, rules and multiseg attributes are bound through enum types, so the XML text
    // must match one of those enums' constants.
    @XmlAttribute
    protected LchildPointerType pointer;
    @XmlAttribute
    protected String pair;
    @XmlAttribute
    protected LfhRulesType rules;
    @XmlAttribute
    protected String index;
    // This is an Integer rather than an int so that an absent rootKeySize stays null instead of
    // reading as 0.
    @XmlAttribute
    protected Integer rootKeySize;
    @XmlAttribute
    protected YesnoType multiseg;

    /**
     * Gets the value of the dedbSecondIxDbdNames property.
     * 
     * @return
     *     possible object is
     *     {@link DedbSecondIxDbdNamesType }
     *     
     */
    public DedbSecondIxDbdNamesType getDedbSecondIxDbdNames() {
        return dedbSecondIxDbdNames;
    }

    /**
     * Sets the value of the dedbSecondIxDbdNames property.
     * 
     * @param value
     *     allowed object is
     *     {@link DedbSecondIxDbdNamesType }
     *     
     */
    public void setDedbSecondIxDbdNames(DedbSecondIxDbdNamesType value) {
        // The setter stores the reference as given. Passing null removes the element from later
        // marshalled output.
        this.dedbSecondIxDbdNames = value;
    }

    /**
     * Gets the value of the remarks property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Gets the value of the xdfld property.
     * 
     * @return
     *     possible object is
     *     {@link XdfldType }
     *     
     */
    public XdfldType getXdfld() {
        return xdfld;
    }

    /**
     * Sets the value of the xdfld property.
     * 
     * @param value
     *     allowed object is
     *     {@link XdfldType }
     *     
     */
    public void setXdfld(XdfldType value) {
        this.xdfld = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        // Setting null here produces output without the required name attribute. The setter does
        // not reject it.
        this.name = value;
    }

    /**
     * Gets the value of the dbd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbd() {
        return dbd;
    }

    /**
     * Sets the value of the dbd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbd(String value) {
        this.dbd = value;
    }

    /**
     * Gets the value of the pointer property.
     * 
     * @return
     *     possible object is
     *     {@link LchildPointerType }
     *     
     */
    public LchildPointerType getPointer() {
        return pointer;
    }

    /**
     * Sets the value of the pointer property.
     * 
     * @param value
     *     allowed object is
     *     {@link LchildPointerType }
     *     
     */
    public void setPointer(LchildPointerType value) {
        this.pointer = value;
    }

    /**
     * Gets the value of the pair property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPair() {
        return pair;
    }

    /**
     * Sets the value of the pair property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPair(String value) {
        this.pair = value;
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
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIndex(String value) {
        this.index = value;
    }

    /**
     * Gets the value of the rootKeySize property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRootKeySize() {
        return rootKeySize;
    }

    /**
     * Sets the value of the rootKeySize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRootKeySize(Integer value) {
        this.rootKeySize = value;
    }

    /**
     * Gets the value of the multiseg property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getMultiseg() {
        return multiseg;
    }

    /**
     * Sets the value of the multiseg property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setMultiseg(YesnoType value) {
        this.multiseg = value;
    }

}

package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The user marshaller converter pop routine.
 * 
 * <p>Java class for marshallerType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="marshallerType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="userTypeConverter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="typeConverter" type="{http://www.ibm.com/ims/DBD}physicalDatatypeType" minOccurs="0"/>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="property" type="{http://www.ibm.com/ims/DBD}propertyType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="isNullable" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="encoding" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="url" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="overflow" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isSigned" type="{http://www.ibm.com/ims/DBD}yesnoType" />
 *       &lt;attribute name="pattern" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "marshallerType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "userTypeConverter",
    "typeConverter",
    "remarks",
    "property"
})
public class MarshallerType {

    // The four elements are written in propOrder order. userTypeConverter and typeConverter are
    // both optional and independent, and the class allows either, both or neither to be set.
    protected String userTypeConverter;
    protected PhysicalDatatypeType typeConverter;
    protected String remarks;
    // The property element has minOccurs 0, so an empty list here is valid output. The lists in
    // MappingType and MappingCaseType are different, because they need at least one entry.
    protected List<PropertyType> property;
    // isNullable and isSigned use YesnoType but stay nullable. Null means the attribute was
    // absent, which is distinct from either constant.
    @XmlAttribute
    protected YesnoType isNullable;
    // encoding, url, overflow and pattern are kept as free text. This class neither parses nor
    // checks them.
    @XmlAttribute
    protected String encoding;
    @XmlAttribute
    protected String url;
    @XmlAttribute
    protected String overflow;
    @XmlAttribute
    protected YesnoType isSigned;
    @XmlAttribute
    protected String pattern;

    /**
     * Gets the value of the userTypeConverter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserTypeConverter() {
        return userTypeConverter;
    }

    /**
     * Sets the value of the userTypeConverter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserTypeConverter(String value) {
        this.userTypeConverter = value;
    }

    /**
     * Gets the value of the typeConverter property.
     * 
     * @return
     *     possible object is
     *     {@link PhysicalDatatypeType }
     *     
     */
    public PhysicalDatatypeType getTypeConverter() {
        return typeConverter;
    }

    /**
     * Sets the value of the typeConverter property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhysicalDatatypeType }
     *     
     */
    public void setTypeConverter(PhysicalDatatypeType value) {
        this.typeConverter = value;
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
     * The property field storage.
     * Gets the value of the property property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the property property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getProperty().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link PropertyType }
     * 
     * 
     */
    public List<PropertyType> getProperty() {
        // The list is created on first access, so the getter never returns null. Adding to the
        // returned list changes what is marshalled, because there is no setter or copy.
        if (property == null) {
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

    /**
     * Gets the value of the isNullable property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getIsNullable() {
        return isNullable;
    }

    /**
     * Sets the value of the isNullable property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setIsNullable(YesnoType value) {
        // Storing null removes the isNullable attribute from the output rather than writing a
        // default.
        this.isNullable = value;
    }

    /**
     * Gets the value of the encoding property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Sets the value of the encoding property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEncoding(String value) {
        this.encoding = value;
    }

    /**
     * Gets the value of the url property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * Gets the value of the overflow property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOverflow() {
        return overflow;
    }

    /**
     * Sets the value of the overflow property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOverflow(String value) {
        this.overflow = value;
    }

    /**
     * Gets the value of the isSigned property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getIsSigned() {
        return isSigned;
    }

    /**
     * Sets the value of the isSigned property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setIsSigned(YesnoType value) {
        this.isSigned = value;
    }

    /**
     * Gets the value of the pattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the value of the pattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPattern(String value) {
        this.pattern = value;
    }

}

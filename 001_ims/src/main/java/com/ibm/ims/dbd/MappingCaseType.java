package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The converter case for a record variation.
 * 
 * <p>Java class for mappingCaseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="mappingCaseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dependingOnFieldValue" type="{http://www.ibm.com/ims/DBD}dependingOnFieldValueType"/>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="field" type="{http://www.ibm.com/ims/DBD}fieldType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.ibm.com/ims/DBD}valueDefinitionType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mappingCaseType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "dependingOnFieldValue",
    "remarks",
    "field"
})
public class MappingCaseType {

    // The schema requires this element, but if it is missing and no validation runs, the field
    // simply stays null.
    @XmlElement(required = true)
    protected DependingOnFieldValueType dependingOnFieldValue;
    protected String remarks;
    // The schema expects at least one field element. An empty list marshals to no field elements
    // at all, which fails validation against the schema.
    @XmlElement(required = true)
    protected List<FieldType> field;
    // This attribute is also required, yet it is null on a new object until setName is called.
    @XmlAttribute(required = true)
    protected String name;

    /**
     * Gets the value of the dependingOnFieldValue property.
     * 
     * @return
     *     possible object is
     *     {@link DependingOnFieldValueType }
     *     
     */
    public DependingOnFieldValueType getDependingOnFieldValue() {
        return dependingOnFieldValue;
    }

    /**
     * Sets the value of the dependingOnFieldValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link DependingOnFieldValueType }
     *     
     */
    public void setDependingOnFieldValue(DependingOnFieldValueType value) {
        this.dependingOnFieldValue = value;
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
     * A field within a segment.
     * Gets the value of the field property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the field property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getField().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FieldType }
     * 
     * 
     */
    public List<FieldType> getField() {
        // The list is created on first access, so callers never get null. JAXB fills the field
        // directly while unmarshalling. An object whose list is never read keeps it null, and that
        // marshals the same as an empty list.
        if (field == null) {
            field = new ArrayList<FieldType>();
        }
        // The list keeps the document order of the field elements, and marshalling writes them
        // back in that order.
        return this.field;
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
        this.name = value;
    }

}

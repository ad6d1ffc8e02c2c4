package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Mapping field.
 * 
 * <p>Java class for mappingType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="mappingType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="case" type="{http://www.ibm.com/ims/DBD}mappingCaseType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="dependingOnField" use="required" type="{http://www.ibm.com/ims/DBD}fieldValueType" />
 *       &lt;attribute name="name" type="{http://www.ibm.com/ims/DBD}valueDefinitionType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mappingType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "remarks",
    "_case"
})
public class MappingType {

    protected String remarks;
    // The field is named _case because case is a Java keyword, and @XmlElement maps it back to the
    // XML element "case". propOrder has to list the field name "_case", not the element name.
    @XmlElement(name = "case", required = true)
    protected List<MappingCaseType> _case;
    // dependingOnField is required but not checked here. A null value marshals with the attribute
    // missing.
    @XmlAttribute(required = true)
    protected String dependingOnField;
    // The name attribute is optional here, unlike the required name on each case.
    @XmlAttribute
    protected String name;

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
     * The converter case for a record variation.
     * Gets the value of the case property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the case property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCase().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link MappingCaseType }
     * 
     * 
     */
    public List<MappingCaseType> getCase() {
        // The list is created lazily, so callers never see null. The cases keep the order they had
        // in the document, and that is the order in which they are marshalled. At least one case
        // is expected by the schema.
        if (_case == null) {
            _case = new ArrayList<MappingCaseType>();
        }
        return this._case;
    }

    /**
     * Gets the value of the dependingOnField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDependingOnField() {
        return dependingOnField;
    }

    /**
     * Sets the value of the dependingOnField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDependingOnField(String value) {
        this.dependingOnField = value;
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

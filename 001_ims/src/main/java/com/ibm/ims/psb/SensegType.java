package com.ibm.ims.psb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sensegType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sensegType", namespace = "http://www.ibm.com/ims/PSB", propOrder = {
    "ssptr",
    "indices",
    "remarks",
    "senfld",
    "senseg"
})
public class SensegType {

    // Element lists stay null until first read through their getter, so an instance that is never
    // given entries serializes without those elements.
    protected List<SsptrType> ssptr;
    // Single optional child element; null means the element is absent rather than empty.
    protected IndicesType indices;
    protected String remarks;
    protected List<SenfldType> senfld;
    // Child sensitive segments nest recursively, so one instance can describe a whole subtree of
    // segments.
    protected List<SensegType> senseg;
    // Optional attribute; null leaves it out of the XML, and the value is never checked against
    // any set of codes here.
    @XmlAttribute
    protected String procopt;
    // Required by the schema, but nothing here rejects null, so a missing name only fails at
    // validation or marshalling time.
    @XmlAttribute(required = true)
    protected String name;

    /**
     * Gets the value of the ssptr property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ssptr property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSsptr().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SsptrType }
     * 
     * 
     */
    public List<SsptrType> getSsptr() {
        // Creates the list lazily so callers can always add to it and never get null back.
        if (ssptr == null) {
            ssptr = new ArrayList<SsptrType>();
        }
        return this.ssptr;
    }

    /**
     * Gets the value of the indices property.
     * 
     * @return
     *     possible object is
     *     {@link IndicesType }
     *     
     */
    public IndicesType getIndices() {
        return indices;
    }

    /**
     * Sets the value of the indices property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndicesType }
     *     
     */
    public void setIndices(IndicesType value) {
        this.indices = value;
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
     * Gets the value of the senfld property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the senfld property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSenfld().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SenfldType }
     * 
     * 
     */
    public List<SenfldType> getSenfld() {
        // Same lazy creation as the ssptr list; the returned list is the live backing field.
        if (senfld == null) {
            senfld = new ArrayList<SenfldType>();
        }
        return this.senfld;
    }

    /**
     * Gets the value of the senseg property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the senseg property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSenseg().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SensegType }
     * 
     * 
     */
    public List<SensegType> getSenseg() {
        // Lazy creation here too; entries added to this list become nested children of this
        // segment.
        if (senseg == null) {
            senseg = new ArrayList<SensegType>();
        }
        return this.senseg;
    }

    /**
     * Gets the value of the procopt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProcopt() {
        return procopt;
    }

    /**
     * Sets the value of the procopt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProcopt(String value) {
        this.procopt = value;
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

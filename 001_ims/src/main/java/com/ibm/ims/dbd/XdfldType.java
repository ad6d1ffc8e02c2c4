package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xdfldType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xdfldType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "remarks",
    "search",
    "subsequence",
    "duplicateData"
})
public class XdfldType {

    // remarks, search, subsequence and duplicateData are written in that order, as fixed by
    // propOrder. Only search is required; the other two field lists stay null when they are
    // absent.
    protected String remarks;
    @XmlElement(required = true)
    protected FieldListType search;
    protected FieldListType subsequence;
    protected FieldListType duplicateData;
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute(required = true)
    protected String imsName;
    @XmlAttribute
    protected String sourceSegment;
    // The Java field carries an underscore because const is a reserved word in Java; the XML
    // attribute name stays "const", and the accessors are getConst and setConst.
    @XmlAttribute(name = "const")
    protected String _const;
    @XmlAttribute
    protected String nullValue;
    @XmlAttribute
    protected String indexExitRoutine;
    @XmlAttribute
    protected String pselrtn;
    // Of the attributes here, only pselopt has a default; every other optional attribute reads
    // back as null when it is absent.
    @XmlAttribute
    protected PseloptType pselopt;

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
     * Gets the value of the search property.
     * 
     * @return
     *     possible object is
     *     {@link FieldListType }
     *     
     */
    public FieldListType getSearch() {
        return search;
    }

    /**
     * Sets the value of the search property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldListType }
     *     
     */
    public void setSearch(FieldListType value) {
        this.search = value;
    }

    /**
     * Gets the value of the subsequence property.
     * 
     * @return
     *     possible object is
     *     {@link FieldListType }
     *     
     */
    public FieldListType getSubsequence() {
        return subsequence;
    }

    /**
     * Sets the value of the subsequence property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldListType }
     *     
     */
    public void setSubsequence(FieldListType value) {
        this.subsequence = value;
    }

    /**
     * Gets the value of the duplicateData property.
     * 
     * @return
     *     possible object is
     *     {@link FieldListType }
     *     
     */
    public FieldListType getDuplicateData() {
        return duplicateData;
    }

    /**
     * Sets the value of the duplicateData property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldListType }
     *     
     */
    public void setDuplicateData(FieldListType value) {
        this.duplicateData = value;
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

    /**
     * Gets the value of the imsName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImsName() {
        return imsName;
    }

    /**
     * Sets the value of the imsName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImsName(String value) {
        this.imsName = value;
    }

    /**
     * Gets the value of the sourceSegment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSourceSegment() {
        return sourceSegment;
    }

    /**
     * Sets the value of the sourceSegment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSourceSegment(String value) {
        this.sourceSegment = value;
    }

    /**
     * Gets the value of the const property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConst() {
        return _const;
    }

    /**
     * Sets the value of the const property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConst(String value) {
        this._const = value;
    }

    /**
     * Gets the value of the nullValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNullValue() {
        return nullValue;
    }

    /**
     * Sets the value of the nullValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNullValue(String value) {
        this.nullValue = value;
    }

    /**
     * Gets the value of the indexExitRoutine property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIndexExitRoutine() {
        return indexExitRoutine;
    }

    /**
     * Sets the value of the indexExitRoutine property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIndexExitRoutine(String value) {
        this.indexExitRoutine = value;
    }

    /**
     * Gets the value of the pselrtn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPselrtn() {
        return pselrtn;
    }

    /**
     * Sets the value of the pselrtn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPselrtn(String value) {
        this.pselrtn = value;
    }

    /**
     * Gets the value of the pselopt property.
     * 
     * @return
     *     possible object is
     *     {@link PseloptType }
     *     
     */
    public PseloptType getPselopt() {
        // A missing pselopt reads as M, while the null field means the attribute is left out when
        // the object is written back.
        if (pselopt == null) {
            return PseloptType.M;
        } else {
            return pselopt;
        }
    }

    /**
     * Sets the value of the pselopt property.
     * 
     * @param value
     *     allowed object is
     *     {@link PseloptType }
     *     
     */
    public void setPselopt(PseloptType value) {
        this.pselopt = value;
    }

}

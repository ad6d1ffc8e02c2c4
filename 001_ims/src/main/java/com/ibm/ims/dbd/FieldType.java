package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Child elements are written in propOrder sequence. Renaming a field without updating this list
 * makes JAXB reject the class. Unannotated fields become elements because of field access.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "startPos",
    "relativeStart",
    "startAfter",
    "bytes",
    "maxBytes",
    "remarks",
    "marshaller",
    "applicationDatatype",
    "field"
})
public class FieldType {

    // These are Integer rather than int, so an absent element stays null instead of reading 0.
    protected Integer startPos;
    protected Integer relativeStart;
    protected String startAfter;
    protected Integer bytes;
    protected Integer maxBytes;
    protected String remarks;
    protected MarshallerType marshaller;
    // required only marks the element in the schema. The setter and unmarshalling still accept a
    // missing value, which leaves null.
    @XmlElement(required = true)
    protected ApplicationDatatypeType applicationDatatype;
    // Nested fields of this same type make the structure recursive, and nesting depth is bounded
    // only by the input.
    protected List<FieldType> field;
    // name is required in the schema only; nothing here rejects null.
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String imsName;
    @XmlAttribute
    protected SeqTypeType seqType;
    @XmlAttribute
    protected ImsDatatypeType imsDatatype;
    // dependsOn and redefines hold names as text. No lookup or check against other fields happens
    // in this class.
    @XmlAttribute
    protected String dependsOn;
    @XmlAttribute
    protected String redefines;
    // minOccurs and maxOccurs are nullable and independent; no ordering between them is enforced
    // here.
    @XmlAttribute
    protected Integer minOccurs;
    @XmlAttribute
    protected Integer maxOccurs;

    /**
     * Gets the value of the startPos property.
     * 
     */
    public Integer getStartPos() {
        return startPos;
    }

    /**
     * Sets the value of the startPos property.
     * 
     */
    public void setStartPos(Integer value) {
        this.startPos = value;
    }

    /**
     * Gets the value of the relativeStart property.
     * 
     */
    public Integer getRelativeStart() {
        return relativeStart;
    }

    /**
     * Sets the value of the relativeStart property.
     * 
     */
    public void setRelativeStart(Integer value) {
        this.relativeStart = value;
    }

    /**
     * Gets the value of the startAfter property.
     * 
     */
    public String getStartAfter() {
        return startAfter;
    }

    /**
     * Sets the value of the startAfter property.
     * 
     */
    public void setStartAfter(String value) {
        this.startAfter = value;
    }

    /**
     * Gets the value of the bytes property.
     * 
     */
    public Integer getBytes() {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     * 
     */
    public void setBytes(Integer value) {
        this.bytes = value;
    }

    /**
     * Gets the value of the maxBytes property.
     * 
     */
    public Integer getMaxBytes() {
        return maxBytes;
    }

    /**
     * Sets the value of the maxBytes property.
     * 
     */
    public void setMaxBytes(Integer value) {
        this.maxBytes = value;
    }

    /**
     * Gets the value of the remarks property.
     * 
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     * 
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Gets the value of the marshaller property.
     * 
     */
    public MarshallerType getMarshaller() {
        return marshaller;
    }

    /**
     * Sets the value of the marshaller property.
     * 
     */
    public void setMarshaller(MarshallerType value) {
        this.marshaller = value;
    }

    /**
     * Gets the value of the applicationDatatype property.
     * 
     */
    public ApplicationDatatypeType getApplicationDatatype() {
        return applicationDatatype;
    }

    /**
     * Sets the value of the applicationDatatype property.
     * 
     */
    public void setApplicationDatatype(ApplicationDatatypeType value) {
        this.applicationDatatype = value;
    }

    /**
     * Gets the value of the field property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the field property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getField().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FieldType }
     * 
     * 
     */
    public List<FieldType> getField() {
        // The list is created on first call, so this getter never returns null. Leaf fields whose
        // list was never read keep a null field and write no nested elements.
        if (field == null) {
            field = new ArrayList<>();
        }
        return this.field;
    }

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the imsName property.
     * 
     */
    public String getImsName() {
        return imsName;
    }

    /**
     * Sets the value of the imsName property.
     * 
     */
    public void setImsName(String value) {
        this.imsName = value;
    }

    /**
     * Gets the value of the seqType property.
     * 
     */
    public SeqTypeType getSeqType() {
        return seqType;
    }

    /**
     * Sets the value of the seqType property.
     * 
     */
    public void setSeqType(SeqTypeType value) {
        this.seqType = value;
    }

    /**
     * Gets the value of the imsDatatype property.
     * 
     */
    public ImsDatatypeType getImsDatatype() {
        return imsDatatype;
    }

    /**
     * Sets the value of the imsDatatype property.
     * 
     */
    public void setImsDatatype(ImsDatatypeType value) {
        this.imsDatatype = value;
    }

    /**
     * Gets the value of the dependsOn property.
     * 
     */
    public String getDependsOn() {
        return dependsOn;
    }

    /**
     * Sets the value of the dependsOn property.
     * 
     */
    public void setDependsOn(String value) {
        this.dependsOn = value;
    }

    /**
     * Gets the value of the redefines property.
     * 
     */
    public String getRedefines() {
        return redefines;
    }

    /**
     * Sets the value of the redefines property.
     * 
     */
    public void setRedefines(String value) {
        this.redefines = value;
    }

    /**
     * Gets the value of the minOccurs property.
     * 
     */
    public Integer getMinOccurs() {
        return minOccurs;
    }

    /**
     * Sets the value of the minOccurs property.
     * 
     */
    public void setMinOccurs(Integer value) {
        this.minOccurs = value;
    }

    /**
     * Gets the value of the maxOccurs property.
     * 
     */
    public Integer getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * Sets the value of the maxOccurs property.
     * 
     */
    public void setMaxOccurs(Integer value) {
        this.maxOccurs = value;
    }

}

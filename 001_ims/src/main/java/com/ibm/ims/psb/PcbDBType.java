package com.ibm.ims.psb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pcbDBType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="pcbDBType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="pcbName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="procseqd" type="{http://www.ibm.com/ims/PSB}procseqdType" minOccurs="0"/>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="senseg" type="{http://www.ibm.com/ims/PSB}sensegType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dbdName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dbdUserVersion" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="timestamp" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="keyLength" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="list" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *       &lt;attribute name="view" type="{http://www.ibm.com/ims/PSB}viewType" />
 *       &lt;attribute name="procSequence" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="procopt" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sb" type="{http://www.ibm.com/ims/PSB}sbType" />
 *       &lt;attribute name="copies" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="pos" type="{http://www.ibm.com/ims/PSB}posType" />
 *       &lt;attribute name="accessFPIndex" type="{http://www.ibm.com/ims/PSB}accessFPIndexType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pcbDBType", namespace = "http://www.ibm.com/ims/PSB", propOrder = {
    "pcbName",
    "label",
    "procseqd",
    "remarks",
    "senseg"
})
public class PcbDBType {

    // Unannotated fields are bound as child elements in propOrder order: pcbName, label, procseqd,
    // remarks, senseg. Changing propOrder changes the element order written out.
    protected String pcbName;
    protected String label;
    protected ProcseqdType procseqd;
    protected String remarks;
    // No setter exists for this list. Callers add to the list returned by getSenseg.
    protected List<SensegType> senseg;
    @XmlAttribute
    protected String name;
    // required marks the attribute in the bound schema. A missing value is still left null, and
    // nothing here checks it.
    @XmlAttribute(required = true)
    protected String dbdName;
    @XmlAttribute
    protected Integer dbdUserVersion;
    @XmlAttribute
    protected String timestamp;
    // A primitive int, so an absent keyLength reads as 0 and is always written on marshalling.
    // Zero cannot be told apart from missing.
    @XmlAttribute(required = true)
    protected int keyLength;
    // Stored as given, possibly null. The default Y exists only in getList, so an unset field is
    // still left out of the output.
    @XmlAttribute
    protected YesnoType list;
    @XmlAttribute
    protected ViewType view;
    @XmlAttribute
    protected String procSequence;
    // A plain String, not an enum, so any text is accepted. The default "A" is applied only by the
    // getter.
    @XmlAttribute
    protected String procopt;
    @XmlAttribute
    protected SbType sb;
    // Kept as Integer so absence is preserved, but getCopies returns int and turns null into 0.
    @XmlAttribute
    protected Integer copies;
    @XmlAttribute
    protected PosType pos;
    // No default is applied anywhere for this attribute, so getAccessFPIndex may return null.
    @XmlAttribute
    protected AccessFPIndexType accessFPIndex;

    /**
     * Gets the value of the pcbName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPcbName() {
        return pcbName;
    }

    /**
     * Sets the value of the pcbName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPcbName(String value) {
        this.pcbName = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the procseqd property.
     * 
     * @return
     *     possible object is
     *     {@link ProcseqdType }
     *     
     */
    public ProcseqdType getProcseqd() {
        return procseqd;
    }

    /**
     * Sets the value of the procseqd property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProcseqdType }
     *     
     */
    public void setProcseqd(ProcseqdType value) {
        this.procseqd = value;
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
        // Created on first access so callers never get null. An object with no senseg entries
        // returns an empty list that writes back into the object.
        if (senseg == null) {
            senseg = new ArrayList<SensegType>();
        }
        return this.senseg;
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
     * Gets the value of the dbdName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbdName() {
        return dbdName;
    }

    /**
     * Sets the value of the dbdName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbdName(String value) {
        this.dbdName = value;
    }

    /**
     * Gets the value of the dbdUserVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDbdUserVersion() {
        return dbdUserVersion;
    }

    /**
     * Sets the value of the dbdUserVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDbdUserVersion(Integer value) {
        this.dbdUserVersion = value;
    }

    /**
     * Gets the value of the timestamp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimestamp(String value) {
        this.timestamp = value;
    }

    /**
     * Gets the value of the keyLength property.
     * 
     */
    public int getKeyLength() {
        // Returns 0 when the attribute was never given, since the field is a primitive.
        return keyLength;
    }

    /**
     * Sets the value of the keyLength property.
     * 
     */
    public void setKeyLength(int value) {
        this.keyLength = value;
    }

    /**
     * Gets the value of the list property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getList() {
        // An absent list reads as Y. setList(null) restores that reading, and since binding uses
        // the field, the attribute is then left out of the output.
        if (list == null) {
            return YesnoType.Y;
        } else {
            return list;
        }
    }

    /**
     * Sets the value of the list property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setList(YesnoType value) {
        this.list = value;
    }

    /**
     * Gets the value of the view property.
     * 
     * @return
     *     possible object is
     *     {@link ViewType }
     *     
     */
    public ViewType getView() {
        // No default is applied, so this returns null when view was never given.
        return view;
    }

    /**
     * Sets the value of the view property.
     * 
     * @param value
     *     allowed object is
     *     {@link ViewType }
     *     
     */
    public void setView(ViewType value) {
        this.view = value;
    }

    /**
     * Gets the value of the procSequence property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProcSequence() {
        return procSequence;
    }

    /**
     * Sets the value of the procSequence property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProcSequence(String value) {
        this.procSequence = value;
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
        // An unset procopt reads as "A". An empty string is returned as is, because only null
        // triggers the default.
        if (procopt == null) {
            return "A";
        } else {
            return procopt;
        }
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
     * Gets the value of the sb property.
     * 
     * @return
     *     possible object is
     *     {@link SbType }
     *     
     */
    public SbType getSb() {
        // An unset sb reads as NO. Marshalling still omits it, because the field stays null.
        if (sb == null) {
            return SbType.NO;
        } else {
            return sb;
        }
    }

    /**
     * Sets the value of the sb property.
     * 
     * @param value
     *     allowed object is
     *     {@link SbType }
     *     
     */
    public void setSb(SbType value) {
        this.sb = value;
    }

    /**
     * Gets the value of the copies property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public int getCopies() {
        // Unboxes to int. An unset value reads as 0, so through this getter 0 cannot be told from
        // absent. Use the field to tell them apart.
        if (copies == null) {
            return  0;
        } else {
            return copies;
        }
    }

    /**
     * Sets the value of the copies property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCopies(Integer value) {
        this.copies = value;
    }

    /**
     * Gets the value of the pos property.
     * 
     * @return
     *     possible object is
     *     {@link PosType }
     *     
     */
    public PosType getPos() {
        // No default is applied, so this returns null when pos was never given.
        return pos;
    }

    /**
     * Sets the value of the pos property.
     * 
     * @param value
     *     allowed object is
     *     {@link PosType }
     *     
     */
    public void setPos(PosType value) {
        this.pos = value;
    }

    /**
     * Gets the value of the accessFPIndex property.
     * 
     * @return
     *     possible object is
     *     {@link AccessFPIndexType }
     *     
     */
    public AccessFPIndexType getAccessFPIndex() {
        return accessFPIndex;
    }

    /**
     * Sets the value of the accessFPIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccessFPIndexType }
     *     
     */
    public void setAccessFPIndex(AccessFPIndexType value) {
        this.accessFPIndex = value;
    }

}

package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived access type entry for java.
 * 
 * <p>Java class for accessType complex type.
 * 
 * <pre>
 * &lt;complexType name="accessType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;choice&gt;
 *         &lt;element name="hisam" type="{http://www.ibm.com/ims/DBD}HISAMandSHISAMtype"/&gt;
 *         &lt;element name="hsam" type="{http://www.ibm.com/ims/DBD}HSAMtype"/&gt;
 *         &lt;element name="shsam" type="{http://www.ibm.com/ims/DBD}SHSAMtype"/&gt;
 *         &lt;element name="gsam" type="{http://www.ibm.com/ims/DBD}GSAMtype"/&gt;
 *         &lt;element name="shisam" type="{http://www.ibm.com/ims/DBD}HISAMandSHISAMtype"/&gt;
 *         &lt;element name="hdam" type="{http://www.ibm.com/ims/DBD}HDAMtype"/&gt;
 *         &lt;element name="phdam" type="{http://www.ibm.com/ims/DBD}PHDAMtype"/&gt;
 *         &lt;element name="hidam" type="{http://www.ibm.com/ims/DBD}HIDAMtype"/&gt;
 *         &lt;element name="phidam" type="{http://www.ibm.com/ims/DBD}PHIDAMtype"/&gt;
 *         &lt;element name="msdb" type="{http://www.ibm.com/ims/DBD}MSDBtype"/&gt;
 *         &lt;element name="dedb" type="{http://www.ibm.com/ims/DBD}DEDBtype"/&gt;
 *         &lt;element name="index" type="{http://www.ibm.com/ims/DBD}INDEXtype"/&gt;
 *         &lt;element name="psindex" type="{http://www.ibm.com/ims/DBD}PSINDEXtype"/&gt;
 *       &lt;/choice&gt;
 *       &lt;attribute name="dbType" type="{http://www.ibm.com/ims/DBD}dbTypeType" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accessType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "hisam",
    "hsam",
    "shsam",
    "gsam",
    "shisam",
    "hdam",
    "phdam",
    "hidam",
    "phidam",
    "msdb",
    "dedb",
    "index",
    "psindex"
})
public class AccessType {

    // JAXB reads and writes these fields directly because of field access, so the getters and
    // setters are bypassed when marshalling. Output order comes from propOrder, not from field
    // order, and propOrder must name every element field exactly once.
    protected HisamAndShisamType hisam;
    // The schema wraps these thirteen elements in a choice, so a valid document carries exactly
    // one of them. The setters accept any combination, so code that builds an AccessType must keep
    // the one-of rule itself. Readers find the active kind by checking which field is non-null.
    protected HsamType hsam;
    protected ShsamType shsam;
    protected GsamType gsam;
    // shisam has the same Java type as hisam, and only the element name tells them apart. Moving a
    // value from one field to the other changes its meaning without any type error.
    protected HisamAndShisamType shisam;
    protected HdamType hdam;
    protected PhdamType phdam;
    protected HidamType hidam;
    protected PhidamType phidam;
    protected MsdbType msdb;
    protected DedbType dedb;
    protected IndexType index;
    protected PsindexType psindex;
    // dbType is an attribute and is stored apart from whichever element is set. Nothing here
    // checks that the two agree, and LOGICAL has no matching element field. It is null when the
    // attribute is absent, and the getter supplies no default.
    @XmlAttribute
    protected DbTypeType dbType;

    /**
     * Gets the value of the hisam property.
     * 
     * @return
     *     possible object is
     *     {@link HisamAndShisamType }
     *     
     */
    public HisamAndShisamType getHisam() {
        // Returns null when hisam was never set or when the document chose another element of the
        // choice.
        return hisam;
    }

    /**
     * Sets the value of the hisam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HisamAndShisamType }
     *     
     */
    public void setHisam(HisamAndShisamType value) {
        // Passing null clears the element, so nothing is written for it on marshalling. Set at
        // most one element field to keep the choice valid.
        this.hisam = value;
    }

    /**
     * Gets the value of the hsam property.
     * 
     * @return
     *     possible object is
     *     {@link HsamType }
     *     
     */
    public HsamType getHsam() {
        return hsam;
    }

    /**
     * Sets the value of the hsam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HsamType }
     *     
     */
    public void setHsam(HsamType value) {
        this.hsam = value;
    }

    /**
     * Gets the value of the shsam property.
     * 
     * @return
     *     possible object is
     *     {@link ShsamType }
     *     
     */
    public ShsamType getShsam() {
        return shsam;
    }

    /**
     * Sets the value of the shsam property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShsamType }
     *     
     */
    public void setShsam(ShsamType value) {
        this.shsam = value;
    }

    /**
     * Gets the value of the gsam property.
     * 
     * @return
     *     possible object is
     *     {@link GsamType }
     *     
     */
    public GsamType getGsam() {
        return gsam;
    }

    /**
     * Sets the value of the gsam property.
     * 
     * @param value
     *     allowed object is
     *     {@link GsamType }
     *     
     */
    public void setGsam(GsamType value) {
        this.gsam = value;
    }

    /**
     * Gets the value of the shisam property.
     * 
     * @return
     *     possible object is
     *     {@link HisamAndShisamType }
     *     
     */
    public HisamAndShisamType getShisam() {
        return shisam;
    }

    /**
     * Sets the value of the shisam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HisamAndShisamType }
     *     
     */
    public void setShisam(HisamAndShisamType value) {
        this.shisam = value;
    }

    /**
     * Gets the value of the hdam property.
     * 
     * @return
     *     possible object is
     *     {@link HdamType }
     *     
     */
    public HdamType getHdam() {
        return hdam;
    }

    /**
     * Sets the value of the hdam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamType }
     *     
     */
    public void setHdam(HdamType value) {
        this.hdam = value;
    }

    /**
     * Gets the value of the phdam property.
     * 
     * @return
     *     possible object is
     *     {@link PhdamType }
     *     
     */
    public PhdamType getPhdam() {
        return phdam;
    }

    /**
     * Sets the value of the phdam property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhdamType }
     *     
     */
    public void setPhdam(PhdamType value) {
        this.phdam = value;
    }

    /**
     * Gets the value of the hidam property.
     * 
     * @return
     *     possible object is
     *     {@link HidamType }
     *     
     */
    public HidamType getHidam() {
        return hidam;
    }

    /**
     * Sets the value of the hidam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HidamType }
     *     
     */
    public void setHidam(HidamType value) {
        this.hidam = value;
    }

    /**
     * Gets the value of the phidam property.
     * 
     * @return
     *     possible object is
     *     {@link PhidamType }
     *     
     */
    public PhidamType getPhidam() {
        return phidam;
    }

    /**
     * Sets the value of the phidam property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhidamType }
     *     
     */
    public void setPhidam(PhidamType value) {
        this.phidam = value;
    }

    /**
     * Gets the value of the msdb property.
     * 
     * @return
     *     possible object is
     *     {@link MsdbType }
     *     
     */
    public MsdbType getMsdb() {
        return msdb;
    }

    /**
     * Sets the value of the msdb property.
     * 
     * @param value
     *     allowed object is
     *     {@link MsdbType }
     *     
     */
    public void setMsdb(MsdbType value) {
        this.msdb = value;
    }

    /**
     * Gets the value of the dedb property.
     * 
     * @return
     *     possible object is
     *     {@link DedbType }
     *     
     */
    public DedbType getDedb() {
        return dedb;
    }

    /**
     * Sets the value of the dedb property.
     * 
     * @param value
     *     allowed object is
     *     {@link DedbType }
     *     
     */
    public void setDedb(DedbType value) {
        this.dedb = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link IndexType }
     *     
     */
    public IndexType getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndexType }
     *     
     */
    public void setIndex(IndexType value) {
        this.index = value;
    }

    /**
     * Gets the value of the psindex property.
     * 
     * @return
     *     possible object is
     *     {@link PsindexType }
     *     
     */
    public PsindexType getPsindex() {
        return psindex;
    }

    /**
     * Sets the value of the psindex property.
     * 
     * @param value
     *     allowed object is
     *     {@link PsindexType }
     *     
     */
    public void setPsindex(PsindexType value) {
        this.psindex = value;
    }

    /**
     * Gets the value of the dbType property.
     * 
     * @return
     *     possible object is
     *     {@link DbTypeType }
     *     
     */
    public DbTypeType getDbType() {
        return dbType;
    }

    /**
     * Sets the value of the dbType property.
     * 
     * @param value
     *     allowed object is
     *     {@link DbTypeType }
     *     
     */
    public void setDbType(DbTypeType value) {
        this.dbType = value;
    }

}

package com.ibm.ims.psb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ioeropn" type="{http://www.ibm.com/ims/PSB}ioeropnType" minOccurs="0"/>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tpPCB" type="{http://www.ibm.com/ims/PSB}pcbTPType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dbPCB" type="{http://www.ibm.com/ims/PSB}pcbDBType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="gsamPCB" type="{http://www.ibm.com/ims/PSB}pcbGSAMType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="psbName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="lang" type="{http://www.ibm.com/ims/PSB}langType" />
 *       &lt;attribute name="ssaSize" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maximumLock" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="onlineDBImageCopy" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *       &lt;attribute name="maxq" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="compat" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *       &lt;attribute name="ioAreaSize" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="gsamRollb" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *       &lt;attribute name="userVersion" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="timestamp" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="xmlSchemaVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ioeropn",
    "remarks",
    "tpPCB",
    "dbPCB",
    "gsamPCB"
})
@XmlRootElement(name = "psb")
public class Psb {

    // Child elements are written in the order ioeropn, remarks, tpPCB, dbPCB, gsamPCB. All TP PCBs
    // come before all DB PCBs, whatever order they were added in.
    protected IoeropnType ioeropn;
    protected String remarks;
    // None of the three PCB lists has a setter. Callers add to the lists returned by the getters.
    protected List<PcbTPType> tpPCB;
    protected List<PcbDBType> dbPCB;
    protected List<PcbGSAMType> gsamPCB;
    // The only required attribute. It is marked required in the bound schema but is still null
    // until set or unmarshalled.
    @XmlAttribute(required = true)
    protected String psbName;
    // No default is applied, so getLang returns null when absent. BLANK is a distinct value, not
    // the reading of an unset lang.
    @XmlAttribute
    protected LangType lang;
    // ssaSize, ioAreaSize and userVersion are returned as Integer and may be null. maximumLock and
    // maxq are turned into 0 by their getters.
    @XmlAttribute
    protected Integer ssaSize;
    @XmlAttribute
    protected Integer maximumLock;
    // onlineDBImageCopy, compat and gsamRollb all read as N when unset, but stay null in the field
    // and are left out of the output.
    @XmlAttribute
    protected YesnoType onlineDBImageCopy;
    @XmlAttribute
    protected Integer maxq;
    @XmlAttribute
    protected YesnoType compat;
    @XmlAttribute
    protected Integer ioAreaSize;
    @XmlAttribute
    protected YesnoType gsamRollb;
    @XmlAttribute
    protected Integer userVersion;
    @XmlAttribute
    protected String timestamp;
    // Held only as the text given. No version check is made here.
    @XmlAttribute
    protected String xmlSchemaVersion;

    /**
     * Gets the value of the ioeropn property.
     * 
     * @return
     *     possible object is
     *     {@link IoeropnType }
     *     
     */
    public IoeropnType getIoeropn() {
        // May return null. The ioeropn element is optional and no empty instance is created.
        return ioeropn;
    }

    /**
     * Sets the value of the ioeropn property.
     * 
     * @param value
     *     allowed object is
     *     {@link IoeropnType }
     *     
     */
    public void setIoeropn(IoeropnType value) {
        this.ioeropn = value;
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
     * Gets the value of the tpPCB property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tpPCB property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTpPCB().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PcbTPType }
     * 
     * 
     */
    public List<PcbTPType> getTpPCB() {
        // Created on first access so callers never get null. An empty list is still returned when
        // the document has no tpPCB elements.
        if (tpPCB == null) {
            tpPCB = new ArrayList<PcbTPType>();
        }
        return this.tpPCB;
    }

    /**
     * Gets the value of the dbPCB property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dbPCB property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDbPCB().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PcbDBType }
     * 
     * 
     */
    public List<PcbDBType> getDbPCB() {
        // Created on first access, the same as getTpPCB. Entries are written in list order.
        if (dbPCB == null) {
            dbPCB = new ArrayList<PcbDBType>();
        }
        return this.dbPCB;
    }

    /**
     * Gets the value of the gsamPCB property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the gsamPCB property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGsamPCB().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PcbGSAMType }
     * 
     * 
     */
    public List<PcbGSAMType> getGsamPCB() {
        // Created on first access, the same as the other PCB lists.
        if (gsamPCB == null) {
            gsamPCB = new ArrayList<PcbGSAMType>();
        }
        return this.gsamPCB;
    }

    /**
     * Gets the value of the psbName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPsbName() {
        return psbName;
    }

    /**
     * Sets the value of the psbName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPsbName(String value) {
        this.psbName = value;
    }

    /**
     * Gets the value of the lang property.
     * 
     * @return
     *     possible object is
     *     {@link LangType }
     *     
     */
    public LangType getLang() {
        // May return null. No language is assumed when lang is absent.
        return lang;
    }

    /**
     * Sets the value of the lang property.
     * 
     * @param value
     *     allowed object is
     *     {@link LangType }
     *     
     */
    public void setLang(LangType value) {
        this.lang = value;
    }

    /**
     * Gets the value of the ssaSize property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSsaSize() {
        // Returns the boxed value, so it may be null. Callers must check before unboxing.
        return ssaSize;
    }

    /**
     * Sets the value of the ssaSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSsaSize(Integer value) {
        this.ssaSize = value;
    }

    /**
     * Gets the value of the maximumLock property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public int getMaximumLock() {
        // Unboxes to int. An unset maximumLock reads as 0, so 0 cannot be told from absent through
        // this getter.
        if (maximumLock == null) {
            return  0;
        } else {
            return maximumLock;
        }
    }

    /**
     * Sets the value of the maximumLock property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaximumLock(Integer value) {
        this.maximumLock = value;
    }

    /**
     * Gets the value of the onlineDBImageCopy property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getOnlineDBImageCopy() {
        // An unset onlineDBImageCopy reads as N.
        if (onlineDBImageCopy == null) {
            return YesnoType.N;
        } else {
            return onlineDBImageCopy;
        }
    }

    /**
     * Sets the value of the onlineDBImageCopy property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setOnlineDBImageCopy(YesnoType value) {
        this.onlineDBImageCopy = value;
    }

    /**
     * Gets the value of the maxq property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public int getMaxq() {
        // Unboxes to int. An unset maxq reads as 0.
        if (maxq == null) {
            return  0;
        } else {
            return maxq;
        }
    }

    /**
     * Sets the value of the maxq property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxq(Integer value) {
        this.maxq = value;
    }

    /**
     * Gets the value of the compat property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getCompat() {
        // An unset compat reads as N.
        if (compat == null) {
            return YesnoType.N;
        } else {
            return compat;
        }
    }

    /**
     * Sets the value of the compat property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setCompat(YesnoType value) {
        this.compat = value;
    }

    /**
     * Gets the value of the ioAreaSize property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getIoAreaSize() {
        // Returns the boxed value, so it may be null, unlike getMaxq and getMaximumLock.
        return ioAreaSize;
    }

    /**
     * Sets the value of the ioAreaSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setIoAreaSize(Integer value) {
        this.ioAreaSize = value;
    }

    /**
     * Gets the value of the gsamRollb property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getGsamRollb() {
        // An unset gsamRollb reads as N.
        if (gsamRollb == null) {
            return YesnoType.N;
        } else {
            return gsamRollb;
        }
    }

    /**
     * Sets the value of the gsamRollb property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setGsamRollb(YesnoType value) {
        this.gsamRollb = value;
    }

    /**
     * Gets the value of the userVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getUserVersion() {
        // May return null. No version number is assumed.
        return userVersion;
    }

    /**
     * Sets the value of the userVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setUserVersion(Integer value) {
        this.userVersion = value;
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
     * Gets the value of the xmlSchemaVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXmlSchemaVersion() {
        return xmlSchemaVersion;
    }

    /**
     * Sets the value of the xmlSchemaVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXmlSchemaVersion(String value) {
        this.xmlSchemaVersion = value;
    }

}

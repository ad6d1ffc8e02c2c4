package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pcbTPType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="pcbTPType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="pcbName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="destName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="altresp" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *       &lt;attribute name="sametrm" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *       &lt;attribute name="modify" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *       &lt;attribute name="express" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *       &lt;attribute name="list" type="{http://www.ibm.com/ims/PSB}yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pcbTPType", namespace = "http://www.ibm.com/ims/PSB", propOrder = {
    "remarks",
    "pcbName",
    "label"
})
public class PcbTPType {

    // Child elements are written in the order remarks, pcbName, label, the same as PcbGSAMType.
    protected String remarks;
    protected String pcbName;
    protected String label;
    @XmlAttribute
    protected String name;
    // No default is applied, so getDestName returns null when the attribute was absent.
    @XmlAttribute
    protected String destName;
    // The four yes/no options altresp, sametrm, modify and express all read as N when unset, while
    // list reads as Y.
    @XmlAttribute
    protected YesnoType altresp;
    @XmlAttribute
    protected YesnoType sametrm;
    @XmlAttribute
    protected YesnoType modify;
    @XmlAttribute
    protected YesnoType express;
    @XmlAttribute
    protected YesnoType list;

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
     * Gets the value of the destName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDestName() {
        return destName;
    }

    /**
     * Sets the value of the destName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDestName(String value) {
        this.destName = value;
    }

    /**
     * Gets the value of the altresp property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getAltresp() {
        // An unset altresp reads as N. Since binding uses the field, the attribute is still left
        // out of the output.
        if (altresp == null) {
            return YesnoType.N;
        } else {
            return altresp;
        }
    }

    /**
     * Sets the value of the altresp property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setAltresp(YesnoType value) {
        this.altresp = value;
    }

    /**
     * Gets the value of the sametrm property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getSametrm() {
        // An unset sametrm reads as N.
        if (sametrm == null) {
            return YesnoType.N;
        } else {
            return sametrm;
        }
    }

    /**
     * Sets the value of the sametrm property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setSametrm(YesnoType value) {
        this.sametrm = value;
    }

    /**
     * Gets the value of the modify property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getModify() {
        // An unset modify reads as N.
        if (modify == null) {
            return YesnoType.N;
        } else {
            return modify;
        }
    }

    /**
     * Sets the value of the modify property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setModify(YesnoType value) {
        this.modify = value;
    }

    /**
     * Gets the value of the express property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getExpress() {
        // An unset express reads as N.
        if (express == null) {
            return YesnoType.N;
        } else {
            return express;
        }
    }

    /**
     * Sets the value of the express property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setExpress(YesnoType value) {
        this.express = value;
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
        // An unset list reads as Y, unlike the four options above, which read as N.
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

}

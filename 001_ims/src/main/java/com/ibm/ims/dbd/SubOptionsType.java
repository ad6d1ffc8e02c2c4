package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for subOptionsType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subOptionsType", namespace = "http://www.ibm.com/ims/DBD")
public class SubOptionsType {

    /**
     * key, path and data are required attributes but are held as plain references; they are null
     * until they are set or unmarshalled, and none of the getters substitutes a default.
     */
    @XmlAttribute(required = true)
    protected YesnoType key;
    @XmlAttribute(required = true)
    protected YesnoType path;
    @XmlAttribute(required = true)
    protected YesnoType data;
    /**
     * before and dlet are optional. Unlike datxexit in ShsamType, their getters return null when
     * they are absent, not N.
     */
    @XmlAttribute
    protected YesnoType before;
    @XmlAttribute
    protected YesnoType dlet;

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setKey(YesnoType value) {
        this.key = value;
    }

    /**
     * Gets the value of the path property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getPath() {
        return path;
    }

    /**
     * Sets the value of the path property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setPath(YesnoType value) {
        this.path = value;
    }

    /**
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setData(YesnoType value) {
        this.data = value;
    }

    /**
     * Gets the value of the before property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getBefore() {
        return before;
    }

    /**
     * Sets the value of the before property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setBefore(YesnoType value) {
        this.before = value;
    }

    /**
     * Gets the value of the dlet property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getDlet() {
        return dlet;
    }

    /**
     * Sets the value of the dlet property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setDlet(YesnoType value) {
        this.dlet = value;
    }

}

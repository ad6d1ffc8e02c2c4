package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived cascade type entry for java.
 * 
 * <p>Java class for cascadeType.
 * 
 * <pre>
 * &lt;complexType name="cascadeType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="subOptions" type="{http://www.ibm.com/ims/DBD}subOptionsType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="doCascade" type="{http://www.ibm.com/ims/DBD}YESNOtype" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cascadeType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "subOptions"
})
public class CascadeType {

    // subOptions is an optional element and is null when absent.
    protected SubOptionsType subOptions;
    // doCascade is null when the attribute is absent, and the getter then substitutes a default.
    @XmlAttribute
    protected YesnoType doCascade;

    /**
     * Gets the value of the subOptions property.
     * 
     * @return
     *     possible object is
     *     {@link SubOptionsType }
     *     
     */
    public SubOptionsType getSubOptions() {
        return subOptions;
    }

    /**
     * Sets the value of the subOptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubOptionsType }
     *     
     */
    public void setSubOptions(SubOptionsType value) {
        this.subOptions = value;
    }

    /**
     * Gets the value of the doCascade property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getDoCascade() {
        // An absent doCascade reads as YesnoType.Y. The field stays null, so with field binding
        // that default is not marshalled; set the value explicitly to have it written.
        if (doCascade == null) {
            return YesnoType.Y;
        } else {
            return doCascade;
        }
    }

    /**
     * Sets the value of the doCascade property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setDoCascade(YesnoType value) {
        this.doCascade = value;
    }

}

package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived data capture exit routine type entry for java.
 * 
 * <p>Java class for dataCaptureExitRoutineType.
 * 
 * <pre>
 * &lt;complexType name="dataCaptureExitRoutineType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="exitRoutineSubOptions" type="{http://www.ibm.com/ims/DBD}subOptionsType"/&gt;
 *         &lt;element name="cascade" type="{http://www.ibm.com/ims/DBD}cascadeType"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="exitRoutineName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="exitRoutineLog" use="required" type="{http://www.ibm.com/ims/DBD}YESNOtype" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataCaptureExitRoutineType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "exitRoutineSubOptions",
    "cascade"
})
public class DataCaptureExitRoutineType {

    // Both child elements are required and are marshalled in propOrder, exitRoutineSubOptions
    // first and then cascade. Neither is created on demand, so both getters on a freshly built
    // instance return null until set.
    @XmlElement(required = true)
    protected SubOptionsType exitRoutineSubOptions;
    // A cascade element with no doCascade attribute reads as Y through CascadeType.getDoCascade. A
    // missing cascade element gives null here, with no default.
    @XmlElement(required = true)
    protected CascadeType cascade;
    @XmlAttribute(required = true)
    protected String exitRoutineName;
    // Required attributes are not checked on plain unmarshalling, so a missing exitRoutineLog or
    // exitRoutineName reads as null.
    @XmlAttribute(required = true)
    protected YesnoType exitRoutineLog;

    /**
     * Gets the value of the exitRoutineSubOptions property.
     * 
     * @return
     *     possible object is
     *     {@link SubOptionsType }
     *     
     */
    public SubOptionsType getExitRoutineSubOptions() {
        return exitRoutineSubOptions;
    }

    /**
     * Sets the value of the exitRoutineSubOptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubOptionsType }
     *     
     */
    public void setExitRoutineSubOptions(SubOptionsType value) {
        this.exitRoutineSubOptions = value;
    }

    /**
     * Gets the value of the cascade property.
     * 
     * @return
     *     possible object is
     *     {@link CascadeType }
     *     
     */
    public CascadeType getCascade() {
        return cascade;
    }

    /**
     * Sets the value of the cascade property.
     * 
     * @param value
     *     allowed object is
     *     {@link CascadeType }
     *     
     */
    public void setCascade(CascadeType value) {
        this.cascade = value;
    }

    /**
     * Gets the value of the exitRoutineName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExitRoutineName() {
        return exitRoutineName;
    }

    /**
     * Sets the value of the exitRoutineName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExitRoutineName(String value) {
        this.exitRoutineName = value;
    }

    /**
     * Gets the value of the exitRoutineLog property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getExitRoutineLog() {
        return exitRoutineLog;
    }

    /**
     * Sets the value of the exitRoutineLog property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setExitRoutineLog(YesnoType value) {
        this.exitRoutineLog = value;
    }

}

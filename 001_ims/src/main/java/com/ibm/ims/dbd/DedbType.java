package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived dedb entry for java.
 * 
 * <p>Java class for dedbType.
 * 
 * <pre>
 * &lt;complexType name="dedbType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="rmName" type="{http://www.ibm.com/ims/DBD}dedbRMNameType"/&gt;
 *         &lt;element name="areaContainer" type="{http://www.ibm.com/ims/DBD}areasType"/&gt;
 *         &lt;element name="exitContainer" type="{http://www.ibm.com/ims/DBD}exitContainerType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "rmName",
    "areaContainer",
    "exitContainer"
})
public class DedbType {

    // rmName and areaContainer are required and are written, in propOrder, before the optional
    // exitContainer. The required flags are not checked on plain unmarshalling, so their getters
    // can return null.
    @XmlElement(required = true)
    protected DedbRMNameType rmName;
    // The area list lives inside areaContainer. AreasType.getArea never returns null, but this
    // field can.
    @XmlElement(required = true)
    protected AreasType areaContainer;
    // exitContainer is optional and is null when absent.
    protected ExitContainerType exitContainer;

    /**
     * Gets the value of the rmName property.
     * 
     * @return
     *     possible object is
     *     {@link DedbRMNameType }
     *     
     */
    public DedbRMNameType getRmName() {
        return rmName;
    }

    /**
     * Sets the value of the rmName property.
     * 
     * @param value
     *     allowed object is
     *     {@link DedbRMNameType }
     *     
     */
    public void setRmName(DedbRMNameType value) {
        this.rmName = value;
    }

    /**
     * Gets the value of the areaContainer property.
     * 
     * @return
     *     possible object is
     *     {@link AreasType }
     *     
     */
    public AreasType getAreaContainer() {
        return areaContainer;
    }

    /**
     * Sets the value of the areaContainer property.
     * 
     * @param value
     *     allowed object is
     *     {@link AreasType }
     *     
     */
    public void setAreaContainer(AreasType value) {
        this.areaContainer = value;
    }

    /**
     * Gets the value of the exitContainer property.
     * 
     * @return
     *     possible object is
     *     {@link ExitContainerType }
     *     
     */
    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    /**
     * Sets the value of the exitContainer property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExitContainerType }
     *     
     */
    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

}

package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived area type entry for java.
 * 
 * <p>Java class for areaType.
 * 
 * <pre>
 * &lt;complexType name="areaType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="ddname" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="device" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="size" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="numUowControlIntervals" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="numUowOverflowControlIntervals" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="numUowsForRoot" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="numUowsForIndependentOverflow" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "areaType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "remarks"
})
public class AreaType {

    // remarks is the only child element and the only entry in propOrder. Every other field is an
    // attribute.
    protected String remarks;
    // required=true is not checked during plain unmarshalling without a schema. A missing required
    // attribute leaves this String null and leaves the int fields below at 0.
    @XmlAttribute(required = true)
    protected String ddname;
    // device is the one optional attribute here whose getter substitutes a default.
    @XmlAttribute
    protected String device;
    // The schema declares these counts as xs:unsignedInt, which reaches 4294967295, but they are
    // Java ints. Values above 2147483647 cannot be represented, and a negative int set here falls
    // outside the schema range.
    @XmlAttribute(required = true)
    protected int size;
    @XmlAttribute(required = true)
    protected int numUowControlIntervals;
    @XmlAttribute(required = true)
    protected int numUowOverflowControlIntervals;
    @XmlAttribute(required = true)
    protected int numUowsForRoot;
    @XmlAttribute(required = true)
    protected int numUowsForIndependentOverflow;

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
     * Gets the value of the ddname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDdname() {
        return ddname;
    }

    /**
     * Sets the value of the ddname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDdname(String value) {
        this.ddname = value;
    }

    /**
     * Gets the value of the device property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDevice() {
        // An unset or null device reads as "3380". The field itself stays null, and because JAXB
        // binds fields directly, that default is not written out on marshalling.
        if (device == null) {
            return "3380";
        } else {
            return device;
        }
    }

    /**
     * Sets the value of the device property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDevice(String value) {
        // Passing null brings back the "3380" reading in getDevice rather than leaving the device
        // empty.
        this.device = value;
    }

    /**
     * Gets the value of the size property.
     * 
     */
    public int getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     */
    public void setSize(int value) {
        this.size = value;
    }

    /**
     * Gets the value of the numUowControlIntervals property.
     * 
     */
    public int getNumUowControlIntervals() {
        return numUowControlIntervals;
    }

    /**
     * Sets the value of the numUowControlIntervals property.
     * 
     */
    public void setNumUowControlIntervals(int value) {
        this.numUowControlIntervals = value;
    }

    /**
     * Gets the value of the numUowOverflowControlIntervals property.
     * 
     */
    public int getNumUowOverflowControlIntervals() {
        return numUowOverflowControlIntervals;
    }

    /**
     * Sets the value of the numUowOverflowControlIntervals property.
     * 
     */
    public void setNumUowOverflowControlIntervals(int value) {
        this.numUowOverflowControlIntervals = value;
    }

    /**
     * Gets the value of the numUowsForRoot property.
     * 
     */
    public int getNumUowsForRoot() {
        return numUowsForRoot;
    }

    /**
     * Sets the value of the numUowsForRoot property.
     * 
     */
    public void setNumUowsForRoot(int value) {
        this.numUowsForRoot = value;
    }

    /**
     * Gets the value of the numUowsForIndependentOverflow property.
     * 
     */
    public int getNumUowsForIndependentOverflow() {
        return numUowsForIndependentOverflow;
    }

    /**
     * Sets the value of the numUowsForIndependentOverflow property.
     * 
     */
    public void setNumUowsForIndependentOverflow(int value) {
        this.numUowsForIndependentOverflow = value;
    }

}

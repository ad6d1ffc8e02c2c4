package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p> Java class for dateComponentType complex type.
 *
 * <p> The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="dateComponentType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="type" type="dateComponentTypeType" /&gt;
 *       &lt;attribute name="numChars" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dateComponentType")
public class DateComponentType {

    @XmlAttribute(name = "type")
    protected DateComponentTypeType type;

    /**
     * This is a boxed Integer so an absent attribute stays null instead of becoming 0.
     */
    @XmlAttribute(name = "numChars")
    protected Integer numChars;

    @XmlAttribute(name = "value")
    protected String value;

    /**
     * Sets the type value of this DateComponentType.
     *
     * @param componentType The type value
     */
    public void setType(DateComponentTypeType componentType) {
        // Passing null leaves the attribute out of marshalled output.
        type = componentType;
    }

    /**
     * Sets the numChars value of this DateComponentType.
     *
     * @param componentNumChars The numChars value
     */
    public void setNumChars(Integer componentNumChars) {
        // Null means unspecified; no range check is made, so zero or negative values are stored as
        // given.
        numChars = componentNumChars;
    }

    /**
     * Gets the value of this DateComponentType.
     *
     * @return The value of this DateComponentType.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of this DateComponentType.
     *
     * @param componentValue The value of this DateComponentType.
     */
    public void setValue(String componentValue) {
        value = componentValue;
    }

    /**
     * Gets the type of this DateComponentType.
     *
     * @return The type of this DateComponentType.
     */
    public DateComponentTypeType getType() {
        // May be null when the attribute is absent.
        return type;
    }

    /**
     * Gets the numChars value of this DateComponentType.
     *
     * @return The numChars value of this DateComponentType.
     */
    public Integer getNumChars() {
        // May be null; unboxing it directly would throw NullPointerException.
        return numChars;
    }

}

package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for booleanRequestType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="booleanRequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="trueValueType" type="overrideValueType" /&gt;
 *       &lt;attribute name="trueValue" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="trueValueIsHex" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="falseValueType" type="overrideValueType" /&gt;
 *       &lt;attribute name="falseValue" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="falseValueIsHex" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanRequestType")
public class BooleanRequest {

    @XmlAttribute(name = "trueValueType")
    protected OverrideValueType trueValueType;

    @XmlAttribute(name = "trueValue")
    protected String trueValue;

    /**
     * This is kept as a Boolean so that an absent attribute stays null and is left out on
     * marshalling, rather than being written as false.
     */
    @XmlAttribute(name = "trueValueIsHex")
    protected Boolean trueValueIsHex;

    @XmlAttribute(name = "falseValueType")
    protected OverrideValueType falseValueType;

    @XmlAttribute(name = "falseValue")
    protected String falseValue;

    @XmlAttribute(name = "falseValueIsHex")
    protected Boolean falseValueIsHex;

    /**
     * Gets the trueValueType value for this BooleanRequest.
     *
     * @return value The trueValueType value.
     */
    public OverrideValueType getTrueValueType() {
        return trueValueType;
    }

    /**
     * Sets the trueValueType value for this BooleanRequest.
     *
     * @param trueValueType The trueValueType value.
     */
    public void setTrueValueType(OverrideValueType trueValueType) {
        this.trueValueType = trueValueType;
    }

    /**
     * Gets the trueValue value for this BooleanRequest.
     *
     * @return value The true value.
     */
    public String getTrueValue() {
        return trueValue;
    }

    /**
     * Sets the trueValue value for this BooleanRequest.
     *
     * @param trueValue The true value.
     */
    public void setTrueValue(String trueValue) {
        this.trueValue = trueValue;
    }

    /**
     * Returns a boolean indication of whether the trueValue string contains hex digits.
     *
     * @return A boolean indication of whether the trueValue string contains hex digits.
     */
    public boolean getTrueValueIsHex() {
        // A missing attribute reads as false, so callers cannot tell whether it was absent or
        // explicitly false.
        if (trueValueIsHex != null) {
            return trueValueIsHex;
        }
        else {
            return false;
        }
    }

    /**
     * Sets the trueValueIsHex value for this BooleanRequest.
     *
     * @param trueValueIsHex The trueValueIsHex value.
     */
    public void setTrueValueIsHex(boolean trueValueIsHex) {
        // Once set, the attribute is always marshalled, even when the value is false.
        this.trueValueIsHex = trueValueIsHex;
    }

    /**
     * Gets the falseValueType value for this BooleanRequest.
     *
     * @return value The falseValueType value.
     */
    public OverrideValueType getFalseValueType() {
        return falseValueType;
    }

    /**
     * Sets the falseValueType value for this BooleanRequest.
     *
     * @param falseValueType The falseValueType value.
     */
    public void setFalseValueType(OverrideValueType falseValueType) {
        this.falseValueType = falseValueType;
    }

    /**
     * Gets the falseValue value for this BooleanRequest.
     *
     * @return value The false value.
     */
    public String getFalseValue() {
        return falseValue;
    }

    /**
     * Sets the falseValue value for this BooleanRequest.
     *
     * @param falseValue The false value value.
     */
    public void setFalseValue(String falseValue) {
        this.falseValue = falseValue;
    }

    /**
     * Returns a boolean indication of whether the falseValue string contains hex digits.
     *
     * @return A boolean indication of whether the falseValue string contains hex digits.
     */
    public boolean getFalseValueIsHex() {
        // Like the true side, an absent falseValueIsHex reads as false.
        if (falseValueIsHex != null) {
            return falseValueIsHex;
        }
        else {
            return false;
        }
    }

    /**
     * Sets the falseValueIsHex value for this BooleanRequest.
     *
     * @param falseValueIsHex The falseValueIsHex value.
     */
    public void setFalseValueIsHex(boolean falseValueIsHex) {
        this.falseValueIsHex = falseValueIsHex;
    }

}

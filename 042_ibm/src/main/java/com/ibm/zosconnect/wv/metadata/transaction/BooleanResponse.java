package com.ibm.zosconnect.wv.metadata.transaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p> Java class for booleanResponseType complex type.
 *
 * <p> The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="booleanResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="trueValue" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0" /&gt;
 *         &lt;element name="falseValue" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0" /&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="trueValueType" type="overrideValueType" /&gt;
 *       &lt;attribute name="trueValueRangeLow" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="trueValueRangeHigh" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="trueValueIsHex" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="falseValueType" type="overrideValueType" /&gt;
 *       &lt;attribute name="falseValueRangeLow" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="falseValueRangeHigh" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="falseValueIsHex" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="trueDelimiterChar" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="falseDelimiterChar" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanResponseType")
public class BooleanResponse {

    /**
     * Each attribute here is optional, so any of these fields may be null after unmarshalling.
     */
    @XmlAttribute(name = "trueValueType")
    protected OverrideValueType trueValueType;

    @XmlAttribute(name = "trueValueRangeLow")
    protected String trueValueRangeLow;

    @XmlAttribute(name = "trueValueRangeHigh")
    protected String trueValueRangeHigh;

    @XmlAttribute(name = "trueValueIsHex")
    protected Boolean trueValueIsHex;

    @XmlAttribute(name = "falseValueType")
    protected OverrideValueType falseValueType;

    @XmlAttribute(name = "falseValueRangeLow")
    protected String falseValueRangeLow;

    @XmlAttribute(name = "falseValueRangeHigh")
    protected String falseValueRangeHigh;

    @XmlAttribute(name = "falseValueIsHex")
    protected Boolean falseValueIsHex;

    /**
     * These are repeated elements (zero or more), unlike the single trueValue attribute in
     * BooleanRequest.
     */
    @XmlElement(name = "trueValue")
    protected List<String> trueValue;

    @XmlElement(name = "falseValue")
    protected List<String> falseValue;

    @XmlAttribute(name = "trueDelimiterChar")
    protected String trueDelimiterChar;

    @XmlAttribute(name = "falseDelimiterChar")
    protected String falseDelimiterChar;

    /**
     * Gets the trueValueType value for this BooleanResponse.
     *
     * @return value The trueValueType value.
     */
    public OverrideValueType getTrueValueType() {
        return trueValueType;
    }

    /**
     * Sets the trueValueType value for this BooleanResponse.
     *
     * @param trueValueType The trueValueType value.
     */
    public void setTrueValueType(OverrideValueType trueValueType) {
        this.trueValueType = trueValueType;
    }

    /**
     * Returns a boolean indication of whether the true_value string contains hex digits.
     *
     * @return A boolean indication of whether the true_value string contains hex digits.
     */
    public boolean getTrueValueIsHex() {
        // A null (absent) attribute reads as false; the stored field keeps its null.
        if (trueValueIsHex != null) {
            return trueValueIsHex;
        }
        else {
            return false;
        }
    }

    /**
     * Sets the trueValueIsHex value for this BooleanResponse.
     *
     * @param trueValueIsHex The trueValueIsHex value.
     */
    public void setTrueValueIsHex(boolean trueValueIsHex) {
        // This primitive overload always stores a non-null value; use the Boolean overload to
        // clear the attribute.
        this.trueValueIsHex = trueValueIsHex;
    }

    /**
     * Gets the falseValueType value for this BooleanResponse.
     *
     * @return value The falseValueType value.
     */
    public OverrideValueType getFalseValueType() {
        return falseValueType;
    }

    /**
     * Sets the falseValueType value for this BooleanResponse.
     *
     * @param falseValueType The falseValueType value.
     */
    public void setFalseValueType(OverrideValueType falseValueType) {
        this.falseValueType = falseValueType;
    }

    /**
     * Returns a boolean indication of whether the false_value string contains hex digits.
     *
     * @return A boolean indication of whether the false_value string contains hex digits.
     */
    public boolean getFalseValueIsHex() {
        // A null (absent) attribute reads as false.
        if (falseValueIsHex != null) {
            return falseValueIsHex;
        }
        else {
            return false;
        }
    }

    /**
     * Sets the falseValueIsHex value for this BooleanResponse.
     *
     * @param falseValueIsHex The falseValueIsHex value.
     */
    public void setFalseValueIsHex(boolean falseValueIsHex) {
        this.falseValueIsHex = falseValueIsHex;
    }

    /**
     * Gets the low value of a range of values for expressing the true value.
     *
     * @return value The trueValueRangeLow value.
     */
    public String getTrueValueRangeLow() {
        return trueValueRangeLow;
    }

    /**
     * Sets the trueValueRangeLow value for this BooleanResponse.
     *
     * @param trueValueRangeLow The trueValueRangeLow value.
     */
    public void setTrueValueRangeLow(String trueValueRangeLow) {
        this.trueValueRangeLow = trueValueRangeLow;
    }

    /**
     * Gets the high value of a range of values for expressing the true value.
     *
     * @return value The trueValueRangeHigh value.
     */
    public String getTrueValueRangeHigh() {
        return trueValueRangeHigh;
    }

    /**
     * Sets the trueValueRangeHigh value for this BooleanResponse.
     *
     * @param trueValueRangeHigh The trueValueRangeHigh value.
     */
    public void setTrueValueRangeHigh(String trueValueRangeHigh) {
        this.trueValueRangeHigh = trueValueRangeHigh;
    }

    /**
     * Gets the low value of a range of values for expressing the false value.
     *
     * @return value The falseValueRangeLow value.
     */
    public String getFalseValueRangeLow() {
        return falseValueRangeLow;
    }

    /**
     * Sets the falseValueRangeLow value for this BooleanResponse.
     *
     * @param falseValueRangeLow The falseValueRangeLow value.
     */
    public void setFalseValueRangeLow(String falseValueRangeLow) {
        this.falseValueRangeLow = falseValueRangeLow;
    }

    /**
     * Gets the high value of a range of values for expressing the false value.
     *
     * @return value The falseValueRangeHigh value.
     */
    public String getFalseValueRangeHigh() {
        return falseValueRangeHigh;
    }

    /**
     * Sets the falseValueRangeHigh value for this BooleanResponse.
     *
     * @param falseValueRangeHigh The falseValueRangeHigh value.
     */
    public void setFalseValueRangeHigh(String falseValueRangeHigh) {
        this.falseValueRangeHigh = falseValueRangeHigh;
    }

    /**
     * Sets the trueValueIsHex value for this BooleanResponse.
     *
     * @param trueValueIsHex The trueValueIsHex value.
     */
    public void setTrueValueIsHex(Boolean trueValueIsHex) {
        // Passing null removes the attribute from marshalled output; the getter then reports
        // false.
        this.trueValueIsHex = trueValueIsHex;
    }

    /**
     * Sets the falseValueIsHex value for this BooleanResponse.
     *
     * @param falseValueIsHex The falseValueIsHex value.
     */
    public void setFalseValueIsHex(Boolean falseValueIsHex) {
        // Passing null removes the attribute; getFalseValueIsHex then returns false.
        this.falseValueIsHex = falseValueIsHex;
    }

    /**
     * Returns the list of true values.
     *
     * @return value The true value.
     */
    public List<String> getTrueValue() {
        // The list is created on first access, so this never returns null; callers add values
        // through the returned live list.
        if (trueValue == null) {
            trueValue = new ArrayList<String>();
        }
        return trueValue;
    }

    /**
     * Sets the trueValue value for this BooleanResponse.
     *
     * @param trueValue The trueValue value.
     */
    public void setTrueValue(List<String> trueValue) {
        // Stores the caller's list by reference; a later null makes the next getTrueValue call
        // create a fresh empty list.
        this.trueValue = trueValue;
    }

    /**
     * Returns the list of false values.
     *
     * @return value The false value.
     */
    public List<String> getFalseValue() {
        // Lazily created and returned live, as with getTrueValue.
        if (falseValue == null) {
            falseValue = new ArrayList<String>();
        }
        return falseValue;
    }

    /**
     * Sets the falseValue value for this BooleanResponse.
     *
     * @param falseValue The falseValue value.
     */
    public void setFalseValue(List<String> falseValue) {
        // Stores the given list by reference; passing null resets it to empty on the next get.
        this.falseValue = falseValue;
    }

    /**
     * Gets the trueDelimiterChar value for this BooleanResponse.
     * <p>
     * If multiple true values, this char is used to separate them.
     *
     * @return value The trueDelimiterChar value.
     */
    public String getTrueDelimiterChar() {
        // Declared as a String, so a multi-character value is not rejected here.
        return trueDelimiterChar;
    }

    /**
     * Sets the trueDelimiterChar value for this BooleanResponse.
     * <p>
     * If multiple true values, this char is used to separate them.
     *
     * @param trueDelimiterChar The trueDelimiterChar value.
     */
    public void setTrueDelimiterChar(String trueDelimiterChar) {
        this.trueDelimiterChar = trueDelimiterChar;
    }

    /**
     * Gets the falseDelimiterChar value for this BooleanResponse.
     * <p>
     * If multiple false values, this char is used to separate them.
     *
     * @return value The falseDelimiterChar value.
     */
    public String getFalseDelimiterChar() {
        return falseDelimiterChar;
    }

    /**
     * Sets the falseDelimiterChar value for this BooleanResponse.
     * <p>
     * If multiple false values, this char is used to separate them.
     *
     * @param falseDelimiterChar The falseDelimiterChar value.
     */
    public void setFalseDelimiterChar(String falseDelimiterChar) {
        this.falseDelimiterChar = falseDelimiterChar;
    }

}

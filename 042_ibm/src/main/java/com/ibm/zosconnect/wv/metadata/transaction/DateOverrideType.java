package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dateOverrideType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="dateOverrideType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="datatypeOverride"&gt;
 *       &lt;sequence&gt;
 *         &lt;choice&gt;
 *           &lt;element name="patternDate" type="patternDateType"/&gt;
 *           &lt;element name="epochDate" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;/choice&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dateOverrideType")
public class DateOverrideType extends DatatypeOverride {

    /**
     * Only one choice is held at a time; JAXB picks the element name from the runtime class of the
     * value.
     */
    @XmlElements({
            // epochDate maps to String, which is not a DateType, so the field is typed Object to hold
            // either choice.
            @XmlElement(name = "patternDate", type = PatternDateType.class), @XmlElement(name = "epochDate", type = String.class)
    })
    protected Object date;

    /**
     * Sets the interpretation rule for this date type.
     *
     * @param dateType The interpretation rule for this date type: a {@link PatternDateType} or
     *                 the epochDate {@link String}.
     */
    public void setDate(Object dateType) {
        date = dateType;
    }

    /**
     * Gets the interpretation rule of this datetype.
     *
     * @return The interpretation rule for this date type: a {@link PatternDateType} or the
     *         epochDate {@link String}.
     */
    public Object getDate() {
        // May be null when neither choice element is present.
        return date;
    }

}

package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p> Java class for dateTimeOverrideType complex type.
 *
 * <p> The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="dateTimeOverrideType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="datatypeOverride"&gt;
 *       &lt;attribute name="hostDateTimeFormat" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="externalDateTimeFormat" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dateTimeOverrideType")
public class DateTimeOverrideType extends DatatypeOverride {

    /**
     * Free-form format text; nothing here checks its syntax.
     */
    @XmlAttribute(name = "hostDateTimeFormat")
    protected String hostDateTimeFormat;

    /**
     * Optional attribute; it stays null when absent, and null leaves it out on output.
     */
    @XmlAttribute(name = "externalDateTimeFormat")
    protected String externalDateTimeFormat;

    /**
     * Gets the hostDateTimeFormat value for this DateTimeOverrideType.
     *
     * @return value The hostDateTimeFormat value.
     */
    public String getHostDateTimeFormat() {
        // May return null when the document omits the attribute.
        return hostDateTimeFormat;
    }

    /**
     * Sets the hostDateTimeFormat for this DateTimeOverrideType.
     *
     * @param hostDateTimeFormat A value of the host date format.
     */
    public void setHostDateTimeFormat(String hostDateTimeFormat) {
        this.hostDateTimeFormat = hostDateTimeFormat;
    }

    /**
     * Gets the externalDateTimeFormat value for this DateTimeOverrideType.
     *
     * @return value The externalDateTimeFormat value.
     */
    public String getExternalDateTimeFormat() {
        // May return null when the document omits the attribute.
        return externalDateTimeFormat;
    }

    /**
     * Sets the externalDateTimeFormat for this DateTimeOverrideType.
     *
     * @param externalDateTimeFormat A value of the external date format.
     */
    public void setExternalDateTimeFormat(String externalDateTimeFormat) {
        this.externalDateTimeFormat = externalDateTimeFormat;
    }

}

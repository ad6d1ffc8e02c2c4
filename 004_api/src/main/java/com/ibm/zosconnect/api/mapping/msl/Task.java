package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Java class for Task complex type. A task left to do on a mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Task", propOrder = { "content" })
public class Task {

    // The element's text goes into content. An @XmlValue type may have only attributes besides it,
    // so propOrder lists content alone.
    @XmlValue
    protected String content;
    // priority is stored as plain text; nothing here checks its value or range.
    @XmlAttribute(name = "priority")
    protected String priority;

    /**
     * Gets the text content.
     *
     * @return the value, or null if unset
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the text content.
     *
     * @param value the value, or null to unset
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Gets the priority attribute.
     *
     * @return the value, or null if unset
     */
    public String getPriority() {
        return priority;
    }

    /**
     * Sets the priority attribute.
     *
     * @param value the value, or null to unset
     */
    public void setPriority(String value) {
        this.priority = value;
    }

}

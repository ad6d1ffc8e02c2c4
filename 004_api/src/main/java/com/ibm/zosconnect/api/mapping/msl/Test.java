package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Java class for Test complex type. A test that selects when a mapping runs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Test", propOrder = { "content" })
public class Test {

    // The element's text goes into content. An @XmlValue type may have only attributes besides it,
    // so propOrder lists content alone.
    @XmlValue
    protected String content;
    // lang is stored as given; nothing here checks content against it.
    @XmlAttribute(name = "lang")
    protected String lang;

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
     * Gets the lang attribute.
     *
     * @return the value, or null if unset
     */
    public String getLang() {
        return lang;
    }

    /**
     * Sets the lang attribute.
     *
     * @param value the value, or null to unset
     */
    public void setLang(String value) {
        this.lang = value;
    }

}

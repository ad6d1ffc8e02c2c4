package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Java class for Code complex type. Code of a mapping, or a reference to it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Code", propOrder = { "content" })
public class Code {

    // The text becomes the element body. Once a class has an XmlValue field, its other bound
    // fields must be attributes, so an element field added here breaks the binding.
    @XmlValue
    protected String content;
    @XmlAttribute(name = "lang")
    protected String lang;
    // Nothing here stops content and ref from both being set.
    @XmlAttribute(name = "ref")
    protected String ref;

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

    /**
     * Gets the ref attribute.
     *
     * @return the value, or null if unset
     */
    public String getRef() {
        return ref;
    }

    /**
     * Sets the ref attribute.
     *
     * @param value the value, or null to unset
     */
    public void setRef(String value) {
        this.ref = value;
    }

}

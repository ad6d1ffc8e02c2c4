package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Namespace complex type. A namespace prefix used by the paths of the mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Namespace", propOrder = {  })
public class Namespace {

    // All three values are attributes with no defaults, so each getter returns null when its
    // attribute was omitted.
    @XmlAttribute(name = "prefix")
    protected String prefix;
    @XmlAttribute(name = "kind")
    protected String kind;
    // The uri is held as a plain String, and nothing here parses or checks it.
    @XmlAttribute(name = "uri")
    protected String uri;

    /**
     * Gets the prefix attribute.
     *
     * @return the value, or null if unset
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Sets the prefix attribute.
     *
     * @param value the value, or null to unset
     */
    public void setPrefix(String value) {
        this.prefix = value;
    }

    /**
     * Gets the kind attribute.
     *
     * @return the value, or null if unset
     */
    public String getKind() {
        return kind;
    }

    /**
     * Sets the kind attribute.
     *
     * @param value the value, or null to unset
     */
    public void setKind(String value) {
        this.kind = value;
    }

    /**
     * Gets the uri attribute.
     *
     * @return the value, or null if unset
     */
    public String getUri() {
        return uri;
    }

    /**
     * Sets the uri attribute.
     *
     * @param value the value, or null to unset
     */
    public void setUri(String value) {
        this.uri = value;
    }

}

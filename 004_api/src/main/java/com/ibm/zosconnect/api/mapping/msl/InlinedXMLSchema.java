package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for InlinedXMLSchema complex type. An XML schema held inside the mapping file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InlinedXMLSchema", propOrder = { "any" })
public class InlinedXMLSchema {

    // Without lax or a DOM handler, JAXB keeps each child element here as a DOM Element in
    // document order rather than as a bound object.
    @XmlAnyElement
    protected List<Object> any;
    // This is an attribute, so it stays out of propOrder. It is null when absent.
    @XmlAttribute(name = "namespace")
    protected String namespace;

    /**
     * Gets the live list of schema elements held; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the namespace attribute.
     *
     * @return the value, or null if unset
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Sets the namespace attribute.
     *
     * @param value the value, or null to unset
     */
    public void setNamespace(String value) {
        this.namespace = value;
    }

}

package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Generation complex type. How code is generated from the mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Generation", propOrder = { "property" })
public class Generation {

    // With field access, JAXB reads and writes this list directly, not through the getter. The
    // field can stay null when a document has no property element.
    protected List<Property> property;
    // This is bound as an attribute, so it stays out of propOrder, which lists only elements.
    @XmlAttribute(name = "engine")
    protected String engine;

    /**
     * Gets the live list of the property elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<Property> getProperty() {
        if (property == null) {
            property = new ArrayList<Property>();
        }
        return this.property;
    }

    /**
     * Gets the engine attribute.
     *
     * @return the value, or null if unset
     */
    public String getEngine() {
        return engine;
    }

    /**
     * Sets the engine attribute.
     *
     * @param value the value, or null to unset
     */
    public void setEngine(String value) {
        this.engine = value;
    }

}

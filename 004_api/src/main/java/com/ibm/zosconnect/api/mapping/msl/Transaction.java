package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Transaction complex type. Groups database mappings into one unit of work.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transaction", propOrder = { "documentation", "nested" })
public class Transaction {

    // JAXB fills these fields directly under FIELD access. propOrder puts documentation before the
    // nested mappings.
    protected Documentation documentation;
    protected List<DatabaseMapping> nested;
    // kind is stored as plain text; nothing here checks or maps its value.
    @XmlAttribute(name = "kind")
    protected String kind;

    /**
     * Gets the documentation element.
     *
     * @return the value, or null if unset
     */
    public Documentation getDocumentation() {
        return documentation;
    }

    /**
     * Sets the documentation element.
     *
     * @param value the value, or null to unset
     */
    public void setDocumentation(Documentation value) {
        this.documentation = value;
    }

    /**
     * Gets the live list of the nested elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<DatabaseMapping> getNested() {
        // A null list stands for no nested mappings. There is no setter, so callers add to the
        // list returned here, and its order is kept.
        if (nested == null) {
            nested = new ArrayList<DatabaseMapping>();
        }
        return this.nested;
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

}

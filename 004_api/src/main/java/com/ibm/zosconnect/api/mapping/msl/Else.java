/*
 * Holds one Else branch as a JAXB-bound object, with an optional documentation element followed by
 * an ordered list of nested mappings, as propOrder fixes. Field access means JAXB reads and writes
 * the fields directly rather than calling the accessors. Each nested mapping is kept inside a
 * JAXBElement whose element name in the mapping namespace tells which kind it is. There is no
 * setter for the list, so callers add to or remove from the list that getNested returns.
 */
package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Else complex type. The last branch of a condition: its nested mappings run when no test held.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Else", propOrder = { "documentation", "nested" })
public class Else extends MappingGroup {

    // Has no annotation, so under field access it binds to an element named documentation; when it
    // is null, no such element is written.
    protected Documentation documentation;
    // Names every element kind that may appear inside this branch. All matching child elements go
    // into the one list in document order, so kinds stay interleaved rather than grouped. A kind
    // missing from this set cannot be held here.
    @XmlElementRefs({
            // Every entry is marked optional, so a branch with no nested mappings, or with any mix
            // of kinds, fits this field.
            @XmlElementRef(name = "move", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "passthrough", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "assign", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "convert", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "custom", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "function", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "expression", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "submap", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "foreach", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "condition", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "local", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "append", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "join", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "lookup", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "create", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "sort", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "group", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "remove", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "insert", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "update", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "delete", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "select", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "rdbcall", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "rdbreturn", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "return", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "failure", namespace = "http://www.ibm.com/2008/ccl/Mapping", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<? extends Mapping>> nested;

    /**
     * Gets the documentation element.
     *
     * @return the value, or null if unset
     */
    public Documentation getDocumentation() {
        // Returns the held object itself, not a copy, so changes to it show in this branch.
        return documentation;
    }

    /**
     * Sets the documentation element.
     *
     * @param value the value, or null to unset
     */
    public void setDocumentation(Documentation value) {
        // Passing null removes the documentation element from marshalled output.
        this.documentation = value;
    }

    /**
     * Gets the live list of nested mappings, in the order they run (each wrapped in the element naming its kind, e.g. move or passthrough); it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<JAXBElement<? extends Mapping>> getNested() {
        // The field stays null until something fills it, so this check lets callers add items
        // without testing for null first.
        if (nested == null) {
            // ArrayList keeps insertion order, which is the order the nested mappings are written
            // and run.
            nested = new ArrayList<JAXBElement<? extends Mapping>>();
        }
        // Returns the live list rather than a copy, so edits through it change what this branch
        // holds and marshals.
        return this.nested;
    }

}

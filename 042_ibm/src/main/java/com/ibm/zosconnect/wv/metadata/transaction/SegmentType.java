package com.ibm.zosconnect.wv.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for segmentType complex type: an IMS message segment or a CICS container,
 * holding the top-level fields of its data structure.
 *
 * <pre>
 * &lt;complexType name="segmentType"&gt;
 *   &lt;sequence&gt;
 *     &lt;element name="field" type="fieldType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *   &lt;/sequence&gt;
 *   &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}integer" /&gt;
 *   &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *   &lt;attribute name="originalName" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *   &lt;attribute name="required" type="yesnoType" /&gt;
 *   &lt;attribute name="containerType" type="cicsContainerType" /&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", propOrder = {
        "field"
})
public class SegmentType {

    // Top-level fields in document order. getFirstSegmentMaxBytes walks them in this order and
    // counts a redefining field inside the group of the field before it.
    protected List<FieldType> field;

    // BigInteger, because xs:integer has no size limit.
    @XmlAttribute(name = "id")
    protected BigInteger id;

    @XmlAttribute(name = "name")
    protected String name;

    // Keeps the name before renaming, while name holds the one used by the interface.
    @XmlAttribute(name = "originalName")
    protected String originalName;

    // Null when absent, which is distinct from an explicit N.
    @XmlAttribute(name = "required")
    protected YesnoType required;

    // Null when the attribute is absent. Otherwise it is CHAR or BIT.
    @XmlAttribute(name = "containerType")
    protected CicsContainerType containerType;

    /**
     * Gets the live list of top-level fields; items added to it become part of the segment.
     *
     * @return the fields of this segment
     */
    public List<FieldType> getField() {
        // Created on first use, so getField never returns null. With no setter, callers change
        // this list in place.
        if (field == null) {
            field = new ArrayList<FieldType>();
        }
        return this.field;
    }

    /**
     * Gets the id value.
     *
     * @return the id, or null when absent
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * Sets the id value.
     *
     * @param id the id
     */
    public void setId(BigInteger id) {
        this.id = id;
    }

    /**
     * Gets the segment (or container) name as renamed for the interface.
     *
     * @return the name, or null when absent
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the segment name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the original segment or container name.
     *
     * @return the original name, or null when absent
     */
    public String getOriginalName() {
        return originalName;
    }

    /**
     * Sets the original segment or container name.
     *
     * @param originalName the original name
     */
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * Gets whether the container is required.
     *
     * @return Y, N, or null when absent
     */
    public YesnoType getRequired() {
        return required;
    }

    /**
     * Sets whether the container is required.
     *
     * @param required Y or N
     */
    public void setRequired(YesnoType required) {
        this.required = required;
    }

    /**
     * Gets the CICS container type.
     *
     * @return CHAR, BIT, or null when absent
     */
    public CicsContainerType getContainerType() {
        return containerType;
    }

    /**
     * Sets the CICS container type.
     *
     * @param containerType CHAR or BIT
     */
    public void setContainerType(CicsContainerType containerType) {
        this.containerType = containerType;
    }
}

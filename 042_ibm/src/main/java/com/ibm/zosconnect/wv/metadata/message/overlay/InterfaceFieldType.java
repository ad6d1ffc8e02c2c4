package com.ibm.zosconnect.wv.metadata.message.overlay;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for interfaceFieldType complex type.
 * 
 *          <pre>
 * &lt;p>class="code">
 * &lt;complexType name="interfaceFieldType">
 * &lt;sequence>
 * &lt;element name="field" type="{http://www.ibm.com/ims/Transaction}interfaceFieldType" maxOccurs="unbounded" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="included" type="{http://www.ibm.com/ims/Transaction}yesnoType" />
 * &lt;attribute name="fieldName" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="defaultValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="isHex" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;/complexType>
 * &lt;/p>class="code">
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interfaceFieldType")
public class InterfaceFieldType {
    /**
     * Unused at runtime.
     */
    static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "5655-CE3 (c) Copyright IBM Corp. 2010, 2017 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";

    @XmlAttribute(name = "included")
    protected YesnoType included;
    @XmlAttribute(name = "fieldName")
    protected String fieldName;
    @XmlAttribute(name = "defaultValue")
    protected String defaultValue;
    @XmlAttribute(name = "isHex")
    protected Boolean isHex;

    /**
     * Nested child fields under the same type, so these form a tree; associatedFieldType is
     * excluded from XML.
     */
    protected List<InterfaceFieldType> field;
    @XmlTransient
    protected FieldType associatedFieldType;

    /**
     * Gets the value of the included property.
     * 
     * &#064;return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIncluded() {
        return included;
    }

    /**
     * Sets the value of the included property.
     * 
     * &#064;param value allowed object is {@link YesnoType }
     * 
     */
    public void setIncluded(YesnoType value) {
        this.included = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Treats a missing isHex attribute as false.
     */
    public boolean getIsHex() {
        if (isHex != null && isHex == true) {
            return true;
        }
        return false;
    }

    /**
     * Gets the value of the field property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the field property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getField().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link InterfaceFieldType }
     * 
     * @return a reference to the live list of field
     */
    public List<InterfaceFieldType> getField() {
        // Lazily created so XML without children still yields an empty, modifiable list.
        if (field == null) {
            field = new ArrayList<InterfaceFieldType>();
        }
        return this.field;
    }

    /**
     * Lower-case method names do not follow bean naming, so bean-based tools will not see these as
     * setters.
     */
    public void setfieldName(String aFieldName) {
        fieldName = aFieldName;
    }

    public void setDefaultValue(String aDefaultValue) {
        defaultValue = aDefaultValue;
    }

    public void setisHex(boolean aIsHex) {
        isHex = aIsHex;
    }

    /**
     * Link to the transaction field this overlay field applies to; not serialized.
     */
    public FieldType getAssociatedFieldType() {
        return this.associatedFieldType;
    }

    public void setAssociatedFieldType(FieldType fieldType) {
        associatedFieldType = fieldType;
    }

    /**
     * Returns the field name.
     * 
     * &#064;return possible object is {@link String }
     * 
     */
    public String toString() {

        // May return null when no fieldName attribute was given.
        return fieldName;
    }

}

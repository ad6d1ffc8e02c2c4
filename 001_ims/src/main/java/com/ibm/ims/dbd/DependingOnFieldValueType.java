package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Both properties map to XML attributes. With field access, JAXB reads and writes the fields
 * directly and never calls these accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dependingOnFieldValueType", namespace = "http://www.ibm.com/ims/DBD")
public class DependingOnFieldValueType {

    @XmlAttribute
    protected ValueDatatypeType valueDatatype;
    /**
     * The value is kept as plain text; nothing here checks it against valueDatatype.
     */
    @XmlAttribute
    protected String value;

    /**
     * Gets the value of the valueDatatype property.
     * 
     */
    public ValueDatatypeType getValueDatatype() {
        return valueDatatype;
    }

    /**
     * Sets the value of the valueDatatype property.
     * 
     */
    public void setValueDatatype(ValueDatatypeType value) {
        this.valueDatatype = value;
    }

    /**
     * Gets the value of the value property.
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

}

package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each entry becomes one field element holding plain text, written in list order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldListType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "field"
})
public class FieldListType {

    @XmlElement(required = true)
    protected List<String> field;

    /**
     * Gets the value of the field property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the field property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getField().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getField() {
        // This getter never returns null. An empty list still marshals to no field elements, even
        // though the element is marked required.
        if (field == null) {
            field = new ArrayList<>();
        }
        return this.field;
    }

}

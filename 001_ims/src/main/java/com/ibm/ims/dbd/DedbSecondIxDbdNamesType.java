package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived second ix DBD name type entry for java.
 * 
 * <p>Java class for dedbSecondIxDbdNamesType.
 * 
 * <pre>
 * &lt;complexType name="dedbSecondIxDbdNamesType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="secondIxDbdName" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbSecondIxDbdNamesType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "secondIxDbdName"
})
public class DedbSecondIxDbdNamesType {

    // The schema requires at least one secondIxDbdName. The list may still be empty here and then
    // marshals with no entries.
    @XmlElement(required = true)
    protected List<String> secondIxDbdName;

    /**
     * Gets the value of the secondIxDbdName property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a set method for the secondIxDbdName property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSecondIxDbdName().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getSecondIxDbdName() {
        // The list is created on first access, so callers never see null. The stored list is
        // returned, so adds and removals through it change what is marshalled.
        if (secondIxDbdName == null) {
            secondIxDbdName = new ArrayList<String>();
        }
        return this.secondIxDbdName;
    }

}

package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived areas type entry for java.
 * 
 * <p>Java class for areasType.
 * 
 * <pre>
 * &lt;complexType name="areasType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="area" type="{http://www.ibm.com/ims/DBD}areaType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "areasType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "area"
})
public class AreasType {

    // The schema requires at least one area. An empty list is still accepted here and then
    // marshals with no area elements.
    @XmlElement(required = true)
    protected List<AreaType> area;

    /**
     * Gets the value of the area property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a set method for the area property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getArea().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link AreaType }
     * 
     * 
     */
    public List<AreaType> getArea() {
        // The list is created on first access, so this getter never returns null. It returns the
        // stored list, so changes made through it persist and are marshalled.
        if (area == null) {
            area = new ArrayList<AreaType>();
        }
        return this.area;
    }

}

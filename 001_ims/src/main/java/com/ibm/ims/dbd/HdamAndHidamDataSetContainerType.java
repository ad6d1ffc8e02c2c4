package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps the repeated dataSet elements; list order is document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamDataSetContainerType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "dataSet"
})
public class HdamAndHidamDataSetContainerType {

    @XmlElement(required = true)
    protected List<HdamAndHidamDataSetType> dataSet;

    /**
     * Gets the value of the dataSet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataSet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataSet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HdamAndHidamDataSetType }
     * 
     * 
     */
    public List<HdamAndHidamDataSetType> getDataSet() {
        // This getter never returns null. A null or empty list marshals to no dataSet elements,
        // and nothing here checks for at least one.
        if (dataSet == null) {
            dataSet = new ArrayList<>();
        }
        return this.dataSet;
    }

}

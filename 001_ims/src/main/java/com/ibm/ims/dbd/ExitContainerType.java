package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the repeated dataCaptureExitRoutine elements in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exitContainerType", namespace = "http://www.ibm.com/ims/DBD", propOrder = {
    "dataCaptureExitRoutine"
})
public class ExitContainerType {

    @XmlElement(required = true)
    protected List<DataCaptureExitRoutineType> dataCaptureExitRoutine;

    /**
     * Gets the value of the dataCaptureExitRoutine property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataCaptureExitRoutine property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataCaptureExitRoutine().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DataCaptureExitRoutineType }
     * 
     * 
     */
    public List<DataCaptureExitRoutineType> getDataCaptureExitRoutine() {
        // The list is created on first access, so callers never get null. An instance whose list
        // was never touched keeps a null field, and a null or empty list marshals to no elements.
        if (dataCaptureExitRoutine == null) {
            dataCaptureExitRoutine = new ArrayList<>();
        }
        return this.dataCaptureExitRoutine;
    }

}

package com.ibm.zosconnect.api;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for pathType.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pathType", propOrder = { "method" })
public class PathType {

    // Required by the schema, but getMethod returns an empty list when no method elements were
    // present.
    @XmlElement(required = true)
    protected List<MethodType> method;
    // Required; it is kept exactly as given, with no joining to the parent basePath done here.
    @XmlAttribute(name = "relativePath", required = true)
    protected String relativePath;

    /**
     * Gets the value of the method property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the method property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getMethod().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link MethodType }
     * 
     * 
     */
    public List<MethodType> getMethod() {
        // Lazy creation means callers never see null, even for a path with no methods.
        if (method == null) {
            method = new ArrayList<MethodType>();
        }
        return this.method;
    }

    /**
     * Gets the value of the relativePath property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRelativePath() {
        return relativePath;
    }

    /**
     * Sets the value of the relativePath property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRelativePath(String value) {
        this.relativePath = value;
    }

}

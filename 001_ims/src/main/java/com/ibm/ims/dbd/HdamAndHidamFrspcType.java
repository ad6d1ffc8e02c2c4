package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamFrspcType", namespace = "http://www.ibm.com/ims/DBD")
public class HdamAndHidamFrspcType {

    /**
     * Both attributes are optional and nullable. Neither has a default, and no range is checked
     * here.
     */
    @XmlAttribute
    protected Integer fbff;
    @XmlAttribute
    protected Integer fspf;

    /**
     * Gets the value of the fbff property.
     * 
     */
    public Integer getFbff() {
        return fbff;
    }

    /**
     * Sets the value of the fbff property.
     * 
     */
    public void setFbff(Integer value) {
        this.fbff = value;
    }

    /**
     * Gets the value of the fspf property.
     * 
     */
    public Integer getFspf() {
        return fspf;
    }

    /**
     * Sets the value of the fspf property.
     * 
     */
    public void setFspf(Integer value) {
        this.fspf = value;
    }

}

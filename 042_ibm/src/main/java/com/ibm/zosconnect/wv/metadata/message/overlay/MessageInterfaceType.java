package com.ibm.zosconnect.wv.metadata.message.overlay;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for messageInterfaceType complex type.
 * 
 *          <pre>
 * &lt;p>class="code">
 * &lt;complexType name="messageInterfaceType">
 * &lt;sequence>
 * &lt;element name="segment" type="{http://www.ibm.com/ims/Transaction}segmentType" maxOccurs="unbounded" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;/complexType>
 * &lt;/p>class="code">
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messageInterfaceType", propOrder = {
                                                     "segment"
})
public class MessageInterfaceType {
    static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "5655-CE3 (c) Copyright IBM Corp. 2010, 2017 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";

    // Segments in document order as given by propOrder.
    protected List<ServiceInterfaceSegmentType> segment;

    /**
     * Gets the value of the segment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the segment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSegment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ServiceInterfaceSegmentType }
     * 
     * @return a reference to the live list of segment
     */
    public List<ServiceInterfaceSegmentType> getSegment() {
        // Lazily created so callers can add segments without a setter.
        if (segment == null) {
            segment = new ArrayList<ServiceInterfaceSegmentType>();
        }
        return this.segment;
    }

}

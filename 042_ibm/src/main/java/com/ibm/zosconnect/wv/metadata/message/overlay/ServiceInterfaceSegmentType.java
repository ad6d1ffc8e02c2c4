package com.ibm.zosconnect.wv.metadata.message.overlay;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for segmentType complex type.
 * 
 *          <pre>
 * &lt;p>class="code">
 * &lt;complexType name="segmentType">
 * &lt;sequence>
 * &lt;element name="interfaceField" type="{http://www.ibm.com/ims/Transaction}interfaceFieldType" maxOccurs="unbounded" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}integer" />
 * &lt;/complexType>
 * &lt;/p>class="code">
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", propOrder = {
                                            "interfaceField"
})
public class ServiceInterfaceSegmentType {
    static final String copyright_notice =
            "Licensed Materials - Property of IBM "
                    + "5655-CE3 (c) Copyright IBM Corp. 2010, 2017 All Rights Reserved. "
                    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
                    + "by GSA ADP Schedule Contract with IBM Corp.";

    // Field overlays for this segment, in document order.
    protected List<InterfaceFieldType> interfaceField;
    // BigInteger matches the schema's unbounded integer type.
    @XmlAttribute(name = "id")
    protected BigInteger id;
    // Not listed in the schema fragment above, but still bound as an attribute.
    @XmlAttribute(name = "segmentName")
    protected String segmentName;

    /**
     * Gets the value of the interfaceField property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the interfaceField property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getInterfaceField().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link InterfaceFieldType }
     * 
     * @return a reference to the live list of interfaceField
     */
    public List<InterfaceFieldType> getInterfaceField() {
        // Lazily created so an empty segment still gives a modifiable list.
        if (interfaceField == null) {
            interfaceField = new ArrayList<InterfaceFieldType>();
        }
        return this.interfaceField;
    }

    /**
     * Gets the value of the id property.
     * 
     * &#064;return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * &#064;param value allowed object is {@link BigInteger }
     * 
     */
    public void setId(BigInteger value) {
        this.id = value;
    }

    /**
     * Gets the value of the segment name property.
     * 
     * &#064;return possible object is {@link String }
     * 
     */
    public String getSegmentName() {

        return segmentName;
    }

    public void setSegmentName(String segment) {
        this.segmentName = segment;

    }

}

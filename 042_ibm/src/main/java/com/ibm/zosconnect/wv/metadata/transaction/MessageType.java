package com.ibm.zosconnect.wv.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for messageType complex type: one message of a service interface, made of
 * segments (IMS segments or CICS containers) in document order.
 *
 * <pre>
 * &lt;complexType name="messageType"&gt;
 *   &lt;sequence&gt;
 *     &lt;element name="segment" type="segmentType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *   &lt;/sequence&gt;
 *   &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}integer" /&gt;
 *   &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *   &lt;attribute name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messageType", propOrder = {
        "segment"
})
public class MessageType {

    // No annotation is needed: field access maps it to the "segment" elements, in propOrder and in
    // document order.
    protected List<SegmentType> segment;

    // BigInteger, because xs:integer has no size limit.
    @XmlAttribute(name = "id")
    protected BigInteger id;

    @XmlAttribute(name = "name")
    protected String name;

    @XmlAttribute(name = "remarks")
    protected String remarks;

    /**
     * Gets the live list of segments; items added to it become part of the message.
     *
     * @return the segments of this message
     */
    public List<SegmentType> getSegment() {
        // Created on first use, so getSegment never returns null. With no setter, callers change
        // this list in place.
        if (segment == null) {
            segment = new ArrayList<SegmentType>();
        }
        return this.segment;
    }

    /**
     * Gets the id value.
     *
     * @return the id, or null when absent
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * Sets the id value.
     *
     * @param id the id
     */
    public void setId(BigInteger id) {
        this.id = id;
    }

    /**
     * Gets the message name.
     *
     * @return the name, or null when absent
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the message name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the remarks.
     *
     * @return the remarks, or null when absent
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the remarks.
     *
     * @param remarks the remarks
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}

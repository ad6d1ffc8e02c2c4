package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for booleanOverrideType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="booleanOverrideType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="datatypeOverride"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="requestDirection" type="booleanRequestType"/&gt;
 *         &lt;element name="responseDirection" type="booleanResponseType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanOverrideType")
public class BooleanOverrideType extends DatatypeOverride {

    /**
     * The XML element is named requestDirection while the accessors say BooleanRequest; changing
     * this name breaks existing documents.
     */
    @XmlElement(name = "requestDirection")
    protected BooleanRequest request;

    /**
     * The element is named responseDirection in XML; if it is absent after unmarshalling, this
     * field stays null.
     */
    @XmlElement(name = "responseDirection")
    protected BooleanResponse response;

    /**
     * Gets the request value for this BooleanOverrideType.
     *
     * @return value The request direction of the boolean.
     */
    public BooleanRequest getBooleanRequest() {
        // May return null when the document omits requestDirection.
        return request;
    }

    /**
     * Sets the request value for this BooleanOverrideType.
     *
     * @param booleanRequest The request direction of the boolean.
     */
    public void setBooleanRequest(BooleanRequest booleanRequest) {
        this.request = booleanRequest;
    }

    /**
     * Gets the response value for this BooleanOverrideType.
     *
     * @return value The response direction of the boolean.
     */
    public BooleanResponse getBooleanResponse() {
        // May return null when the document omits responseDirection.
        return response;
    }

    /**
     * Sets the response value for this BooleanOverrideType.
     *
     * @param booleanResponse The response direction of the boolean.
     */
    public void setBooleanResponse(BooleanResponse booleanResponse) {
        this.response = booleanResponse;
    }

}

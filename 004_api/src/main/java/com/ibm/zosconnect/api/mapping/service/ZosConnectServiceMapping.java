package com.ibm.zosconnect.api.mapping.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { 
    "mappingContext", 
    "requestMessage", 
    "responseMessages" 
})
@XmlRootElement(name = "ZosConnectServiceMapping", namespace="http://www.ibm.com/zosConnect/2.0/zosConnectServiceMapping")
public class ZosConnectServiceMapping extends MappingComponentType {
 
    // Required for schema generation and marshalling; it may still be null after unmarshalling,
    // and equals allows for that.
    @XmlElement(required = true)
    protected MappingContextType mappingContext;
    @XmlElement(required = true)
    protected RequestMessageType requestMessage;
    // Has no setter; callers change it through the live list returned by the getter.
    protected List<ResponseMessageType> responseMessages;
    // Not compared in equals.
    @XmlAttribute(name = "mappingSpecVersion", required = true)
    protected String mappingSpecVersion;
 
    /**
     * Gets the value of the mappingContext property.
     * 
     * @return
     *     possible object is
     *     {@link MappingContextType }
     *     
     */
    public MappingContextType getMappingContext() {
        return mappingContext;
    }
 
    /**
     * Sets the value of the mappingContext property.
     * 
     * @param value
     *     allowed object is
     *     {@link MappingContextType }
     *     
     */
    public void setMappingContext(MappingContextType value) {
        this.mappingContext = value;
    }
 
    /**
     * Gets the value of the requestMessage property.
     * 
     * @return
     *     possible object is
     *     {@link RequestMessageType }
     *     
     */
    public RequestMessageType getRequestMessage() {
        return requestMessage;
    }
 
    /**
     * Sets the value of the requestMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestMessageType }
     *     
     */
    public void setRequestMessage(RequestMessageType value) {
        this.requestMessage = value;
    }
 
    /**
     * Gets the value of the responseMessages property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the responseMessages property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getResponseMessages().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ResponseMessageType }
     * 
     * 
     */
    public List<ResponseMessageType> getResponseMessages() {
        if (responseMessages == null) {
            responseMessages = new ArrayList<ResponseMessageType>();
        }
        return this.responseMessages;
    }
 
    /**
     * Gets the value of the mappingSpecVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMappingSpecVersion() {
        return mappingSpecVersion;
    }
 
    /**
     * Sets the value of the mappingSpecVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMappingSpecVersion(String value) {
        this.mappingSpecVersion = value;
    }
    
    /**
     * Test for equality
     * @param zosConnectServiceMapping
     * @return
     */
    public boolean equals(ZosConnectServiceMapping zosConnectServiceMapping) {
    	// Compare mapping context
    	if (null == this.mappingContext) {
    		// Overloads rather than overrides Object.equals. Compares the context, the request and
    		// the response list in order, and ignores mappingSpecVersion and annotations.
    		if (null != zosConnectServiceMapping.getMappingContext()) {
    			return false;
    		}
    	} else {
    		if (!this.mappingContext.equals(zosConnectServiceMapping.getMappingContext())) {
    			return false;
    		}
    	}
    	
    	// Compare request messages
    	if (null == this.requestMessage) {
    		if (null != zosConnectServiceMapping.getRequestMessage()) {
    			return false;
    		}
    	} else {
    		// This resolves to RequestMessageType.equals, which compares only the root models.
    		if (!this.requestMessage.equals(zosConnectServiceMapping.getRequestMessage())) {
    			return false;
    		}
    	}
    	
    	// Compare response messages
    	List<ResponseMessageType> otherResponseMessageTypes = zosConnectServiceMapping.getResponseMessages();
    	// Calling the getter creates this list if it is null, so the direct field access at line
    	// 863 is never null there.
    	int i,r = getResponseMessages().size();
    	// Lists of different size never match; with the same size the comparison is by position,
    	// so order matters.
    	if (r == otherResponseMessageTypes.size()) {
    		for (i=0; i<r; i++) {
    			// The static type is ResponseMessageType, so the typed overload is used, not
    			// Object.equals.
    			if (!this.responseMessages.get(i).equals(otherResponseMessageTypes.get(i))) {
    				return false;
    			}
    		}
    	} else {
    		return false;
    	}
    	return true;
    }
    
}

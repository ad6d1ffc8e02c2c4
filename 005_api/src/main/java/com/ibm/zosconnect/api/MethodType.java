package com.ibm.zosconnect.api;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for methodType.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "methodType", propOrder = { "content" })
public class MethodType {

    // The element's text body is bound here; MethodType has no child elements, only attributes and
    // this text.
    @XmlValue
    protected String content;
    // Required; the XML value must match a MethodValues constant name in upper case, such as
    // "GET".
    @XmlAttribute(name = "type", required = true)
    protected MethodValues type;
    // Required by the schema, but nothing in this class enforces it when the object is built by
    // hand.
    @XmlAttribute(name = "zosConnectServiceRef", required = true)
    protected String zosConnectServiceRef;
    @XmlAttribute(name = "httpXformFile")
    protected String httpXformFile;
    @XmlAttribute(name = "operationId")
    protected String operationId;
    @XmlAttribute(name = "summary")
    protected String summary;
    @XmlAttribute(name = "description")
    protected String description;
    // Kept as a single raw string; any splitting of several media types is left to the caller.
    @XmlAttribute(name = "consumes")
    protected String consumes;
    // Kept as a single raw string, like consumes.
    @XmlAttribute(name = "produces")
    protected String produces;

    /**
     * Gets the value of the content property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link MethodValues }
     * 
     */
    public MethodValues getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link MethodValues }
     * 
     */
    public void setType(MethodValues value) {
        this.type = value;
    }

    /**
     * Gets the value of the zosConnectServiceRef property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getZosConnectServiceRef() {
        return zosConnectServiceRef;
    }

    /**
     * Sets the value of the zosConnectServiceRef property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setZosConnectServiceRef(String value) {
        this.zosConnectServiceRef = value;
    }

    /**
     * Gets the value of the httpXformFile property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getHttpXformFile() {
        return httpXformFile;
    }

    /**
     * Sets the value of the httpXformFile property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setHttpXformFile(String value) {
        this.httpXformFile = value;
    }

    /**
     * Gets the value of the operationId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOperationId() {
        return operationId;
    }

    /**
     * Sets the value of the operationId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOperationId(String value) {
        this.operationId = value;
    }

    /**
     * Gets the value of the summary property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSummary() {
        return summary;
    }

    /**
     * Sets the value of the summary property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSummary(String value) {
        this.summary = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the consumes property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConsumes() {
        return consumes;
    }

    /**
     * Sets the value of the consumes property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setConsumes(String value) {
        this.consumes = value;
    }

    /**
     * Gets the value of the produces property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getProduces() {
        return produces;
    }

    /**
     * Sets the value of the produces property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setProduces(String value) {
        this.produces = value;
    }

}

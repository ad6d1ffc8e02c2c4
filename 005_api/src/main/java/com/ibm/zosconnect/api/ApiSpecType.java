package com.ibm.zosconnect.api;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for apiSpecType.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "apiSpecType", propOrder = { "path", "apiDoc" })
public class ApiSpecType {

    // Marked required, yet getPath still returns an empty list when the element was absent, so
    // callers cannot tell missing from empty.
    @XmlElement(required = true)
    protected List<PathType> path;
    // Optional and repeatable; each entry carries its own docType attribute, so several documents
    // of different kinds can sit side by side.
    protected List<ApiSpecType.ApiDoc> apiDoc;
    @XmlAttribute(name = "title")
    protected String title;
    // Only basePath is required among the attributes; every other attribute field stays null when
    // absent from the XML.
    @XmlAttribute(name = "basePath", required = true)
    protected String basePath;
    @XmlAttribute(name = "description")
    protected String description;
    @XmlAttribute(name = "version")
    protected String version;
    @XmlAttribute(name = "connectionRef")
    protected String connectionRef;
    @XmlAttribute(name = "contactName")
    protected String contactName;
    @XmlAttribute(name = "contactURL")
    protected String contactURL;
    @XmlAttribute(name = "contactEmail")
    protected String contactEmail;
    // Boxed Booleans stay null when the attribute is absent, so callers must treat null separately
    // from false and never unbox directly.
    @XmlAttribute(name = "ignoreMIMEType")
    protected Boolean ignoreMIMEType;
    @XmlAttribute(name = "useMIMEType")
    protected Boolean useMIMEType;
    // Paired with contentTypeForEmptyBody; nothing here checks that one is set when the other is,
    // so each may be null independently.
    @XmlAttribute(name = "sendContentTypeForEmptyBody")
    protected Boolean sendContentTypeForEmptyBody;
    @XmlAttribute(name = "contentTypeForEmptyBody")
    protected String contentTypeForEmptyBody;

    /**
     * Gets the value of the path property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the path property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getPath().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PathType }
     * 
     * 
     */
    public List<PathType> getPath() {
        // Created lazily so an unmarshalled document with no path elements still gives a usable
        // list instead of null.
        if (path == null) {
            path = new ArrayList<PathType>();
        }
        // The live list is returned, so adding or removing entries changes what a later marshal
        // writes.
        return this.path;
    }

    /**
     * Gets the value of the apiDoc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the apiDoc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getApiDoc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ApiSpecType.ApiDoc }
     * 
     * 
     */
    public List<ApiSpecType.ApiDoc> getApiDoc() {
        // Lazy creation matches getPath: absent apiDoc elements give an empty list, never null.
        if (apiDoc == null) {
            apiDoc = new ArrayList<ApiSpecType.ApiDoc>();
        }
        return this.apiDoc;
    }

    /**
     * Gets the value of the title property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the basePath property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBasePath() {
        return basePath;
    }

    /**
     * Sets the value of the basePath property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setBasePath(String value) {
        this.basePath = value;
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
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the connectionRef property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConnectionRef() {
        return connectionRef;
    }

    /**
     * Sets the value of the connectionRef property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setConnectionRef(String value) {
        this.connectionRef = value;
    }

    /**
     * Gets the value of the contactName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * Sets the value of the contactName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setContactName(String value) {
        this.contactName = value;
    }

    /**
     * Gets the value of the contactURL property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getContactURL() {
        return contactURL;
    }

    /**
     * Sets the value of the contactURL property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setContactURL(String value) {
        this.contactURL = value;
    }

    /**
     * Gets the value of the contactEmail property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * Sets the value of the contactEmail property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setContactEmail(String value) {
        this.contactEmail = value;
    }

    /**
     * Gets the value of the ignoreMIMEType property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isIgnoreMIMEType() {
        // Returns null, not false, when the attribute was not given.
        return ignoreMIMEType;
    }

    /**
     * Sets the value of the ignoreMIMEType property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setIgnoreMIMEType(Boolean value) {
        this.ignoreMIMEType = value;
    }

    /**
     * Gets the value of the useMIMEType property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isUseMIMEType() {
        // Returns null, not false, when the attribute was not given.
        return useMIMEType;
    }

    /**
     * Sets the value of the useMIMEType property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setUseMIMEType(Boolean value) {
        this.useMIMEType = value;
    }

    /**
     * Gets the value of the sendContentTypeForEmptyBody property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isSendContentTypeForEmptyBody() {
        // Returns null, not false, when the attribute was not given.
        return sendContentTypeForEmptyBody;
    }

    /**
     * Sets the value of the sendContentTypeForEmptyBody property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setSendContentTypeForEmptyBody(Boolean value) {
        this.sendContentTypeForEmptyBody = value;
    }

    /**
     * Gets the value of the contentTypeForEmptyBody property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getContentTypeForEmptyBody() {
        return contentTypeForEmptyBody;
    }

    /**
     * Sets the value of the contentTypeForEmptyBody property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setContentTypeForEmptyBody(String value) {
        this.contentTypeForEmptyBody = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value" })
    public static class ApiDoc {

        // The element's text body becomes this string; the docType attribute travels alongside it
        // on the same element.
        @XmlValue
        protected String value;
        // Left null when the attribute is absent; a docType value not matching an ApiDocType
        // constant cannot be bound to this field.
        @XmlAttribute(name = "docType")
        protected ApiDocType docType;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gets the value of the docType property.
         * 
         * @return possible object is {@link ApiDocType }
         * 
         */
        public ApiDocType getDocType() {
            return docType;
        }

        /**
         * Sets the value of the docType property.
         * 
         * @param value allowed object is {@link ApiDocType }
         * 
         */
        public void setDocType(ApiDocType value) {
            this.docType = value;
        }

    }

}

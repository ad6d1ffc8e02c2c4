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
 * api spec
 * 
 * <p>Java class for apiSpecType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "apiSpecType", propOrder = {
    "path",
    "apiDoc"
})
public class ApiSpecType {

    // JAXB maps fields directly, so the XML element names come from these field names, and
    // propOrder fixes the output order as path, then apiDoc; renaming a field or reordering
    // propOrder changes the document produced.
    @XmlElement(required = true)
    protected List<PathType> path;
    // No @XmlElement here, so JAXB treats apiDoc as optional, unlike path, which the schema marks
    // required.
    protected List<ApiSpecType.ApiDoc> apiDoc;
    @XmlAttribute(name = "title")
    protected String title;
    // basePath is the only required attribute, but that is enforced only by schema validation; the
    // setter accepts null.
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
    // Boxed Boolean keeps "attribute absent" (null) apart from an explicit false, so callers must
    // null-check before unboxing or they risk a NullPointerException.
    @XmlAttribute(name = "ignoreMIMEType")
    protected Boolean ignoreMIMEType;
    // Also a boxed Boolean; null means the attribute was not given, and nothing here stops both
    // MIME flags from being set together.
    @XmlAttribute(name = "useMIMEType")
    protected Boolean useMIMEType;

    /**
     * Gets the value of the path property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the path property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPath().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PathType }
     * 
     * 
     */
    public List<PathType> getPath() {
        // Lazy creation means callers never see null, even when no path element was unmarshalled;
        // an absent element and an empty list look the same to callers.
        if (path == null) {
            path = new ArrayList<PathType>();
        }
        return this.path;
    }

    /**
     * Gets the value of the apiDoc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the apiDoc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getApiDoc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ApiSpecType.ApiDoc }
     * 
     * 
     */
    public List<ApiSpecType.ApiDoc> getApiDoc() {
        // Same lazy pattern as getPath, so a spec with no apiDoc elements yields an empty,
        // modifiable list rather than null.
        if (apiDoc == null) {
            apiDoc = new ArrayList<ApiSpecType.ApiDoc>();
        }
        return this.apiDoc;
    }

    /**
     * Gets the value of the title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the basePath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBasePath() {
        return basePath;
    }

    /**
     * Sets the value of the basePath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBasePath(String value) {
        this.basePath = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the connectionRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionRef() {
        return connectionRef;
    }

    /**
     * Sets the value of the connectionRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionRef(String value) {
        this.connectionRef = value;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String value) {
        this.contactName = value;
    }

    public String getContactURL() {
        return contactURL;
    }

    public void setContactURL(String value) {
        this.contactURL = value;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String value) {
        this.contactEmail = value;
    }

    // Returns the raw boxed value with no default, so an absent attribute comes back as null, not
    // false.
    public Boolean isIgnoreMIMEType() {
        return ignoreMIMEType;
    }

    public void setIgnoreMIMEType(Boolean value) {
        this.ignoreMIMEType = value;
    }

    public Boolean isUseMIMEType() {
        return useMIMEType;
    }

    public void setUseMIMEType(Boolean value) {
        this.useMIMEType = value;
    }

    /**
     * api doc
     * 
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class ApiDoc {

        // @XmlValue makes this string the element's text content; a class with @XmlValue may hold
        // only attributes besides it, so adding another element field would make the JAXB context
        // fail to build.
        @XmlValue
        protected String value;
        // Unmarshalled through the ApiDocType enum mapping; a docType value not in that enum
        // leaves this field null rather than failing.
        @XmlAttribute(name = "docType")
        protected ApiDocType docType;

        /**
         * api description
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gets the value of the docType property.
         * 
         * @return
         *     possible object is
         *     {@link ApiDocType }
         *     
         */
        public ApiDocType getDocType() {
            return docType;
        }

        /**
         * Sets the value of the docType property.
         * 
         * @param value
         *     allowed object is
         *     {@link ApiDocType }
         *     
         */
        public void setDocType(ApiDocType value) {
            this.docType = value;
        }

    }

}

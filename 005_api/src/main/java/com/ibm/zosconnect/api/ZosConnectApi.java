package com.ibm.zosconnect.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "content" })
@XmlRootElement(name = "zosConnectApi", namespace = "http://www.ibm.com/zosConnect/2.0/zosConnectApi")
public class ZosConnectApi {

    // Mixed content: the list holds String runs of text between elements together with JAXBElement
    // wrappers for apiSpec, so callers must check the type of each entry.
    @XmlElementRef(name = "apiSpec", namespace = "http://www.ibm.com/zosConnect/2.0/zosConnectApi", type = JAXBElement.class)
    @XmlMixed
    protected List<Serializable> content;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    // Kept as a plain string; nothing here checks it or turns it into a charset.
    @XmlAttribute(name = "runtimeCodePage")
    protected String runtimeCodePage;
    @XmlAttribute(name = "packageSpecVersion", required = true)
    protected String packageSpecVersion;
    // Stays null when the attribute is absent; only the getter supplies the default.
    @XmlAttribute(name = "packageType")
    protected PackageTypeValues packageType;

    /**
     * Gets the value of the content property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Serializable}
     * {@link JAXBElement }{@code <}{@link ApiSpecType }{@code >}
     * 
     * 
     */
    public List<Serializable> getContent() {
        // Lazy creation gives an empty list for a root element with no content.
        if (content == null) {
            content = new ArrayList<Serializable>();
        }
        return this.content;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the runtimeCodePage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRuntimeCodePage() {
        return runtimeCodePage;
    }

    /**
     * Sets the value of the runtimeCodePage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRuntimeCodePage(String value) {
        this.runtimeCodePage = value;
    }

    /**
     * Gets the value of the packageSpecVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPackageSpecVersion() {
        return packageSpecVersion;
    }

    /**
     * Sets the value of the packageSpecVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPackageSpecVersion(String value) {
        this.packageSpecVersion = value;
    }

    /**
     * Gets the value of the packageType property.
     * 
     * @return
     *     possible object is
     *     {@link PackageTypeValues }
     *     
     */
    public PackageTypeValues getPackageType() {
        // An absent packageType reads as PROVIDER, but the field stays null, so marshalling again
        // leaves the attribute out instead of writing "provider".
        if (packageType == null) {
            return PackageTypeValues.PROVIDER;
        } else {
            return packageType;
        }
    }

    /**
     * Sets the value of the packageType property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageTypeValues }
     *     
     */
    public void setPackageType(PackageTypeValues value) {
        this.packageType = value;
    }

}

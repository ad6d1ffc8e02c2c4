package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/** 
 * Java class for Field complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="Field">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="caseOrder">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="dataOrder">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="modifier">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Field", propOrder = { "content" })
public class Field {

    // @XmlValue binds the element's text, so this type carries text plus attributes and cannot
    // have child elements. That is why propOrder lists only content.
    @XmlValue
    protected String content;
    // caseOrder, dataOrder and modifier are collapsed on unmarshal. path is not, so its whitespace
    // is kept as written.
    @XmlAttribute(name = "caseOrder")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String caseOrder;
    @XmlAttribute(name = "dataOrder")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String dataOrder;
    @XmlAttribute(name = "modifier")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String modifier;
    @XmlAttribute(name = "path")
    protected String path;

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
     * Gets the value of the caseOrder property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getCaseOrder() {
        return caseOrder;
    }

    /**
     * Sets the value of the caseOrder property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setCaseOrder(String value) {
        this.caseOrder = value;
    }

    /**
     * Gets the value of the dataOrder property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getDataOrder() {
        // An absent dataOrder reads as "lexical", but the field stays null and is not written back
        // on marshal.
        if (dataOrder == null) {
            return "lexical";
        } else {
            return dataOrder;
        }
    }

    /**
     * Sets the value of the dataOrder property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setDataOrder(String value) {
        this.dataOrder = value;
    }

    /**
     * Gets the value of the modifier property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getModifier() {
        // An absent modifier reads as "ASC". As with dataOrder, the default is applied only by the
        // getter. caseOrder has no default and returns null.
        if (modifier == null) {
            return "ASC";
        } else {
            return modifier;
        }
    }

    /**
     * Sets the value of the modifier property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setModifier(String value) {
        this.modifier = value;
    }

    /**
     * Gets the value of the path property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the value of the path property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setPath(String value) {
        this.path = value;
    }

}

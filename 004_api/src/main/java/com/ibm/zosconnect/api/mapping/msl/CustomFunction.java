package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/** 
 * Java class for CustomFunction complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomFunction", propOrder = { "documentation", "input", "output", "param", "test", "filter" })
public class CustomFunction {

    // Unlike the other mapping types here, this class does not extend Mapping, and output is a
    // list rather than a single designator. propOrder fixes element order by field name.
    protected Documentation documentation;
    protected List<MappingDesignator> input;
    // This is required in the schema only. getOutput returns an empty list when nothing was read,
    // and that marshals with no output elements.
    @XmlElement(required = true)
    protected List<MappingDesignator> output;
    // The param, input and output lists are all created lazily and returned live, so additions go
    // straight into the marshalled form.
    protected List<Param> param;
    protected Test test;
    protected Filter filter;
    // value, lang, location and ref are plain attributes with no defaults and no whitespace
    // collapsing. Absent ones read as null.
    @XmlAttribute(name = "value")
    protected String value;
    @XmlAttribute(name = "lang")
    protected String lang;
    @XmlAttribute(name = "location")
    protected String location;
    @XmlAttribute(name = "ref")
    protected String ref;
    // Whitespace in kind is collapsed on unmarshal, so " type " reads as "type".
    @XmlAttribute(name = "kind")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String kind;

    /**
     * Gets the value of the documentation property.
     * 
     * @return possible object is {@link Documentation }
     *     
     */
    public Documentation getDocumentation() {
        return documentation;
    }

    /**
     * Sets the value of the documentation property.
     * 
     * @param value allowed object is {@link Documentation }
     *     
     */
    public void setDocumentation(Documentation value) {
        this.documentation = value;
    }

    /**
     * Gets the value of the input property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore
     * any modification you make to the returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the input property.
     * 
     * 
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInput().add(newItem);
     * </pre>
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link MappingDesignator }
     */
    public List<MappingDesignator> getInput() {
        if (input == null) {
            input = new ArrayList<MappingDesignator>();
        }
        return this.input;
    }

    /**
     * Gets the value of the output property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore
     * any modification you make to the returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the output property.
     * 
     * 
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutput().add(newItem);
     * </pre>
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link MappingDesignator }
     */
    public List<MappingDesignator> getOutput() {
        if (output == null) {
            output = new ArrayList<MappingDesignator>();
        }
        return this.output;
    }

    /**
     * Gets the value of the param property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore
     * any modification you make to the returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the param property.
     * 
     * 
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParam().add(newItem);
     * </pre>
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Param }
     */
    public List<Param> getParam() {
        if (param == null) {
            param = new ArrayList<Param>();
        }
        return this.param;
    }

    /**
     * Gets the value of the test property.
     * 
     * @return possible object is {@link Test }
     *     
     */
    public Test getTest() {
        return test;
    }

    /**
     * Sets the value of the test property.
     * 
     * @param value allowed object is {@link Test }
     *     
     */
    public void setTest(Test value) {
        this.test = value;
    }

    /**
     * Gets the value of the filter property.
     * 
     * @return possible object is {@link Filter }
     *     
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Sets the value of the filter property.
     * 
     * @param value allowed object is {@link Filter }
     *     
     */
    public void setFilter(Filter value) {
        this.filter = value;
    }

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
     * Gets the value of the lang property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getLang() {
        return lang;
    }

    /**
     * Sets the value of the lang property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setLang(String value) {
        this.lang = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the ref property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getRef() {
        return ref;
    }

    /**
     * Sets the value of the ref property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setRef(String value) {
        this.ref = value;
    }

    /**
     * Gets the value of the kind property.
     * 
     * @return possible object is {@link String }
     *     
     */
    public String getKind() {
        // An absent kind reads as "type" while the field stays null, so the attribute is not
        // written on marshal.
        if (kind == null) {
            return "type";
        } else {
            return kind;
        }
    }

    /**
     * Sets the value of the kind property.
     * 
     * @param value allowed object is {@link String }
     *     
     */
    public void setKind(String value) {
        this.kind = value;
    }

}

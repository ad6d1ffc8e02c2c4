package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * Java class for Condition complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Condition", propOrder = { "_if", "elseif", "_else" })
public class Condition extends MappingGroup {

    // "if" and "else" are Java keywords, so the fields carry an underscore and the XML names are
    // set explicitly. propOrder must use the underscored field names.
    @XmlElement(name = "if", required = true)
    protected If _if;
    protected List<If> elseif;
    @XmlElement(name = "else")
    protected Else _else;

    /**
     * Gets the value of the if property.
     * 
     * @return possible object is {@link If }
     *     
     */
    public If getIf() {
        return _if;
    }

    /**
     * Sets the value of the if property.
     * 
     * @param value allowed object is {@link If }
     *     
     */
    public void setIf(If value) {
        this._if = value;
    }

    /**
     * Gets the value of the elseif property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the elseif property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getElseif().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link If }
     * 
     */
    public List<If> getElseif() {
        // The list is created lazily so callers can add branches directly. Zero elseif branches
        // marshal as no elements.
        if (elseif == null) {
            elseif = new ArrayList<If>();
        }
        return this.elseif;
    }

    /**
     * Gets the value of the else property.
     * 
     * @return possible object is {@link Else }
     *     
     */
    public Else getElse() {
        return _else;
    }

    /**
     * Sets the value of the else property.
     * 
     * @param value allowed object is {@link Else }
     *     
     */
    public void setElse(Else value) {
        this._else = value;
    }

}

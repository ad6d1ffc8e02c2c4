package com.ibm.zosconnect.wv.metadata.transaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for patternDate complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="patternDate">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/ims/Transaction}date">
 *       &lt;sequence>
 *         &lt;element name="dateComponent" type="{http://www.ibm.com/ims/Transaction}dateComponentType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="pattern" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hasHexLiteral" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patternDate")
public class PatternDateType
		extends DateType {

	/**
	 * Pattern for this date. This is valid when converting an Internal mainframe date
	 * to its ASCII representation.
	 */
	@XmlAttribute(name = "pattern")
	protected String pattern;
	/**
	 * True if date has hex literal
	 */
	@XmlAttribute(name = "hasHexLiteral")
	protected Boolean hasHexLiteral;
	/**
	 * Date component
	 */
	protected List<DateComponentType> dateComponent;

	/**
	 * Gets the value of the dateComponent property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the dateComponent property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getDateComponent().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * 
	 * @return
	 *     list of {@link DateComponentType }
	 */
	public List<DateComponentType> getDateComponent() {
		// The list is created lazily, so the getter never returns null. An absent element reads as
		// an empty list.
		if (this.dateComponent == null) {
			this.dateComponent = new ArrayList<DateComponentType>();
		}
		// The live list is returned, and any changes made through it are marshalled.
		return this.dateComponent;
	}

	/**
	 * Gets the value of the pattern property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getPattern() {
		return this.pattern;
	}

	/**
	 * Sets the value of the pattern property.
	 *
	 * @param pattern
	 *     allowed object is
	 *     {@link String }
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Gets the value of the hasHexLiteral property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 */
	public Boolean hasHexLiteral() {
		// Boolean is boxed, so null means the attribute was absent. Unboxing it directly in a
		// condition throws NullPointerException.
		return this.hasHexLiteral;
	}

	/**
	 * Sets the value of the hasHexLiteral property.
	 *
	 * @param hasHexLiteral
	 *     allowed object is
	 *     {@link Boolean }
	 */
	public void setHasHexLiteral(Boolean hasHexLiteral) {
		// Null removes the hasHexLiteral attribute on output.
		this.hasHexLiteral = hasHexLiteral;
	}
}

package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for marshallerType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="marshallerType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="userTypeConverter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="typeConverter" type="{http://www.ibm.com/ims/Transaction}physicalDatatypeType" minOccurs="0"/>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="isNullable" type="{http://www.ibm.com/ims/Transaction}yesnoType" />
 *       &lt;attribute name="encoding" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isSigned" type="{http://www.ibm.com/ims/Transaction}yesnoType" />
 *       &lt;attribute name="isSignLeading" type="{http://www.ibm.com/ims/Transaction}yesnoType" />
 *       &lt;attribute name="isSignSeparate" type="{http://www.ibm.com/ims/Transaction}yesnoType" />
 *       &lt;attribute name="isNativeInteger" type="{http://www.ibm.com/ims/Transaction}yesnoType" />
 *       &lt;attribute name="alignment" type="{http://www.ibm.com/ims/Transaction}alignmentType" />
 *       &lt;attribute name="isDBCSOnly" type="{http://www.ibm.com/ims/Transaction}yesnoType" />
 *       &lt;attribute name="isWCHAROnly" type="{http://www.ibm.com/ims/Transaction}yesnoType" />
 *       &lt;attribute name="pattern" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "marshallerType", propOrder = {
		"userTypeConverter",
		"typeConverter",
		"remarks"
})
public class MarshallerType {
	/**
	 * User type converter Java class name
	 */
	protected String userTypeConverter;
	/**
	 * Physical data type to which the field will be converted
	 */
	protected PhysicalDatatypeType typeConverter;
	/**
	 * Remarks
	 */
	protected String remarks;
	/**
	 * Nullable
	 */
	@XmlAttribute(name = "isNullable")
	protected YesnoType isNullable;
	/**
	 * Encoding
	 */
	@XmlAttribute(name = "encoding")
	protected String encoding;
	/**
	 * Signed
	 */
	@XmlAttribute(name = "isSigned")
	protected YesnoType isSigned;
	/**
	 * True - sign for zoned decimal is found in the leading position
	 * False - sign for zoned decimal is found in the trailing position
	 */
	@XmlAttribute(name = "isSignLeading")
	protected YesnoType isSignLeading;
	/**
	 * Sign separate
	 */
	@XmlAttribute(name = "isSignSeparate")
	protected YesnoType isSignSeparate;
	/**
	 * Native integer
	 */
	@XmlAttribute(name = "isNativeInteger")
	protected YesnoType isNativeInteger;
	/**
	 * Alignment
	 */
	@XmlAttribute(name = "alignment")
	protected AlignmentType alignment;
	/**
	 * True if field is DBCS only
	 */
	@XmlAttribute(name = "isDBCSOnly")
	protected YesnoType isDBCSOnly;
	/**
	 * True if field is WCHAR only
	 */
	@XmlAttribute(name = "isWCHAROnly")
	protected YesnoType isWCHAROnly;
	/**
	 * Pattern
	 */
	@XmlAttribute(name = "pattern")
	protected String pattern;

	/**
	 * Gets the value of the userTypeConverter property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getUserTypeConverter() {
		// Returns null when the element was absent from the XML, because the schema sets minOccurs
		// to 0 and no default is applied.
		return this.userTypeConverter;
	}

	/**
	 * Sets the value of the userTypeConverter property.
	 *
	 * @param userTypeConverter
	 *     allowed object is
	 *     {@link String }
	 */
	public void setUserTypeConverter(String userTypeConverter) {
		// Setting null drops the element from marshalled output. The value is kept as a plain
		// string and is not checked against any class here.
		this.userTypeConverter = userTypeConverter;
	}

	/**
	 * Gets the value of the typeConverter property.
	 *
	 * @return
	 *     possible object is
	 *     {@link PhysicalDatatypeType }
	 */
	public PhysicalDatatypeType getTypeConverter() {
		// Null means the typeConverter element was absent. Callers must handle that case, since no
		// default physical type is chosen here.
		return this.typeConverter;
	}

	/**
	 * Sets the value of the typeConverter property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link PhysicalDatatypeType }
	 */
	public void setTypeConverter(PhysicalDatatypeType value) {
		// The enum name is written as the element text, so only the PhysicalDatatypeType constants
		// can round-trip.
		this.typeConverter = value;
	}

	/**
	 * Gets the value of the remarks property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getRemarks() {
		return this.remarks;
	}

	/**
	 * Sets the value of the remarks property.
	 *
	 * @param remarks
	 *     allowed object is
	 *     {@link String }
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}


	/**
	 * Gets the value of the isNullable property.
	 *
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 */
	public YesnoType getIsNullable() {
		// All yes/no attributes return null when the attribute was not present. Callers must treat
		// null as unspecified, which is distinct from N.
		return this.isNullable;
	}

	/**
	 * Sets the value of the isNullable property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 */
	public void setIsNullable(YesnoType value) {
		// Setting null removes the isNullable attribute on marshalling. Setting N writes it
		// explicitly.
		this.isNullable = value;
	}

	/**
	 * Gets the value of the encoding property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getEncoding() {
		// The encoding is a free-form string and is not validated against any charset here.
		return this.encoding;
	}

	/**
	 * Sets the value of the encoding property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setEncoding(String value) {
		this.encoding = value;
	}

	/**
	 * Gets the value of the isSigned property.
	 *
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 */
	public YesnoType getIsSigned() {
		return this.isSigned;
	}

	/**
	 * Sets the value of the isSigned property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 */
	public void setIsSigned(YesnoType value) {
		this.isSigned = value;
	}

	/**
	 * Gets the value of the isSignLeading property.
	 *
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 */
	public YesnoType getIsSignLeading() {
		// Per the field comment, Y means the zoned decimal sign is leading and N means trailing.
		// Null leaves the choice to the consumer.
		return this.isSignLeading;
	}

	/**
	 * Sets the value of the isSignLeading property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 */
	public void setIsSignLeading(YesnoType value) {
		this.isSignLeading = value;
	}

	/**
	 * Gets the value of the isSignSeparate property.
	 *
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 */
	public YesnoType getIsSignSeparate() {
		return this.isSignSeparate;
	}

	/**
	 * Sets the value of the isSignSeparate property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 */
	public void setIsSignSeparate(YesnoType value) {
		this.isSignSeparate = value;
	}

	/**
	 * Gets the value of the isNativeInteger property.
	 *
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 */
	public YesnoType getIsNativeInteger() {
		return this.isNativeInteger;
	}

	/**
	 * Sets the value of the isNativeInteger property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 */
	public void setIsNativeInteger(YesnoType value) {
		this.isNativeInteger = value;
	}

	/**
	 * Gets the value of the alignment property.
	 *
	 * @return
	 *     possible object is
	 *     {@link AlignmentType }
	 */
	public AlignmentType getAlignment() {
		// Null when no alignment attribute was given.
		return this.alignment;
	}

	/**
	 * Sets the value of the alignment property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link AlignmentType }
	 */
	public void setAlignment(AlignmentType value) {
		this.alignment = value;
	}

	/**
	 * Gets the value of the isDBCSOnly property.
	 *
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 */
	public YesnoType getIsDBCSOnly() {
		return this.isDBCSOnly;
	}

	/**
	 * Sets the value of the isDBCSOnly property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 */
	public void setIsDBCSOnly(YesnoType value) {
		this.isDBCSOnly = value;
	}

	/**
	 * Gets the value of the isWCHAROnly property.
	 *
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 */
	public YesnoType getIsWCHAROnly() {
		return this.isWCHAROnly;
	}

	/**
	 * Sets the value of the isWCHAROnly property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 */
	public void setIsWCHAROnly(YesnoType value) {
		this.isWCHAROnly = value;
	}

	/**
	 * Gets the value of the pattern property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getPattern() {
		// This pattern belongs to the marshaller and is separate from the pattern on
		// PatternDateType.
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
		// The string is stored as given. No pattern syntax is checked here.
		this.pattern = pattern;
	}
}

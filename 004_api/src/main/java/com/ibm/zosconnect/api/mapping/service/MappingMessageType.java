package com.ibm.zosconnect.api.mapping.service;

import com.ibm.zosconnect.api.rules.BooleanExpression;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB binds the fields directly and the getters and setters are not used for
 * binding.
 */
@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "MappingMessageType", propOrder = { 
    "mappingRootModel", 
    "mappingRulesModel", 
    "booleanExpression" 
})
@XmlSeeAlso({ 
	RequestMessageType.class, 
	ResponseMessageType.class 
}) 
public class MappingMessageType extends MappingComponentType{

	// Required for schema generation and marshalling; unmarshalling does not reject a document
	// that omits it, so this can still be null.
	@XmlElement(required=true)
	protected MappingModelType mappingRootModel;

	// Optional element; null when absent from the document.
	protected MappingModelType mappingRulesModel;

	// Element order in XML follows propOrder: root model, then rules model, then the boolean
	// expression.
	protected BooleanExpression booleanExpression;

	/**
	 * Gets the value of the mappingRootModel property.
	 * 
	 * @return possible object is {@link MappingModelType }
	 * 
	 */
	public MappingModelType getMappingRootModel() {
		return mappingRootModel;
	}

	/**
	 * Sets the value of the mappingRootModel property.
	 * 
	 * @param value
	 *            allowed object is {@link MappingModelType }
	 * 
	 */
	public void setMappingRootModel(MappingModelType value) {
		this.mappingRootModel = value;
	}

	/**
	 * Gets the value of the mappingRulesModel property.
	 * 
	 * @return possible object is {@link MappingModelType }
	 * 
	 */
	public MappingModelType getMappingRulesModel() {
		return mappingRulesModel;
	}

	/**
	 * Sets the value of the mappingRulesModel property.
	 * 
	 * @param value
	 *            allowed object is {@link MappingModelType }
	 * 
	 */
	public void setMappingRulesModel(MappingModelType value) {
		this.mappingRulesModel = value;
	}

	/**
	 * Gets the value of the booleanExpression property.
	 * 
	 * @return possible object is {@link BooleanExpression }
	 * 
	 */
	public BooleanExpression getBooleanExpression() {
		return booleanExpression;
	}

	/**
	 * Sets the value of the booleanExpression property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanExpression }
	 * 
	 */
	public void setBooleanExpression(BooleanExpression value) {
		this.booleanExpression = value;
	}

}

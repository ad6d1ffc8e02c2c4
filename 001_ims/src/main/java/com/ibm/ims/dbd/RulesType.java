package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for rulesType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="rulesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="insertionRule" type="{http://www.ibm.com/ims/DBD}insertionAndReplacementRuleType" />
 *       &lt;attribute name="deletionRule" type="{http://www.ibm.com/ims/DBD}deletionRuleType" />
 *       &lt;attribute name="replacementRule" type="{http://www.ibm.com/ims/DBD}insertionAndReplacementRuleType" />
 *       &lt;attribute name="insertionLocation" type="{http://www.ibm.com/ims/DBD}insertionLocationType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rulesType", namespace = "http://www.ibm.com/ims/DBD")
public class RulesType {

	/**
	 * Insertion and replacement share one enum type, but each is stored and defaulted on its own;
	 * absent attributes stay null.
	 */
	@XmlAttribute
	protected InsertionAndReplacementRuleType insertionRule;
	@XmlAttribute
	protected DeletionRuleType deletionRule;
	@XmlAttribute
	protected InsertionAndReplacementRuleType replacementRule;
	@XmlAttribute
	protected InsertionLocationType insertionLocation;

	/**
	 * Gets the value of the insertionRule property.
	 * 
	 * @return possible object is {@link InsertionAndReplacementRuleType }
	 * 
	 */
	public InsertionAndReplacementRuleType getInsertionRule() {
		// Returns null when insertionRule is absent; this class supplies no default rule.
		return insertionRule;
	}

	/**
	 * Sets the value of the insertionRule property.
	 * 
	 * @param value
	 *            allowed object is {@link InsertionAndReplacementRuleType }
	 * 
	 */
	public void setInsertionRule(InsertionAndReplacementRuleType value) {
		this.insertionRule = value;
	}

	/**
	 * Gets the value of the deletionRule property.
	 * 
	 * @return possible object is {@link DeletionRuleType }
	 * 
	 */
	public DeletionRuleType getDeletionRule() {
		// Returns null when deletionRule is absent.
		return deletionRule;
	}

	/**
	 * Sets the value of the deletionRule property.
	 * 
	 * @param value
	 *            allowed object is {@link DeletionRuleType }
	 * 
	 */
	public void setDeletionRule(DeletionRuleType value) {
		this.deletionRule = value;
	}

	/**
	 * Gets the value of the replacementRule property.
	 * 
	 * @return possible object is {@link InsertionAndReplacementRuleType }
	 * 
	 */
	public InsertionAndReplacementRuleType getReplacementRule() {
		// Returns null when replacementRule is absent, even if insertionRule is set.
		return replacementRule;
	}

	/**
	 * Sets the value of the replacementRule property.
	 * 
	 * @param value
	 *            allowed object is {@link InsertionAndReplacementRuleType }
	 * 
	 */
	public void setReplacementRule(InsertionAndReplacementRuleType value) {
		this.replacementRule = value;
	}

	/**
	 * Gets the value of the insertionLocation property.
	 * 
	 * @return possible object is {@link InsertionLocationType }
	 * 
	 */
	public InsertionLocationType getInsertionLocation() {
		// Returns null when insertionLocation is absent.
		return insertionLocation;
	}

	/**
	 * Sets the value of the insertionLocation property.
	 * 
	 * @param value
	 *            allowed object is {@link InsertionLocationType }
	 * 
	 */
	public void setInsertionLocation(InsertionLocationType value) {
		this.insertionLocation = value;
	}

}

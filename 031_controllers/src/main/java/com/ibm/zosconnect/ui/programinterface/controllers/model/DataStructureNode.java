package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.mpm.FieldValue;

/**
 * This class is a UI tree node.<br>
 * The node is used to represent a Data Structure in the tree.
 */
public class DataStructureNode extends TestCaseNode {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	private FieldType dataStructure;
	private FieldValue fieldValue;

	/**
	 * This is the constructor of the class.
	 * 
	 * @param dataStructure the associated dataStructure field
	 * @param parentNode the parent node
	 */
	public DataStructureNode(FieldType dataStructure, TestCaseNode parentNode) {
		// The node is labelled with the structure's name, so dataStructure must not be null here.
		super(dataStructure.getName(), parentNode);
		this.dataStructure = dataStructure;
	}

	/**
	 * Returns the data structure of this node.
	 * 
	 * @return dataStructure the data structure field.
	 */
	public FieldType getDataStructure() {
		return dataStructure;
	}

	/**
	 * Sets the data structure of this node.
	 * 
	 * @param dataStructure the data structure field.
	 */
	public void setDataStructure(FieldType dataStructure) {
		this.dataStructure = dataStructure;
	}

	/**
	 * Sets the field value of this node.
	 * 
	 * @param fieldValueType the field value
	 */
	public void setFieldValue(FieldValue fieldValueType) {
		// Stays null until set, so callers of getFieldValue() must allow for null.
		this.fieldValue = fieldValueType;
	}

	/**
	 * Returns the field value of this node.
	 * 
	 * @return The field value, if set
	 */
	public FieldValue getFieldValue() {
		return fieldValue;
	}

}

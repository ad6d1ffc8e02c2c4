/*
 * Leaf of the test-case tree that shows one FieldValue, labelled by its field name and linked back
 * to the field's metadata.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.mpm.FieldValue;

import java.util.List;

public class FieldNode extends TestCaseNode {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private FieldValue fieldValue;

	public FieldNode(FieldValue fieldValue, TestCaseNode parentNode) 
	{
		super(fieldValue.getFieldName(), parentNode);
		this.fieldValue = fieldValue;
	}

	/**
	 * Returns null rather than an empty list, so callers that walk children must check for null.
	 */
	@Override
	public List<TestCaseNode> getChildren() {
		
		return null;
	}

	/**
	 * Goes from the value to its associated field and then to that field's metadata object.
	 */
	public FieldType getFieldType() {
		return fieldValue.getAssociatedField().getJaxbField();
	}
	
	public FieldValue getFieldValue() {
		return fieldValue;
	}

	@Override
	public String toString() {
		return fieldValue.getFieldName();
	}



}

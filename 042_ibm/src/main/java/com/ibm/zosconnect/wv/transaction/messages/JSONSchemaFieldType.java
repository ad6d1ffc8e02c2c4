/*
 * Pairs one FieldType, fixed at construction, with JSON schema attributes (data type, format and
 * default value) that callers fill in through setters. All three start null until set. Remarks are
 * not stored; they are read straight from the wrapped FieldType on each call.
 */
package com.ibm.zosconnect.wv.transaction.messages;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

public class JSONSchemaFieldType {
	static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5655-CE3 (c) Copyright Acme Systems Corp. 2010, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems Corp.";

	/**
	 * Final, so the wrapped field cannot be swapped after construction, while the three JSON
	 * attributes below stay mutable.
	 */
	private final FieldType fieldType;
	private String jsonDataType;
	private String jsonFormat;
	private String defaultValue;
	
	public JSONSchemaFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
	}

	public String getJsonDataType() {
		return jsonDataType;
	}

	public void setJsonDataType(String jsonDataType) {
		this.jsonDataType = jsonDataType;
	}

	public String getJsonFormat() {
		return jsonFormat;
	}

	public void setJsonFormat(String jsonFormat) {
		this.jsonFormat = jsonFormat;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	public String getRemarks() {
		// Delegates on each call, so a change to the FieldType's remarks shows up here; a null
		// FieldType makes this throw NullPointerException.
		return fieldType.getRemarks();
	}
	
	public FieldType getFieldType() {
		return fieldType;
	}
}

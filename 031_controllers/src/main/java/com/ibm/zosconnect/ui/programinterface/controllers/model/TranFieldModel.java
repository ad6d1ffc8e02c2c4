/*
 * Leaf of the tran tree holding one field's data type, byte length and current value; only the
 * value can change after construction.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

public class TranFieldModel extends TranTreeObject {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String dataType;
	private int bytes;
	private String value;

	/**
	 * Leaves dataType and value null and bytes at 0.
	 */
	public TranFieldModel(String name, TranTreeParent parent) {
		super(name, parent);
	}

	/**
	 * Builds a field with no parent; TranTreeParent.addChild sets the parent link later.
	 */
	public TranFieldModel(String name, String dataType, int bytes, String value) {
		this(name, dataType, bytes, value, null);
	}

	public TranFieldModel(String name, String dataType, int bytes, String value, TranTreeParent parent) {
		super(name, parent);
		this.dataType = dataType;
		this.bytes = bytes;
		this.value = value;
	}

	public String getDataType() {
		return dataType;
	}

	public int getBytes() {
		return bytes;
	}

	public String getValue(){
		return value;
	}
	
	public void setValue(String value) {
		this.value=value;
	}
}

/*
 * Builds a tree of field nodes, each wrapping one FieldType and linking to the parent given at
 * construction and to children appended in order through addChildField. A node can also belong to
 * a RedefinesGroup and carry the isDependsonField flag; both are set after construction by other
 * code.
 */
package com.ibm.zosconnect.wv.mpm;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

import java.util.ArrayList;

public class Field {
	static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5655-CE3 (c) Copyright Acme Systems Corp. 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems Corp.";
	
	private FieldType jaxbField;
	/**
	 * Children keep insertion order, and getChildFields returns this same list, so changes a
	 * caller makes to it change the node.
	 */
	private ArrayList<Field> childFields = new ArrayList<Field>();
	/**
	 * Fixed at construction; a null parent is accepted, and no setter can change it afterwards.
	 */
	private Field parent;
	/**
	 * Stays null until a group adopts this field; RedefinesGroup.addFieldToGroup sets it so the
	 * group's list and this back-reference agree.
	 */
	private RedefinesGroup redefinesGroup;
	private boolean isDependsonField;
	
	public Field(FieldType jaxbField, Field parent) {
		this.jaxbField = jaxbField;
		this.parent = parent;
		// Starts false; only setDependsonField changes it.
		this.isDependsonField = false;
	}
	
	public void addChildField(Field field) {
		childFields.add(field);
	}
	
	public ArrayList<Field> getChildFields(){
		return this.childFields;
	}
	
	public FieldType getJaxbField() {
		return this.jaxbField;
	}
	
	public Field getParent() {
		return this.parent;
	}
	
	public RedefinesGroup getRedefinesGroup() {
		return this.redefinesGroup;
	}
	
	public void setRedefinesGroup(RedefinesGroup redefinesGroup) {
		this.redefinesGroup = redefinesGroup;
	}
	
	public String toString() {
		// Uses the wrapped field's name, so a node built with a null FieldType throws
		// NullPointerException here.
		return jaxbField.getName();
	}

	public boolean isDependsonField() {
		return isDependsonField;
	}

	public void setDependsonField(boolean isDependsonField) {
		this.isDependsonField = isDependsonField;
	}
}

/*
 * Groups FieldModel instances under one redefined field and keeps a two-way link, because adding a
 * field also points that field back at this group.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import java.util.ArrayList;

public class RedefinesGroup {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private ArrayList<FieldModel> redefinesGroupFields;
	private FieldModel redefinedField;

	public RedefinesGroup(FieldModel redefinedField) {
		this.redefinedField = redefinedField;
		redefinesGroupFields = new ArrayList<FieldModel>();
	}

	/**
	 * Duplicates are not checked, so adding the same field twice lists it twice. The constructor
	 * does not add the redefined field to this list.
	 */
	public void addFieldToGroup(FieldModel newField) {
		redefinesGroupFields.add(newField);
		newField.setRedefinesGroup(this);
	}

	/**
	 * Returns the live list, so a caller's changes alter the group but bypass the back-link that
	 * addFieldToGroup sets.
	 */
	public ArrayList<FieldModel> getRedefinesGroupFields() {
		return redefinesGroupFields;
	}

	public FieldModel getRedefinedField() {
		return redefinedField;
	}

	public void setRedefinedField(FieldModel redefinedField) {
		this.redefinedField = redefinedField;
	}
}

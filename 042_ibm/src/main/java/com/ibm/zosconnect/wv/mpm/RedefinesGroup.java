/*
 * Collects fields that share one redefines group. Adding a field appends it to the group's list
 * and points the field back at this group, so any member can reach its siblings.
 */
package com.ibm.zosconnect.wv.mpm;

import java.util.ArrayList;

public class RedefinesGroup {
	
	static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5655-CE3 (c) Copyright Acme Systems Corp. 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems Corp.";

	private ArrayList<Field> redefinesGroupFields;
	
	public RedefinesGroup() {
		redefinesGroupFields = new ArrayList<Field>();
	}
	
	public void addFieldToGroup(Field field) {
		redefinesGroupFields.add(field);
		// Without this back-link, Field.getRedefinesGroup would return null for a member; calling
		// setRedefinesGroup alone would not add the field to this list.
		field.setRedefinesGroup(this);
	}

	public ArrayList<Field> getRedefinesGroupFields() {
		return redefinesGroupFields;
	}
}

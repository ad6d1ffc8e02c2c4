/*
 * Tran tree parent that wraps one top-level FieldType and takes its name from it; the name-only
 * constructor leaves the field null.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

public class TranDataStructureModel extends TranTreeParent {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private FieldType topLevelField;

	public TranDataStructureModel(FieldType field, TranTreeParent parent) {
		super(field.getName(), parent);
		topLevelField = field;
	}

	public TranDataStructureModel(String name, TranTreeParent parent) {
		super(name, parent);
	}

	public FieldType getField() {
		return topLevelField;
	}

	/**
	 * Clears only the field reference while the name and children stay, so getField returns null
	 * afterwards.
	 */
	public void deleteField() {
		topLevelField = null;
	}
}

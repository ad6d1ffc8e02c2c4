/*
 * Holds one shared copy of field values and one interaction so they can be pasted later. Each
 * setter replaces what was stored and sets a flag that the matching canPaste method reports;
 * getSingletonInstance lazily creates the instance that callers share.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import com.ibm.zosconnect.wv.metadata.testcase.InteractionType;
import com.ibm.zosconnect.wv.mpm.FieldValue;

import java.util.HashMap;
import java.util.List;

public class ClipBoard {

	private static ClipBoard clipBoard = null;
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Keyed by field name, so for a list holding A=1 then A=2 only A→2 is kept.
	 */
	private HashMap<String, String>	fieldValues;
	private InteractionType			interaction;
	private boolean					canPasteFieldValues = false;
	private boolean					canPasteInteraction = false;
	
	public ClipBoard()
	{
		fieldValues = new HashMap<String, String>();
	}
	
	public void setFieldValues(List<FieldValue> fieldValueList)
	{
		// Clearing first makes each copy replace the previous one rather than merge with it; an
		// empty list still enables pasting.
		fieldValues.clear();
		for (int i = 0; i < fieldValueList.size(); i++)
		{
			FieldValue	currFieldValue = fieldValueList.get(i);
			fieldValues.put(currFieldValue.getFieldName(), currFieldValue.getFieldValue());
		}
		canPasteFieldValues = true;
	}
	
	public void setInteraction(InteractionType interaction)
	{
		this.interaction = interaction;
		canPasteInteraction = true;
	}
	
	public boolean canPasteFieldValues()
	{
		return canPasteFieldValues;
	}

	public boolean canPasteInteraction()
	{
		return canPasteInteraction;
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public HashMap<String, String> getCopiedFieldValues()
	{
		return fieldValues;
	}

	public InteractionType getInteraction()
	{
		return interaction;
	}	
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ClipBoard getSingletonInstance() {
		
		if (clipBoard == null) {
			clipBoard = new ClipBoard();
		}
		return clipBoard;
	}	
	
}

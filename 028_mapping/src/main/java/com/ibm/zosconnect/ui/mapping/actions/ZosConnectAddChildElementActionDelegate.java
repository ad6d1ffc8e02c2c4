/*
 * Implements the shared flow for adding a child element beneath one selected mapping input/output
 * part. isEnabled allows the action only when exactly one part is selected and its resolved XSD
 * element has the subclass's tag name, with a complex type whose name matches and whose target
 * namespace starts with one of the subclass's prefixes. getCommand expands the part and seeds the
 * public fields from the subclass defaults and the part's current child names. It then opens the
 * add dialog and, on OK, wraps an add command. The delegate itself is handed to both the dialog
 * and the command, so these fields are the state they share.
 */
package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.mapping.actions.dialogs.ZosConnectAddChildElementDialog;
import com.ibm.zosconnect.ui.mapping.commands.ZosConnectAddChildElementCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Delegate for Add Child Element to IO editors
 */
public abstract class ZosConnectAddChildElementActionDelegate extends ZosConnectMappingActionDelegate {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public String elementName;
	public JsonSchemaPrimitiveType elementType;
	/**
	 * Resolved names of the selected part's existing children, replaced on every getCommand call.
	 */
	public List<String> siblingElementNames;
	public boolean required;

	public abstract String getInitialElementName();

	public abstract JsonSchemaPrimitiveType getInitialElementType();

	/**
	 * getSelectedIOEditPart yields null unless exactly one part is selected, so an empty or
	 * multiple selection always disables the action.
	 */
	public boolean isEnabled(){
		boolean retVal = false;
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
		if (selectedIOEditPart != null) {
			EObject parentRealModel = getRealModel(selectedIOEditPart);
			
			if (parentRealModel instanceof XSDElementDeclaration) {
				XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
				// Resolving follows an element reference to its declaration, so the name and type
				// checks below use the referenced element rather than the reference.
				xsdEle = xsdEle.getResolvedElementDeclaration();
				
				if (StringUtils.equals(getEnabledTagName(), xsdEle.getName())) {
					XSDTypeDefinition xsdEleType = xsdEle.getTypeDefinition();
					
					if (xsdEleType instanceof XSDComplexTypeDefinition) {
						XSDComplexTypeDefinition xsdEleCompType = (XSDComplexTypeDefinition) xsdEleType;
						
						// startsWithAny is false for a null namespace and for an empty prefix
						// array, so an unqualified type never enables the action.
						if (StringUtils.equals(xsdEleCompType.getName(), getEnabledTypeName())
								&& StringUtils.startsWithAny(xsdEleCompType.getTargetNamespace(), getEnabledTypeTnsPfx())) {
							retVal = true;
						}
					}
				}
			}
		}
		return retVal;
	}

	public String getElementName() {
		return elementName;
	}
	public void setElementName(String elementName) {
		this.elementName = elementName;
	}
	public JsonSchemaPrimitiveType getElementType() {
		return elementType;
	}
	public void setElementType(JsonSchemaPrimitiveType elementType) {
		this.elementType = elementType;
	}
	public List<String> getSiblingElementNames() {
		// Created lazily so callers get an empty list instead of null before getCommand has run.
		if (siblingElementNames == null) {
			siblingElementNames = new ArrayList<String>();
		}
		return siblingElementNames;
	}
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}

	/* (non-Javadoc)
	 * @see com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate#getCommand()
	 */
	@Override
	protected Command getCommand() {
		CompoundCommand cmdSet = new CompoundCommand();
		
		// Assumes isEnabled held, that is, one part is selected; no null check is made here.
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
		
		// make sure the selected part is expanded
		if (!selectedIOEditPart.isExpanded()) {
			selectedIOEditPart.expand();
		}
		
		// All four fields are reset before the dialog opens, so values from an earlier invocation
		// never carry over; required always starts as false.
		elementName = getInitialElementName();
		elementType = getInitialElementType();
		required = false;
		// Collected after the expand above, from the selected part's child edit parts.
		siblingElementNames = getChildElementNamesOfSelectedIoEditPart();
		
		ZosConnectAddChildElementDialog dialog = new ZosConnectAddChildElementDialog(getEditor().getSite().getShell(), this);
			
		// On cancel the compound command stays empty, and GEF does not execute an empty
		// CompoundCommand.
		if (dialog.open() == Window.OK) {
			// The selection is read again here, and the command receives this delegate with the
			// values left in its fields after the dialog closes.
			cmdSet.add(new ZosConnectAddChildElementCommand(getEditor(), getSelectedIOEditPart(), this));
		}
		return cmdSet;
	}
}

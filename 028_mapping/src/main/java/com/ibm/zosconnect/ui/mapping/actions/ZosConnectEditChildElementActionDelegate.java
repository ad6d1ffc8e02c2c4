/*
 * Supports editing one existing child element. It is enabled only when a single selected part's
 * parent element has the subclass's tag name and a complex type with the expected name and
 * namespace prefix. getCommand fills the name, JSON type and required fields from the selected
 * element's current declaration. It then opens the edit dialog with this delegate and, on OK,
 * wraps an edit command that reads the same delegate.
 */
package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.xml.util.XSDUtils;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.mapping.actions.dialogs.ZosConnectEditChildElementDialog;
import com.ibm.zosconnect.ui.mapping.commands.ZosConnectEditChildElementCommand;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingUtil;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Base delegate for enabling Edit Child Element action.
 * 
 * Enabled when a single selected part is a child of an element with the
 * enabled tag name and the enabled complex type.
 */
public abstract class ZosConnectEditChildElementActionDelegate extends ZosConnectMappingActionDelegate {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public String elementName;
	public JsonSchemaPrimitiveType elementType;
	public boolean required;

	/**
	 * getElementNameOfSelectedIoEditPart gives "" when nothing suitable is selected but may give
	 * null for an unnamed element; both null and whitespace-only names end up as "".
	 */
	public String getInitialElementName() {
		String retVal = getElementNameOfSelectedIoEditPart();
		if (StringUtils.isBlank(retVal)) {
			retVal = "";
		}
		return retVal;
	}

	/**
	 * Defaults to STRING when the selection is not a single element part; otherwise the utility
	 * derives the JSON type from the element's XSD simple type.
	 */
	public JsonSchemaPrimitiveType getInitialElementType() {
		JsonSchemaPrimitiveType retVal = JsonSchemaPrimitiveType.STRING;
		XSDElementDeclaration selectedElement = getElementOfSelectedIoEditPart();
		if (selectedElement != null) {
			retVal = ZosConnectMappingUtil.getJsonPrimitiveTypeFromXsdSimpleType(selectedElement);
		}
		return retVal;
	}

	/**
	 * The initial false is always overwritten; the required state comes from XSDUtils applied to
	 * the resolved selected element.
	 */
	public boolean getInitialRequired() {
		boolean retVal = false;
		XSDElementDeclaration selectedElement = getElementOfSelectedIoEditPart();
		retVal = XSDUtils.isRequired(selectedElement);
		return retVal;
	}

	/**
	 * Uses the same parent test as the delete action, but only for a single selection, because
	 * getSelectedIOEditPart returns null for zero or several parts.
	 */
	public boolean isEnabled(){
		boolean retVal = false;
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();

		if (selectedIOEditPart != null && (Object) selectedIOEditPart.getParent() instanceof MappingIOEditPart) {
			MappingIOEditPart parentIOEditPart = (MappingIOEditPart) (Object) selectedIOEditPart.getParent();
			EObject parentRealModel = getRealModel(parentIOEditPart);
			
			if (parentRealModel instanceof XSDElementDeclaration) {
				XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
				// Resolving follows an element reference to the declaration whose name and type
				// are compared.
				xsdEle = xsdEle.getResolvedElementDeclaration();
				
				if (StringUtils.equals(getEnabledTagName(), xsdEle.getName())) {
					XSDTypeDefinition xsdEleType = xsdEle.getTypeDefinition();
					
					if (xsdEleType instanceof XSDComplexTypeDefinition) {
						XSDComplexTypeDefinition xsdEleCompType = (XSDComplexTypeDefinition) xsdEleType;
						
						// False for a null namespace or an empty prefix array.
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
		// The fields must be filled before the dialog is built, because the dialog receives this
		// delegate as its only source of initial values.
		elementName = getInitialElementName();
		elementType = getInitialElementType();
		required = getInitialRequired();
		
		ZosConnectEditChildElementDialog dialog = new ZosConnectEditChildElementDialog(getEditor().getSite().getShell(), this);
			
		// On cancel the empty compound command is returned and nothing is executed; on OK the
		// command reads the fields as the dialog left them.
		if (dialog.open() == Window.OK) {
			cmdSet.add(new ZosConnectEditChildElementCommand(getEditor(), getSelectedIOEditPart(), this));
		}
		return cmdSet;
	}
}

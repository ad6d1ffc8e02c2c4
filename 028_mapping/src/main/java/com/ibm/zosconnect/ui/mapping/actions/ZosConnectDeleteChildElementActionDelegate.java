/*
 * Decides when the delete-child-element action is available; it builds no command and relies on
 * the base getCommand. The action is enabled only when the selection holds at least one
 * input/output part and every such part sits directly under a parent part. That parent's resolved
 * XSD element must have the subclass's tag name, the expected complex type name and a namespace
 * matching one of the subclass's prefixes.
 */
package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.zosconnect.ui.common.util.ListUtilz;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Base delegate for enabling Delete Child Element action.
 * 
 * Enabled when every selected part is a child of an element with the
 * enabled tag name and the enabled complex type.
 */
public abstract class ZosConnectDeleteChildElementActionDelegate extends ZosConnectMappingActionDelegate {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Selection entries that are not MappingIOEditParts are dropped before this loop, so a mixed
	 * selection is judged only on its input/output parts. The loop stops at the first failure:
	 * with three parts where the second fails, the third is never checked and the result is false.
	 */
	public boolean isEnabled(){
		boolean retVal = true;
		List<MappingIOEditPart> selectedIOEditParts = getSelectedIOEditParts();

		if (ListUtilz.isEmpty(selectedIOEditParts)) {
			retVal = false;
		} else {
			Iterator<MappingIOEditPart> selectedIOEditPartsIt = selectedIOEditParts.iterator();
			MappingIOEditPart selectedIOEditPart;
			while(retVal && selectedIOEditPartsIt.hasNext()) {
				selectedIOEditPart = selectedIOEditPartsIt.next();
				retVal = isEnabled(selectedIOEditPart);
			}
		}
		
		return retVal;
	}

	/**
	 * Tests the part's parent rather than the part itself, so a top-level part whose parent is not
	 * a MappingIOEditPart is never deletable.
	 */
	private boolean isEnabled(MappingIOEditPart selectedIOEditPart) {
		boolean retVal = false;

		if (selectedIOEditPart != null && 
				(Object) selectedIOEditPart.getParent() instanceof MappingIOEditPart) {
			MappingIOEditPart parentIOEditPart = (MappingIOEditPart) (Object) selectedIOEditPart.getParent();
			EObject parentRealModel = getRealModel(parentIOEditPart);
			
			if (parentRealModel instanceof XSDElementDeclaration) {
				XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
				// Resolving follows an element reference so the name and type come from the
				// declaration it points to.
				xsdEle = xsdEle.getResolvedElementDeclaration();
				
				if (StringUtils.equals(getEnabledTagName(), xsdEle.getName())) {
					XSDTypeDefinition xsdEleType = xsdEle.getTypeDefinition();
					
					if (xsdEleType instanceof XSDComplexTypeDefinition) {
						XSDComplexTypeDefinition xsdEleCompType = (XSDComplexTypeDefinition) xsdEleType;
						
						// A null namespace or an empty prefix array makes startsWithAny false.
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
}

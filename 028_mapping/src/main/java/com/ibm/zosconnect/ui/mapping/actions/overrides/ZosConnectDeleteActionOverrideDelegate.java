/*
 * Narrows when the base delete action is enabled: delete is turned off when the first selected
 * node, or its parent, is an HTTP context element, or when the selected element passes either JSON
 * namespace check in ZosConnectXsdUtil. A node counts as HTTP context when its model, unwrapped
 * from MappingIOType and EObjectNode and resolved as an XSD element declaration, has a name in
 * httpContextTags and a complex type whose name is in httpContextTypes. Both lists are filled once
 * in the constructor and read by both context checks, while the protected helpers turn the current
 * selection into that resolved element.
 */
package com.ibm.zosconnect.ui.mapping.actions.overrides;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.xml.ui.actions.DeleteActionDelegate;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Extension of DeleteActionDelegate that allows the action lifecycle
 * to be overridden based on runtime context
 */
public class ZosConnectDeleteActionOverrideDelegate extends DeleteActionDelegate {

	public static final String COPYRIGHT =
    "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$	
	
	/**
	 * The two lists are checked independently, not as pairs, so an element named Headers whose
	 * type is BodyType also counts as a match.
	 */
	private List<String> httpContextTags;
	private List<String> httpContextTypes;

	
	public ZosConnectDeleteActionOverrideDelegate() {
		httpContextTags = new ArrayList<String>();
		httpContextTags.add("Headers");
		httpContextTags.add("QueryParameters");
		httpContextTags.add("PathParameters");
		httpContextTags.add("Body");
		httpContextTags.add("HTTPRequest");
		
		httpContextTypes = new ArrayList<String>();
		httpContextTypes.add("HeadersType");
		httpContextTypes.add("QueryParametersType");
		httpContextTypes.add("PathParametersType");
		httpContextTypes.add("BodyType");
		httpContextTypes.add("HTTPRequestType");
	}
	
	@Override
	public boolean isEnabled() {
		// Starts from the base enablement and can only turn it off; when the base already disables
		// delete, none of the checks below run.
		boolean retVal = super.isEnabled();
		
		// Disable where current selection is http context elements
		if(retVal == true) {
			// The checks run in order and the first match disables delete; every branch gives
			// false, so the order only decides how much work is done, and the selected element is
			// resolved up to twice for the two JSON checks.
			if(isHttpContextSection()) {
				retVal = false;
			} else if(isHttpContextElement()) {
				retVal = false;
			} else if(ZosConnectXsdUtil.hasJsonInputTns(getElementOfSelectedIoEditPart())) {
					//has JSON input map target tns
					retVal = false;
			} else if(ZosConnectXsdUtil.hasJsonOutputTns(getElementOfSelectedIoEditPart())) {
					//has JSON output map source tns
					retVal = false;
			}
		}
		return retVal;
	}

	/**
	 * True when the selected node itself resolves to an XSD element whose name is in
	 * httpContextTags and whose complex type name is in httpContextTypes.
	 */
	private boolean isHttpContextSection() {
		boolean retVal = false;
		
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
		if(selectedIOEditPart != null) {
			EObject parentRealModel = getRealModel(selectedIOEditPart);
			if(parentRealModel instanceof XSDElementDeclaration) {
				XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
				// Resolving follows an element reference to its target declaration, so a reference
				// to Headers is judged by the referenced element's name and type.
				xsdEle = xsdEle.getResolvedElementDeclaration();
				if(httpContextTags.contains(xsdEle.getName())) {
					XSDTypeDefinition xsdEleType = xsdEle.getTypeDefinition();
					if(xsdEleType instanceof XSDComplexTypeDefinition) {
						XSDComplexTypeDefinition xsdEleCompType = (XSDComplexTypeDefinition) xsdEleType;
						// An anonymous complex type has a null name, which neither list contains,
						// so an element with an inline type never matches; names are compared
						// exactly and case-sensitively.
						if(httpContextTypes.contains(xsdEleCompType.getName())) {
							//Its a http context section eg Header / Headers
							retVal = true;
						}
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Same test as isHttpContextSection but applied to the parent of the selected node, so the
	 * children of a context section are caught too; a node whose parent is not a MappingIOEditPart
	 * gives false.
	 */
	private boolean isHttpContextElement() {
		boolean retVal = false;
		
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
		if(selectedIOEditPart != null && selectedIOEditPart.getParent() instanceof MappingIOEditPart) {
			MappingIOEditPart parentIOEditPart = (MappingIOEditPart) selectedIOEditPart.getParent();
			EObject parentRealModel = getRealModel(parentIOEditPart);
			
			if(parentRealModel instanceof XSDElementDeclaration) {
				XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
				xsdEle = xsdEle.getResolvedElementDeclaration();
				if(httpContextTags.contains(xsdEle.getName())) {
					XSDTypeDefinition xsdEleType = xsdEle.getTypeDefinition();
					if(xsdEleType instanceof XSDComplexTypeDefinition) {
						XSDComplexTypeDefinition xsdEleCompType = (XSDComplexTypeDefinition) xsdEleType;
						if(httpContextTypes.contains(xsdEleCompType.getName())) {
							//Its a http context element eg a child of the Header Section / Headers section
							//eg the layout will have at least :
							//Header
							//  Name
							//  Value
							retVal = true;
						}
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Only the first element of a structured selection is examined; an empty selection, another
	 * kind of selection, or a first element that is not a MappingIOEditPart gives null.
	 */
	protected MappingIOEditPart getSelectedIOEditPart() {
		if (getSelection() instanceof IStructuredSelection) {
			IStructuredSelection selection =
					(IStructuredSelection) getSelection();
			if (!selection.isEmpty() && (selection.getFirstElement() instanceof MappingIOEditPart)) {
				return (MappingIOEditPart) selection.getFirstElement();
			}
		}
		return null;
	}
	
	protected EObject getRealModel(MappingIOEditPart mappingIOEditPart) {
		//mappingIOEditPart.getModel() returns MappingIOType
		EObjectNode eNode = getFacadeModel(mappingIOEditPart);
		if (eNode == null)
			return null;
		return eNode.getObject();
	}
	
	protected EObjectNode getFacadeModel(MappingIOEditPart mappingIOEditPart) {
		//mappingIOEditPart.getModel() returns MappingIOType
		if(mappingIOEditPart == null) {
			return null;
		}

		// The model is cast to MappingIOType without a check, so any other model type throws a
		// ClassCastException; a wrapped model that is not an EObjectNode gives null.
		EObject obj = ((MappingIOType) mappingIOEditPart.getModel()).getModel(); 
		if (obj instanceof EObjectNode) {
			return (EObjectNode) obj;
		}
		return null;
	}
	
	/**
	 * Gives the resolved XSD element behind the first selected node, or null when nothing suitable
	 * is selected or the node's model is not an element declaration.
	 */
	protected XSDElementDeclaration getElementOfSelectedIoEditPart() {
		XSDElementDeclaration retVal = null;
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
		if(selectedIOEditPart != null) {
			EObject realModel = getRealModel(selectedIOEditPart);
			if(realModel instanceof XSDElementDeclaration) {
				retVal = (XSDElementDeclaration) realModel;
				retVal = retVal.getResolvedElementDeclaration();
			}
		}
		return retVal;
	}
}

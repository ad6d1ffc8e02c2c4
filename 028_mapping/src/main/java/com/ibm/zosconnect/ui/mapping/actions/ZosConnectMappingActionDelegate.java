/*
 * Base for the mapping actions, pairing abstract enablement hooks with selection helpers.
 * Subclasses supply the tag name, the complex type name and namespace prefixes that enablement
 * matches against, plus an action name. The helpers turn the current selection into
 * MappingIOEditParts and unwrap each part's model to its underlying EMF object. They also collect
 * the resolved XSD element declarations, or their names, of the selected part's children.
 * getCommand returns null unless a subclass overrides it.
 */
package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.xsd.XSDElementDeclaration;

public abstract class ZosConnectMappingActionDelegate extends MappingActionDelegate {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public abstract String getEnabledTagName();
	public abstract String getEnabledTypeName();
	/**
	 * Subclasses compare a type's target namespace against these prefixes with startsWithAny, so
	 * any one prefix match is enough.
	 */
	public abstract String[] getEnabledTypeTnsPfx();
	public abstract String getActionName();

	/**
	 * Subclasses that build a command override this; the delete delegate inherits the null.
	 */
	protected Command getCommand() {
		return null;
	}

	/**
	 * get the model object behind the given editpart
	 */
	public EObject getRealModel(MappingIOEditPart mappingIOEditPart) {
		// Null when the part is null or its model does not wrap an EObjectNode; otherwise the
		// node's wrapped object.
		EObjectNode eNode = getFacadeModel(mappingIOEditPart);
		if (eNode == null) {
			return null;
		}
		return eNode.getObject();
	}

	public EObjectNode getFacadeModel(MappingIOEditPart mappingIOEditPart) {
		if (mappingIOEditPart == null) {
			return null;
		}
		// The part's model is cast to MappingIOType without a check, so a part holding another
		// model type throws ClassCastException here.
		EObject obj = ((MappingIOType) mappingIOEditPart.getModel()).getModel();
		if (obj instanceof EObjectNode) {
			return (EObjectNode) obj;
		}
		return null;
	}

	/**
	 * get the selected element if exactly one editpart is selected
	 */
	protected MappingIOEditPart getSelectedIOEditPart() {
		if (getSelection() instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) getSelection();
			// Only a selection of exactly one MappingIOEditPart counts; an empty or multiple
			// selection, or one of another type, gives null.
			if (selection.size() == 1 && selection.getFirstElement() instanceof MappingIOEditPart) {
				return (MappingIOEditPart) selection.getFirstElement();
			}
		}
		return null;
	}

	/**
	 * get the selected elements if they are editparts
	 */
	protected List<MappingIOEditPart> getSelectedIOEditParts() {
		// Never null: a non-structured selection gives an empty list, and non-MappingIOEditPart
		// entries are skipped while selection order is kept.
		List<MappingIOEditPart> selectedIOEditParts = new ArrayList<MappingIOEditPart>();
		
		if (getSelection() instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) getSelection();
			Iterator<?> elements = selection.iterator();
			Object element;
			while (elements.hasNext()) {
				element = elements.next();
				if (element instanceof MappingIOEditPart) {
					selectedIOEditParts.add((MappingIOEditPart) element);
				}
			}
			return selectedIOEditParts;
		}

		return selectedIOEditParts;
	}

	/**
	 * get the element declarations of the children of the selected editpart
	 */
	protected List<XSDElementDeclaration> getChildElementsOfSelectedIOEditPart() {
		List<XSDElementDeclaration> selectedElements = new ArrayList<XSDElementDeclaration>();
		XSDElementDeclaration selectedElement;
		
		// Callers must ensure exactly one part is selected, since the null result for other
		// selections is used without a check.
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
		
		for (Object childObject : selectedIOEditPart.getChildren()) {
			if (childObject instanceof MappingIOEditPart) {
				MappingIOEditPart childEditPart = (MappingIOEditPart) childObject;
				Object realModel = getRealModel(childEditPart);
				if (realModel instanceof XSDElementDeclaration) {
					selectedElement = (XSDElementDeclaration) realModel;
					// References are resolved so the list holds the referenced declarations.
					selectedElement = selectedElement.getResolvedElementDeclaration();
					selectedElements.add(selectedElement);
				}
			}
		}
		
		return selectedElements;
	}

	/**
	 * Walks the same children as the method above but returns their resolved names in child order,
	 * with duplicates kept and non-element children skipped.
	 */
	protected List<String> getChildElementNamesOfSelectedIoEditPart() {
		List<String> selectedElements = new ArrayList<String>();
		XSDElementDeclaration selectedElement;
		
		// Same precondition as above: a single selected part is required.
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
		
		for (Object childObject : selectedIOEditPart.getChildren()) {
			if (childObject instanceof MappingIOEditPart) {
				MappingIOEditPart childEditPart = (MappingIOEditPart) childObject;
				Object realModel = getRealModel(childEditPart);
				if (realModel instanceof XSDElementDeclaration) {
					selectedElement = (XSDElementDeclaration) realModel;
					selectedElement = selectedElement.getResolvedElementDeclaration();
					selectedElements.add(selectedElement.getName());
				}
			}
		}
		
		return selectedElements;
	}

	/**
	 * get the name of selected element editpart
	 */
	protected String getElementNameOfSelectedIoEditPart() {
		// Returns "" when there is no single selected part or its model is not an element
		// declaration; a resolved element without a name can still yield null.
		String retVal = "";
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
		if (selectedIOEditPart!=null){
			EObject realModel = getRealModel(selectedIOEditPart);
			if (realModel instanceof XSDElementDeclaration) {
				XSDElementDeclaration element = (XSDElementDeclaration) realModel;
				element = element.getResolvedElementDeclaration();
				retVal = element.getName();
			}
		}
		return retVal;
	}

	/**
	 * get the element of selected element editpart
	 */
	protected XSDElementDeclaration getElementOfSelectedIoEditPart() {
		// Null under the same conditions that make the name method return "", otherwise the
		// resolved declaration.
		XSDElementDeclaration retVal = null;
		MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
		if (selectedIOEditPart!=null){
			EObject realModel = getRealModel(selectedIOEditPart);
			if (realModel instanceof XSDElementDeclaration) {
				retVal = (XSDElementDeclaration) realModel;
				retVal = retVal.getResolvedElementDeclaration();
			}
		}
		return retVal;
	}
}

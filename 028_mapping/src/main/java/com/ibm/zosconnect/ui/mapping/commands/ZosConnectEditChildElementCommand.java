/*
 * Changes one child element's required flag and primitive type, as an undoable command, in both
 * the XSD and the editor's data content node. Execute saves the old JSON primitive type and
 * occurrence bounds in a wrapper, sets minOccurs to 1 or 0 from the delegate's required flag, and
 * converts the new type through ZosConnectMappingUtil. It also refreshes the annotations of the
 * edit part's first mapping designator. Undo writes the saved bounds and type back, refreshes the
 * annotations again and clears the wrapper, so each execute can be undone once.
 */
package com.ibm.zosconnect.ui.mapping.commands;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.internal.ui.editor.MappingEditor;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.ui.utils.UserDefinedItemUIHelper;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.mapping.actions.ZosConnectEditChildElementActionDelegate;
import com.ibm.zosconnect.ui.mapping.domain.util.ZosConnectElementWrapper;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingUtil;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDParticle;

public  class ZosConnectEditChildElementCommand  extends ZosConnectMappingCommand {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-CEE (C) Copyright Example Software Co. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";

	private AbstractMappingEditor abstractMappingEditor;
	
	private MappingIOEditPart mappingIOEditPart;
	
	/**
	 * Supplies the label, the required flag and the new element type read by execute.
	 */
	private ZosConnectEditChildElementActionDelegate actionDelegate;
	
	private ZosConnectElementWrapper editedElement; //xsd element that was edited
	
	private ZosConnectEditChildElementCommand(){
		super();
	}
	
	private ZosConnectEditChildElementCommand(String label) {
		super(label);
	}// ctor

	public ZosConnectEditChildElementCommand(		
			AbstractMappingEditor abstractMappingEditor,
			MappingIOEditPart mappingIOEditPart,
			ZosConnectEditChildElementActionDelegate actionDelegate) {

		super(actionDelegate.getActionName());
		
		this.abstractMappingEditor = abstractMappingEditor;
		this.mappingIOEditPart = mappingIOEditPart;
		this.actionDelegate = actionDelegate;
	}

	@Override
	public boolean canExecute() {
		boolean retVal = false;
		
		if ((abstractMappingEditor != null) && (mappingIOEditPart != null) ) {
			retVal = true;
		} // fi
		
		return retVal;
	}

	@Override
	public void execute() {
		
		doEditElement();
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				((MappingEditor)abstractMappingEditor).refreshEditorViews();
			}
		});
	}
	
	private void doEditElement() {
		
		// Each execute starts a fresh wrapper, replacing any earlier one.
		editedElement = new ZosConnectElementWrapper();
		
		XSDElementDeclaration selectedEle = (XSDElementDeclaration)getRealModel(mappingIOEditPart);
		editedElement.setElement(selectedEle);
		// The JSON type is taken from the element before anything changes, so undo can convert it
		// back.
		editedElement.setJsonType(ZosConnectMappingUtil.getJsonPrimitiveTypeFromXsdSimpleType(selectedEle));

		XSDParticle selectedElePart = null;
		if (selectedEle.eContainer() instanceof XSDParticle) {
			selectedElePart = (XSDParticle) selectedEle.eContainer();
			editedElement.setParticle(selectedElePart);
			// The old occurrence bounds are saved before anything changes; undo
			// restores from these. They are saved only when the element is inside a particle.
			editedElement.setMinOccurs(selectedElePart.getMinOccurs());
			editedElement.setMaxOccurs(selectedElePart.getMaxOccurs());
			editedElement.setType(selectedEle.getType());
			// Required gives minOccurs 1 and optional gives 0; maxOccurs is not changed here, only
			// saved.
			if (actionDelegate.isRequired() ) {
				selectedElePart.setMinOccurs(1);
			} else {
				selectedElePart.setMinOccurs(0);
			}
			// The XSD element's type is changed only when a particle was found.
			ZosConnectMappingUtil.setXsdSimpleTypeFromJsonPrimitiveType(selectedEle, actionDelegate.getElementType());
		} //fi

		MappingIOType ioEditPartType = (MappingIOType)mappingIOEditPart.getModel();
						
		XMLDataContentNode ioEditPartContentNode = (XMLDataContentNode)ioEditPartType.getModel();
		// Without a particle, the bounds come from the content node, so undo always has saved
		// values to restore.
		if (selectedElePart == null) {
			editedElement.setMinOccurs(ioEditPartContentNode.getMinOccurs());
			editedElement.setMaxOccurs(ioEditPartContentNode.getMaxOccurs());
		}

		if (actionDelegate.isRequired()) {
			ioEditPartContentNode.setMinOccurs(1);
		} else {
			ioEditPartContentNode.setMinOccurs(0);
		}

		// The content node is updated even when no particle was found; its own bounds were then
		// saved above for undo.
		ZosConnectMappingUtil.setXmlTypeFromJsonPrimitiveType(ioEditPartContentNode, actionDelegate.getElementType());

		editedElement.setContentNode(ioEditPartContentNode); 
		editedElement.setTypeNode(ioEditPartContentNode.getXSDType()); 


		// Only the first designator returned for the edit part has its annotations updated.
		List<MappingDesignator> selectedDesignators = getDesignators(mappingIOEditPart);
		if (ListUtilz.notEmpty(selectedDesignators)) {
			MappingDesignator selectedDesignator = (MappingDesignator) ListUtilz.getFirstMember(selectedDesignators);
			ZosConnectMappingUtil.updateMappingAnnotations(selectedDesignator);
		}


		UserDefinedItemUIHelper.refreshUserDefinedEditPart(ioEditPartContentNode);
	}

	@Override
	public boolean canUndo() { 
		boolean retVal = false;
		
		// True only between an execute and its undo, since undo sets the wrapper back to null.
		if (editedElement != null) {
			retVal = true;
		}

		return retVal;
	}

	@Override
	public void undo() {
		undoEditElement();
		// Undo refreshes at once through the abstract editor, not on a queued task.
		abstractMappingEditor.refreshEditorViews();
	}
	
	private void undoEditElement() {
		
		XSDElementDeclaration element = editedElement.getElement();
		XSDParticle particle = editedElement.getParticle();
		XMLDataContentNode contentNode = editedElement.getContentNode();
		
		
		// The particle's bounds and the XSD type are restored only when execute found a particle.
		if (particle != null) {
			particle.setMinOccurs(editedElement.getMinOccurs());
			particle.setMaxOccurs(editedElement.getMaxOccurs());
		
			ZosConnectMappingUtil.setXsdSimpleTypeFromJsonPrimitiveType(element, editedElement.getJsonType());
		}

		// The content node gets the saved bounds: the particle's, or its own without a particle.
		contentNode.setMinOccurs(editedElement.getMinOccurs());
		contentNode.setMaxOccurs(editedElement.getMaxOccurs());
		
		
		// The content node's type goes back to the saved JSON type whether or not a particle
		// existed.
		ZosConnectMappingUtil.setXmlTypeFromJsonPrimitiveType(contentNode, editedElement.getJsonType());
		
		// Annotations are recomputed after the restore so they match the old type and bounds.
		List<MappingDesignator> selectedDesignators = getDesignators(mappingIOEditPart);
		if (ListUtilz.notEmpty(selectedDesignators)) {
			MappingDesignator selectedDesignator = (MappingDesignator) ListUtilz.getFirstMember(selectedDesignators);
			ZosConnectMappingUtil.updateMappingAnnotations(selectedDesignator);
		}
		
		// Clearing the wrapper makes canUndo false until the next execute.
		this.editedElement = null; //reset for xsd
		
		UserDefinedItemUIHelper.refreshUserDefinedEditPart(contentNode);
	}

}

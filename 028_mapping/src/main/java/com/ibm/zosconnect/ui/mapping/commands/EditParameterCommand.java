/*
 * Renames the selected parameter and changes its required, array, type and array-format settings,
 * and can put the previous values back. execute saves the old values into a fresh ParameterWrapper
 * and then edits the XSD element. When the element sits inside a particle, execute also edits that
 * particle's occurrence bounds, the element's simple type and its array-format app info. It then
 * edits the mapping's XMLDataContentNode in the same way and refreshes the annotations of the
 * first mapping designator. undo reads the wrapper to restore both models, refreshes the same
 * annotations, and drops the wrapper, so canUndo is true only between an execute and its undo.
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
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.actions.EditParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.ParameterActionModel;
import com.ibm.zosconnect.ui.mapping.domain.util.ParameterWrapper;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDParticle;

public class EditParameterCommand extends ParameterCommand {
	
	public static final String COPYRIGHT =
	  "Licensed Material - Property of Example Corp. 5655-CEE " +
	  "(C) Copyright Example Corp. 2015, 2017. All Rights Reserved. " +
	  "US Government Users Restricted Rights - Use, duplication or disclosure " +
	  "restricted by GSA ADP Schedule Contract with Example Corp.";

	private AbstractMappingEditor abstractMappingEditor;
	
	private MappingIOEditPart mappingIOEditPart;
	
	private ParameterActionModel actionModel;
	
	/**
	 * Filled by execute with the values held before the edit; undo reads it and then sets it back
	 * to null.
	 */
	private ParameterWrapper editedParameter;

	/**
	 * Constructor
	 * @param abstractMappingEditor
	 * @param selectedEp
	 * @param editParamDelegate
	 * @param actionModel
	 */
	public EditParameterCommand(AbstractMappingEditor abstractMappingEditor,
			MappingIOEditPart selectedEp,
			EditParameterActionDelegate editParamDelegate,
			ParameterActionModel actionModel) {
		super(editParamDelegate.getActionName());
        this.abstractMappingEditor = abstractMappingEditor;
        this.mappingIOEditPart = selectedEp;
        this.actionModel = actionModel;
	}

	private EditParameterCommand() {
		super();
	}

	private EditParameterCommand(String label) {
		super(label);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		boolean retVal = false;
		// Only the two references are checked; execute also needs the edit part's real model to be
		// an XSD element declaration.
		if (abstractMappingEditor != null && mappingIOEditPart != null) {
        	retVal = true;
        }
        return retVal;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		doEditParameter();
		// Display.getCurrent() returns null off the SWT UI thread, so execute must be called
		// there; the refresh runs after the current event finishes.
		Display.getCurrent().asyncExec(new Runnable() {
			@Override
			public void run() {
				((MappingEditor)abstractMappingEditor).refreshEditorViews(); //refresh the view
			}			
		});
	}
	/**
	 * Called by execute
	 */
	private void doEditParameter() {
		// A new wrapper is made on each execute, so values saved by an earlier run are never mixed
		// in.
		editedParameter = new ParameterWrapper();
		//Retrieve the current selected element from the graphical editor schema file
		 XSDElementDeclaration selectedEle = (XSDElementDeclaration) getRealModel(mappingIOEditPart);
         // Save values we will modify
		 editedParameter.setElement(selectedEle);
		 // The name is saved before the rename below, because undo needs it both for the element
		 // and as the node's display name.
		 editedParameter.setElementName(selectedEle.getName());
		 // Now start modifying
		 selectedEle.setName(actionModel.getParameterName());
		 XSDParticle selectedElePart = null;
		 // The occurrence, type and array format values are saved and changed only when the
		 // element has a particle parent; otherwise the node's own values are saved below.
		 if (selectedEle.eContainer() instanceof XSDParticle) {
		   selectedElePart = (XSDParticle)selectedEle.eContainer();
		   editedParameter.setParticle(selectedElePart);
		   // also save minOccurs, maxOccurs, JSON type
		   editedParameter.setMinOccurs(selectedElePart.getMinOccurs());
		   editedParameter.setMaxOccurs(selectedElePart.getMaxOccurs());
		   editedParameter.setType(selectedEle.getType());
		   // The JSON type is read before the element's type is changed, so undo can rebuild the
		   // old XSD simple type from it.
		   editedParameter.setJsonType(OpenApi2xUtil.getJsonPrimitiveTypeFromXsdSimpleType(selectedEle));
		   editedParameter.setArrayFormat(ZosConnectXsdUtil.getArrayFormatAppInfo(selectedEle));
		   // Now start modifying
		   if (actionModel.isRequired()) {
			   selectedElePart.setMinOccurs(1);
		   } else {
			   selectedElePart.setMinOccurs(0);
		   }
		   // Example: required true and array false give minOccurs 1 and maxOccurs 1; array true
		   // gives -1, the XSD particle model's unbounded value.
		   if (actionModel.isArray()) {
			   selectedElePart.setMaxOccurs(-1);
		   } else {
			   selectedElePart.setMaxOccurs(1);
		   }
		   // Also set the type and array format from the action model
		   ZCeeMappingUtil.setXsdSimpleTypeFromJsonPrimitiveType(selectedEle, actionModel.getParameterType());
		   ZosConnectXsdUtil.setArrayFormatAppInfo(selectedEle, actionModel.getArrayFormat());
		 }
		 MappingIOType ioEditPartType = (MappingIOType)this.mappingIOEditPart.getModel();
         XMLDataContentNode ioEditPartContentNode = (XMLDataContentNode) ioEditPartType.getModel();
         // With no particle, the old bounds come from the content node, and no array format is
         // saved; undo then leaves the element's type and app info as they are.
         if (selectedElePart == null) {
        	 editedParameter.setMinOccurs(ioEditPartContentNode.getMinOccurs());
        	 editedParameter.setMaxOccurs(ioEditPartContentNode.getMaxOccurs());
        	 editedParameter.setJsonType(OpenApi2xUtil.getJsonPrimitiveTypeFromXsdSimpleType(selectedEle));
         }
         // set the displayName
         ioEditPartContentNode.setDisplayName(actionModel.getParameterName());
         // set the minOccurs and maxOccurs from the action model
         if (actionModel.isRequired()) {
        	 ioEditPartContentNode.setMinOccurs(1);
         } else {
        	 ioEditPartContentNode.setMinOccurs(0);
         }
         // The content node gets the same occurrence rules as the particle, whether or not a
         // particle was found.
         if (actionModel.isArray()) {
        	 ioEditPartContentNode.setMaxOccurs(-1);
         } else {
        	 ioEditPartContentNode.setMaxOccurs(1);
         }
         // save values we will modify
         editedParameter.setContentNode(ioEditPartContentNode);
         editedParameter.setTypeNode(ioEditPartContentNode.getXSDType());
         // set the type from the action model
         ZCeeMappingUtil.setXmlTypeFromJsonPrimitiveType(ioEditPartContentNode, actionModel.getParameterType());
		// Only the first designator's annotations are updated, after the rename so they pick up
		// the new name; with no designators this step is skipped.
		List<MappingDesignator> selectedDesignators = getDesignators(this.mappingIOEditPart);
		if (ListUtilz.notEmpty(selectedDesignators)) {
			MappingDesignator selectedDesignator = ListUtilz.getFirstMember(selectedDesignators);
			 //Update the mapping annotations with the new name
			ZCeeMappingUtil.updateMappingAnnotations(selectedDesignator);
		}
        // Refresh the edit part of the edited node
        UserDefinedItemUIHelper.refreshUserDefinedEditPart(ioEditPartContentNode);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	@Override
	public boolean canUndo() {
		boolean retVal = false;
		if (editedParameter != null) {
        	retVal = true;
        }
        return retVal;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		// undo refreshes the editor at once, while execute queues its refresh.
		undoEditParameter();
		//Refresh the view
        abstractMappingEditor.refreshEditorViews();
	}
	/**
	 * Called by undo
	 */
	private void undoEditParameter() {
		XSDElementDeclaration element = editedParameter.getElement();
		// Restoring the name first means the annotation update below sees the old name again.
		element.setName(editedParameter.getElementName());
		XSDParticle particle = editedParameter.getParticle();
		XMLDataContentNode contentNode = editedParameter.getContentNode();
		// The particle bounds, simple type and array format are restored only when execute found a
		// particle.
		if (particle != null) {
			particle.setMinOccurs(editedParameter.getMinOccurs());
			particle.setMaxOccurs(editedParameter.getMaxOccurs());
			ZCeeMappingUtil.setXsdSimpleTypeFromJsonPrimitiveType(element, editedParameter.getJsonType());
			ZosConnectXsdUtil.setArrayFormatAppInfo(element, editedParameter.getArrayFormat());
		}
		contentNode.setDisplayName(editedParameter.getElementName());
		// The node's bounds come from the same saved pair, which was read from the particle when
		// one existed and from the node otherwise.
		contentNode.setMinOccurs(editedParameter.getMinOccurs());
		contentNode.setMaxOccurs(editedParameter.getMaxOccurs());
		// The node's type is rebuilt from the JSON type that was saved from the element before the
		// edit.
		ZCeeMappingUtil.setXmlTypeFromJsonPrimitiveType(contentNode, editedParameter.getJsonType());
		List<MappingDesignator> selectedDesignators = getDesignators(this.mappingIOEditPart);
		if (ListUtilz.notEmpty(selectedDesignators)) {
			MappingDesignator selectedDesignator = ListUtilz.getFirstMember(selectedDesignators);
			 //Update the mapping annotations with the restored name
			ZCeeMappingUtil.updateMappingAnnotations(selectedDesignator);
		}
		// Clearing the wrapper makes canUndo return false until the next execute.
		editedParameter = null;
		UserDefinedItemUIHelper.refreshUserDefinedEditPart(contentNode);
	}

}

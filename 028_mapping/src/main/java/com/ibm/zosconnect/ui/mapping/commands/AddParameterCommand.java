/*
 * Adds a new child parameter under the selected complex-typed element in the mapping editor, and
 * can undo that addition. execute first changes the XSD schema through createChildParameter. It
 * then builds a data content node for the mapping model, links it into the selected node's first
 * model group node and its type node, and queues an editor refresh. The wrapper returned by
 * createChildParameter holds every object that undo must detach, and canUndo depends on that
 * wrapper being set. undo clears the wrapper, so each execute pairs with a single undo.
 */
package com.ibm.zosconnect.ui.mapping.commands;

import com.ibm.msl.mapping.internal.ui.editor.MappingEditor;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.node.INodeFactory;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLModelGroupNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.msl.mapping.xml.ui.utils.UserDefinedItemUIHelper;
import com.ibm.zosconnect.ui.mapping.actions.AddParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.ParameterActionModel;
import com.ibm.zosconnect.ui.mapping.domain.util.ParameterWrapper;

import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;

public class AddParameterCommand extends ParameterCommand {
	
	public static final String COPYRIGHT =
	  "Licensed Material - Property of Example Corp. 5655-CEE " +
	  "(C) Copyright Example Corp. 2015, 2017. All Rights Reserved. " +
	  "US Government Users Restricted Rights - Use, duplication or disclosure " +
	  "restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private AbstractMappingEditor abstractMappingEditor;
	
	private MappingIOEditPart mappingIOEditPart;
	
	private ParameterActionModel actionModel;

	/**
	 * Set by execute and cleared by undo, so it is non-null only while there is an addition that
	 * can be reversed.
	 */
	private ParameterWrapper addedParameter;
	
	/**
	 * Constructor
	 * @param abstractMappingEditor
	 * @param selectedEp
	 * @param addParamDelegate
	 * @param actionModel
	 */
	public AddParameterCommand(
			AbstractMappingEditor abstractMappingEditor,
			MappingIOEditPart selectedEp,
			AddParameterActionDelegate addParamDelegate,
			ParameterActionModel actionModel) {
		super(addParamDelegate.getActionName());
        this.abstractMappingEditor = abstractMappingEditor;
        this.mappingIOEditPart = selectedEp;
        this.actionModel = actionModel;
	}

	private AddParameterCommand() {
		super();
	}

	private AddParameterCommand(String label) {
		super(label);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		boolean retVal = false;
		// Only the two references are checked here; the casts in doAddParameter also need the
		// selected element to be an element declaration with a complex type.
		if (mappingIOEditPart != null && abstractMappingEditor != null) {
        	retVal = true;
        }
        return retVal;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		doAddParameter();
		// Display.getCurrent() returns null off the SWT UI thread, so execute must run on that
		// thread; the refresh is queued to run after the current event rather than inline.
		Display.getCurrent().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				//refresh the view
        		((MappingEditor)abstractMappingEditor).refreshEditorViews();
			}
			
		});
	}
	/**
	 * Called by execute
	 */
	private void doAddParameter() {
		//Retrieve the current selected element from the graphical editor schema file
		 XSDElementDeclaration selectedEle = (XSDElementDeclaration) getRealModel(mappingIOEditPart);
		//Assumption is that this is a complex type
         XSDComplexTypeDefinition compType = (XSDComplexTypeDefinition) selectedEle.getType();
         //Create a child parameter
         addedParameter = createChildParameter(compType, 
        		 actionModel.getParameterName(),
        		 actionModel.getParameterType(), 
        		 actionModel.isRequired(), 
        		 actionModel.isArray(), 
        		 actionModel.getArrayFormat());
         // end of graphical editor interactions
         //Now do the mapping interactions
         //Dig into the mapping file to set the appropriate pieces into the added parameter object
    	 MappingIOType ioEditPartType = (MappingIOType)this.mappingIOEditPart.getModel();
    	 // The selected edit part's model must wrap an XMLDataContentNode, otherwise this cast
    	 // fails.
    	 XMLDataContentNode ioEditPartContentNode = 
    			 (XMLDataContentNode) ioEditPartType.getModel();
         XMLTypeNode ioEditPartContentTypeNode = 
        		 ioEditPartContentNode.getType();
         // The first content entry is taken as the group to add into; an empty content list
         // throws, and any other node kind fails the cast.
         XMLModelGroupNode ioEditPartGroupNode = (XMLModelGroupNode)ioEditPartContentNode.getContent().get(0);
         // Storing the type and group nodes in the wrapper lets undo remove the new node from the
         // same lists.
         addedParameter.setTypeNode(ioEditPartContentTypeNode);
         addedParameter.setModelGroupNode(ioEditPartGroupNode);
		 INodeFactory factory = getNodeFactory(this.mappingIOEditPart);
		 DataContentNode addedNode = factory.createDataContentNode(addedParameter.getElement(), 5);
        // Example: required false and array true give minOccurs 0, required false and maxOccurs
        // -1; required true and array false give 1, true and 1.
        if (actionModel.isRequired()) {
        	addedNode.setMinOccurs(1);
        	addedNode.setRequired(true);
        } else {
        	addedNode.setMinOccurs(0);
        	addedNode.setRequired(false);
        }
        if (actionModel.isArray()) {
        	addedNode.setMaxOccurs(-1);
        } else {
        	addedNode.setMaxOccurs(1);
        }
        addedNode.setRepeatable(false);
        addedParameter.setContentNode((XMLDataContentNode)addedNode);
         //Add the content node
        ioEditPartGroupNode.getContent().add(addedNode);
        // The node goes into the group's content, takes that group as its parent, and is listed in
        // the type node's data content; undo reverses all three steps.
        addedNode.setParent(ioEditPartGroupNode);
        ioEditPartContentTypeNode.getDataContent().add(addedNode);
        //Refresh the edit part of the added node
        UserDefinedItemUIHelper.refreshUserDefinedEditPart(addedNode);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	@Override
	public boolean canUndo() {
		boolean retVal = false;
		if (addedParameter != null) {
        	retVal = true;
        }
        return retVal;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		// Unlike execute, undo refreshes the editor at once instead of queuing the refresh.
		undoAddParameter();
		//Refresh the view
        abstractMappingEditor.refreshEditorViews();
	}
	/**
	 * Called by undo
	 */
	private void undoAddParameter() {
        //Delete the graphical editor elements
		XSDModelGroup modelGroup = addedParameter.getModelGroup();
		XSDParticle particle = addedParameter.getParticle();
		XMLModelGroupNode modelGroupNode = addedParameter.getModelGroupNode();
		XMLTypeNode typeNode = addedParameter.getTypeNode();
		XMLDataContentNode contentNode = addedParameter.getContentNode();
		// safety checks before removing
		if (modelGroup != null && particle != null) {
			// Removing the recorded particle takes the new element out of its schema model group.
			modelGroup.getContents().remove(particle);
		}
		if (modelGroup != null && contentNode != null) {
			modelGroupNode.getContent().remove(contentNode);
		}
		if (typeNode != null && contentNode != null) {
			typeNode.getDataContent().remove((DataContentNode)contentNode);
		}
		if (contentNode != null) {
			// Clearing the parent finishes detaching the node once it has left both lists.
			contentNode.setParent(null);
		}
		// Dropping the wrapper makes canUndo return false until execute runs again.
		addedParameter = null;
	}

}

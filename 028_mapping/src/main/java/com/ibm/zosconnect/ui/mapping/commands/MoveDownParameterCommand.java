package com.ibm.zosconnect.ui.mapping.commands;

import com.ibm.msl.mapping.internal.ui.editor.MappingEditor;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLModelGroupNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.zosconnect.ui.mapping.actions.MoveDownParameterActionDelegate;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;

/**
 * Command that moves a parameter down in the data structure.
 */
public class MoveDownParameterCommand extends ParameterCommand {

	public static final String COPYRIGHT 
		= "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	private AbstractMappingEditor abstractMappingEditor;
	private MappingIOEditPart mappingIOEditPart;
	private MoveDownParameterActionDelegate actionDelegate;

	/**
	 * Constructor for MoveDownParameterCommand class.
	 * @param abstractMappingEditor the mapping editor 
	 * containing the parameter
	 * @param mappingIOEditPart the MappingIOEditPart 
	 * for the mapped element in the tree
	 * @param actionDelegate the action that supplies the command label
	 */
	public MoveDownParameterCommand(final AbstractMappingEditor abstractMappingEditor,
			  final MappingIOEditPart mappingIOEditPart,
			  final MoveDownParameterActionDelegate actionDelegate) {
		super(actionDelegate.getActionName());
		this.abstractMappingEditor = abstractMappingEditor;
		this.mappingIOEditPart = mappingIOEditPart;
		this.actionDelegate = actionDelegate;
	}
	
	/**
	 * Private, empty constructor for MoveDownParameterCommand class.
	 */
	private MoveDownParameterCommand() {
		;
	}
		
	/** 
	 * Constructor with label.
	 * @param label	the label for the command
	 */
	private MoveDownParameterCommand(String label) {
		super(label);
	}
	
	@Override
	public boolean canExecute() {
		
		boolean retVal = false;
		
		// Only the editor and edit part are checked; a parameter already at the end of its group
		// still passes here.
		if(abstractMappingEditor != null && mappingIOEditPart != null) {
			retVal = true;
		}
		
		return retVal;
	}

	@Override
	public void execute() {
		
		// The model is reordered first; the views are redrawn later, after this command returns,
		// so they show the new order.
		doMoveDownElement(this.mappingIOEditPart);

		// the move down command refreshes the entire mapping editor
		Display.getCurrent().asyncExec(new Runnable() {
		    public void run() {
		    	((MappingEditor)abstractMappingEditor).refreshEditorViews();
		    }
		});
	}
	
	/*
	 * Move down the selectedXsdEle and its corresponding XmlDataContentNode
	 * The XSDParticle represents the actual parameter and must be moved with its children
	 */
	private void doMoveDownElement(final MappingIOEditPart mappingIOEditPart) {
		
		// The selected tree node must wrap an XSD element declaration; any other model fails this
		// cast.
		final XSDElementDeclaration selectedXsdEle = (XSDElementDeclaration) getRealModel(mappingIOEditPart);
	
		// An element declaration held directly in a particle is the parameter; the particle
		// carries minOccurs and maxOccurs, so it is what gets moved.
		XSDParticle selXsdPart = (XSDParticle) selectedXsdEle.getContainer();
		
		XSDModelGroup selXsdGroup = (XSDModelGroup) selXsdPart.eContainer();
		EList<XSDParticle> selXsdGroupParts = selXsdGroup.getContents();
		// Index is -1 if the particle is not in its own group's contents.
		int selXsdPartIndex = selXsdGroupParts.indexOf(selXsdPart);
		if (selXsdPartIndex + 1 >= selXsdGroupParts.size()) {
			return;
		}

		// Move the selXsdPart down one index
		ECollections.move(selXsdGroupParts, selXsdPartIndex + 1, selXsdPart);
		
		// Move JSON representation of selXsdPart
		MappingIOType selMappingIoType = (MappingIOType) mappingIOEditPart.getModel();
		// The mapping tree keeps its own ordered copy of the parameters, which must be reordered
		// to match the XSD.
		XMLDataContentNode selXmlDataContentNode = (XMLDataContentNode) selMappingIoType.getModel();
		XMLModelGroupNode selXmlGroupNode = (XMLModelGroupNode) selXmlDataContentNode.getParent();
		XMLTypeNode selXmlTypeNode = (XMLTypeNode) (Object) selXmlGroupNode.getParent();
		
		List<DataContentNode> selGroupContent = selXmlTypeNode.getDataContent();
		// Position in the type node's flat data content, which can differ from the XSD index
		// above.
		int selXmlTypeIndex = selXmlTypeNode.getDataContent().indexOf(selXmlDataContentNode);
		
		// Swap JSON elements, group is maintained (since both are in same group) 
		Collections.swap(selGroupContent, selXmlTypeIndex, selXmlTypeIndex+1); // moves down
	}

	@Override
    public boolean canUndo() {
    	// Undo is not offered; moving the same parameter up reverses this command.
    	return false;
    }
    
    @Override
    public void undo() {
    	//do nothing
    }

}

package com.ibm.zosconnect.ui.mapping.commands;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.internal.ui.editor.MappingEditor;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.ContentNode;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLModelGroupNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.msl.mapping.xml.ui.utils.UserDefinedItemUIHelper;
import com.ibm.zosconnect.ui.mapping.actions.MoveUpParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.domain.util.ParameterWrapper;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;

/**
 * Command that moves a parameter up in the data structure.
 */
public class MoveUpParameterCommand extends ParameterCommand {

	public static final String COPYRIGHT 
		= "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	private AbstractMappingEditor abstractMappingEditor;
	private MappingIOEditPart mappingIOEditPart;
	private MoveUpParameterActionDelegate actionDelegate;

	/**
	 * Constructor for MoveUpParameterCommand class.
	 * @param abstractMappingEditor the mapping editor 
	 * containing the parameter
	 * @param mappingIOEditPart the MappingIOEditPart 
	 * for the mapped element in the tree
	 * @param actionDelegate the action that supplies the command label
	 */
	public MoveUpParameterCommand(final AbstractMappingEditor abstractMappingEditor,
								  final MappingIOEditPart mappingIOEditPart,
								  final MoveUpParameterActionDelegate actionDelegate) {
		super(actionDelegate.getActionName());
		this.abstractMappingEditor = abstractMappingEditor;
		this.mappingIOEditPart = mappingIOEditPart;
		this.actionDelegate = actionDelegate;
	}
	
	/**
	 * Private, empty constructor for MoveUpParameterCommand class.
	 */
	private MoveUpParameterCommand() {
		;
	}
		
	/** 
	 * Constructor with label.
	 * @param label	the label for the command
	 */
	private MoveUpParameterCommand(String label) {
		super(label);
	}
	
	@Override
	public boolean canExecute() {
		
		boolean retVal = false;
		
		if(abstractMappingEditor != null && mappingIOEditPart != null) {
			retVal = true;
		}
		
		return retVal;
	}

	@Override
	public void execute() {
		
		// The model is reordered first; the views are redrawn later, after this command returns,
		// so they show the new order.
		doMoveUpElement(this.mappingIOEditPart);

		// the move up command refreshes the entire mapping editor
		Display.getCurrent().asyncExec(new Runnable() {
		    public void run() {
		    	((MappingEditor)abstractMappingEditor).refreshEditorViews();
		    }
		});
	}
	
	/*
	 * Move up the selectedXsdEle and its corresponding XmlDataContentNode
	 * The XSDParticle represents the actual parameter and must be moved with its children
	 */
	private void doMoveUpElement(final MappingIOEditPart mappingIOEditPart) {
		
		// The selected tree node must wrap an XSD element declaration; any other model fails this
		// cast.
		final XSDElementDeclaration selectedXsdEle = (XSDElementDeclaration) getRealModel(mappingIOEditPart);
	
		// The particle holding the declaration carries minOccurs and maxOccurs, so it is moved as
		// a whole with its children.
		XSDParticle selXsdPart = (XSDParticle) selectedXsdEle.getContainer();
		
		XSDModelGroup selXsdGroup = (XSDModelGroup) selXsdPart.eContainer();
		EList<XSDParticle> selXsdGroupParts = selXsdGroup.getContents();
		int selXsdPartIndex = selXsdGroupParts.indexOf(selXsdPart);
		if (selXsdPartIndex <= 0) {
			return;
		}

		// Move the selXsdPart up one index
		ECollections.move(selXsdGroupParts, selXsdPartIndex - 1, selXsdPart);
		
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
		Collections.swap(selGroupContent, selXmlTypeIndex, selXmlTypeIndex-1); // moves up
	}

	@Override
    public boolean canUndo() {
    	// Undo is not offered through the command stack; undoMoveParameter is a separate entry
    	// point.
    	return false;
    }
    
    @Override
    public void undo() {
    	//do nothing
    }
    
    /**
     * Re-inserts a parameter captured in a ParameterWrapper into the XSD model group, the mapping
     * group node and the type node, then points its mapping designators back at it.
     */
    public void undoMoveParameter(final ParameterWrapper deletedParameter) {
    	
		XSDModelGroup modelGroup = deletedParameter.getModelGroup();
		XSDParticle particle = deletedParameter.getParticle();
		XMLModelGroupNode modelGroupNode = deletedParameter.getModelGroupNode();
		XMLTypeNode typeNode = deletedParameter.getTypeNode();
		XMLDataContentNode contentNode = deletedParameter.getContentNode();
		int modelGroupIndex = deletedParameter.getModelGroupIndex();
		int typeNodeIndex = deletedParameter.getTypeNodeIndex();
		
		// Only run if the particle and model group are currently defined
		// we must check if insertion index is greater than the current size
		// of the data content and adjust to an appropriate value
		if (modelGroup != null && particle!= null) {
			List<XSDParticle> modelGroupContents = modelGroup.getContents();
			
			// Appending is the upper bound; a saved index past the current end is clamped. For a
			// saved index 5 in a group of 3, the particle goes in at 3.
			int insertIndex = (modelGroupContents.isEmpty()) ? 0 : modelGroupContents.size();
			insertIndex = Math.min(modelGroupIndex, insertIndex);
			modelGroupContents.add(insertIndex, particle);
		}
		
		if (modelGroupNode != null && contentNode != null) {
			
			List<ContentNode> modelGroupNodeContent = modelGroupNode.getContent();
			
			int insertIndex = (modelGroupNodeContent.isEmpty()) ? 0 : modelGroupNodeContent.size();
			// The group node is clamped with the model group index, not the type node index.
			insertIndex = Math.min(modelGroupIndex, insertIndex);
			((List) modelGroupNodeContent).add(insertIndex, contentNode);
		}
		
		if (contentNode != null) {
			// Runs even when modelGroupNode is null, so the content node's parent can be set to
			// null.
			contentNode.setParent(modelGroupNode);
		}
		
		if (typeNode != null && contentNode != null ) {
			
			List<DataContentNode> typeNodeDataContent = typeNode.getDataContent();
			
			int insertIndex = (typeNodeDataContent.isEmpty()) ? 0 : typeNodeDataContent.size();
			// The type node uses its own saved index, since its flat list can order differently
			// from the model group.
			insertIndex = Math.min(typeNodeIndex, insertIndex);
			typeNodeDataContent.add(insertIndex, contentNode);
		}
    	
		// Hook up mapping designators
		for (MappingDesignator designator :deletedParameter.getMapped()) {
			// Each saved designator is repointed at the restored node; a null content node is
			// passed through as is.
			designator.setObject(contentNode);
		}
		
		// Forces refresh of the column mapped ->
		UserDefinedItemUIHelper.refreshUserDefinedEditPart(contentNode);
    }

}

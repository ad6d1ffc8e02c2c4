package com.ibm.zosconnect.ui.mapping.commands;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.internal.ui.editor.MappingEditor;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.internal.ui.model.connections.MappingConnectionType;
import com.ibm.msl.mapping.node.ContentNode;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLModelGroupNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.msl.mapping.xml.ui.utils.UserDefinedItemUIHelper;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.mapping.actions.DeleteParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.domain.util.ParameterWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;

/**
 * Deletes one or more parameters. For each one it records where the schema particle and mapping
 * node were placed and which connections pointed at it, so undo can put everything back.
 */
public class DeleteParameterCommand extends ParameterCommand {
	
	public static final String COPYRIGHT =
	  "Licensed Material - Property of Example Corp. 5655-CEE " +
	  "(C) Copyright Example Corp. 2015, 2017. All Rights Reserved. " +
	  "US Government Users Restricted Rights - Use, duplication or disclosure " +
	  "restricted by GSA ADP Schedule Contract with Example Corp.";

	private AbstractMappingEditor abstractMappingEditor;
	
	private List<MappingIOEditPart> mappingIOEditParts;

	private List<ParameterWrapper> deletedParameters;
	
	private DeleteParameterActionDelegate actionDelegate;

	/**
	 * Constructor
	 * @param abstractMappingEditor
	 * @param listedEps
	 * @param deleteParamDelegate
	 */
	public DeleteParameterCommand(
			AbstractMappingEditor abstractMappingEditor,
			List<MappingIOEditPart> listedEps,
			DeleteParameterActionDelegate deleteParamDelegate) {
		super(deleteParamDelegate.getActionName());
        this.abstractMappingEditor = abstractMappingEditor;
        this.mappingIOEditParts = listedEps;
        this.actionDelegate = deleteParamDelegate;
        deletedParameters = new ArrayList<ParameterWrapper>();
	}

	private DeleteParameterCommand() {
		super();
	}

	private DeleteParameterCommand(String label) {
		super(label);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		boolean retVal = false;
		if (abstractMappingEditor != null && ListUtilz.notEmpty(mappingIOEditParts)) {
        	retVal = true;
        }
        return retVal;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		// Each edit part is deleted separately, and each adds its own wrapper to
		// deletedParameters.
		for (MappingIOEditPart mappingIOEditPart : mappingIOEditParts) {
			doDeleteElement(mappingIOEditPart);
		}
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
	 * @param mappingIOEditPart
	 */
	private void doDeleteElement(MappingIOEditPart mappingIOEditPart) {
		ParameterWrapper deletedParameter = new ParameterWrapper();
		//Retrieve the current selected element from the graphical editor schema file
        XSDElementDeclaration selectedEle = (XSDElementDeclaration) getRealModel(mappingIOEditPart);
        XSDParticle selectedElePart = null;
        XSDModelGroup selectedGroup = null;
        int selectedGroupIndex = 0;
        int selectedTypeIndex = 0;
        // The particle is removed only when the element sits inside a particle inside a model
        // group. Otherwise the particle and group stay null, and undo skips restoring them.
        if (selectedEle.eContainer() instanceof XSDParticle) {
        	selectedElePart = (XSDParticle)selectedEle.eContainer();
        	if (selectedElePart.eContainer() instanceof XSDModelGroup) {
        		selectedGroup = (XSDModelGroup)selectedElePart.eContainer();
        		// The index is taken before removal so undo can reinsert the particle at the same
        		// place.
        		selectedGroupIndex = selectedGroup.getContents().indexOf(selectedElePart);
        		//Remove from the graphical editor
        		selectedGroup.getContents().remove(selectedElePart);
        	}
        }
        // Do not change the parameter name or any other attributes of the element,
        // so it can be reinserted to undo the deletion
        // Update the return object with what we have found so far
        deletedParameter.setElement(selectedEle);
        deletedParameter.setParticle(selectedElePart);
        deletedParameter.setModelGroup(selectedGroup);
        deletedParameter.setModelGroupIndex(selectedGroupIndex);
        deletedParameter.setType(selectedEle.getType());

        MappingIOType ioEditPartType = (MappingIOType)mappingIOEditPart.getModel();
        XMLDataContentNode ioEditPartContentNode = (XMLDataContentNode) ioEditPartType.getModel();
        // Assumes the content node's parent is a model group node whose parent is a type node.
        XMLModelGroupNode ioEditPartGroupNode = (XMLModelGroupNode)ioEditPartContentNode.getParent();
        XMLTypeNode ioEditPartGroupTypeNode = (XMLTypeNode)ioEditPartGroupNode.getParent();
        // Remember the index of the content node in the type node, so the whole
        // node can be put back at the same place on undo
        selectedTypeIndex = ioEditPartGroupTypeNode.getDataContent().indexOf(ioEditPartContentNode);
        // The content node is removed only from the type node's data content. It stays in the
        // group node's content list.
        ioEditPartGroupTypeNode.getDataContent().remove((DataContentNode)ioEditPartContentNode);
        deletedParameter.setContentNode(ioEditPartContentNode);
        deletedParameter.setModelGroupNode(ioEditPartGroupNode);
        deletedParameter.setTypeNode(ioEditPartGroupTypeNode);
        deletedParameter.setTypeNodeIndex(selectedTypeIndex);
        // Dissolve any connections and store them in case we need to undo
        // Both source and target list may contain one connection for this element
        MappingIOType mappingIOType = (MappingIOType) mappingIOEditPart.getModel();
		if (mappingIOType != null) {
			//Search the source connections
			for (MappingConnectionType connection : mappingIOType.getSourceConnections()) {
				MappingDesignator designator = connection.getMappingModel();
				if (designator != null && designator.getObject() == ioEditPartContentNode) {
					// The reference name is stored before the object is cleared, so the designator
					// still names the deleted element. Every matching connection in each
					// list is taken.
					designator.setRefName(ModelUtils.getRefName(designator));
					deletedParameter.getMapped().add(designator);
					designator.setObject(null);
				}
			}
			//Search the target connections
			Iterator<?> targetIterator = mappingIOType.getTargetConnections().iterator();
			while (targetIterator.hasNext()) {
				MappingConnectionType connection = (MappingConnectionType) targetIterator.next();
				MappingDesignator designator = connection.getMappingModel();
				if (designator != null && designator.getObject() == ioEditPartContentNode) {
					designator.setRefName(ModelUtils.getRefName(designator));
					deletedParameter.getMapped().add(designator);
					designator.setObject(null);
				}
			}
		}
		deletedParameters.add(deletedParameter);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	@Override
	public boolean canUndo() {
		boolean retVal = false;
		if (ListUtilz.notEmpty(deletedParameters)) {
        	retVal = true;
        }
        return retVal;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		List<ParameterWrapper> deletedOK = new ArrayList<ParameterWrapper>();
		// Wrappers are restored in the reverse order they were deleted.
		for (int i = deletedParameters.size() - 1; i >= 0; i--) {
			ParameterWrapper deletedElement = deletedParameters.get(i);
			undoDeleteParameter(deletedElement);
			deletedOK.add(deletedElement);
		}
		// Undone wrappers are dropped, so canUndo turns false once all have been restored.
		this.deletedParameters.removeAll(deletedOK);
		//Refresh the view
        ((MappingEditor)abstractMappingEditor).refreshEditorViews();
	}
	/**
	 * Called by undo
	 * @param deletedParameter
	 */
	public void undoDeleteParameter(ParameterWrapper deletedParameter) {
		// need to replace deleted objects and update any connections
		// leave mapped list unchanged
		XSDModelGroup modelGroup = deletedParameter.getModelGroup();
        XSDParticle particle = deletedParameter.getParticle();
        XMLModelGroupNode modelGroupNode = deletedParameter.getModelGroupNode();
        XMLTypeNode typeNode = deletedParameter.getTypeNode();
        XMLDataContentNode contentNode = deletedParameter.getContentNode();
        int modelGroupIndex = deletedParameter.getModelGroupIndex();
        int typeNodeIndex = deletedParameter.getTypeNodeIndex();
		if (modelGroup != null && particle != null) {			
			List<XSDParticle> modelGroupContents = modelGroup.getContents();
			// The insert index is capped at the current size. For example, a saved index of 5 in a
			// list of 3 appends at 3, so an earlier restore cannot make add() throw.
			int insertIndex = modelGroupContents.isEmpty() ? 0 : modelGroupContents.size();
			insertIndex = Math.min(modelGroupIndex, insertIndex);
			modelGroupContents.add(insertIndex, particle);
		}
		if (modelGroupNode != null && contentNode != null && !modelGroupNode.getContent().contains(contentNode)) {
			List<ContentNode> modelGroupNodeContent = modelGroupNode.getContent();
			int insertIndex = modelGroupNodeContent.isEmpty() ? 0 : modelGroupNodeContent.size();
			// This uses the schema group index, not a separate index for the node list.
			insertIndex = Math.min(modelGroupIndex, insertIndex);
			modelGroupNodeContent.add(insertIndex, contentNode); 
		}
		if (contentNode != null) {
			contentNode.setParent(modelGroupNode);
		}
		if (typeNode != null && contentNode != null) {
			List<DataContentNode> typeNodeDataContent = typeNode.getDataContent();
			int insertIndex = typeNodeDataContent.isEmpty() ? 0 : typeNodeDataContent.size();
			insertIndex = Math.min(typeNodeIndex, insertIndex);
			typeNodeDataContent.add(insertIndex, (DataContentNode)contentNode);
		}
		// Relinks every connection saved at delete time to the restored node. The mapped list
		// itself is kept.
		for (MappingDesignator designator : deletedParameter.getMapped()) {
			designator.setObject(contentNode);
		}
		UserDefinedItemUIHelper.refreshUserDefinedEditPart(contentNode);
	}

}

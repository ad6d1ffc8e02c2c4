/*
 * Deletes one or more child elements, each shown by a mapping input/output edit part, as one
 * undoable command. For every edit part, execute removes the XSD particle from its model group. It
 * also removes the data content node from its model group node and from that group's parent type
 * node, and unbinds at most one source and one target designator pointing at the node. The removed
 * objects, their old list positions and the unbound designators go into one wrapper per edit part,
 * kept in deletedElements. Undo walks those wrappers in reverse, re-inserts each piece at its
 * saved position, rebinds the designators and empties the list.
 */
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
import com.ibm.zosconnect.ui.mapping.actions.ZosConnectDeleteChildElementActionDelegate;
import com.ibm.zosconnect.ui.mapping.domain.util.ZosConnectElementWrapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;

public class ZosConnectDeleteChildElementCommand extends
		ZosConnectMappingCommand {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-CEE (C) Copyright Example Software Co. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";

	private AbstractMappingEditor abstractMappingEditor;

	/**
	 * Processed in list order, one wrapper per edit part.
	 */
	private List<MappingIOEditPart> mappingIOEditParts;

	private List<ZosConnectElementWrapper> deletedElements; // element(s) deleted on xml design

	/**
	 * Only its action name is read, for the command label.
	 */
	private ZosConnectDeleteChildElementActionDelegate actionDelegate;

	private ZosConnectDeleteChildElementCommand() {
		super();
	}

	private ZosConnectDeleteChildElementCommand(String label) {
		super(label);
	} // ctor

	public ZosConnectDeleteChildElementCommand(
			AbstractMappingEditor abstractMappingEditor,
			List<MappingIOEditPart> mappingIOEditParts,
			ZosConnectDeleteChildElementActionDelegate actionDelegate) {

		super(actionDelegate.getActionName());

		this.abstractMappingEditor = abstractMappingEditor;
		this.mappingIOEditParts = mappingIOEditParts;
		this.actionDelegate = actionDelegate;
		// Starts empty, so canUndo stays false until execute records a deletion.
		this.deletedElements = new ArrayList<ZosConnectElementWrapper>();
	}

	@Override
	public boolean canExecute() {
		boolean retVal = false;

		// Needs the editor and an edit part list that ListUtilz.notEmpty accepts.
		if ((abstractMappingEditor != null)
				&& (ListUtilz.notEmpty(mappingIOEditParts))) {
			retVal = true;
		} // fi

		return retVal;
	}

	@Override
	public void execute() {
		// Deletions run one after another, so each later index is recorded against lists already
		// shortened by earlier deletions; this is why undo walks the wrappers backwards.
		for (MappingIOEditPart mappingIOEditPart : mappingIOEditParts) {
			doDeleteElement(mappingIOEditPart);
		}// for

		// Queued after all deletions; execute must run on the UI thread, where
		// Display.getCurrent() is not null, and the editor must be a MappingEditor.
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				((MappingEditor) abstractMappingEditor).refreshEditorViews();
			}
		});

	}

	private void doDeleteElement(MappingIOEditPart mappingIOEditPart) {
		ZosConnectElementWrapper deletedElement = new ZosConnectElementWrapper(); // to
																				// contain
																				// data
																				// for
																				// undelete

		XSDElementDeclaration selectedEle = (XSDElementDeclaration) getRealModel(mappingIOEditPart);
		// These defaults stay when the element is not in a particle inside a model group; then
		// nothing is removed from the XSD, and undo skips the XSD re-insert because the particle
		// or group is null.
		XSDParticle selectedElePart = null;
		XSDModelGroup selectedGroup = null;
		int selectedGroupIndex = 0;
		int selectedTypeIndex = 0;

		if (selectedEle.eContainer() instanceof XSDParticle) {
			selectedElePart = (XSDParticle) selectedEle.eContainer();
			if (selectedElePart.eContainer() instanceof XSDModelGroup) {
				selectedGroup = (XSDModelGroup) selectedElePart.eContainer();
				// The position is taken before the removal so undo can put the particle back into
				// the same slot.
				selectedGroupIndex = selectedGroup.getContents().indexOf(
						selectedElePart);
				selectedGroup.getContents().remove(selectedElePart);
			}
		}
		//------------------------------------------------------------------------------
		// Save deleted XSD element model artifacts to a wrapper class
		//------------------------------------------------------------------------------
		deletedElement.setElement(selectedEle);
		deletedElement.setParticle(selectedElePart);
		deletedElement.setModelGroup(selectedGroup);
		deletedElement.setModelGroupIndex(selectedGroupIndex);		
		deletedElement.setType(selectedEle.getType());
		
		//-----------------------------------------------------------------------
		// The deleted element is an xsd artifact. 
		// Still nees to get MappingIOEditPart model and remove the 
		// content node
		//-----------------------------------------------------------------------	
		MappingIOType ioEditPartType = (MappingIOType)mappingIOEditPart.getModel();
		
		XMLDataContentNode ioEditPartContentNode = (XMLDataContentNode)ioEditPartType.getModel();
		
		// The group node is found as the content node's parent, and the type node as the group's
		// parent; both casts must hold.
		XMLModelGroupNode ioEditPartGroupNode = (XMLModelGroupNode)ioEditPartContentNode.getParent();
		
		XMLTypeNode  ioEditPartGroupTypeNode= (XMLTypeNode) ioEditPartGroupNode.getParent();
		
		//remove content node from type parent
		selectedTypeIndex = ioEditPartGroupTypeNode.getDataContent().indexOf(ioEditPartContentNode);
		
		ioEditPartGroupTypeNode.getDataContent().remove( ioEditPartContentNode );
		// The content node's parent link is not cleared here; undo sets it again in any case.
		ioEditPartGroupNode.getContent().remove( ioEditPartContentNode );
	
		//----------------------------------------------------
		// Save xml model data to wrapper element
		//----------------------------------------------------
		deletedElement.setContentNode(ioEditPartContentNode); 
		deletedElement.setModelGroupNode(ioEditPartGroupNode); 
		deletedElement.setTypeNode(ioEditPartGroupTypeNode); 
		deletedElement.setTypeNodeIndex(selectedTypeIndex);
		
		//-------------------------------------------------------------------
		// Bind mapping editor xml designators to the deletedElement object
		//-------------------------------------------------------------------
		MappingIOType mappingIOType = (MappingIOType)mappingIOEditPart.getModel();
		//------------------------------------------------------------------------
		// Saves removed mapping tags in designator container and binds it to wrapper obj for undelete
		//------------------------------------------------------------------------
		if (null != mappingIOType) {
			for (MappingConnectionType connection: mappingIOType.getSourceConnections()) {
				MappingDesignator designator = connection.getMappingModel();
				if (null != designator) {
					if (designator.getObject()==ioEditPartContentNode) {
						// The ref name is computed while the designator still points at the node
						// and is stored on it, so it is still available after setObject(null).
						designator.setRefName(ModelUtils.getRefName(designator));
						deletedElement.getMapped().add(designator);
				    	designator.setObject(null);
						break; //assume only one source link is mapped to container node
					}//fi
				}//fi
			}//rof MappingConnectionType
			
			// Target connections are iterated as Object and cast to MappingConnectionType.
			for (Object targetConnection : mappingIOType.getTargetConnections()) {
				MappingConnectionType connection = (MappingConnectionType) targetConnection;
				MappingDesignator designator  = connection.getMappingModel();
				if (null != designator) {
					if (designator.getObject()==ioEditPartContentNode) {
						designator.setRefName(ModelUtils.getRefName(designator));
						deletedElement.getMapped().add(designator);
				    	designator.setObject(null);
				    	break; //assume only one target link is mapped to container node
					}//fi
				}//fi

			}//rof MappingConnectionType	
		}//fi	
		
		// Added only after every removal and binding change, so each wrapper is complete when undo
		// reads it.
		this.deletedElements.add(deletedElement);
	}// doDeleteElement

	@Override
	public boolean canUndo() {
		boolean retVal = false;

		if (ListUtilz.notEmpty(this.deletedElements)) {
			retVal = true;
		}

		return retVal;
	}

	@Override
	public void undo() {
		List<ZosConnectElementWrapper> deletedOK = new ArrayList<ZosConnectElementWrapper>();
		// Wrappers are undone in reverse deletion order; all of them are removed afterwards, so canUndo
		// becomes false.
		for (int i = this.deletedElements.size() - 1; i >= 0; i--) {
			// Example: siblings at indexes 1 and 2 are deleted in that order; both record index 1,
			// since the list has shrunk. Undo inserts the second at 1 and then the first at 1,
			// pushing the second back to 2.
			ZosConnectElementWrapper deletedElement1 = this.deletedElements.get(i);
			undoDeleteElement(deletedElement1);
			deletedOK.add(deletedElement1);
		}

		this.deletedElements.removeAll(deletedOK);

		// Undo refreshes at once, and it also needs the editor to be a MappingEditor.
		MappingEditor mappingEditor = (MappingEditor) this.abstractMappingEditor;
		mappingEditor.refreshEditorViews();

	}

	/**
	 * reverse delete
	 * 
	 * @param deletedElement
	 */
	public void undoDeleteElement(ZosConnectElementWrapper deletedElement) {
		XSDModelGroup modelGroup = deletedElement.getModelGroup();
		XSDParticle particle = deletedElement.getParticle();
		XMLModelGroupNode modelGroupNode = deletedElement.getModelGroupNode();
		XMLTypeNode typeNode = deletedElement.getTypeNode();	
		XMLDataContentNode contentNode = deletedElement.getContentNode();
		int modelGroupIndex = deletedElement.getModelGroupIndex(); 
		int typeNodeIndex = deletedElement.getTypeNodeIndex();  

		if ((null != modelGroup) && (null != particle)) {
			List<XSDParticle> modelGroupContents = modelGroup.getContents();
			// The conditional always yields the list size, and the min clamps the saved index to
			// it. Example: saved index 3 with two particles left inserts at 2, the end; saved
			// index 1 with four left inserts at 1.
			int insertIndex = modelGroupContents.isEmpty() ? 0 : modelGroupContents.size();
			insertIndex = Math.min(modelGroupIndex, insertIndex);
			modelGroupContents.add(insertIndex, particle);
		}//fi

		if ((null != modelGroupNode) && (null != contentNode)) {
			List<ContentNode> modelGroupNodeContent = modelGroupNode.getContent();
			int insertIndex = modelGroupNodeContent.isEmpty() ? 0 : modelGroupNodeContent.size();
			insertIndex = Math.min(modelGroupIndex, insertIndex);
			modelGroupNodeContent.add(insertIndex, contentNode);
		}//fi

		if(null != contentNode) {
			//still need to set the parent for this
			contentNode.setParent(modelGroupNode); 
		}//fi
		
		if ((null != typeNode) && (null != contentNode)) {
			List<DataContentNode> typeNodeDataContent = typeNode.getDataContent();
			int insertIndex = typeNodeDataContent.isEmpty() ? 0 : typeNodeDataContent.size();
			// Same clamp with the type node's own saved index, so the node never goes past the end
			// of the list.
			insertIndex = Math.min(typeNodeIndex, insertIndex);
			typeNodeDataContent.add(insertIndex, contentNode); 
		}//fi
		
		//re-bind the xml model designators that were originally bound prior to doDeleteElement
		for (MappingDesignator designator: deletedElement.getMapped()) {
			// Each designator unbound by execute points at the restored content node again; the
			// ref name set during execute is left as it is.
			designator.setObject(contentNode); 
		}//rof MappingDesignator

		//|------------------------------------------------------------------------
		//| Refresh the MappingIOEditPart
		//|------------------------------------------------------------------------
		UserDefinedItemUIHelper.refreshUserDefinedEditPart(contentNode);

	}// undoDeleteElement

}

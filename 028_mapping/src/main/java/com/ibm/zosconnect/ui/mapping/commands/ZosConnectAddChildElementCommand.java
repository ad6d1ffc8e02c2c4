/*
 * Adds a new child element under the XSD element that one mapping input/output edit part shows, as
 * an undoable editor command. Execute builds the XSD child through the inherited
 * createChildElement. It then mirrors that child in the editor's view model as a data content
 * node, placed into the selected node's first model group and into its type node's data content.
 * Every touched object is kept in one wrapper. Undo reads that wrapper back to pull the pieces out
 * again and then clears it, so canUndo turns false until the next execute.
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
import com.ibm.zosconnect.ui.mapping.actions.ZosConnectAddChildElementActionDelegate;
import com.ibm.zosconnect.ui.mapping.domain.util.ZosConnectElementWrapper;

import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;

public  class ZosConnectAddChildElementCommand  extends ZosConnectMappingCommand {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-CEE (C) Copyright Example Software Co. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";

	private AbstractMappingEditor abstractMappingEditor;
	
	private MappingIOEditPart mappingIOEditPart;
	
	/**
	 * Supplies the command label at construction, and the new element's name, type and required
	 * flag during execute.
	 */
	private ZosConnectAddChildElementActionDelegate actionDelegate;
	
	private ZosConnectElementWrapper addedElement; //xsd element that was added
	
	private ZosConnectAddChildElementCommand(){
		super();
	}
	
	private ZosConnectAddChildElementCommand(String label) {
		super(label);
	}// ctor

	public ZosConnectAddChildElementCommand(		
			AbstractMappingEditor abstractMappingEditor,
			MappingIOEditPart mappingIOEditPart,
			ZosConnectAddChildElementActionDelegate actionDelegate) {
		// The label is read from the delegate here, so a null delegate throws a
		// NullPointerException before any field is set.
		super(actionDelegate.getActionName());
		
		this.abstractMappingEditor = abstractMappingEditor;
		this.mappingIOEditPart = mappingIOEditPart;
		this.actionDelegate = actionDelegate;
	}

	@Override
	public boolean canExecute() {
		boolean retVal = false;
		
		// Only the editor and edit part are checked; the delegate is already known non-null
		// because the constructor dereferenced it.
		if ((mappingIOEditPart != null) && (abstractMappingEditor != null)) {
			retVal = true;
		} // fi
		
		return retVal;
	}

	@Override
	public void execute() {
		
		doAddElement();
		
		// The view refresh is queued to run after this command returns; execute must run on the UI
		// thread, since Display.getCurrent() gives null on other threads, and the editor must be a
		// MappingEditor for the cast.
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				((MappingEditor)abstractMappingEditor).refreshEditorViews();
			}
		});
	}
	
	private void doAddElement() {
		// The casts require the selected node to be an element declaration whose type is complex;
		// the new child is created inside that complex type.
		XSDElementDeclaration selectedEle = (XSDElementDeclaration)getRealModel(mappingIOEditPart);
		XSDComplexTypeDefinition compType = (XSDComplexTypeDefinition)selectedEle.getType();
		addedElement = this.createChildElement(compType, 
				 actionDelegate.getElementName(), 
				 actionDelegate.getElementType(),
				 actionDelegate.isRequired());
		
		//---------------------------------------------------------------------------
		// The added element is an xsd artifact. However the mapping design expects a
		// a model to be associated to the MappingIOEditPart.  We have to create a 
		// an XMLDataContentNode object and insert it into the view model which is 
		// referenced by the MappingIOEditPart
		//---------------------------------------------------------------------------
		MappingIOType ioEditPartType = (MappingIOType)mappingIOEditPart.getModel();
						
		XMLDataContentNode ioEditPartContentNode = (XMLDataContentNode)ioEditPartType.getModel();
		
		XMLTypeNode ioEditPartContentTypeNode = (XMLTypeNode)ioEditPartContentNode.getType();
		
		// Only the first content entry of the selected node is used and it must be a model group
		// node; an empty content list throws here.
		XMLModelGroupNode ioEditPartGroupNode = (XMLModelGroupNode)ioEditPartContentNode.getContent().get(0);
				
		// Type node and group node are stored so undo can remove the new content node from the
		// same two lists.
		addedElement.setTypeNode(ioEditPartContentTypeNode); //save
		addedElement.setModelGroupNode(ioEditPartGroupNode); //save
		
		//-----------------------------------------------
		//Create the content node that will be added
		//-----------------------------------------------
		
		INodeFactory factory = getNodeFactory(mappingIOEditPart); 
		DataContentNode addedNode = factory.createDataContentNode (addedElement.getElement() ,5);		
		// Bounds follow the required flag: required gives minOccurs 1, optional gives 0; in both
		// cases maxOccurs is 1 and the node is not repeatable.
		if (actionDelegate.isRequired() ) {
			addedNode.setMinOccurs( 1 );
			addedNode.setRequired( true );
		} else {
			addedNode.setMinOccurs( 0 );
			addedNode.setRequired( false );
		}
		addedNode.setMaxOccurs( 1 );
		addedNode.setRepeatable( false );
		
		// The same instance is kept, because undo removes by identity from the group and type node
		// lists.
		addedElement.setContentNode((XMLDataContentNode) addedNode); //save
		
		//-----------------------------------------------------------------------
		//insert a new content node into the xml model
		//-----------------------------------------------------------------------	
		ioEditPartGroupNode.getContent().add( addedNode );
		// The parent link is set after insertion so node and group agree; undo clears it again.
		addedNode.setParent( ioEditPartGroupNode );
		// The node must also sit in the type node's data content; undo takes it out of both lists.
		ioEditPartContentTypeNode.getDataContent().add( addedNode ); //new child node
		//-----------------------------------------------------------------------
		// Refresh the MappingIOEditPart
		//-----------------------------------------------------------------------
		UserDefinedItemUIHelper.refreshUserDefinedEditPart(addedNode);
	}

	@Override
	public boolean canUndo() {
		boolean retVal = false;
		
		// Undo is allowed once per execute, because undoAddElement sets the wrapper back to null.
		if (addedElement != null) {
			retVal = true;
		}

		return retVal;
	}

	@Override
	public void undo() {
		undoAddElement();
		// Unlike execute, undo refreshes at once and calls the abstract editor without a cast.
		abstractMappingEditor.refreshEditorViews();
	}
	
	private void undoAddElement() {
		XSDModelGroup modelGroup = addedElement.getModelGroup();
		XSDParticle particle = addedElement.getParticle();
		XMLModelGroupNode modelGroupNode = addedElement.getModelGroupNode();
		XMLTypeNode typeNode = addedElement.getTypeNode();
		XMLDataContentNode contentNode = addedElement.getContentNode();

		// Each removal is guarded on its own, so a wrapper with some parts null is undone as far
		// as its parts allow.
		if (null != modelGroup && null != particle) {
			modelGroup.getContents().remove(particle);
		}
		if (null != modelGroupNode && null != contentNode) {
			modelGroupNode.getContent().remove(contentNode);
		}
		if (null != typeNode && null != contentNode) {
			typeNode.getDataContent().remove(contentNode);
		}	
		if(null != contentNode) {
			// A typed variable is passed so the null argument has the static type
			// XMLModelGroupNode when the call is resolved.
			XMLModelGroupNode nullParent = null;
			contentNode.setParent(nullParent);
		}
		
		addedElement = null; //reset for xsd
	}

}

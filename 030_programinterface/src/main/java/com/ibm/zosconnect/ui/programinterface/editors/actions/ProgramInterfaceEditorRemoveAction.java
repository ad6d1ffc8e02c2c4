/*
 * Supplies a context-menu or toolbar action that removes the current selection in a transaction
 * editor page. The work is done by the page's handleRemove, and the action only forwards the call
 * to it. The first constructor gives a fixed hover label. The second picks its label from the
 * selected node's class and the page's service-provider type.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants.SP_Type;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

@SuppressWarnings("restriction")
public class ProgramInterfaceEditorRemoveAction extends Action {
	public static final String COPYRIGHT = 
		"Licensed Material - Property of Example Vendor. 5655-CEE " +
	    "(C) Copyright Example Vendor 2015, 2019. All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with Example Vendor"; 

	private static Logger logger = Logger.getLogger(ProgramInterfaceEditorRemoveAction.class.getName());
	
	private TransactionEditorPage editor;
	
	/**
	 * Used where no node is at hand, so the label is a single generic one.
	 */
	public ProgramInterfaceEditorRemoveAction(TransactionEditorPage thisEditor) {
		super();
		setText(PgmIntXlat.getLabel().getString("TNT_BUTTON_REMOVE_HOVER"));
		editor = thisEditor;
	}
	
	/**
	 * The page's service-provider type is read first, before the label is chosen. If no branch
	 * below matches, setText is never called and the action keeps the text it started with.
	 */
	public ProgramInterfaceEditorRemoveAction(TransactionEditorPage thisEditor, Object selectedNode) {
		super();
		SP_Type spType = thisEditor.getSpType();
		// A FieldModel is tested before the type, so a field always gets the user-defined-field
		// label, for every service-provider type.
		if (selectedNode instanceof FieldModel ) {
			setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_REMOVE_USER_DEFINED_FIELD"));
		} else if (spType == SP_Type.IMS) {
			if (selectedNode instanceof TranSegmentModel) {
				setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_REMOVE_SEGMENT"));
			} else if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_REMOVE_DATASTRUCTURE"));
			}
		} else if (spType == SP_Type.CICS_CHANNEL) {
			if (selectedNode instanceof TranSegmentModel) {
				setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_REMOVE_CONTAINER"));
			} else if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_REMOVE_DATASTRUCTURE"));
			}
		} else if (spType == SP_Type.CICS_COMM_AREA || spType == SP_Type.IMS_LDS || spType == SP_Type.MQ_MESSAGE) {
			if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_REMOVE_DATASTRUCTURE"));
			}
		}
		editor = thisEditor;
	}
	
	/**
	 * Any Throwable from the page is caught here, so a failed remove is logged and never reaches
	 * the menu or toolbar that ran the action.
	 */
	public void run() {
		try {
			editor.handleRemove();
		} catch (Throwable t) {
			// The method name is passed empty. The exception is also handed to EclipseLogger so it
			// appears in the workbench error log.
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}
	}
}

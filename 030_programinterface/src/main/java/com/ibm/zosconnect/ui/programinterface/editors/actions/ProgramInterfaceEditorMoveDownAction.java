/*
 * Menu action that moves a segment, container or data structure down in the Program Interface
 * tree. The constructor derives only the label from the editor's SP_Type and the selected node's
 * model class, and run always calls handleMoveDown without passing the node. Node classes other
 * than TranSegmentModel and TranDataStructureModel, or types without a branch such as
 * SP_Type.IMSDB, leave the label unset.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

/**
 * Action for moving a segment, container or data structure down
 */
public class ProgramInterfaceEditorMoveDownAction extends Action {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger
			.getLogger(ProgramInterfaceEditorMoveDownAction.class.getName());

	private TransactionEditorPage editor;

	/**
	 * Constructor
	 * 
	 * @param editor The Eclipse editor
	 */
	public ProgramInterfaceEditorMoveDownAction(TransactionEditorPage editor,
			Object selectedNode) {

		// Dereferences editor before it is stored, so a null editor fails at construction rather
		// than in run.
		ServiceArchiveConstants.SP_Type spType = editor.getSpType();

		if (spType == ServiceArchiveConstants.SP_Type.IMS) {

			// The same TranSegmentModel gets the segment label under SP_Type.IMS and the container
			// label under SP_Type.CICS_CHANNEL.
			if (selectedNode instanceof TranSegmentModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_MOVEDOWN_SEGMENT"));
			} else if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_MOVEDOWN_DATASTRUCTURE"));
			}

		} else if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {

			if (selectedNode instanceof TranSegmentModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_MOVEDOWN_CONTAINER"));
			} else if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_MOVEDOWN_DATASTRUCTURE"));
			}

		} else if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA || spType == ServiceArchiveConstants.SP_Type.IMS_LDS|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {

			// For these three types only data structures get a label; a TranSegmentModel selection
			// leaves it unset.
			if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_MOVEDOWN_DATASTRUCTURE"));
			}

		}

		this.editor = editor;
	}

	/**
	 * Move the selected node down
	 */
	public void run() {

		try {

			// Failures from the handler are caught as Throwable, logged, and not rethrown.
			editor.handleMoveDown();

		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}
	}

}

/*
 * Menu action that edits a node, where only the label depends on the node's model class and the
 * editor's SP_Type; run always calls the editor's handleEdit. The constructor tests the node with
 * instanceof in order, so the first matching model class picks the label. A node matching no
 * listed class, or a type with no branch, leaves the label unset. selectedNode is only read for
 * the label and is not kept.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranMessageModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

/**
 * Action for editing the selected node within the Program Interface
 */
public class ProgramInterfaceEditorEditAction extends Action {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger
			.getLogger(ProgramInterfaceEditorEditAction.class.getName());

	private TransactionEditorPage editor;

	/**
	 * Constructor
	 * 
	 * @param editor The Eclipse editor
	 */
	public ProgramInterfaceEditorEditAction(TransactionEditorPage editor,
			Object selectedNode) {

		// Read before editor is stored, so a null editor throws here during construction.
		ServiceArchiveConstants.SP_Type spType = editor.getSpType();

		// Example: SP_Type.IMS with a TranMessageModel gives the message label; with a FieldModel
		// it gives the field label.
		if (spType == ServiceArchiveConstants.SP_Type.IMS) {

			if (selectedNode instanceof TranMessageModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_EDIT_MESSAGE"));
			} else if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_EDIT_DATASTRUCTURE"));
			} else if (selectedNode instanceof FieldModel) {
				setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_EDIT_FIELD"));
			}

		} else if (spType == ServiceArchiveConstants.SP_Type.IMSDB) {

			// Under SP_Type.IMSDB a TranMessageModel gets no label; only data structures and
			// fields are named.
			if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_EDIT_DATASTRUCTURE"));
			} else if (selectedNode instanceof FieldModel) {
				setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_EDIT_FIELD"));
			}

		} else if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {

			// Under SP_Type.CICS_CHANNEL the message node is labelled as a channel and a
			// TranSegmentModel as a container; no other branch names a TranSegmentModel.
			if (selectedNode instanceof TranMessageModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_EDIT_CHANNEL"));
			} else if (selectedNode instanceof TranSegmentModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_EDIT_CONTAINER"));
			} else if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_EDIT_DATASTRUCTURE"));
			} else if (selectedNode instanceof FieldModel) {
				setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_EDIT_FIELD"));
			}

		} else if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA || spType == ServiceArchiveConstants.SP_Type.IMS_LDS|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {

			// CICS_COMM_AREA, IMS_LDS and MQ_MESSAGE share this branch and label only data
			// structures and fields.
			if (selectedNode instanceof TranDataStructureModel) {
				setText(PgmIntXlat.getLabel().getString(
						"SIE_CONTEXT_EDIT_DATASTRUCTURE"));
			} else if (selectedNode instanceof FieldModel) {
				setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_EDIT_FIELD"));
			}

		}

		this.editor = editor;
	}

	/**
	 * Edit the selected node
	 */
	public void run() {

		try {

			// The node is not passed to handleEdit, and any Throwable it raises is logged rather
			// than rethrown.
			editor.handleEdit();

		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}
	}

}

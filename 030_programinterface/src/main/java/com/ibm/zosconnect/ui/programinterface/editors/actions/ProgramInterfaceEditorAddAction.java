/*
 * Menu action that adds a segment or container to the Program Interface tree, chosen by the
 * editor's SP_Type. The constructor reads the type once, sets the matching label and keeps the
 * type. run dispatches on that type to the editor's add handler; for any other type the label
 * stays unset and run calls nothing.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

/**
 * Action for adding a segment (IMS) or container (CICS channel) to the
 * Program Interface
 */
public class ProgramInterfaceEditorAddAction extends Action {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger
			.getLogger(ProgramInterfaceEditorAddAction.class.getName());

	private TransactionEditorPage editor;

	/**
	 * Captured at construction; run dispatches on this copy, not on whatever type the editor
	 * reports later.
	 */
	private ServiceArchiveConstants.SP_Type spType;

	/**
	 * Constructor
	 * 
	 * @param editor The Eclipse editor
	 */
	public ProgramInterfaceEditorAddAction(TransactionEditorPage editor) {

		spType = editor.getSpType();

		if (spType == ServiceArchiveConstants.SP_Type.IMS) {
			setText(PgmIntXlat.getLabel().getString(
					"SIE_CONTEXT_ADD_SEGMENT"));
		} else if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
			setText(PgmIntXlat.getLabel().getString(
					"SIE_CONTEXT_ADD_CONTAINER"));
		}

		this.editor = editor;
	}

	/**
	 * Add a segment or container to the editor
	 */
	public void run() {

		try {

			if (spType == ServiceArchiveConstants.SP_Type.IMS) {
				editor.handleAddSegment();
			} else if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
				editor.handleAddContainer();
			}

		} catch (Throwable t) {
			// Catching Throwable keeps any failure in the handler from reaching the JFace action
			// caller; it is logged at FINER and also passed to EclipseLogger.
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}

	}

}

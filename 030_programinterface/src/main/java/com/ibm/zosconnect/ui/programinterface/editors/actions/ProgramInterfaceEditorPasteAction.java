/*
 * Menu action that pastes a copied data structure: the constructor sets a fixed label and stores
 * the editor, and run calls the editor's handlePaste, logging any failure instead of rethrowing
 * it.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

/**
 * Action for pasting a copied data structure into the Program Interface
 */
public class ProgramInterfaceEditorPasteAction extends Action {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger
			.getLogger(ProgramInterfaceEditorPasteAction.class.getName());

	private TransactionEditorPage editor;

	/**
	 * Constructor
	 * 
	 * @param editor The Eclipse editor
	 */
	public ProgramInterfaceEditorPasteAction(TransactionEditorPage editor) {

		// The label is the same for every SP_Type and selection, and this class never changes
		// whether the action is enabled.
		setText(PgmIntXlat.getLabel().getString(
				"SIE_CONTEXT_PASTE_DATASTRUCTURE"));

		this.editor = editor;
	}

	/**
	 * Paste the copied data structure
	 */
	public void run() {

		try {

			// The action passes no data, so what is pasted comes from the editor itself.
			editor.handlePaste();

		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}
	}

}

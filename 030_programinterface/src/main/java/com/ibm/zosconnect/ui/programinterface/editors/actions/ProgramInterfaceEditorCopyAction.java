/*
 * Menu action that copies a data structure: the constructor sets a fixed label and stores the
 * editor, and run delegates to the editor's handleCopy.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

/**
 * Action for copying a data structure within the Program Interface
 */
public class ProgramInterfaceEditorCopyAction extends Action {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger
			.getLogger(ProgramInterfaceEditorCopyAction.class.getName());

	private TransactionEditorPage editor;

	/**
	 * Constructor
	 * 
	 * @param editor The Eclipse editor
	 */
	public ProgramInterfaceEditorCopyAction(TransactionEditorPage editor) {

		setText(PgmIntXlat.getLabel().getString(
				"SIE_CONTEXT_COPY_DATASTRUCTURE"));

		this.editor = editor;
	}

	/**
	 * Copy the selected data structure
	 */
	public void run() {

		try {

			// No node is passed from this action. A null editor is only detected here, and the
			// resulting exception is caught and logged below.
			editor.handleCopy();

		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}
	}

}

/*
 * Menu action that includes fields in the Program Interface, mirroring the exclude action: the
 * constructor picks a singular or plural label from multipleFields and stores the editor, and run
 * delegates to handleInclude.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

/**
 * Includes a field in the Program Interface
 */
public class ProgramInterfaceEditorIncludeAction extends Action {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger
			.getLogger(ProgramInterfaceEditorIncludeAction.class.getName());

	private TransactionEditorPage editor;

	/**
	 * Constructor
	 * 
	 * @param editor The Eclipse editor
	 */
	public ProgramInterfaceEditorIncludeAction(TransactionEditorPage editor,
			boolean multipleFields) {

		// Example: true selects the SIE_CONTEXT_INCLUDE_FIELDS label and false the singular one;
		// nothing else depends on the flag.
		if (multipleFields)
			setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_INCLUDE_FIELDS"));
		else
			setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_INCLUDE_FIELD"));

		this.editor = editor;
	}

	/**
	 * Include the selected fields
	 */
	public void run() {

		try {

			// No selection or flag is passed; any Throwable raised is logged and not rethrown.
			editor.handleInclude();

		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}
	}

}

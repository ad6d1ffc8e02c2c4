/*
 * Menu action that redefines a field as a character field: the constructor sets a fixed label and
 * stores the editor, and run calls the editor's handleRedefineAsCharField, logging any failure.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

/**
 * Redefines a field as a Character field.
 */
public class ProgramInterfaceEditorRedefineAsCharAction extends Action {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger
			.getLogger(ProgramInterfaceEditorRedefineAsCharAction.class.getName());

	private TransactionEditorPage editor;

	/**
	 * Constructor
	 *
	 * @param editor The Eclipse editor
	 */
	public ProgramInterfaceEditorRedefineAsCharAction(TransactionEditorPage editor,
			FieldModel selectedFieldNode) {

		// Uses PgmIntXlat.label rather than getLabel().getString as the other actions do; the
		// NON-NLS marker tells the Eclipse string externalization check not to flag the key
		// literal.
		setText(PgmIntXlat.label("SIE_CONTEXT_REDEFINE_AS_CHAR")); //$NON-NLS-1$

		this.editor = editor;
	}

	/**
	 * Redefine the selected field as a Character field
	 */
	public void run() {

		try {
			// The handler receives no arguments from this action; any Throwable it raises is
			// logged and swallowed.
			editor.handleRedefineAsCharField();

		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}

	}

}

/*
 * Menu action that imports a data structure: the constructor sets a fixed label and stores the
 * editor, and run calls the editor's handleImportDS with false, catching and logging any failure.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

/**
 * Action for importing a data structure into the Program Interface
 */
public class ProgramInterfaceEditorImportDSAction extends Action {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger
			.getLogger(ProgramInterfaceEditorImportDSAction.class.getName());

	private TransactionEditorPage editor;

	/**
	 * Constructor
	 * 
	 * @param editor The Eclipse editor
	 */
	public ProgramInterfaceEditorImportDSAction(TransactionEditorPage editor) {

		setText(PgmIntXlat.getLabel().getString("SIE_CONTEXT_IMPORTDS"));

		this.editor = editor;
	}

	/**
	 * Import a data structure
	 */
	public void run() {

		try {

			// The flag is fixed at false for every invocation from this action; its meaning is
			// defined by TransactionEditorPage.
			editor.handleImportDS(false);

		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "", t);
			// Logged twice, once through java.util.logging at FINER and once through
			// EclipseLogger, and then swallowed.
			EclipseLogger.logError(t);
		}
	}

}

/*
 * Supplies an action whose run asks the transaction editor page to handle a redefines selection.
 * Errors are logged and kept from reaching the caller.
 */
package com.ibm.zosconnect.ui.programinterface.editors.actions;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;

@SuppressWarnings("restriction")
public class ProgramInterfaceEditorSelectRedefinesAction extends Action {
	public static final String COPYRIGHT = 
		"Licensed Material - Property of Example Vendor. 5655-CEE " +
	    "(C) Copyright Example Vendor 2015, 2017. All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with Example Vendor"; 

	private static Logger logger = Logger.getLogger(ProgramInterfaceEditorSelectRedefinesAction.class.getName());
	
	private TransactionEditorPage editor;
	
	public ProgramInterfaceEditorSelectRedefinesAction(TransactionEditorPage thisEditor) {
		super();
		setText(PgmIntXlat.getLabel().getString("TNT_BUTTON_REDEFINESELECTION_HOVER"));
		editor = thisEditor;
	}
	
	/**
	 * Catching Throwable means a failure inside handleRedefineSelection is recorded through both
	 * loggers instead of going back to the action's invoker.
	 */
	public void run() {
		try {
			editor.handleRedefineSelection();
		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}
	}
}

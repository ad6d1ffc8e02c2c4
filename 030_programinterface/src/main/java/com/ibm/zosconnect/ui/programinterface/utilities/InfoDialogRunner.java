/*
 * Builds a warning message from the preferences page's parallel errorCodes and messageTypes arrays
 * at one index, then opens it in a modal InfoDialog with a single OK button on the active
 * workbench window's shell. The index must be a valid ordinal such as FIELD_VALUES_MISSING (0) or
 * WILL_CHANGE_TESTCASES (1).
 */
package com.ibm.zosconnect.ui.programinterface.utilities;

import com.ibm.zosconnect.ui.programinterface.preferences.EnWPreferencesPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Opens an information dialog for a warning message type.
 */
public class InfoDialogRunner implements Runnable {
   public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " + "5655-CEE (C) Copyright Example Corp. 2015, 2017. " + "All Rights Reserved. "
         + "US Government Users Restricted Rights - "
         + "Use, duplication or disclosure restricted by GSA ADP "
         + "Schedule Contract with Example Corp.";
	private InfoDialog infoDialog;
	private int messageTypeIx;
    // Prefix to get off the label and error xlats
	private static final String PREFIX = "PPEW_";

	/**
	 * Constructor.
	 */
	public InfoDialogRunner(int messageTypeIx) {
		super();

		this.messageTypeIx = messageTypeIx;
	}

	/**
	 * Method to open the information dialog modal.
	 */
	@Override
	public void run() {
		// Index 1 gives "[E4D012I] - " plus the PPEW_WILL_CHANGE_TESTCASES error text;
		// InfoDialog.close searches the message for this code to choose which preference to set,
		// so the code must stay in it.
		String fullDialogWarningMsg = EnWPreferencesPage.errorCodes[messageTypeIx] + " - " + PgmIntXlat.getError().getString(PREFIX + EnWPreferencesPage.messageTypes[messageTypeIx]);
		// No title image; default index 0 makes OK the default button.
		infoDialog = new InfoDialog (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), PgmIntXlat.getLabel().getString("WRND_DIALOG_TITLE"), null,
				fullDialogWarningMsg, MessageDialog.INFORMATION, new String[] {IDialogConstants.OK_LABEL}, 0); 
		infoDialog.setWarningType(messageTypeIx);
		infoDialog.open();
	}
}

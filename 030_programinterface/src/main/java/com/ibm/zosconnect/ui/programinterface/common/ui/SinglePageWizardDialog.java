package com.ibm.zosconnect.ui.programinterface.common.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A {@link WizardDialog} class that is used to display a wizard
 * which only contains a single page. The finish button is
 * relabelled as an OK button.
 *
 */
public class SinglePageWizardDialog extends WizardDialog {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public SinglePageWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
		
	}
	
	/**
	 * Create the standard wizard buttons and relabel the Finish
	 * button as OK
	 * 
	 * @param parent - the parent composite to contain the button bar
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		
		// Re-label the Finish button as "OK"
		Button finish = getButton(IDialogConstants.FINISH_ID);
		// getButton is non-null only after super.createButtonsForButtonBar has created the Finish
		// button.
		finish.setText(IDialogConstants.OK_LABEL);
		
		// Recompute the button size for the new label
		setButtonLayoutData(finish);
	}
}

/*
 * Shows a modal, resizable dialog with one labelled text field for the name of a new service
 * interface, and keeps the typed text in a field that callers read through getSiName once the
 * dialog has closed. The dialog registers itself as the text's modify listener, so each edit
 * overwrites the stored name. No check is made on the name here and no status is set. If the text
 * is never edited, getSiName returns null rather than an empty string.
 */
package com.ibm.zosconnect.ui.service.dialogs;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The dialog where users enter the name of a new service interface (.si)
 * file.
 * 
 */
public class ServiceProjectSIDialog extends StatusDialog implements
		ModifyListener {
	/**
	 * The COPYRIGHT attribute
	 */
    public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright Northwind Corp. 2015, 2017. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users " //$NON-NLS-1$
            + "Restricted Rights - Use, duplication or disclosure restricted by " //$NON-NLS-1$
            + "GSA ADP Schedule Contract with Northwind Corp."; //$NON-NLS-1$

	private Text textSIName;
	private Label lblSIName;

	/**
	 * Last text seen by modifyText; null until the first edit. Being a plain field, it can still
	 * be read after open() returns and the widgets are gone.
	 */
	private String siName;

	/**
	 * Supplies the form background color given to the parent and to the dialog area below.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display
			.getDefault());

	/**
	 * Constructs a new ServiceProjectSIDialog object.
	 * 
	 * @param parentShell
	 *            the parent shell.
	 */
	public ServiceProjectSIDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Xlat.label("SERVICEEDIT_TITLE_COMPOSEDATASET")); //$NON-NLS-1$
	}

	/**
	 * Creates the Service Interface dialog area.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		parent.setBackground(formToolkit.getColors().getBackground());
		// INHERIT_FORCE makes child controls such as the label and text take their parent's
		// background, so the form color shows behind them too.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		Composite compDialogArea = (Composite) super.createDialogArea(parent);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);

		Composite compContents = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compContents = new GridLayout(2, false);
		gl_compContents.horizontalSpacing = 10;
		gl_compContents.verticalSpacing = 10;
		gl_compContents.marginTop = 40;
		compContents.setLayout(gl_compContents);
		compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1));

		lblSIName = new Label(compContents, SWT.NONE);
		lblSIName.setText(Xlat.label("SERVICE_INTERFACE_NAME") + Xlat.colon()); //$NON-NLS-1$
		GridData gd_labelSIName = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		lblSIName.setLayoutData(gd_labelSIName);

		textSIName = new Text(compContents, SWT.BORDER);
		// This registration is the only thing that keeps siName in step with the text; without it
		// getSiName would stay null.
		textSIName.addModifyListener(this);
		GridData gd_textSIName = new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1);
		gd_textSIName.widthHint = 350;
		textSIName.setLayoutData(gd_textSIName);
		XSwt.addTabTraverseListener(textSIName);

		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(compDialogArea,
						"com.ibm.zosconnect.ui.service.composeinterface"); //$NON-NLS-1$

		return compDialogArea;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The final true makes OK the default button, so pressing Enter in the text field accepts
		// the current name; OK is created before Cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Returns the service interface name.
	 * 
	 * @return the service interface name.
	 */
	public String getSiName() {
		return siName;
	}

	/**
	 * Call back for the modify listener.
	 * 
	 */
	public void modifyText(ModifyEvent arg0) {
		// The whole text is copied on each change, untrimmed, so surrounding spaces, or an empty
		// string after the field is cleared, reach callers exactly as typed.
		siName = textSIName.getText();
	}

}

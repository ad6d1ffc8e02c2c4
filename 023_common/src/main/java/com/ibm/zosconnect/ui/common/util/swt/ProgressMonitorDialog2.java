/*
 * Extends the JFace progress dialog so that its shell title is the name given at construction.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Wrapper class for JFace ProgressMonitorDialog that sets the given name as the shell title.
 *
 */
public class ProgressMonitorDialog2 extends ProgressMonitorDialog {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * This is stored until the shell is configured, which happens when the dialog creates its
	 * shell, not in the constructor.
	 */
	private String name;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.ProgressMonitorDialog#ProgressMonitorDialog(Shell)
	 */
	public ProgressMonitorDialog2(Shell parent, String name) {
		super(parent);
		this.name = name;
	}

	@Override
	protected void configureShell(Shell shell) {
		// The title is set after the superclass's configuration, so it is the last value applied
		// to the shell.
		super.configureShell(shell);
		shell.setText(name);
	}
}

package com.ibm.zosconnect.ui.programinterface.utilities;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A message dialog that lists warnings or errors (for example those of parsing a source file)
 * in a scrollable, read-only text area below its message.
 */
public class Warnings extends MessageDialog {

	/**
	 * Starts empty so that the text area shows nothing when setWarnings is never called; SWT Text
	 * refuses null text.
	 */
	private String warnings = "";

	/**
	 * The constructor.
	 *
	 * @param parentShell
	 *            the parent shell
	 * @param dialogTitle
	 *            the dialog title, or {@code null}
	 * @param dialogTitleImage
	 *            the dialog title image, or {@code null}
	 * @param dialogMessage
	 *            the dialog message
	 * @param dialogImageType
	 *            one of the image types of {@link MessageDialog}
	 * @param dialogButtonLabels
	 *            the labels of the buttons
	 * @param defaultIndex
	 *            the index of the default button
	 */
	public Warnings(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
			int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels,
				defaultIndex);
		// RESIZE lets the user enlarge the dialog to read a long list.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * @param warnings
	 *            the warnings to list, one a line
	 */
	public void setWarnings(String warnings) {
		// Call before open: the text is copied into the area only when that area is created.
		this.warnings = warnings;
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		Text text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setText(warnings);
		// Fills and grabs both ways so the area grows with the dialog; the hint gives a starting
		// size of 480 by 160 pixels.
		GridDataFactory.fillDefaults().grab(true, true).hint(480, 160).applyTo(text);
		return text;
	}
}

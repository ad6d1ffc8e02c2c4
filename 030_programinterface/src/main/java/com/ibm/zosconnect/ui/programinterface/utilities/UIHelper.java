package com.ibm.zosconnect.ui.programinterface.utilities;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Helpers for building the dialogs of the program interface editor.
 */
public class UIHelper {

	private Display display;

	/**
	 * @param display
	 *            the display the widgets laid out with this helper belong to
	 */
	public void setDisplay(Display display) {
		this.display = display;
	}

	/**
	 * Builds the form layout data of a control from its four attachments.
	 *
	 * @param top
	 *            the attachment of the top edge, or {@code null}
	 * @param bottom
	 *            the attachment of the bottom edge, or {@code null}
	 * @param left
	 *            the attachment of the left edge, or {@code null}
	 * @param right
	 *            the attachment of the right edge, or {@code null}
	 * @return the layout data
	 */
	public FormData genFormData(FormAttachment top, FormAttachment bottom, FormAttachment left, FormAttachment right) {
		// A null attachment leaves that edge unset, so FormLayout places it from the other edges
		// or the control's preferred size.
		FormData data = new FormData();
		data.top = top;
		data.bottom = bottom;
		data.left = left;
		data.right = right;
		return data;
	}

	/**
	 * Builds a label laid out by form data; a required field's label ends with an asterisk.
	 *
	 * @param parent
	 *            the parent
	 * @param style
	 *            the SWT style of the label
	 * @param text
	 *            the label text
	 * @param color
	 *            the foreground color
	 * @param formData
	 *            the layout data
	 * @param required
	 *            whether the labelled field must be filled in
	 * @return the label
	 */
	public Label genLabel(Composite parent, int style, String text, Color color, FormData formData, boolean required) {
		Label label = new Label(parent, style);
		// For a required field "Name" becomes "Name*"; the marker itself is not translated.
		label.setText(required ? text + "*" : text); //$NON-NLS-1$
		label.setForeground(color);
		label.setLayoutData(formData);
		return label;
	}

	/**
	 * Shows an error with the messages of a throwable and its causes as details.
	 *
	 * @param shell
	 *            the parent shell
	 * @param message
	 *            the message
	 * @param t
	 *            the throwable that caused the error
	 */
	public static void displayErrorDialog(Shell shell, String message, Throwable t) {
		// The throwable stays on the parent status; each cause in its chain becomes one child,
		// outermost first, so the details list the whole chain.
		MultiStatus status = new MultiStatus("com.ibm.zosconnect.ui.programinterface", IStatus.ERROR, message, t);
		for (Throwable cause = t; cause != null; cause = cause.getCause()) {
			// A cause without a message is shown by its toString, so no detail line is null.
			String text = cause.getLocalizedMessage() != null ? cause.getLocalizedMessage() : cause.toString();
			status.add(new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", text));
		}
		// A null title lets ErrorDialog use its default title.
		ErrorDialog.openError(shell, null, message, status);
	}
}

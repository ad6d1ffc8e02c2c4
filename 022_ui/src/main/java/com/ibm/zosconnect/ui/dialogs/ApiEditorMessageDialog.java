package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Shows an API related message dialog.
 * 
 */
public class ApiEditorMessageDialog extends Dialog {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The types of messages.
	 */
	private enum MessageType {
		INFO, CONFIRM, WARN, ERROR
	}

	// COMPONENTS
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

	// DIALOG FIELDS
	private String message;
	/**
	 * Each open* method sets this before calling open(), because createDialogArea and
	 * createButtonsForButtonBar both read it while the dialog is being built.
	 */
	private MessageType messageType;
	/**
	 * Only read for WARN. openWarning(String) resets it to an empty array so that items from an
	 * earlier warning on the same instance are not shown again.
	 */
	private String[] warningItems;
	private Label imgMessageIcon;
	private Composite compMessage;
	private Label txtMessage;
	/**
	 * When true, getInitialLocation puts the dialog's top-left corner at the mouse pointer instead
	 * of the position the base class computes.
	 */
	private boolean atCursor = false;

	public ApiEditorMessageDialog(Shell parentShell, boolean atCursor) {
		super(parentShell);
		// Keep only the 0x10000000 style bit.
		setShellStyle(getShellStyle() & 0x10000000);
		// Make the dialog application modal.
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL);
		// Set whether the dialog should be shown at the cursor.
		this.atCursor = atCursor;
	}

	/**
	 * Show an information dialog
	 * 
	 * @param message
	 *            - The message that will be shown at the center of the dialog
	 *            above the buttons.
	 */
	public void openInfo(String message) {
		this.messageType = MessageType.INFO;
		this.message = message;
		open();
	}

	/**
	 * Show a confirmation dialog
	 * 
	 * @param message
	 *            - The message that will be shown at the center of the dialog
	 *            above the buttons.
	 * @return <code>true</code>if the user clicks Ok, <code>false</code> if the
	 *         user clicks Cancel.
	 */
	public boolean openConfirm(String message) {
		this.messageType = MessageType.CONFIRM;
		this.message = message;
		// Only Window.OK counts as confirmation. Cancel or closing the window gives a different
		// return code, so the result is false.
		if (open() == Window.OK)
			return true;
		return false;
	}

	/**
	 * Show a warning dialog
	 * 
	 * @param message
	 *            - The message that will be shown at the center of the dialog
	 *            above the buttons.
	 * @param warningItems
	 *            - The items that will be shown in a list below the message.
	 * @return <code>true</code>if the user clicks Ok, <code>false</code> if the
	 *         user clicks Cancel.
	 */
	public boolean openWarning(String message, String[] warningItems) {
		this.messageType = MessageType.WARN;
		this.message = message;
		this.warningItems = warningItems;
		if (open() == Window.OK)
			return true;
		return false;
	}

	/**
	 * Show a warning dialog
	 * 
	 * @param message
	 *            - The message that will be shown at the center of the dialog
	 *            above the buttons.
	 * @return <code>true</code>if the user clicks Ok, <code>false</code> if the
	 *         user clicks Cancel.
	 */
	public boolean openWarning(String message) {
		this.messageType = MessageType.WARN;
		this.message = message;
		// An empty array keeps the list out of the layout, because createWarningContents adds it
		// only for a non-empty array.
		this.warningItems = new String[0];
		if (open() == Window.OK)
			return true;
		return false;
	}

	/**
	 * Show an error dialog
	 * 
	 * @param message
	 *            - The message that will be shown at the center of the dialog
	 *            above the buttons.
	 */
	public void openError(String message) {
		this.messageType = MessageType.ERROR;
		this.message = message;
		open();
	}

	@Override
	protected Control createDialogArea(org.eclipse.swt.widgets.Composite parent) {
		Composite retVal = null;

		// INHERIT_FORCE makes every child control take the toolkit background, so the content
		// blends with the form-styled editor behind it.
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		try {
			// Each branch builds the whole dialog area. If open() is called directly, messageType
			// is still null. The switch then throws, the exception is logged, and null is returned
			// as the dialog area.
			switch (messageType) {
			case INFO:
				retVal = createInfoContents(parent);
				break;
			case CONFIRM:
				retVal = createConfirmContents(parent);
				break;
			case WARN:
				retVal = createWarningContents(parent);
				break;
			case ERROR:
				retVal = createErrorContents(parent);
				break;
			}
		} catch (Exception e) {
			// Failures while building the content, such as a null message passed to Label.setText,
			// are logged here instead of reaching the caller of open().
			ZCeeUILogger.error(e.getMessage(), e, new Object[0]);
		}

		return retVal;
	}

	/**
	 * Create contents of the button bar.
	 * 
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// Only CONFIRM and WARN get a Cancel button. INFO and ERROR have just OK, which is why
		// openInfo and openError return nothing.
		if (messageType == MessageType.CONFIRM || messageType == MessageType.WARN)
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Point getInitialLocation(Point initialSize) {
		Point retVal = super.getInitialLocation(initialSize);
		// The cursor point becomes the top-left corner, not the centre, so the dialog opens down
		// and to the right of the pointer.
		if (atCursor)
			retVal = getShell().getDisplay().getCursorLocation();
		return retVal;
	}

	/**
	 * Create contents showing an information message.
	 * 
	 * @param parent
	 *            - the parent composite.
	 * @return the composite containing the contents.
	 */
	private Composite createInfoContents(Composite parent) {
		Composite compDialogArea = (Composite) super.createDialogArea(parent);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		compDialogArea.setLayout(gl_compDialogArea);

		Composite compContents = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compContents = new GridLayout(3, false);
		gl_compContents.marginTop = 5;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		compMessage = new Composite(compContents, SWT.NONE);
		GridLayout gl_messageArea = new GridLayout(2, false);
		gl_messageArea.horizontalSpacing = 15;
		compMessage.setLayout(gl_messageArea);
		compMessage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		imgMessageIcon = formToolkit.createLabel(compMessage, "", SWT.NONE); //$NON-NLS-1$
		imgMessageIcon.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		// The icon comes from the platform's system images, so it matches native message boxes.
		// The label is not disposed by this code.
		imgMessageIcon.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_INFORMATION));

		// WRAP together with the 250-pixel widthHint below makes long messages wrap onto more
		// lines instead of widening the dialog.
		txtMessage = formToolkit.createLabel(compMessage, "", SWT.SHADOW_NONE | SWT.HORIZONTAL | SWT.WRAP); //$NON-NLS-1$
		GridData gd_txtMessage = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
		gd_txtMessage.widthHint = 250;
		txtMessage.setLayoutData(gd_txtMessage);
		txtMessage.setText(message);

		return compDialogArea;
	}

	/**
	 * Create contents showing a confirmation message.
	 * 
	 * @param parent
	 *            - the parent composite.
	 * @return the composite containing the contents.
	 */
	private Composite createConfirmContents(Composite parent) {
		Composite compDialogArea = (Composite) super.createDialogArea(parent);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		compDialogArea.setLayout(gl_compDialogArea);

		Composite compContents = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compContents = new GridLayout(3, false);
		gl_compContents.marginTop = 5;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		compMessage = new Composite(compContents, SWT.NONE);
		GridLayout gl_messageArea = new GridLayout(2, false);
		gl_messageArea.horizontalSpacing = 15;
		compMessage.setLayout(gl_messageArea);
		compMessage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		imgMessageIcon = formToolkit.createLabel(compMessage, "", SWT.NONE); //$NON-NLS-1$
		imgMessageIcon.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		imgMessageIcon.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_QUESTION));

		txtMessage = formToolkit.createLabel(compMessage, "", SWT.SHADOW_NONE | SWT.HORIZONTAL | SWT.WRAP); //$NON-NLS-1$
		GridData gd_txtMessage = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
		gd_txtMessage.widthHint = 250;
		txtMessage.setLayoutData(gd_txtMessage);
		txtMessage.setText(message);

		return compDialogArea;
	}

	/**
	 * Create warning contents showing a warning message.
	 * 
	 * @param parent
	 *            - the parent composite.
	 * @return the composite containing the contents.
	 */
	private Composite createWarningContents(Composite parent) {
		Composite compDialogArea = (Composite) super.createDialogArea(parent);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		compDialogArea.setLayout(gl_compDialogArea);

		Composite compContents = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compContents = new GridLayout(3, false);
		gl_compContents.marginTop = 5;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		compMessage = new Composite(compContents, SWT.NONE);
		GridLayout gl_messageArea = new GridLayout(2, false);
		gl_messageArea.horizontalSpacing = 15;
		compMessage.setLayout(gl_messageArea);
		compMessage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		imgMessageIcon = formToolkit.createLabel(compMessage, "", SWT.NONE); //$NON-NLS-1$
		imgMessageIcon.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		imgMessageIcon.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_WARNING));

		txtMessage = formToolkit.createLabel(compMessage, "", SWT.SHADOW_NONE | SWT.HORIZONTAL | SWT.WRAP); //$NON-NLS-1$
		GridData gd_txtMessage = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
		gd_txtMessage.widthHint = 250;
		txtMessage.setLayoutData(gd_txtMessage);
		txtMessage.setText(message);

		// The list is created only when there are items. It spans both columns of compMessage, so
		// it sits under the icon and the text.
		if (ArrayUtilz.notEmpty(warningItems)) {
			final List listServices = new List(compMessage, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			GridData gd_compResourceBrowser = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
			gd_compResourceBrowser.verticalIndent = 10;
			// The list is fixed at 100 pixels high; longer item lists scroll through V_SCROLL
			// instead of growing the dialog.
			gd_compResourceBrowser.heightHint = 100;
			listServices.setLayoutData(gd_compResourceBrowser);
			listServices.setItems(warningItems);
			// Disabled so the list is read-only: the items are shown for information and cannot be
			// selected.
			listServices.setEnabled(false);
		}

		return compDialogArea;
	}

	/**
	 * Create error contents showing an error message.
	 * 
	 * @param parent
	 *            - the parent composite.
	 * @return the composite containing the contents.
	 */
	private Composite createErrorContents(Composite parent) {
		Composite compDialogArea = (Composite) super.createDialogArea(parent);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		compDialogArea.setLayout(gl_compDialogArea);

		Composite compContents = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compContents = new GridLayout(3, false);
		gl_compContents.marginTop = 5;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		// Here compMessage is a direct child of the dialog area, not of compContents, and it grabs
		// vertical space too (the fourth GridData argument is true).
		compMessage = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_messageArea = new GridLayout(2, false);
		gl_messageArea.horizontalSpacing = 15;
		compMessage.setLayout(gl_messageArea);
		compMessage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// adapt applies the toolkit colours to compMessage, and paintBordersFor draws toolkit
		// borders around its children.
		formToolkit.adapt(compMessage);
		formToolkit.paintBordersFor(compMessage);

		imgMessageIcon = formToolkit.createLabel(compMessage, "", SWT.NONE); //$NON-NLS-1$
		imgMessageIcon.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		imgMessageIcon.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_ERROR));

		txtMessage = formToolkit.createLabel(compMessage, "", SWT.SHADOW_NONE | SWT.HORIZONTAL | SWT.WRAP); //$NON-NLS-1$
		GridData gd_txtMessage = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
		gd_txtMessage.widthHint = 250;
		txtMessage.setLayoutData(gd_txtMessage);
		txtMessage.setText(message);

		return compDialogArea;
	}

}

package com.ibm.zosconnect.ui.programinterface.utilities;

import com.ibm.zosconnect.ui.programinterface.ProgramInterfacePlugin;
import com.ibm.zosconnect.ui.programinterface.preferences.EnWPreferencesPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * An informational dialog.
 */
public class InfoDialog extends MessageDialog {
	   public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " + "5655-CEE (C) Copyright Example Corp. 2015, 2017. " + "All Rights Reserved. "
	         + "US Government Users Restricted Rights - "
	         + "Use, duplication or disclosure restricted by GSA ADP "
	         + "Schedule Contract with Example Corp.";
	/**
	 * Set through setWarningType, but close() picks the preference key by searching the message
	 * text for an error code.
	 */
	private int messageTypeIx;
	private Button checkBoxNoPrompt;

	/**
	 * The constructor.
	 * 
	 * @param parentShell The parent shell
	 * @param dialogTitle The dialog title. May be <code>null</code> if no title is desired.
	 * @param dialogTitleImage The dialog title image. This will appear to the left of the title in the dialog's
	 *            heading area. May be <code>null</code> if no image is desired.
	 * @param dialogMessage The dialog message. The message may be modeless style with embedded newline characters.
	 * @param dialogImageType Image to be displayed in the dialog. Can be one of the types defined in
	 *            {@link org.eclipse.jface.dialogs.MessageDialog}. May be <code>NONE</code> if no image is desired.
	 * @param dialogButtonLabels An array of String labels, one for each button.
	 * @param defaultIndex The index in the button label array of the default button (0-based). This is the button that
	 *            will respond to SWT.DefaultSelection events in the dialog.
	 */
	public InfoDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
			int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
		// All construction is left to MessageDialog; the checkbox is added later in
		// createCustomArea.
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType,
				dialogButtonLabels, defaultIndex);
	}

	/**
	 * Creates the custom area of the dialog box. Create checkbox to set/clear the 'No more prompting' preference in
	 * order to not prompt warning dialogs.
	 * 
	 * @param parent The parent composite.
	 * @return The custom area control.
	 */
	@Override
	public Control createCustomArea(Composite parent) {
		// Create the checkbox subcomponent.
		checkBoxNoPrompt = new Button(parent, SWT.CHECK);
		// The label explains that checking this box stops further prompts of this warning.
		checkBoxNoPrompt.setText(PgmIntXlat.getLabel().getString("WRND_NO_PROMPT"));
		// Resizing to the preferred size makes room for the added checkbox.
		parent.setSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Returns the parent rather than a new control, so the checkbox sits directly in
		// MessageDialog's layout.
		return parent;
	}

	/**
	 * Handle 'No more prompting' checkbox selections.
	 */
	@Override
	public boolean close() {
		// Reads the checkbox before super.close(), which disposes the widgets.
		if (checkBoxNoPrompt.getSelection()) {
			IPreferenceStore store = ProgramInterfacePlugin.getDefault().getPreferenceStore();
			// The message is matched by its error code text, so it must still contain
			// errorCodes[i]; a message with neither code stores nothing.
			if (message.contains(EnWPreferencesPage.errorCodes[EnWPreferencesPage.FIELD_VALUES_MISSING])) {
				store.setValue(EnWPreferencesPage.messageTypes[EnWPreferencesPage.FIELD_VALUES_MISSING], true);
			}
			else if (message.contains(EnWPreferencesPage.errorCodes[EnWPreferencesPage.WILL_CHANGE_TESTCASES])) {
				// When the box is checked the stored value for that type becomes true, the same
				// flag the preferences page shows as a checked row.
				store.setValue(EnWPreferencesPage.messageTypes[EnWPreferencesPage.WILL_CHANGE_TESTCASES], true);
			}
		}
		// Closing continues whether or not a preference was written.
		return super.close();
	}

	/**
	 * Sets the dialog type.
	 * 
	 * @param messageTypeIx The dialog type to display.
	 */
	public void setWarningType(int messageTypeIx) {
		// Stored only; close() decides from the message text.
		this.messageTypeIx = messageTypeIx;
	}
}

/*
 * Shows an existing child element with the same layout as the add dialog, but the name field is
 * read-only, so the name is never checked or changed here. The combo starts on the delegate's
 * current type and the checkbox on its current required flag. Each selection change is written
 * straight into the delegate, which the dialog uses as its only store. The
 * updateButtonsEnableState override ties the OK button to whether the dialog status is OK.
 */
package com.ibm.zosconnect.ui.mapping.actions.dialogs;

import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.ZosConnectEditChildElementActionDelegate;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog box used to edit elements of the z/OS Connect mapping target list
 */
public class ZosConnectEditChildElementDialog extends StatusDialog {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Supplies the title, name, type and required flag shown at startup, and receives each type
	 * and required change as soon as it is made.
	 */
	private ZosConnectEditChildElementActionDelegate actionDelegate;

	private Text txtElementName;
	private Label lblElementName;
	private Combo cmbElementType;
	private Button btnCheckButton;

	public ZosConnectEditChildElementDialog(Shell parentShell, ZosConnectEditChildElementActionDelegate actionDelegate) {
		super(parentShell);
		this.actionDelegate = actionDelegate;
		// Adds resizing to the inherited shell style.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setTitle(actionDelegate.getActionName());
		setHelpAvailable(false);
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));

		lblElementName = new Label(container, SWT.NONE);
		lblElementName.setText(Xlat.label("MAPPING_ADD_DLG_NAME") + Xlat.colon());

		txtElementName = new Text(container, SWT.BORDER);
		GridData gd_txtFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_txtFieldName.widthHint = 200;
		txtElementName.setLayoutData(gd_txtFieldName);
		txtElementName.setText(actionDelegate.getElementName());
		// The name is shown for context only; making it read-only avoids the NCName and duplicate
		// checks that the add dialog runs on its editable field.
		txtElementName.setEditable(false);

		Label lblFieldType = new Label(container, SWT.NONE);
		lblFieldType.setText(Xlat.label("MAPPING_ADD_DLG_TYPE") + Xlat.colon());

		cmbElementType = new Combo(container, SWT.READ_ONLY);
		GridData gd_cmbFieldType = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_cmbFieldType.widthHint = 200;
		cmbElementType.setLayoutData(gd_cmbFieldType);
		cmbElementType.add(JsonSchemaPrimitiveType.STRING.value());
		cmbElementType.add(JsonSchemaPrimitiveType.INTEGER.value());
		cmbElementType.add(JsonSchemaPrimitiveType.BOOLEAN.value());
		cmbElementType.add(JsonSchemaPrimitiveType.NUMBER.value());
		// If the delegate's type matches none of the four items, no item is selected.
		cmbElementType.setText(actionDelegate.getElementType().value());
		cmbElementType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The item is read by selection index; the combo is read-only, so every change comes
				// from list selection.
				actionDelegate.setElementType(JsonSchemaPrimitiveType
						.fromValue(cmbElementType.getItem(cmbElementType.getSelectionIndex())));
			}
		});

		btnCheckButton = new Button(container, SWT.CHECK);
		// A horizontal span of 2 places the checkbox alone on its own row, beneath both columns.
		btnCheckButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		btnCheckButton.setText(Xlat.label("MAPPING_ADD_DLG_REQUIRED"));
		// Prefilling from the delegate means a toggle starts from the element's stored state. A
		// later getSelection then reports the user's new value.
		btnCheckButton.setSelection(actionDelegate.isRequired());
		btnCheckButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The new flag is written on each toggle. The dialog keeps no copy that OK or
				// Cancel would need to commit or discard.
				actionDelegate.setRequired(btnCheckButton.getSelection());
			};
		});

		return container;
	}

	/**
	 * Create contents of the button bar.
	 * 
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Enables OK only for an OK status and disables it for any other severity. This dialog never
	 * sets a status, so the button follows whatever status StatusDialog reports.
	 */
	protected void updateButtonsEnableState(org.eclipse.core.runtime.IStatus status) {
		Button btnOK = getButton(IDialogConstants.OK_ID);
		if (status.isOK()) {
			SWTSafeUtil.enable(btnOK);
		} else {
			SWTSafeUtil.disable(btnOK);
		}
	}
}

/*
 * Collects a name, a JSON primitive type and a required flag for a new child element, writing each
 * choice straight into the action delegate rather than keeping copies. Name edits are checked on
 * every change and once more after create(). An invalid NCName, or a name already among the
 * delegate's sibling names, sets an error status. StatusDialog then routes that status to
 * updateButtonsEnableState, which disables OK. Type and required changes are written on selection
 * with no checks.
 */
package com.ibm.zosconnect.ui.mapping.actions.dialogs;

import com.ibm.msl.mapping.internal.ui.CommonUIMessages;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.ZosConnectAddChildElementActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.impl.ZosConnectAddHttpHeaderActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.impl.ZosConnectAddQueryParameterActionDelegate;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeValidator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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
 * Dialog box used to add elements (eg. HTTP headers or query parameters) to
 * the z/OS Connect mapping target list
 */
public class ZosConnectAddChildElementDialog extends StatusDialog {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Supplies the initial name and type, the action title, and the sibling names used for the
	 * duplicate check; it also receives every accepted value.
	 */
	private ZosConnectAddChildElementActionDelegate actionDelegate;

	private Text txtElementName;
	private Label lblElementName;
	private Combo cmbElementType;
	private Button btnCheckButton;

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 */
	public ZosConnectAddChildElementDialog(Shell parentShell, ZosConnectAddChildElementActionDelegate actionDelegate) {
		super(parentShell);
		this.actionDelegate = actionDelegate;
		// Adds resizing to the inherited shell style so the user can widen the dialog when long
		// error messages appear.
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
		// The text is set before the modify listener is attached, so this prefill does not trigger
		// validation; create() runs the first check instead.
		txtElementName.setText(actionDelegate.getElementName());
		txtElementName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// Every edit revalidates, and only a name that passes both checks is copied into
				// the delegate.
				validateElementName(SWTSafeUtil.getText(txtElementName));
			}
		});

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
		// The delegate's current type is selected by its text; if it matches none of the four items,
		// no item is selected.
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
		// A horizontal span of 2 makes the checkbox take a whole row of the two-column grid, under
		// both the labels and the fields.
		btnCheckButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		btnCheckButton.setText(Xlat.label("MAPPING_ADD_DLG_REQUIRED"));
		btnCheckButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The flag goes to the delegate at once and has no effect on the dialog status.
				actionDelegate.setRequired(btnCheckButton.getSelection());
			};
		});

		return container;
	}

	/**
	 * Validates the element name and sets the status for the dialog.
	 * 
	 * @param elementName
	 *            The name of the element being added
	 */
	private void validateElementName(String elementName) {
		// Check that the name is a valid NCName
		boolean valid = XMLTypeValidator.INSTANCE.validateNCName(elementName, null, null);
		// A failed NCName check overrides the sibling check. For example "my-header" passes, while
		// "1abc" (leading digit) and "a:b" (colon) fail.
		if (!valid) {
			String message = MessageFormat.format(CommonUIMessages.UserDefinedEditpart_Error_BadName, elementName);
			IStatus status = new Status(IStatus.ERROR, "com.ibm.msl.mapping.sampleDomain", message);
			updateStatusAndPack(status);
		}
		// Check that the name doesn't clash with another sibling
		else if (actionDelegate.getSiblingElementNames().contains(elementName)) {
			// The message stays empty when the delegate is neither a header nor a query-parameter
			// delegate. The ERROR status is still set, so OK is disabled all the same.
			String message = "";
			// Set the appropriate error message - either HTTP header or query
			// parameter
			if (actionDelegate instanceof ZosConnectAddHttpHeaderActionDelegate) {
				message = Xlat.error("DUPLICATE_HTTP_HEADER_NAME", new String[] { elementName });
			} else if (actionDelegate instanceof ZosConnectAddQueryParameterActionDelegate) {
				message = Xlat.error("DUPLICATE_QUERY_PARAMETER_NAME", new String[] { elementName });
			}
			IStatus status = new Status(IStatus.ERROR, "com.ibm.msl.mapping.sampleDomain", message);
			updateStatusAndPack(status);
		} else {
			// This is the only branch that writes the name back. While the text is invalid, the
			// delegate keeps the last accepted name, or the original one if none was accepted.
			updateStatusAndPack(Status.OK_STATUS);
			actionDelegate.setElementName(SWTSafeUtil.getText(txtElementName));
		}
	}

	/**
	 * Every status change also repacks the shell, so the window resizes to fit a message that
	 * appears, changes length or clears.
	 */
	private void updateStatusAndPack(IStatus status) {
		updateStatus(status);
		SWTSafeUtil.pack(getShell());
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
	 * StatusDialog calls this hook when updateStatus runs, so the OK button follows the severity
	 * of the latest status.
	 */
	protected void updateButtonsEnableState(org.eclipse.core.runtime.IStatus status) {
		Button btnOK = getButton(IDialogConstants.OK_ID);
		if (status.isOK()) {
			SWTSafeUtil.enable(btnOK);
		} else {
			SWTSafeUtil.disable(btnOK);
		}
	}

	@Override
	public void create() {
		super.create();
		// This must follow super.create(), which builds the text field and the OK button. It sets
		// the initial OK state for the prefilled name, so a duplicate or invalid default starts
		// with OK disabled.
		validateElementName(SWTSafeUtil.getText(txtElementName));
	}
}

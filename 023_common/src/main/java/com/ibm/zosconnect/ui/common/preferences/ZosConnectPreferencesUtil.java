package com.ibm.zosconnect.ui.common.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Preferences utility class
 *
 */
public class ZosConnectPreferencesUtil {
	
	/** Copyright notice */
	public static final String COPYRIGHT = 
			"Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2017. All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with Acme Software.";

	/**
	 * Creates a text field with the provided parameters.
	 * 
	 * @param parent
	 *            where the text field will be displayed (mandatory)
	 * @param labelBefore
	 *            the text displayed in front of the text field (optional)
	 * @param labelBeforeTLL
	 *            the tooltip for the text field (optional)
	 * @param labelAfter
	 *            the text displayed after the text field (optional)
	 * @param text
	 *            the initial value of the text field (optional)
	 * @param listener
	 *            the modify listener (optional)
	 * @param labelWidth
	 *            the horizontal indent of the text field
	 * @param textWidth
	 *            the width hint of the text field
	 * @return the created text field
	 */
	public static Text createText(Composite parent, String labelBefore, String labelBeforeTLL,
			String labelAfter, String text, ModifyListener listener,
			int labelWidth, int textWidth) {

		// Create label
		Label label = new Label(parent, SWT.NONE);
		// Label.setText needs a non-null argument, so labelBefore is optional only in name and a
		// null value fails here.
		label.setText(labelBefore);

		// Create text field
		Text textField = new Text(parent, SWT.BORDER | SWT.SINGLE);
		if (text != null) {
			textField.setText(text);
		}
		// textWidth becomes the width hint and labelWidth becomes the horizontal indent. Callers
		// pass the decoration width here to leave room for the error icon.
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		gridData.horizontalIndent = labelWidth;
		textField.setToolTipText(labelBeforeTLL);
		// Create Label after
		if ((labelAfter != null) && (!labelAfter.isEmpty())) {
			// The unit label is created after the text field, so the parent needs a third column
			// for it. If this label is skipped, later cells shift position.
			Label labelA = new Label(parent, SWT.NONE);
			labelA.setText(labelAfter);
		}
		// The layout data is set after the optional trailing label, but it still belongs to the
		// text field.
		textField.setLayoutData(gridData);
		/*
		 * Add modify listener if not null. This listener should do the input
		 * validation
		 */
		if (listener != null)
			textField.addModifyListener(listener);

		return textField;

	}

	/**
	 * Creates a check box with the provided parameters.
	 * 
	 * @param parent
	 *            where the check box will be displayed (mandatory)
	 * @param label
	 *            the label displayed on the check box (optional)
	 * @param labelTLL
	 *            the tooltip for the check box (optional)
	 * @param defaultSelection
	 *            the selection status (optional)
	 * @param listener
	 *            the selection listener (optional)
	 * @return the created check box
	 */
	public static Button createCheckbox(Composite parent, String label,
			String labelTLL, Boolean defaultSelection,
			SelectionListener listener) {

		// Create check box
		Button check = new Button(parent, SWT.CHECK);
		// Button.setText rejects null, so label must be supplied even though it is documented as
		// optional.
		check.setText(label);
		// When the selection is null the check box keeps the SWT default, which is unchecked.
		if (defaultSelection != null) {
			check.setSelection(defaultSelection);
		}
		check.setLayoutData(new GridData());
		check.setToolTipText(labelTLL);

		if (listener != null) {
			check.addSelectionListener(listener);
		}

		return check;
	}
	
	/**
	 * Set the grid-layout for the provided composite.
	 * 
	 * @param target
	 *            the composite (mandatory)
	 * @param numberOfColumns
	 *            (optional)
	 * @param marginHeight
	 *            (optional)
	 * @param marginWidth
	 *            (optional)
	 * @param grabExcessVerticalSpace
	 *            (optional)
	 * @param expandParentHorizontal
	 *            (mandatory)
	 */
	public static void setGridLayout(Composite target, Integer numberOfColumns,
			Integer marginHeight, Integer marginWidth,
			Boolean grabExcessVerticalSpace, Boolean expandParentHorizontal) {

		GridLayout gridLayout = new GridLayout();
		// Any null argument leaves the matching GridLayout default in place: one column and a
		// 5-pixel margin.
		if (numberOfColumns != null) {
			gridLayout.numColumns = numberOfColumns;
		}
		if (marginHeight != null) {
			gridLayout.marginHeight = marginHeight;
		}
		if (marginWidth != null) {
			gridLayout.marginWidth = marginWidth;
		}
		target.setLayout(gridLayout);

		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.FILL;
		// expandParentHorizontal is unboxed here without a null check, so passing null throws
		// NullPointerException. That is why it is the one mandatory flag.
		if (expandParentHorizontal.booleanValue()) {
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
		}
		if (grabExcessVerticalSpace != null) {
			gridData.grabExcessVerticalSpace = grabExcessVerticalSpace;
		}
		target.setLayoutData(gridData);
	}
}

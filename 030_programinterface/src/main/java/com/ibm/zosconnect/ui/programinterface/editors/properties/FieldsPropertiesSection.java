/*
 * A read-only tabbed property sheet section that shows the details of one selected field: its
 * original and new name, data type, length, start byte, default value type, default value and
 * remarks. createControls must run first, because it builds the label and value widgets that
 * setValues later writes into. setInput takes the first element of the selection as the FieldModel
 * and fills the widgets at once. refresh re-reads the same model object and lays the composite out
 * again. Nothing is written back to the model; every value control is created read-only and
 * disabled.
 */
package com.ibm.zosconnect.ui.programinterface.editors.properties;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class FieldsPropertiesSection extends AbstractPropertySection  {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private Composite compContents; 
	private Label labelOriginalName;
	private Label labelNewFieldName;
	private Label fieldDataTypeLabel;
	private Label fieldDefaultValueTypeLabel;
	private Label fieldDefaultValueLabel;
	private Label labelLength;
	private Label labelStartbyte;
	private Label labelRemarks;
	private Text textOriginalName;
	private Text textNewFieldName;
	private Text fieldDataTypeText;
	private Text fieldDefaultValueText;
	private Text textLength;
	private Text textStartbyte;
	private Text textRemarks;
	private CCombo fieldDefaultValueTypeCombo;
	
	private TabbedPropertySheetPage page;
	private TabbedPropertySheetWidgetFactory factory;
	/**
	 * Set by setInput and read by every setValues call, so it stays null until a selection
	 * arrives; setValues has no null guard and relies on setInput having run.
	 */
	private FieldModel selectedFieldNode;
	/**
	 * One of these two display strings is placed in the default value type combo, chosen by the
	 * field's hex flag in setValues.
	 */
	private static final String HEXADECIMAL = "X (HEXADECIMAL)"; //$NON-NLS-1$
	private static final String CHARACTER = "C (CHARACTER)"; //$NON-NLS-1$

	
	
	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);

		page = aTabbedPropertySheetPage;
		factory = getWidgetFactory();
		
		
		
		// Place the controls into a flat form composite
		compContents = factory.createFlatFormComposite(parent);
		// Ten columns with each label spanning one column and its value spanning nine, so every
		// label/value pair fills exactly one row (1 + 9 = 10).
		GridLayout layout = new GridLayout(10, false);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.widthHint = 500;
		
		compContents.setLayout(layout);
		compContents.setData(data);
		
		
		// Create composite layout
		
		labelOriginalName = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		// The label text is a translated caption joined to a separately translated colon, so both
		// parts follow the active locale.
		labelOriginalName.setText(PgmIntXlat.getLabel().getString("EDS_ORIGINAL_NAME") + PgmIntXlat.getColon().getString("COLON"));  //$NON-NLS-1$ //$NON-NLS-2$
		GridData gd_labelOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelOriginalName.setLayoutData(gd_labelOriginalName);
		textOriginalName = factory.createText(compContents, "", SWT.READ_ONLY); //$NON-NLS-1$
		GridData gd_textOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		textOriginalName.setLayoutData(gd_textOriginalName);
		// READ_ONLY stops typing and setEnabled(false) also greys the box out, so the user cannot
		// select or focus it; each value control below repeats this pair.
		textOriginalName.setEnabled(false);

		labelNewFieldName = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		labelNewFieldName.setText(PgmIntXlat.getLabel().getString("EC_RENAME") + PgmIntXlat.getColon().getString("COLON"));  //$NON-NLS-1$ //$NON-NLS-2$
		GridData gd_labelFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelNewFieldName.setLayoutData(gd_labelFieldName);
		textNewFieldName = factory.createText(compContents, "", SWT.READ_ONLY); //$NON-NLS-1$
		GridData gd_textFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		textNewFieldName.setLayoutData(gd_textFieldName);
		textNewFieldName.setEnabled(false);

		fieldDataTypeLabel = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		fieldDataTypeLabel.setText(PgmIntXlat.getLabel().getString("TCMLE_COLNAME_VALUETYPE") + PgmIntXlat.getColon().getString("COLON"));  //$NON-NLS-1$ //$NON-NLS-2$
		GridData gd_fieldDataTypeLabel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		fieldDataTypeLabel.setLayoutData(gd_fieldDataTypeLabel);
		fieldDataTypeText = factory.createText(compContents, "", SWT.READ_ONLY); //$NON-NLS-1$
		GridData gd_fieldDataTypeText = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		fieldDataTypeText.setLayoutData(gd_fieldDataTypeText);
		fieldDataTypeText.setEnabled(false);
		
		labelLength = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		labelLength.setText(PgmIntXlat.getLabel().getString("TCMLE_LENGTH") + PgmIntXlat.getColon().getString("COLON"));  //$NON-NLS-1$//$NON-NLS-2$
		GridData gd_labelLength = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelLength.setLayoutData(gd_labelLength);
		textLength = factory.createText(compContents, "", SWT.READ_ONLY); //$NON-NLS-1$
		GridData gd_textLength = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		textLength.setLayoutData(gd_textLength);
		textLength.setEnabled(false);
		
		labelStartbyte = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		labelStartbyte.setText(PgmIntXlat.getLabel().getString("EFD_START_BYTE") + PgmIntXlat.getColon().getString("COLON"));  //$NON-NLS-1$ //$NON-NLS-2$
		GridData gd_labelStartbyte = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelStartbyte.setLayoutData(gd_labelStartbyte);
		textStartbyte = factory.createText(compContents, "", SWT.READ_ONLY); //$NON-NLS-1$
		GridData gd_textStartbyte = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		textStartbyte.setLayoutData(gd_textStartbyte);
		textStartbyte.setEnabled(false);
		
		fieldDefaultValueTypeLabel = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		fieldDefaultValueTypeLabel.setText(PgmIntXlat.getLabel().getString("DEFAULT_VALUE_TYPE") + PgmIntXlat.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$	
		GridData gd_fieldValueTypeLabel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		fieldDefaultValueTypeLabel.setLayoutData(gd_fieldValueTypeLabel);
		// No items are ever added to this combo; setValues shows its value only by setting its
		// text, so the user is never offered a list.
		fieldDefaultValueTypeCombo = factory.createCCombo(compContents, SWT.BORDER | SWT.READ_ONLY);
		GridData gd_fieldValueTypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		fieldDefaultValueTypeCombo.setLayoutData(gd_fieldValueTypeCombo);
		fieldDefaultValueTypeCombo.setEnabled(false);
		
		fieldDefaultValueLabel = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		fieldDefaultValueLabel.setText(PgmIntXlat.getLabel().getString("DEFAULT_VALUE") + PgmIntXlat.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$	
		GridData gd_fieldValueLabel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		fieldDefaultValueLabel.setLayoutData(gd_fieldValueLabel);
		fieldDefaultValueText = factory.createText(compContents, "", SWT.READ_ONLY); //$NON-NLS-1$
		GridData gd_fieldValueText = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		fieldDefaultValueText.setLayoutData(gd_fieldValueText);
		fieldDefaultValueText.setEnabled(false);
				
		labelRemarks = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		labelRemarks.setText(PgmIntXlat.getLabel().getString("EM_REMARKS") + PgmIntXlat.getColon().getString("COLON"));  //$NON-NLS-1$//$NON-NLS-2$
		// TOP alignment keeps the caption level with the first line of the multi-line remarks box,
		// not centred against its full height.
		GridData gd_labelRemarks = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		labelRemarks.setLayoutData(gd_labelRemarks);
		textRemarks = factory.createText(compContents, "", SWT.MULTI | SWT.V_SCROLL | SWT.READ_ONLY | SWT.WRAP); //$NON-NLS-1$
		GridData gd_textRemarks = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		gd_textRemarks.widthHint = 800;
		// The box is sized to show five lines of text: with a font height of 15 pixels, for
		// example, the hint is 5 * 15 = 75 pixels.
		gd_textRemarks.heightHint = 5 * XSwt.getFontHeight(textRemarks);
		textRemarks.setLayoutData(gd_textRemarks);
		textRemarks.setEnabled(false);

	}// createControls()

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Throws an assertion failure for any selection that is not structured; the cast below
		// then assumes the first element is a FieldModel.
		Assert.isTrue(selection instanceof IStructuredSelection);
		selectedFieldNode = (FieldModel) ((IStructuredSelection) selection)
				.getFirstElement();

		// Fills the widgets as soon as the selection changes, so the section never shows values
		// from the previous field.
		setValues();
	}

	/**
	 * Update all the values shown in the controls
	 */
	private void setValues() {
		String fieldName = selectedFieldNode.getField().getName();
		String remarks = selectedFieldNode.getField().getRemarks();
		String originalName = selectedFieldNode.getField().getOriginalName();
		// A field with no recorded original name shows its current name in both name boxes.
		if (originalName == null) {
			originalName = fieldName;
		}
		
		String length;
		// A missing byte count shows as an empty box; otherwise the number is printed as is, so a
		// length of 8 becomes "8". The start position below follows the same rule.
		if (selectedFieldNode.getField().getBytes() != null) {
			length = selectedFieldNode.getField().getBytes().toString();
		} else {
			length = "";
		}
		String startbyte;
		if (selectedFieldNode.getField().getStartPos() != null) {
			startbyte = selectedFieldNode.getField().getStartPos().toString();
		} else {
			startbyte = "";
		}
		textOriginalName.setText(originalName);
		// SWT Text rejects a null string, so a missing name or missing remarks becomes an empty
		// string before it reaches a widget.
		textNewFieldName.setText(fieldName == null ? "" : fieldName); //$NON-NLS-1$
		textLength.setText(length);
		textStartbyte.setText(startbyte);
		textRemarks.setText(remarks == null ? "" : remarks); //$NON-NLS-1$
		// The data type is shown as the name of its enum constant, exactly as declared in code.
		fieldDataTypeText.setText(selectedFieldNode.getField().getApplicationDatatype().getDatatype().name());
		// The flag is a Boolean object, so it has three states: true shows the hexadecimal label,
		// while false and null both show the character label.
		Boolean isHex= selectedFieldNode.getField().isIsHex();
		if (isHex !=null) {
			if (isHex) {
				fieldDefaultValueTypeCombo.setText(HEXADECIMAL);
			} else {
				fieldDefaultValueTypeCombo.setText(CHARACTER);
			}
		} else {
			fieldDefaultValueTypeCombo.setText(CHARACTER);
		}
		
		String defaultValue= selectedFieldNode.getField().getDefaultValue();
		// Null and empty default values are both shown as an empty box.
		if (defaultValue !=null && !defaultValue.isEmpty()) {
			fieldDefaultValueText.setText(defaultValue);
		} else {
			fieldDefaultValueText.setText("");
		}
	}// setValues()

	@Override
	public void refresh() {
		super.refresh();
		// Re-reads the current model so that changes made elsewhere appear here; layout(true) then
		// discards cached sizes because the new texts may differ in length.
		setValues();
		compContents.layout(true);
	}
}

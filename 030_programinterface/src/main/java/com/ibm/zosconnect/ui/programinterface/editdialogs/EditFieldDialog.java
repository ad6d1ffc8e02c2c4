/*
 * Builds a modal dialog for editing one field of a program interface. It shows the field's
 * original name, start byte, length and data type as read-only rows. The user can change the name,
 * the default value and whether that value is hex or character, an optional Boolean or Date
 * override type, code page conversion, and remarks. The dialog instance itself listens to the
 * name, value, combo and checkbox widgets, and each change runs validatePage, which decorates the
 * bad control and enables or disables OK. okPressed copies the edited values into the shared
 * FieldEditorController and hands off to the active override composite. For IMSDB services the
 * start byte, override type, value type and code page rows are never created, so every use of
 * those widgets must tolerate null.
 */
package com.ibm.zosconnect.ui.programinterface.editdialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.FieldEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.InvalidValueException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.OverrideTypeUtil;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.ui.programinterface.utilities.TextFocusHightlightListener;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DateOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants.SP_Type;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The class implements the verify, modify and selection listener interfaces itself, so a single
 * instance handles events from several widgets and tells them apart by comparing e.widget with its
 * fields.
 */
public class EditFieldDialog extends AbstractEditFieldDialog implements VerifyListener, ModifyListener,
		SelectionListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE " + "(C) Copyright IBM Corp. 2015, 2023. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Created on the default display; its background colour is applied to the dialog area and
	 * button bar, and it is passed to DatePropertiesComposite.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	/**
	 * Insert for the missing-name and collided-name messages, resolved once when the class loads.
	 */
	private static final String SOURCE_TYPE = PgmIntXlat.error("EDS_FLD_LABEL");

	private static final String HEXADECIMAL = "X (HEX)";//$NON-NLS-1$
	private static final String CHARACTER = "C (CHAR)";//$NON-NLS-1$
	/**
	 * Items of the default value type combo; widgetSelected treats any selection that is not
	 * CHARACTER as hex.
	 */
	private static final String valueTypes[] = { HEXADECIMAL, CHARACTER };

	private Label labelOriginalName;
	private Label labelNewFieldName;
	private Label fieldDataTypeLabel;
	private Label fieldOverrideTypeLabel;
	private Label fieldDefaultValueTypeLabel;
	private Label fieldDefaultValueLabel;
	private Label labelLength;
	private Label labelStartbyte;
	private Label labelRemarks;
	private Label labelCodepage;

	private Text textOriginalName;
	private Text textNewFieldName;
	private Text fieldDataTypeText;
	private Text fieldDefaultValueText;
	private Text textLength;
	private Text textStartbyte;
	private Text textRemarks;

	private Combo fieldOverrideTypeCombo;
	private Combo fieldDefaultValueTypeCombo;
	private Button okButton;
	private Button buttonCodepage;
	private ControlDecoration cd_textFieldName;
	private ControlDecoration cd_fieldValueText;
	private ControlDecoration cd_fieldOverrideTypeCombo;

	private Composite mainComposite;
	private Composite compDialogArea;
	private AbstractEditFieldDialogComposite overrideTypeComposite;
	private BooleanPropertiesComposite booleanPropertiesComposite;
	private DatePropertiesComposite datePropertiesComposite;

	private FieldEditorController fieldEditCtrl;
	private TranTreeObject field;

	/**
	 * Chooses between validateHexValue and validateValue, and turns on upper-casing of typed
	 * letters; it starts from the controller, is flipped by the value type combo, and is written
	 * back in okPressed.
	 */
	private boolean isHex;
	/**
	 * True unless the model's code page conversion is exactly YesnoType.N, so a null setting also
	 * starts checked; toggled by the checkbox and written back in okPressed.
	 */
	private boolean codepageConversion;
	/**
	 * Set only when the controller reports data type "CHAR"; it gates both creating the code page
	 * checkbox and registering its listener.
	 */
	private boolean isCodepageShown;

	/**
	 * Names of the other fields at the same level, used for case-insensitive collision checks; the
	 * field's own name is removed in the constructor.
	 */
	private Vector<String> existingNames;

	private SP_Type spType;

	public EditFieldDialog(Shell parentShell, TranTreeObject field, Vector<String> existingNames, FieldEditorController fieldEditCtrl, SP_Type spType) {
		super(parentShell);

		this.field = field;
		this.existingNames = existingNames;
		this.fieldEditCtrl = fieldEditCtrl;
		this.spType = spType;

		// Removing the current name lets the user keep it without a collision error; the vector is
		// the caller's own object, so the caller sees this removal too, and only the first
		// matching entry is removed.
		if (existingNames != null) {
			this.existingNames.remove(field.getName());
		}

		// The dialog is application modal and can be resized; the resize listener added in create
		// keeps the dialog area as wide as the shell.
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Any exception while building the controls is logged and the method returns null instead
		// of propagating it.
		Control retVal = null;

		try {
			retVal = createDialogAreaBody(parent);
		} catch (Exception e) {
			ZCeeUILogger.error(e.getMessage(), e);
		}

		return retVal;
	}

	/**
	 * Reads the field model's values first, then adds label and control pairs row by row into a
	 * two-column grid, registers listeners, and finally applies any existing override type.
	 */
	private Control createDialogAreaBody(Composite parent) {
		// get the name for this field
		FieldModel fieldNode = (FieldModel) field;
		String fieldName = fieldNode.getField().getName();
		String remarks = fieldNode.getField().getRemarks();
		String originalName = fieldNode.getField().getOriginalName();
		// A null conversion setting is not N, so it also enables the flag.
		if (fieldNode.getField().getCodepageConversion() != YesnoType.N)
			codepageConversion = true;

		// A field that was never renamed has no separate original name, so its current name is
		// shown in the original name row.
		if (originalName == null)
			originalName = fieldName;

		String length;
		// Length and start byte appear as empty text when the model holds no value.
		if (fieldNode.getField().getBytes() != null)
			length = fieldNode.getField().getBytes().toString();
		else
			length = "";

		String startbyte;
		if (fieldNode.getField().getStartPos() != null)
			startbyte = fieldNode.getField().getStartPos().toString();
		else
			startbyte = "";
		
		parent.setBackground(formToolkit.getColors().getBackground());
		// INHERIT_FORCE makes every child control take the form background, not only the
		// composites.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		// The base class returns the dialog area composite; its layout is replaced with one column
		// and no spacing so that mainComposite fills it.
		compDialogArea = (Composite) super.createDialogArea(parent);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());

		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);

		mainComposite = new Composite(compDialogArea, SWT.NONE);
		// Each row adds exactly one label and one control; if a branch added only one of the pair,
		// every later row would shift by a column.
		GridLayout gl_compContents = new GridLayout(2, false);
		gl_compContents.horizontalSpacing = 10;
		gl_compContents.marginTop = 5;
		gl_compContents.verticalSpacing = 10;
		mainComposite.setLayout(gl_compContents);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		labelOriginalName = new Label(mainComposite, SWT.NONE);
		labelOriginalName.setText(PgmIntXlat.labelWithColon("EDS_ORIGINAL_NAME")); //$NON-NLS-1$
		GridData gd_labelOriginalName = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		labelOriginalName.setLayoutData(gd_labelOriginalName);

		// Read-only text instead of a label, so the value can be selected and reached with tab
		// traversal.
		textOriginalName = new Text(mainComposite, SWT.READ_ONLY);
		GridData gd_textOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		textOriginalName.setLayoutData(gd_textOriginalName);
		textOriginalName.setText(originalName);
		XSwt.addTabTraverseListener(textOriginalName);

		labelNewFieldName = new Label(mainComposite, SWT.WRAP);
		labelNewFieldName.setText(PgmIntXlat.labelWithColon("EC_RENAME")); //$NON-NLS-1$
		GridData gd_labelFieldName = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		labelNewFieldName.setLayoutData(gd_labelFieldName);

		textNewFieldName = new Text(mainComposite, SWT.BORDER);
		GridData gd_textFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		textNewFieldName.setLayoutData(gd_textFieldName);
		textNewFieldName.setText(fieldName == null ? "" : fieldName); //$NON-NLS-1$
		// Decoration shown by validatePage for an empty or colliding name.
		cd_textFieldName = new ControlDecoration(textNewFieldName, SWT.LEFT | SWT.BOTTOM);
		XSwt.addTabTraverseListener(textNewFieldName);
		XSwt.setTooltipText(textNewFieldName, PgmIntXlat.label("EF_RENAME_TOOLTIP")); //$NON-NLS-1$
		// Add verify listener to filter out invalid XML 1.0 char
		textNewFieldName.addVerifyListener(new VerifyListener2(textNewFieldName.getParent()) {
			@Override
			public void verifyText(final VerifyEvent event, final Control owner) throws Exception {
				event.text = Xml10Validator.removeInvalidChar(event.text, true);
			}
		});

		// Start Byte field is not shown for IMSDB services
		if(spType != SP_Type.IMSDB) {
			labelStartbyte = new Label(mainComposite, SWT.NONE);
			labelStartbyte.setText(PgmIntXlat.labelWithColon("EFD_START_BYTE")); //$NON-NLS-1$
			GridData gd_labelStartbyte = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
			labelStartbyte.setLayoutData(gd_labelStartbyte);
	
			textStartbyte = new Text(mainComposite, SWT.READ_ONLY);
			GridData gd_textStartbyte = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			textStartbyte.setLayoutData(gd_textStartbyte);
			textStartbyte.setText(startbyte);
			XSwt.addTabTraverseListener(textStartbyte);
		}
		
		labelLength = new Label(mainComposite, SWT.NONE);
		labelLength.setText(PgmIntXlat.labelWithColon("TCMLE_LENGTH")); //$NON-NLS-1$
		GridData gd_labelLength = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		labelLength.setLayoutData(gd_labelLength);

		textLength = new Text(mainComposite, SWT.READ_ONLY);
		GridData gd_textLength = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		textLength.setLayoutData(gd_textLength);
		textLength.setText(length);
		XSwt.addTabTraverseListener(textLength);

		fieldDataTypeLabel = new Label(mainComposite, SWT.NONE);
		fieldDataTypeLabel.setText(PgmIntXlat.labelWithColon("TCMLE_COLNAME_ORIGINALTYPE")); //$NON-NLS-1$
		GridData gd_fieldDataTypeLabel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		fieldDataTypeLabel.setLayoutData(gd_fieldDataTypeLabel);

		fieldDataTypeText = new Text(mainComposite, SWT.READ_ONLY);
		GridData gd_fieldDataTypeText = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		fieldDataTypeText.setLayoutData(gd_fieldDataTypeText);
		// Without a controller the data type text stays empty and the code page row is never
		// shown; the "CHAR" comparison is exact and case-sensitive.
		if (fieldEditCtrl != null){
			fieldDataTypeText.setText(fieldEditCtrl.getDataType());
			if (fieldEditCtrl.getDataType().equals("CHAR"))
				isCodepageShown = true;
		}
		XSwt.addTabTraverseListener(fieldDataTypeText);

		// Override type and default value type are not shown for IMSDB services
		if(spType != SP_Type.IMSDB) {
			fieldOverrideTypeLabel = new Label(mainComposite, SWT.NONE);
			fieldOverrideTypeLabel.setText(PgmIntXlat.labelWithColon("TCMLE_COLNAME_OVERRIDETYPE")); //$NON-NLS-1$
			GridData gd_fieldOverrideTypeLabel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
			fieldOverrideTypeLabel.setLayoutData(gd_fieldOverrideTypeLabel);
	
			fieldOverrideTypeCombo = new Combo(mainComposite, SWT.READ_ONLY | SWT.BORDER);
			GridData gd_fieldOverrideTypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			fieldOverrideTypeCombo.setLayoutData(gd_fieldOverrideTypeCombo);
	
			// Blank entry for no override type
			fieldOverrideTypeCombo.add(" "); //$NON-NLS-1$
			initializefieldOverrideTypeCombo();
			XSwt.addTabTraverseListener(fieldOverrideTypeCombo);
			cd_fieldOverrideTypeCombo = new ControlDecoration(fieldOverrideTypeCombo, SWT.LEFT
					| SWT.BOTTOM);
	
			fieldDefaultValueTypeLabel = new Label(mainComposite, SWT.NONE);
			fieldDefaultValueTypeLabel.setText(PgmIntXlat.labelWithColon("DEFAULT_VALUE_TYPE")); //$NON-NLS-1$
			GridData gd_fieldValueTypeLabel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
			fieldDefaultValueTypeLabel.setLayoutData(gd_fieldValueTypeLabel);
	
			fieldDefaultValueTypeCombo = new Combo(mainComposite, SWT.READ_ONLY | SWT.BORDER);
			GridData gd_fieldValueTypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			fieldDefaultValueTypeCombo.setLayoutData(gd_fieldValueTypeCombo);
	
			// Without a controller the combo has no items and is disabled, and isHex stays false.
			if (fieldEditCtrl != null) {
				fieldDefaultValueTypeCombo.setItems(valueTypes);
	
				isHex = fieldEditCtrl.isHex();
	
				if (isHex)
					fieldDefaultValueTypeCombo.setText(HEXADECIMAL);
				else
					fieldDefaultValueTypeCombo.setText(CHARACTER);
	
			} else {
				fieldDefaultValueTypeCombo.setEnabled(false);
			}
	
			XSwt.addTabTraverseListener(fieldDefaultValueTypeCombo);
			XSwt.setTooltipText(fieldDefaultValueTypeCombo, PgmIntXlat.label("EF_DEFAULT_VALUE_TYPE_TOOLTIP")); //$NON-NLS-1$
		}

		fieldDefaultValueLabel = new Label(mainComposite, SWT.NONE);
		fieldDefaultValueLabel.setText(PgmIntXlat.labelWithColon("DEFAULT_VALUE")); //$NON-NLS-1$
		GridData gd_fieldValueLabel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		fieldDefaultValueLabel.setLayoutData(gd_fieldValueLabel);

		fieldDefaultValueText = new Text(mainComposite, SWT.BORDER);
		GridData gd_fieldValueText = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);

		// A null original value is shown as an empty field; without a controller the value field
		// is disabled.
		if (fieldEditCtrl != null) {
			String origValue = fieldEditCtrl.getOrigFieldValue();

			if (origValue == null)
				origValue = ""; //$NON-NLS-1$

			fieldDefaultValueText.setText(origValue);
		} else {
			fieldDefaultValueText.setEnabled(false);
		}
		fieldDefaultValueText.setLayoutData(gd_fieldValueText);
		fieldDefaultValueText.forceFocus();
		cd_fieldValueText = new ControlDecoration(fieldDefaultValueText, SWT.LEFT | SWT.BOTTOM);
		XSwt.addTabTraverseListener(fieldDefaultValueText);
		XSwt.setTooltipText(fieldDefaultValueText, PgmIntXlat.label("TSW_FIELD_DEFAULT_VALUE_TOOLTIP")); //$NON-NLS-1$
		// Add verify listener to filter out invalid XML 1.0 char
		fieldDefaultValueText.addVerifyListener(new VerifyListener2(fieldDefaultValueText.getParent()) {

			@Override
			public void verifyText(final VerifyEvent event, final Control owner) throws Exception {
				event.text = Xml10Validator.removeInvalidChar(event.text, false);
			}
		});
		
		// Codepage is not shown for IMSDB services
		if(spType != SP_Type.IMSDB) {
			// Created only for CHAR fields outside IMSDB, so labelCodepage and buttonCodepage may
			// stay null.
			if(isCodepageShown){
				labelCodepage = new Label(mainComposite, SWT.NONE);
				labelCodepage.setText(PgmIntXlat.labelWithColon("TCMLE_COLNAME_CODEPAGE")); //$NON-NLS-1$
				GridData gd_labelCodepage = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
				labelCodepage.setLayoutData(gd_labelCodepage);
				
				buttonCodepage = new Button(mainComposite, SWT.CHECK);
				GridData gd_buttonCodepage = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
				buttonCodepage.setLayoutData(gd_buttonCodepage);
				buttonCodepage.setSelection(codepageConversion);
				
				XSwt.addTabTraverseListener(buttonCodepage);
			}
		}

		labelRemarks = new Label(mainComposite, SWT.NONE);
		labelRemarks.setText(PgmIntXlat.labelWithColon("EM_REMARKS")); //$NON-NLS-1$
		GridData gd_labelRemarks = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
		labelRemarks.setLayoutData(gd_labelRemarks);

		// widthHint fixes the remarks box at 350 pixels, and heightHint makes it five text lines
		// tall.
		textRemarks = new Text(mainComposite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		textRemarks.setText(remarks == null ? "" : remarks); //$NON-NLS-1$
		GridData gd_textRemarks = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_textRemarks.widthHint = 350;
		gd_textRemarks.heightHint = XSwt.getFontHeight(textRemarks) * 5;
		textRemarks.setLayoutData(gd_textRemarks);
		// This dialog's verifyText turns Tab and Enter in the remarks into focus traversal instead
		// of inserted characters.
		textRemarks.addVerifyListener(this);
		XSwt.addTabTraverseListener(textRemarks);
		XSwt.addTextEnterKeyListener(textRemarks);
		XSwt.setTooltipText(textRemarks, PgmIntXlat.label("EF_BUSINESS_DESCRIPTION_TOOLTIP")); //$NON-NLS-1$
		// Add verify listener to filter out invalid XML 1.0 char
		textRemarks.addVerifyListener(new VerifyListener2(textRemarks.getParent()) {

			@Override
			public void verifyText(final VerifyEvent event, final Control owner) throws Exception {
				event.text = Xml10Validator.removeInvalidChar(event.text, false);
			}
		});

		// Modify listeners are added only after every widget has its initial text, so filling in
		// the fields does not trigger validation; validation first runs in create.
		addListeners();
		// Placed after the forceFocus call on the default value, so the name field ends up with
		// the initial focus.
		textNewFieldName.setFocus();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.programinterface.edit_service_interface");
		// An override already stored on the field is selected in the combo, and its properties
		// section is shown straight away.
		DatatypeOverride overrideType = fieldEditCtrl.getDatatypeOverride();
		if (overrideType != null) {
			fieldOverrideTypeCombo.setText(OverrideTypeUtil.getUIStringFromType(overrideType));
			handleUpdateFieldOverrideType();
		}
		return compDialogArea;
	}

	/**
	 * Starts from the two override types the field qualifies for, then appends the field's current
	 * override if it is not already listed. For example, a native-integer field with a stored Date
	 * override gets Boolean from the eligibility check and Date appended; validatePage then
	 * rejects Date, because canOverrideToDate is false.
	 */
	private void initializefieldOverrideTypeCombo() {
		// Determine which options to show based on the application datatype of
		// the bound field and the current override type, skipping duplicates,
		// then add them to the combo box menu.
		List<String> overrideTypeNames = new ArrayList<String>();
		if (canOverrideToBoolean()) {
			overrideTypeNames.add(OverrideTypeUtil.getUIStringFromType(BooleanOverrideType.class));
		}
		if (canOverrideToDate()) {
			overrideTypeNames.add(OverrideTypeUtil.getUIStringFromType(DateOverrideType.class));
		}
		DatatypeOverride overrideType = fieldEditCtrl.getDatatypeOverride();
		if (overrideType != null) {
			String overrideTypeName = OverrideTypeUtil.getUIStringFromType(overrideType);
			if (!overrideTypeNames.contains(overrideTypeName)) {
				overrideTypeNames.add(overrideTypeName);
			}
		}

		for (String overrideTypeName : overrideTypeNames) {
			fieldOverrideTypeCombo.add(overrideTypeName);
		}
	}

	/**
	 * Rejects the Date override in a fixed order: a native-integer marshaller, then a DBCS-only
	 * character field, then any type that is neither CHAR nor an integer. Each rejection is logged
	 * at info level only when FINEST is loggable, and passing all three returns true.
	 */
	private boolean canOverrideToDate() {
		DatatypeType dataType = fieldEditCtrl.getApplicationDatatype().getDatatype();
		MarshallerType marshaller = ((FieldModel) field).getField().getMarshaller();
		if (marshaller != null && marshaller.getIsNativeInteger() == YesnoType.Y) {
			if (ZCeeUILogger.isLoggable(Level.FINEST)) {
				ZCeeUILogger.info(
						PgmIntXlat.error("EF_ERROR_CANNOT_BE_NATIVE_INT",
								new String[] { fieldEditCtrl.getFieldPath() }));
			}
			return false;
		} else if (FieldEditorController.isDBCSOnlyCharField(((FieldModel) field).getField())) {
			if (ZCeeUILogger.isLoggable(Level.FINEST)) {
				ZCeeUILogger.info(
						PgmIntXlat.error("EF_ERROR_CANNOT_BE_DBCS",
								new String[] { fieldEditCtrl.getFieldPath() }));
			}
			return false;
		}
		else if (!(dataType.equals(DatatypeType.CHAR) || JSONConversionUtil.isInteger(((FieldModel) field).getField()))) {
			if (ZCeeUILogger.isLoggable(Level.FINEST)) {
				ZCeeUILogger.info(
						PgmIntXlat.error("FIELD_TYPE_CANT_OVERRIDE_AS_TYPE",
								new String[] { fieldEditCtrl.getDataType(), 
               fieldEditCtrl.getFieldPath(), "Date" }));
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Needs only the CHAR-or-integer check, so native-integer and DBCS-only fields can still take
	 * a Boolean override.
	 */
	private boolean canOverrideToBoolean() {
		DatatypeType dataType = fieldEditCtrl.getApplicationDatatype().getDatatype();
		if (!(dataType.equals(DatatypeType.CHAR) || JSONConversionUtil.isInteger(((FieldModel) field).getField()))) {
			if (ZCeeUILogger.isLoggable(Level.FINEST)) {
				ZCeeUILogger.info(
						PgmIntXlat.error("FIELD_TYPE_CANT_OVERRIDE_AS_TYPE",
								new String[] { fieldEditCtrl.getDataType(), 
               fieldEditCtrl.getFieldPath(), "Boolean" }));
			}
			return false;
		}
		return true;
	}

	/**
	 * The null checks are needed because the IMSDB branch does not create the override and value
	 * type combos. Changes to the name and default value trigger validatePage through modifyText.
	 */
	private void addListeners() {
		if (textNewFieldName != null) {
			textNewFieldName.addModifyListener(this);
			textNewFieldName.addVerifyListener(this);
		}

		if (fieldDefaultValueTypeCombo != null)
			fieldDefaultValueTypeCombo.addSelectionListener(this);

		if (fieldOverrideTypeCombo != null){
			fieldOverrideTypeCombo.addSelectionListener(this);
		}
		
		if (fieldDefaultValueText != null) {
			fieldDefaultValueText.addModifyListener(this);
			fieldDefaultValueText.addVerifyListener(this);
			fieldDefaultValueText.addFocusListener(new TextFocusHightlightListener());
		}
		
		if(isCodepageShown){
			if (buttonCodepage != null){
				buttonCodepage.addSelectionListener(this);
			}
		}

		if (textRemarks != null) {
			textRemarks.addVerifyListener(this);
		}
	}

	/**
	 * Compares names case-insensitively with a linear scan, so "Amount" collides with an existing
	 * "AMOUNT"; callers must check existingNames for null first.
	 */
	private boolean nameCollision(String name) {
		boolean retVal = false;

		for (Iterator<String> iter = existingNames.iterator(); iter.hasNext();) {
			if (name.equalsIgnoreCase(iter.next())) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Shows the properties section for the override type selected in the drop-down menu
	 * and hides the controls that do not apply to it.
	 */
	private void handleUpdateFieldOverrideType() {
		String ovrTypeUIStr = XSwt.getText(fieldOverrideTypeCombo);
		Class<? extends DatatypeOverride> ovrType = OverrideTypeUtil.getTypeFromUIString(ovrTypeUIStr);
		if (BooleanOverrideType.class == ovrType) {
			// Each properties composite is created once, on its first selection, and afterwards
			// only shown or hidden; moveBelow places it right after the override combo in the grid
			// order.
			if (booleanPropertiesComposite == null) {
				booleanPropertiesComposite = new BooleanPropertiesComposite(this, mainComposite, (FieldModel) field, fieldEditCtrl);
				booleanPropertiesComposite.moveBelow(fieldOverrideTypeCombo);
			}
			XSwt.include(booleanPropertiesComposite);
			XSwt.exclude(datePropertiesComposite);
			// Default value, value type and code page controls do not apply under an override, so
			// they are hidden; some of them may be null when they were never created.
			XSwt.exclude(fieldDefaultValueTypeLabel, fieldDefaultValueTypeCombo, fieldDefaultValueLabel, fieldDefaultValueText, labelCodepage, buttonCodepage);
			// okPressed delegates to whichever composite is recorded here.
			overrideTypeComposite = booleanPropertiesComposite;
			PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.programinterface.definingbooleanfields");
		} else if (DateOverrideType.class == ovrType) {
			if (datePropertiesComposite == null) {
				datePropertiesComposite = new DatePropertiesComposite(this, mainComposite, (FieldModel) field, fieldEditCtrl, formToolkit);
				datePropertiesComposite.moveBelow(fieldOverrideTypeCombo);
			}
			XSwt.include(datePropertiesComposite);
			XSwt.exclude(booleanPropertiesComposite);
			XSwt.exclude(fieldDefaultValueTypeLabel, fieldDefaultValueTypeCombo, fieldDefaultValueLabel, fieldDefaultValueText, labelCodepage, buttonCodepage, booleanPropertiesComposite);
			overrideTypeComposite = datePropertiesComposite;
			PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.programinterface.definingdatefields");
		} else {
			XSwt.exclude(booleanPropertiesComposite);
			XSwt.exclude(datePropertiesComposite);
			XSwt.include(fieldDefaultValueTypeLabel, fieldDefaultValueTypeCombo, fieldDefaultValueLabel, fieldDefaultValueText, labelCodepage, buttonCodepage);
			overrideTypeComposite = null;
			// The controller's override is cleared at selection time, not when OK is pressed.
			fieldEditCtrl.setDatatypeOverride(null);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.programinterface.edit_service_interface");
		}
		// Laying out again with a flush makes the hidden controls give up their space before the
		// columns are realigned.
		XSwt.layout(mainComposite, true);
		alignControlsVertically();
	}
	
	private void resetControlDecorators() {
		XSwt.hideFieldDecoration(cd_textFieldName);
		XSwt.hideFieldDecoration(cd_fieldValueText);
		XSwt.hideFieldDecoration(cd_fieldOverrideTypeCombo);
	}

	/**
	 * Name errors are checked before the default value, so the value is validated only when the
	 * name is acceptable. The override check always runs afterwards. A composite's status replaces
	 * the current status only if no error is set yet, but an ineligible override replaces it
	 * regardless. For example, an empty name together with an ineligible Date override shows both
	 * decorations, and the status carries the override message.
	 */
	protected void validatePage() {
		// Reset status to OK, and reset any decorated fields on the dialog to a default state.
		updateStatus(null);
		resetControlDecorators();

		String msg = null;
		IStatus status = null;

		// Trimming makes a name of only spaces count as empty, and the collision check uses the
		// trimmed text.
		String name = textNewFieldName.getText().trim();
		String fieldValue;

		if (name == null || name.isEmpty()) {
			String[] inserts = { SOURCE_TYPE };
			msg = PgmIntXlat.error("EDS_MISSING_NAME", inserts); //$NON-NLS-1$
			status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface",
					msg);
			XSwt.showErrorFieldDecoration(cd_textFieldName, msg);
		} else if (existingNames != null && nameCollision(name)) {
			String[] inserts = { name, SOURCE_TYPE };
			msg = PgmIntXlat.error("EDS_COLLIDED_NAME", inserts); //$NON-NLS-1$
			status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface",
					msg);
			XSwt.showErrorFieldDecoration(cd_textFieldName, msg);
		} else {
			fieldValue = XSwt.getText(fieldDefaultValueText);

			try {
				// Use fieldEditCtrl to validate the entered field value
				if (!fieldValue.isEmpty() && fieldEditCtrl != null) {
					if (isHex)
						fieldEditCtrl.validateHexValue(fieldValue);
					else
						fieldEditCtrl.validateValue(fieldValue);
				}
			} catch (InvalidValueException e) {
				// An InvalidValueException supplies its own message, while any other exception
				// produces a generic invalid-value message built from the value, data type and
				// field name.
				msg = e.getMessage();
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface",
						msg);
				XSwt.showErrorFieldDecoration(cd_fieldValueText, msg);
			} catch (Exception e) {
				msg = PgmIntXlat
						.error("TCMLE_INVALID_FIELD_VALUE", new String[] { fieldValue, //$NON-NLS-1$
								fieldEditCtrl.getDataType(),
								fieldEditCtrl.getFieldName() });
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface",
						msg);
				XSwt.showErrorFieldDecoration(cd_fieldValueText, msg);
			}
		}

		// Validate the override type during the main validation so that a tooltip error is shown
		// addressing any missing options that are required for the selected override type.
		String overrideTypeName = XSwt.getText(fieldOverrideTypeCombo);
		Class<?> overrideType = OverrideTypeUtil.getTypeFromUIString(overrideTypeName);
		// Eligibility is rechecked so that an override carried over from the model but not allowed
		// for this field falls through to the error branch below.
		if (BooleanOverrideType.class == overrideType && canOverrideToBoolean()) {
			// Validate the Override Type section of the dialog
			if (XSwt.isNotDisposed(booleanPropertiesComposite)) {
				IStatus overrideTypeStatus = booleanPropertiesComposite.validate();
				if (status == null || status.isOK())
					status = overrideTypeStatus;
			}
		} else if (DateOverrideType.class == overrideType && canOverrideToDate()) {
			// Validate the Override Type section of the dialog
			if (XSwt.isNotDisposed(datePropertiesComposite)) {
				IStatus overrideTypeStatus = datePropertiesComposite.validate();
				if (status == null || status.isOK())
					status = overrideTypeStatus;
			}
		} else if (overrideType != null) {
			// Invalid override type specified, set error status
			msg = PgmIntXlat.error("EF_CANT_OVERRIDE_AS_TYPE", new String[] { fieldEditCtrl.getDataType(), overrideTypeName });
			status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
		    XSwt.showErrorFieldDecoration(cd_fieldOverrideTypeCombo, msg);
		}

		updateStatusAndPack(status);
	}

	/**
	 * A null or OK status clears the message. Packing the shell afterwards lets it grow or shrink
	 * to fit the controls shown or hidden.
	 */
	private void updateStatusAndPack(IStatus status) {
		if (status != null && !status.isOK()) {
			updateStatus(status);// Show tooltip when there's an error
		} else {
			updateStatus(null);// No tooltip when there's no error
		}
		XSwt.pack(getShell());
	}

	@Override
	public void verifyText(VerifyEvent e) {
		try {
			if (e.widget == textRemarks) {
				if (e.character == SWT.TAB) {
					e.text = null; // to remove the TAB
					textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
				} else if (e.character == SWT.CR) {
					e.text = null; // to remove the CR
					textRemarks.traverse(SWT.TRAVERSE_RETURN, e);
				}
			} else if (e.widget == fieldDefaultValueText) {
				if (isHex) {
					// If the char is a lower case letter, replace it with its upper case as it is entered
					if ((e.character >= 'a') && (e.character <= 'z')) {
						String upperCaseChar = e.text.toUpperCase();
						e.text = upperCaseChar;
					}
				}
			}
		} catch (Throwable err) {
			ZCeeUILogger.error(err.getMessage(), err);
		}
	}

	@Override
	public void modifyText(ModifyEvent arg0) {
		validatePage();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Switching to hex uppercases the current value; that setText fires modifyText, so
		// validation runs before the explicit call as well. Switching to character leaves the text
		// unchanged.
		if (e.widget == fieldDefaultValueTypeCombo) {
			if (fieldDefaultValueTypeCombo.getText().equals(CHARACTER))
				isHex = false;
			else {
				isHex = true;
				fieldDefaultValueText.setText(fieldDefaultValueText.getText().toUpperCase());
			}
			validatePage();
		} else if(e.widget == fieldOverrideTypeCombo) {
			// The properties composite is created before validation runs, so validatePage finds
			// it.
			handleUpdateFieldOverrideType();
			validatePage();
		} else if (e.widget == buttonCodepage) {
			// Both branches evaluate to the negated flag, so each click toggles it; the checkbox
			// is then set to match, and no validation runs.
			codepageConversion = codepageConversion ? !codepageConversion : !codepageConversion;
			buttonCodepage.setSelection(codepageConversion);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create ok and cancel buttons by default
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		// OK is the default button, which is what Enter and return traversal trigger; okButton is
		// kept so updateButtonsEnableState can disable it.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		okButton = getButton(IDialogConstants.OK_ID);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(PgmIntXlat.getDescription().getString("EF_TITLE_EDIT")); //$NON-NLS-1$
	}

	@Override
	public void create() {
		// super.create builds the dialog area and the buttons, so alignment and the first
		// validation must come after it, once okButton exists.
		super.create();
		alignControlsVertically();
		XSwt.centerInWorkbench(getShell());
		validatePage();

		// Add a resize listener to keep the dialog area horizontally fitted to
		// the shell width when it is resized.
		getShell().addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Sets the dialog area's width hint to its current width, so wrapping controls lay
				// out to fit the resized shell.
				Rectangle newDialogAreaBounds = getDialogArea().getBounds();
				GridDataBuilder.setWidthHint(getDialogArea(), newDialogAreaBounds.width);
			}
		});
	}

	@Override
	protected void updateButtonsEnableState(IStatus status) {
		super.updateButtonsEnableState(status);
		// Only ERROR severity disables OK; warning, info, OK or no status enable it.
		if (status != null) {
			if (status.getSeverity() == IStatus.ERROR)
				XSwt.disable(okButton);
			else
				XSwt.enable(okButton);
		} else {
			XSwt.enable(okButton);
		}
	}

	@Override
	protected void okPressed() {
		// Only the name is trimmed; remarks and the default value are passed as typed, and the hex
		// and code page flags are copied as they are.
		fieldEditCtrl.setNewFieldName(XSwt.getTrimText(textNewFieldName));
		fieldEditCtrl.setNewFieldRemarks(XSwt.getText(textRemarks));
		fieldEditCtrl.setNewFieldValue(XSwt.getText(fieldDefaultValueText));
		fieldEditCtrl.setHex(isHex);
		fieldEditCtrl.setCodepageChecked(codepageConversion);
		
		// The active override composite writes its own settings before super.okPressed closes the
		// dialog.
		if (overrideTypeComposite != null) {
			overrideTypeComposite.okPressed();
		}

		super.okPressed();
	}

	@Override
	public Composite getMainComposite() {
		return mainComposite;
	}

	@Override
	public List<Control> getControlsToAlignVertically() {
		List<Control> controlsToVAlign = new ArrayList<Control>();
		if (XSwt.isNotDisposed(textOriginalName)) {
			controlsToVAlign.add(textOriginalName);
		}
		if (XSwt.isNotDisposed(textNewFieldName)) {
			controlsToVAlign.add(textNewFieldName);
		}
		if (XSwt.isNotDisposed(textRemarks)) {
			controlsToVAlign.add(textRemarks);
		}
		if (XSwt.isNotDisposed(textStartbyte)) {
			controlsToVAlign.add(textStartbyte);
		}
		if (XSwt.isNotDisposed(textLength)) {
			controlsToVAlign.add(textLength);
		}
		if (XSwt.isNotDisposed(fieldDataTypeText)) {
			controlsToVAlign.add(fieldDataTypeText);
		}
		if (XSwt.isNotDisposed(fieldOverrideTypeCombo)) {
			controlsToVAlign.add(fieldOverrideTypeCombo);
		}
		if (XSwt.isNotDisposed(fieldDefaultValueTypeCombo)) {
			controlsToVAlign.add(fieldDefaultValueTypeCombo);
		}
		if (XSwt.isNotDisposed(fieldDefaultValueText)) {
			controlsToVAlign.add(fieldDefaultValueText);
		}
		if( XSwt.isNotDisposed(buttonCodepage) ){
			controlsToVAlign.add(buttonCodepage);
		}
		if (XSwt.isNotDisposed(overrideTypeComposite)) {
			controlsToVAlign.addAll(overrideTypeComposite.getControlsToAlignVertically());
		}
		return controlsToVAlign;
	}
}

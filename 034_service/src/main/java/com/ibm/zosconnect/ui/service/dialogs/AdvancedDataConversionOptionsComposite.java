/*
 * Builds the advanced data conversion options panel: an input group and an output group of check
 * boxes, plus a two-character hex byte field, all mirroring settings held by an options
 * controller. During construction the service type is read from the controller's service model to
 * decide whether three IMS-specific check boxes exist at all. Each control is then loaded from the
 * controller before any listener is attached. From then on, every check box click writes its state
 * straight back to the controller. The byte field passes through verifyText, which uppercases
 * letters, and modifyText, which validates; only a valid two-digit hex value reaches the
 * controller, and validation errors go to the owning dialog.
 */
package com.ibm.zosconnect.ui.service.dialogs;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.programinterface.common.ui.EAMessageControl;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.service.controllers.AdvancedDataConversionOptionsController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceModelController;

import java.util.HashMap;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The composite is its own modify, verify and selection listener for every control, so each
 * handler tells controls apart by comparing event.widget against the fields.
 */
public class AdvancedDataConversionOptionsComposite  extends Composite 
	implements ModifyListener, VerifyListener, SelectionListener {

	public final static String COPYRIGHT = "(C) Copyright Example Corp. All Rights Reserved.";
	
	/**
	 * Check box captions come from Xlat.label and tooltips from Xlat.description, each looked up
	 * once when the class loads.
	 */
	public static final String TSW_TRIM_OUTPUT_LEADING_WHITESPACE = Xlat.label("TSW_TRIM_OUTPUT_LEADING_WHITESPACE");
	public static final String TSW_TRIM_OUTPUT_TRAILING_WHITESPACE = Xlat.label("TSW_TRIM_OUTPUT_TRAILING_WHITESPACE");
	public static final String TSW_ESCAPE_CONTROL_CHARACTERS = Xlat.label("TSW_ESCAPE_CONTROL_CHARACTERS");
	public static final String TSW_INITIALIZE_INPUT_FIELDS = Xlat.label("TSW_INITIALIZE_INPUT_FIELDS");
	public static final String TSW_ENFORCE_MIN_ARRAY_OCCURRENCE = Xlat.label("TSW_ENFORCE_MIN_ARRAY_OCCURRENCE");
	public static final String TSW_OMIT_FIELDS_BY_VALUE = Xlat.label("TSW_OMIT_FIELDS_BY_VALUE");
	public static final String TSW_OMIT_FIELDS_BY_VALUE_BYTE = Xlat.label("TSW_OMIT_FIELDS_BY_VALUE_BYTE");
	public static final String TSW_OMIT_EMPTY_FIELDS = Xlat.label("TSW_OMIT_EMPTY_FIELDS");

	public static final String TSW_LDS_STARTS_LLZZTRANCODE = Xlat.label("TSW_LDS_STARTS_LLZZTRANCODE");
	public static final String TSW_LDS_STARTS_LLZZ = Xlat.label("TSW_LDS_STARTS_LLZZ");
	public static final String TSW_LDS_TRUNC_INPUT_LAST_CHAR_FIELD = Xlat.label("TSW_LDS_TRUNC_INPUT_LAST_CHAR_FIELD");
	public static final String TSW_IMS_TRUNC_INPUT_LAST_CHAR_FIELD = Xlat.label("TSW_IMS_TRUNC_INPUT_LAST_CHAR_FIELD");
	
	public static final String TSW_TRIM_OUTPUT_LEADING_WHITESPACE_HOVERTEXT = Xlat
			.description("TSW_TRIM_OUTPUT_LEADING_WHITESPACE_HOVERTEXT");
	public static final String TSW_TRIM_OUTPUT_TRAILING_WHITESPACE_HOVERTEXT = Xlat
			.description("TSW_TRIM_OUTPUT_TRAILING_WHITESPACE_HOVERTEXT");
	public static final String TSW_ESCAPE_CONTROL_CHARACTERS_HOVERTEXT = Xlat
			.description("TSW_ESCAPE_CONTROL_CHARACTERS_HOVERTEXT");
	public static final String TSW_INITIALIZE_INPUT_FIELDS_HOVERTEXT = Xlat
			.description("TSW_INITIALIZE_INPUT_FIELDS_HOVERTEXT");
	public static final String TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_HOVERTEXT = Xlat
			.description("TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_HOVERTEXT");
	public static final String TSW_OMIT_FIELDS_BY_VALUE_HOVERTEXT = Xlat
			.description("TSW_OMIT_FIELDS_BY_VALUE_HOVERTEXT");
	public static final String TSW_OMIT_FIELDS_BY_VALUE_BYTE_HOVERTEXT = Xlat
			.description("TSW_OMIT_FIELDS_BY_VALUE_BYTE_HOVERTEXT");
	public static final String TSW_OMIT_EMPTY_FIELDS_HOVERTEXT = Xlat
			.description("TSW_OMIT_EMPTY_FIELDS_HOVERTEXT");

	/**
	 * The output-side minimum-array box reuses the input caption TSW_ENFORCE_MIN_ARRAY_OCCURRENCE,
	 * so only this hover text tells the two boxes apart.
	 */
	public static final String TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_RESPONSE_HOVERTEXT = Xlat
			.description("TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_RESPONSE_HOVERTEXT");

	public static final String TSW_LDS_STARTS_LLZZTRANCODE_HOVERTEXT = Xlat
			.description("TSW_LDS_STARTS_LLZZTRANCODE_HOVERTEXT");
	public static final String TSW_LDS_STARTS_LLZZ_HOVERTEXT = Xlat
			.description("TSW_LDS_STARTS_LLZZ_HOVERTEXT");
	public static final String TSW_LDS_TRUNC_INPUT_LAST_CHAR_FIELD_HOVERTEXT = Xlat
			.description("TSW_LDS_TRUNC_INPUT_LAST_CHAR_FIELD_HOVERTEXT");
	public static final String TSW_IMS_TRUNC_INPUT_LAST_CHAR_FIELD_HOVERTEXT = Xlat
			.description("TSW_IMS_TRUNC_INPUT_LAST_CHAR_FIELD_HOVERTEXT");
	
	/**
	 * Static, yet reassigned by every constructor; the class name is the same each time, so each
	 * instance gets the same Logger.
	 */
	private static Logger logger;
	/**
	 * When non-null, initialize and dispose detach the omit byte field and the omit check box from
	 * this message control.
	 */
	private EAMessageControl msgControl = null;
	/**
	 * Keyed by control, so getErrorMessage can prefer the message of the control the user last
	 * edited.
	 */
	private HashMap<Control, String> errorMessages = new HashMap<Control, String>();

	private Button trimOutLead;
	private Button trimOutTrail;
	private Button escControlChars;
	private Button initInputFields;
	private Button enforceMinArray;
	private Button ldsStartsLLZZTRANCODE;
	private Button omitFields;
	private Button omitEmptyFields;
	private Text omitFieldBytes;
	private Button enforceMinArrayResponse;
	private Button ldsStartsLLZZ;
	private Button truncateInputLastCharField;
	/**
	 * Set by modifyText to the widget that fired, and read by getErrorMessage.
	 */
	private Control currentControl = null;
	
	private AdvancedDataConversionOptionsController controller;
	private AdvancedDataConversionOptionsDialog parentDialog;
	
	/**
	 * True only for the imsLargeDataStructure and imsMessageSegment service types; it guards the
	 * three optional boxes, which stay null for any other type.
	 */
	private boolean canUseLds;

	/**
	 * Create the composite.
	 * 
	 * @param parentDialog
	 * @param parent
	 * @param selectAdvMobDataConvOpController
	 */
	public AdvancedDataConversionOptionsComposite(AdvancedDataConversionOptionsDialog parentDialog,
			Composite parent, AdvancedDataConversionOptionsController selectAdvMobDataConvOpController) {
		super(parent, SWT.NONE);
		logger = Logger.getLogger(this.getClass().getName());
		controller = selectAdvMobDataConvOpController;
		this.parentDialog = parentDialog;
		// Builds every widget and loads its state inside the constructor, so the composite is
		// populated as soon as it exists.
		createControl();
	}

	/**
	 * Create contents of UI.
	 */
	private void createControl() {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)");

		try {
			GridLayout gl_this = new GridLayout(1, false);
			// Leaves one line of font height below the two groups.
			gl_this.marginBottom = XSwt.getFontHeight(this);
			this.setLayout(gl_this);
			this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

			// Input group start
			final Group inputGroup = new Group(this, SWT.NONE);
			inputGroup.setText(Xlat.label("MDCO_INPUT_GROUP"));
			final GridLayout gl_inputGroup = new GridLayout(1, false);
			gl_inputGroup.marginTop = 5;
			gl_inputGroup.marginBottom = 5;
			inputGroup.setLayout(gl_inputGroup);
			inputGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

			initInputFields = new Button(inputGroup, SWT.CHECK);
			initInputFields.setText(TSW_INITIALIZE_INPUT_FIELDS);
			initInputFields.setToolTipText(TSW_INITIALIZE_INPUT_FIELDS_HOVERTEXT);
			
			enforceMinArray = new Button(inputGroup, SWT.CHECK);
			enforceMinArray.setText(TSW_ENFORCE_MIN_ARRAY_OCCURRENCE);
			enforceMinArray.setToolTipText(TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_HOVERTEXT);
			
			// Set up the settings based off of the service type (IMS large data structure or message segment only)
			IServiceModelController serviceModelController = controller.getServiceModelController();
			// The service type decides which optional boxes exist. For example, imsMessageSegment
			// gets the LLZZTRANCODE box, the IMS truncate box and the output LLZZ box, while any
			// other type gets none of them.
			String serviceType = serviceModelController.getValue("servicetype");
			if (serviceType.equals("imsLargeDataStructure") || serviceType.equals("imsMessageSegment")) {
				canUseLds = true;
			}
			
			if (canUseLds) {
				ldsStartsLLZZTRANCODE = new Button(inputGroup, SWT.CHECK);
				ldsStartsLLZZTRANCODE.setText(TSW_LDS_STARTS_LLZZTRANCODE);
				ldsStartsLLZZTRANCODE.setToolTipText(TSW_LDS_STARTS_LLZZTRANCODE_HOVERTEXT);
			}
			
			// Both IMS types fill the same truncateInputLastCharField field and controller setter;
			// only the caption and tooltip differ.
			if (serviceType.equals("imsLargeDataStructure")) {
				truncateInputLastCharField = new Button(inputGroup, SWT.CHECK);
				truncateInputLastCharField.setText(TSW_LDS_TRUNC_INPUT_LAST_CHAR_FIELD);
				truncateInputLastCharField.setToolTipText(TSW_LDS_TRUNC_INPUT_LAST_CHAR_FIELD_HOVERTEXT);
			}
			else if (serviceType.equals("imsMessageSegment")) {
				truncateInputLastCharField = new Button(inputGroup, SWT.CHECK);
				truncateInputLastCharField.setText(TSW_IMS_TRUNC_INPUT_LAST_CHAR_FIELD);
				truncateInputLastCharField.setToolTipText(TSW_IMS_TRUNC_INPUT_LAST_CHAR_FIELD_HOVERTEXT);
			}
			// Input group end

			// Output group start
			final Group outputGroup = new Group(this, SWT.NONE);
			outputGroup.setText(Xlat.label("MDCO_OUTPUT_GROUP"));
			// Two columns, so each check box below spans both and takes a full row.
			final GridLayout gl_outputGroup = new GridLayout(2, false);
			gl_outputGroup.marginTop = 5;
			gl_outputGroup.marginBottom = 5;
			outputGroup.setLayout(gl_outputGroup);
			outputGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

			// Output group components start
			trimOutLead = new Button(outputGroup, SWT.CHECK);
			trimOutLead.setText(TSW_TRIM_OUTPUT_LEADING_WHITESPACE);
			trimOutLead.setToolTipText(TSW_TRIM_OUTPUT_LEADING_WHITESPACE_HOVERTEXT);
			trimOutLead.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
			
			trimOutTrail = new Button(outputGroup, SWT.CHECK);
			trimOutTrail.setText(TSW_TRIM_OUTPUT_TRAILING_WHITESPACE);
			trimOutTrail.setToolTipText(TSW_TRIM_OUTPUT_TRAILING_WHITESPACE_HOVERTEXT);
			trimOutTrail.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
			
			escControlChars = new Button(outputGroup, SWT.CHECK);
			escControlChars.setText(TSW_ESCAPE_CONTROL_CHARACTERS);
			escControlChars.setToolTipText(TSW_ESCAPE_CONTROL_CHARACTERS_HOVERTEXT);
			escControlChars.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
			
			omitFields = new Button(outputGroup, SWT.CHECK);
			omitFields.setText(TSW_OMIT_FIELDS_BY_VALUE);
			omitFields.setToolTipText(TSW_OMIT_FIELDS_BY_VALUE_HOVERTEXT);
			omitFields.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));

			// A nested two-column composite places the byte label and the byte text side by side
			// under the omit check box.
			final Composite omitFieldComp = new Composite(outputGroup, SWT.NONE);
			final GridLayout gl_omitFieldComp = new GridLayout(2, false);
			omitFieldComp.setLayout(gl_omitFieldComp);
			omitFieldComp.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
			
			Label omitFieldsLabel = new Label(omitFieldComp, SWT.NONE);
			omitFieldsLabel.setText(Xlat.label("TSW_OMIT_FIELDS_BY_VALUE_BYTE"));
			omitFieldsLabel.setToolTipText(TSW_OMIT_FIELDS_BY_VALUE_BYTE_HOVERTEXT);
			GridData gd_omitFieldsLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			// The 20-pixel indent sets the byte prompt visually under its check box.
			gd_omitFieldsLabel.horizontalIndent = 20;
			omitFieldsLabel.setLayoutData(gd_omitFieldsLabel);
			
			omitFieldBytes = new Text(omitFieldComp, SWT.BORDER);
			// Two characters, enough for one byte written as two hex digits.
			omitFieldBytes.setTextLimit(2);
			omitFieldBytes.setToolTipText(TSW_OMIT_FIELDS_BY_VALUE_BYTE_HOVERTEXT);
			omitFieldBytes.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
			
			omitEmptyFields = new Button(outputGroup, SWT.CHECK);
			omitEmptyFields.setText(TSW_OMIT_EMPTY_FIELDS);
			omitEmptyFields.setToolTipText(TSW_OMIT_EMPTY_FIELDS_HOVERTEXT);
			omitEmptyFields.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));

			enforceMinArrayResponse = new Button(outputGroup, SWT.CHECK);
			enforceMinArrayResponse.setText(TSW_ENFORCE_MIN_ARRAY_OCCURRENCE);
			enforceMinArrayResponse.setToolTipText(TSW_ENFORCE_MIN_ARRAY_OCCURRENCE_RESPONSE_HOVERTEXT);
			enforceMinArrayResponse.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));

			if (canUseLds) {
				// No layout data is set, so this box fills one cell of the two-column grid rather
				// than a full row.
				ldsStartsLLZZ = new Button(outputGroup, SWT.CHECK);
				ldsStartsLLZZ.setText(TSW_LDS_STARTS_LLZZ);
				ldsStartsLLZZ.setToolTipText(TSW_LDS_STARTS_LLZZ_HOVERTEXT);
			}
			
			// Loading values before attaching listeners keeps the initial setText and setSelection
			// calls from reaching modifyText or the controller.
			initialize();
			addListeners();

		} catch (Throwable e) {
			// Any failure while building is logged, not rethrown, so the constructor returns with
			// whatever controls had been created by then.
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
			EclipseLogger.logError(e);
		}

		logger.exiting(this.getClass().getName(), "createControl(Composite parent)");

	}

	/**
	 * Copies every setting from the controller into its control; it does nothing when the
	 * controller is null. If it is called again after addListeners, the setText on the byte field
	 * fires modifyText and revalidates it.
	 */
	public void initialize() {
		if (msgControl != null) {
			createErrorMessageControl();
		}
		
		if (controller != null) {
			trimOutLead.setSelection(controller.getTrimOutputLeadingWhitespace());
			trimOutTrail.setSelection(controller.getTrimOutputTrailingWhitespace());
			escControlChars.setSelection(controller.getEscapeControlCharacters());
			initInputFields.setSelection(controller.getInitializeInputField());
			enforceMinArray.setSelection(controller.getEnforceMinArrayOccurrence());
			omitFields.setSelection(controller.getOmitFieldsByValue());
			
			String omitOutputFieldsByValueByte = controller.getOmitFieldsByValueByte();
			omitFieldBytes.setText(omitOutputFieldsByValueByte);
			// The byte field is editable only while omit-by-value is checked, matching the toggle
			// in widgetSelected.
			if (omitFields.getSelection()) {
				omitFieldBytes.setEnabled(true);
			}
			else {
				omitFieldBytes.setEnabled(false);
			}
			
			omitEmptyFields.setSelection(controller.getOmitOutputEmptyTags());
			
			enforceMinArrayResponse.setSelection(controller.getEnforceMinArrayOccurrenceResponse());
			
			// The three IMS boxes are touched only when canUseLds is true, because otherwise they
			// were never created.
			if (canUseLds) {
				ldsStartsLLZZTRANCODE.setSelection(controller.getLdsStartsWithLLZZTRANCODE());
				ldsStartsLLZZ.setSelection(controller.getLdsStartsWithLLZZ());
				truncateInputLastCharField.setSelection(controller.getTruncateInputLastCharField());
			}
		}	
	}

	private void createErrorMessageControl() {
		msgControl.removeControl(this.omitFieldBytes);
		msgControl.removeControl(this.omitFields);

	}
	
	private void removeErrorMessageControl() {
		msgControl.removeControl(this.omitFieldBytes);
		msgControl.removeControl(this.omitFields);
	}

	/**
	 * Every check box reports through widgetSelected; the byte field alone gets verify and modify
	 * listeners, so typed text is uppercased before it is validated.
	 */
	private void addListeners() {
		
		initInputFields.addSelectionListener(this);
		enforceMinArray.addSelectionListener(this);
		
		trimOutLead.addSelectionListener(this);
		trimOutTrail.addSelectionListener(this);

		escControlChars.addSelectionListener(this);
		
		omitFields.addSelectionListener(this);
		omitFieldBytes.addVerifyListener(this);
		omitFieldBytes.addModifyListener(this);
		omitEmptyFields.addSelectionListener(this);
		
		enforceMinArrayResponse.addSelectionListener(this);
		
		if (canUseLds) {
			ldsStartsLLZZTRANCODE.addSelectionListener(this);
			ldsStartsLLZZ.addSelectionListener(this);
			truncateInputLastCharField.addSelectionListener(this);
		}	
	}

	private void removeListeners() {
		initInputFields.removeSelectionListener(this);
		
		trimOutLead.removeSelectionListener(this);
		trimOutTrail.removeSelectionListener(this);

		escControlChars.removeSelectionListener(this);
		
		omitFields.removeSelectionListener(this);
		omitFieldBytes.removeVerifyListener(this);
		omitFieldBytes.removeModifyListener(this);
		omitEmptyFields.removeSelectionListener(this);
		
		if (canUseLds) {
			ldsStartsLLZZTRANCODE.removeSelectionListener(this);
			ldsStartsLLZZ.removeSelectionListener(this);
			truncateInputLastCharField.removeSelectionListener(this);
		}	
	}

	/**
	 * The three optional boxes are disposed only under canUseLds, mirroring how createControl made
	 * them.
	 */
	private void disposeWidgets() {
		trimOutLead.dispose();
		trimOutTrail.dispose();
		escControlChars.dispose();
		initInputFields.dispose();
		enforceMinArray.dispose();
		omitFields.dispose();
		omitEmptyFields.dispose();
		omitFieldBytes.dispose();
		enforceMinArrayResponse.dispose();
		
		if (canUseLds) {
			ldsStartsLLZZTRANCODE.dispose();
			ldsStartsLLZZ.dispose();
			truncateInputLastCharField.dispose();
		}		
	}

	@Override
	public void dispose() {
		// Listeners come off and the message control releases the omit widgets before those
		// widgets are disposed. super.dispose then disposes the groups, labels and any remaining
		// children.
		removeListeners();
		if (msgControl != null) {
			removeErrorMessageControl();
		}
		disposeWidgets();
		super.dispose();
	}

	/**
	 * Validates the byte field when it changes and forwards the result to the dialog. A null
	 * message means no error: this happens when the text is valid, or when another widget fired,
	 * or when omit-by-value is unchecked. Unchecking the box therefore clears any pending byte
	 * error.
	 */
	@Override
	public void modifyText(ModifyEvent event) {
		try {

			String errorMessage = null;
			currentControl = (Control) event.widget;	

			// Checks run on the trimmed text. For example, " 4" trims to "4" and is treated as one
			// digit.
			if (event.widget == omitFieldBytes && omitFields.getSelection()) {
				String omitFieldBytesText = omitFieldBytes.getText().trim();
				if (omitFieldBytesText.isEmpty()) {
					errorMessage = Xlat.error("TSW_MISSING_BYTE");
				}
				else if (omitFieldBytesText.length() == 1){
					if (!omitFieldBytesText.matches("^[0-9a-fA-F]+$")) {
						errorMessage = Xlat.error("TSW_INVALID_BYTE");
					}
					else {
						errorMessage = Xlat.error("TSW_MISSING_BYTE");
					}
				}
				else if (!omitFieldBytesText.matches("^[0-9a-fA-F]+$")) {
					errorMessage = Xlat.error("TSW_INVALID_BYTE");
				}
				else {
					// Only here does the controller change. For example, "4F" is stored, while
					// "4G" gives TSW_INVALID_BYTE and the controller keeps its previous byte.
					controller.setOmitFieldsByValueByte(omitFieldBytesText);
				}
			}
			// Called on every modify event, so the dialog's message always reflects the latest
			// check, including clearing it.
			parentDialog.setOptionsErrorMessage(errorMessage);

		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent event)", e);
			EclipseLogger.logError(e);
		}
	}

	/**
	 * Returns null when the map is empty. Otherwise it returns the message for currentControl, or,
	 * if that control has none, the value of whichever entry HashMap iteration yields first.
	 */
	public String getErrorMessage() {
		String retVal = null;
		int numberOfErrors = this.errorMessages.size();
		if (numberOfErrors > 0) {
			if (currentControl != null) {
				retVal = this.errorMessages.get(currentControl);
			}
			if (retVal == null) {
				// HashMap iteration order is unspecified, so which message is chosen when several
				// exist is not fixed.
				retVal = this.errorMessages.entrySet().iterator().next().getValue();
			}
		}
		return retVal;
	}

	/**
	 * Uppercasing happens only when the event's character is a lowercase hex letter. Digits and
	 * any other input pass through unchanged, and modifyText still checks the result, so values
	 * reach the controller in uppercase when typed.
	 */
	@Override
	public void verifyText(VerifyEvent event) {

		try{
			if(event.widget == omitFieldBytes){

				if(event.character >= 97 && event.character <= 102 ){ //a-f
					event.text = event.text.toUpperCase();
				}				
			}
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent event)", e);
			EclipseLogger.logError(e);
		}

	}

	/**
	 * Attach the given listener to the given control if it is a Combo or Text.
	 * If the control is another container, call this method recursively
	 * for each of its children.
	 *
	 * @param control
	 * @param modifyListener
	 */
	public void addChildListener(Control control, ModifyListener modifyListener) {

		// Only Combo and Text get the listener; Buttons and Labels match neither branch. Group is
		// a Composite, so recursion from this composite reaches omitFieldBytes through the output
		// group and its nested composite.
		if ((control instanceof Combo) || (control instanceof Text)) {
			if (control instanceof Combo) {
				((Combo)control).addModifyListener(modifyListener);
			}
			else {
				((Text)control).addModifyListener(modifyListener);
			}
		}
		else if (control instanceof Composite) {
			for (Control childControl : ((Composite)control).getChildren()) {
				addChildListener(childControl, modifyListener);
			}
		}
	}


	@Override
	public void widgetDefaultSelected(SelectionEvent e)
	{
		//Not implemented yet	
	}

	/**
	 * Each check box maps to exactly one controller setter, called with its new selection. When
	 * the optional IMS fields are null their comparisons simply never match, because event.widget
	 * is always an actual widget.
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		
		try {
			if (event.widget == initInputFields) {
				controller.setInitializeInputField(initInputFields.getSelection());
			}
			else if (event.widget == enforceMinArray) {
				controller.setEnforceMinArrayOccurrence(enforceMinArray.getSelection());
			}
			else if (event.widget == trimOutLead){
				controller.setTrimOutputLeadingWhitespace(trimOutLead.getSelection());
			}
			else if (event.widget == trimOutTrail) {
				controller.setTrimOutputTrailingWhitespace(trimOutTrail.getSelection());
			}
			else if (event.widget == escControlChars) {
				controller.setEscapeControlCharacters(escControlChars.getSelection());
			}	
			else if (event.widget == omitFields) {
				if (omitFields.getSelection()) {
					controller.setOmitFieldsByValue(true);
					// Enabling and disabling the byte field follows the check box, the same rule
					// initialize applies at load time.
					omitFieldBytes.setEnabled(true);
				}
				else {
					controller.setOmitFieldsByValue(false);
					omitFieldBytes.setEnabled(false);
				}
				// Firing a Modify event on the byte field runs modifyText with event.widget set to
				// that field, so checking the box revalidates the current byte at once and
				// unchecking it clears the error.
				omitFieldBytes.notifyListeners(SWT.Modify, new Event());
			}	
			else if (event.widget == omitEmptyFields) {
				controller.setOmitOutputEmptyTags(omitEmptyFields.getSelection());
			}
			else if (event.widget == enforceMinArrayResponse) {
				controller.setEnforceMinArrayOccurrenceResponse(enforceMinArrayResponse.getSelection());
			}
			else if (event.widget == ldsStartsLLZZTRANCODE) {
				controller.setLdsStartsWithLLZZTRANCODE(ldsStartsLLZZTRANCODE.getSelection());
			}
			else if (event.widget == ldsStartsLLZZ) {
				controller.setLdsStartsWithLLZZ(ldsStartsLLZZ.getSelection());
			}
			else if (event.widget == truncateInputLastCharField) {
				controller.setTruncateInputLastCharField(truncateInputLastCharField.getSelection());
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent event)", e);
			EclipseLogger.logError(e);
		}
	}

}

package com.ibm.zosconnect.ui.programinterface.editdialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.programinterface.ProgramInterfacePlugin;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CandidateArrayCountersVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.FieldEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This composite edits an array field's counter path ("Counted by") and minimum item count.
 */
public class ArrayPropertiesComposite extends AbstractEditFieldDialogComposite {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2023. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Decoration space is added to the column spacing so error decorations do not overlap the next
	 * column.
	 */
	private static final int MaxFieldDecorationWidth = XSwt.getMaxFieldDecorationWidth();

	private AbstractEditFieldDialog parentDialog;
	private Composite parentComposite;

	private Combo countedByCombo;
	private Composite self = this;
	private Composite arrayGroupContents;
	private ControlDecoration cd_countedBy;
	private ControlDecoration cd_textMinItems;
	private Group arrayGroup;
	private Label labelCountedBy;
	private Label labelMinItems;
	private Text textMinItems;
	private FieldModel fieldNode;
	private FieldEditorController fieldEditCtrl;
	private CandidateArrayCountersVisitor counterVisitor;

	/**
	 * Create the composite for editing the properties of an array
	 * @param parentDialog - the parent {@link AbstractEditFieldDialog} 
	 * @param parentComposite - the parent {@link Composite}
	 * @param fieldNode - the {@link FieldModel} for the array field
	 * @param fieldEditCtrl - the controller receiving the edited values
	 */
	public ArrayPropertiesComposite(AbstractEditFieldDialog parentDialog, Composite parentComposite, FieldModel fieldNode, FieldEditorController fieldEditCtrl) {
		super(parentComposite, SWT.NONE);
		this.parentDialog = parentDialog;
		this.parentComposite = parentComposite;
		this.fieldNode = fieldNode;
		this.fieldEditCtrl = fieldEditCtrl;
		setLayout(new GridLayoutBuilder()
				.horizontalSpacing(0)
				.marginWidth(0)
				.numColumns(2)
				.build());
		setLayoutData(new GridDataBuilder()
				.grabExcessHorizontalSpace(true)
				.horizontalSpan(2)
				.build());
		createContents();
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {

		// Get the selected Field object for convenience
		FieldType selectedArrayField = fieldNode.getField();
		
		// Candidate counters are searched across the whole enclosing data structure, not just the
		// array field.
		FieldType selectedDataStructureField = fieldNode.getDataStructureNode().getField();

		// Create and run the visitor to find candidate counter fields on the same structure prior to creating the controls
		counterVisitor = new CandidateArrayCountersVisitor(selectedArrayField);

		// A failed walk is only logged; the combo is then filled from whatever the visitor had
		// collected.
		try {
			new MessageWalker().accept(counterVisitor, selectedDataStructureField);
			
			if (ZCeeUILogger.isLoggable(Level.FINEST)) {
				// Dump the warnings/errors messages found whilst walking the message structure
				for (Map.Entry<FieldType, List<String>> errors : counterVisitor.getErrorMessages()
						.entrySet()) {
					for (String error : errors.getValue()) {
						ZCeeUILogger.info(error);
					}
				}
			}

		} catch (Exception e) {
			ZCeeUILogger.error(e);
		}

		// Begin UI modifications

		arrayGroup = new Group(self, SWT.NONE);

		GridLayout gl_grpArrayContents = new GridLayout(2, false);

		arrayGroup.setText(PgmIntXlat.label("EAP_ARRAY_PROPERTIES"));
		arrayGroup.setToolTipText(PgmIntXlat.description("EAP_ARRAY_PROPERTIES_DESC"));
		arrayGroup.setLayout(gl_grpArrayContents);
		arrayGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		arrayGroupContents = new Composite(arrayGroup, SWT.NONE);
		GridLayout gl_compArrayContents = new GridLayout(2, false);

		// The spacing includes the decoration width, so the decoration drawn at the bottom-left of
		// each input has room.
		gl_compArrayContents.horizontalSpacing = 5 + MaxFieldDecorationWidth;
		gl_compArrayContents.marginTop = 5;
		gl_compArrayContents.marginBottom = 5;
		gl_compArrayContents.verticalSpacing = 10;
		arrayGroupContents.setLayout(gl_compArrayContents);
		arrayGroupContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		labelCountedBy = new Label(arrayGroupContents, SWT.NONE);
		labelCountedBy.setText(PgmIntXlat.labelWithColon("EAP_COUNTED_BY"));
		GridData gd_countedByLabel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		labelCountedBy.setLayoutData(gd_countedByLabel);

		countedByCombo = new Combo(arrayGroupContents, SWT.BORDER);

		GridData gd_countedByCombo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		countedByCombo.setLayoutData(gd_countedByCombo);

		countedByCombo.setToolTipText(PgmIntXlat.description("EAP_COUNTED_BY_TIP"));

		// Now populate the combo with potential entries
		// Must include declarations from the array as they may be overridden
		// e.g. the element within the array can be filled with a group which
		// defines an OCCURS DEPENDING ON (ODO) object which has a new path
		countedByCombo.setItems(counterVisitor.getCandidateCounterFieldPaths(true));

		// Set default selection if one exists
		String existingCounterPath = selectedArrayField.getCounterPath();
		// A blank stored counter path leaves the combo empty, so validate then disables Minimum
		// Items.
		if (StringUtils.isNotBlank(existingCounterPath)) {
			countedByCombo.setText(existingCounterPath);
		}

		// *******************************************************************
		// Create control decorator for the combo to display error message
		// *******************************************************************
		cd_countedBy = new ControlDecoration(countedByCombo, SWT.BOTTOM | SWT.LEFT);

		// *******************************************************************
		// Provide content proposal list for the Counted By combo
		// *******************************************************************
		ContentProposalAdapter adapter = new ContentProposalAdapter(countedByCombo, new ComboContentAdapter(), new FieldProposalProvider(), null, null);
		// PROPOSAL_REPLACE makes an accepted proposal replace the whole combo text rather than
		// insert at the caret.
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		adapter.setPropagateKeys(true);

		// Add modify listener after initial default selected value set
		countedByCombo.addSelectionListener(parentDialog);
		// These listeners are added after the initial text is set, so setting the default does not
		// trigger dialog validation.
		countedByCombo.addModifyListener(parentDialog);
		XSwt.addTabTraverseListener(countedByCombo);

		labelMinItems = new Label(arrayGroupContents, SWT.NONE);
		labelMinItems.setText(PgmIntXlat.labelWithColon("EAP_MIN_ITEMS"));
		GridData gd_labelMinItems = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		labelMinItems.setLayoutData(gd_labelMinItems);

		textMinItems = new Text(arrayGroupContents, SWT.BORDER);
		GridData gd_textMinItems = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		textMinItems.setLayoutData(gd_textMinItems);

		// Initialize value of text field based on OCCURS and ODO values
		// of the field
		initTextMinItemsValue(selectedArrayField);

		textMinItems.setToolTipText(PgmIntXlat.description("EAP_MIN_ITEMS_TIP"));

		// *******************************************************************
		// Create control decorator for the text field to display error messages
		// *******************************************************************
		cd_textMinItems = new ControlDecoration(textMinItems, SWT.BOTTOM | SWT.LEFT);

		textMinItems.addModifyListener(parentDialog);
		textMinItems.addVerifyListener(parentDialog);

		XSwt.addTabTraverseListener(textMinItems);
		XSwt.addTextEnterKeyListener(textMinItems);
		
		// *******************************************************************
		// Remove illegal XML 1.0 characters from entered or pasted text
		// *******************************************************************
		textMinItems.addVerifyListener(new VerifyListener2(textMinItems.getParent()) {

			@Override
			public void verifyText(VerifyEvent event, Control owner) throws Exception {
				
				// Invalid characters are stripped before the text changes, so both typing and
				// paste are filtered.
				event.text = Xml10Validator.removeInvalidChar(event.text, false);
			}
		});
	}
	
	/**
	 * This sets the Minimum Items text from the field's occurrence values.
	 */
	private void initTextMinItemsValue(FieldType arrayField){
		
		Integer minItemsOrig = arrayField.getOriginalMinOccurs();
		Integer minItems	 = arrayField.getMinOccurs();
		Integer maxItems 	 = arrayField.getMaxOccurs();
		
		// If the minimum and maximum occurs are the same and the original minimum occurs was not specified (i.e. null)
		// then default the minimum items to zero, otherwise show the current minimum occurs
		if(ObjectUtils.compare(minItems, maxItems) == 0 && minItemsOrig == null){
			XSwt.setText(textMinItems, "0");
		}else
			XSwt.setText(textMinItems, minItems == null ? "" : minItems.toString());
	}

	@Override
	public IStatus validate() {

		// Reset control decorators
		resetControlDecorators();

		// OK Status is by default
		IStatus status = Status.OK_STATUS;
		String msg = null;

		FieldType arrayField = fieldNode.getField();

		// A blank counter path means the field is not counted; that is valid, and the min-items
		// checks are skipped.
		final String selectedCounterPath = XSwt.getTrimText(countedByCombo);
		if (StringUtils.isBlank(selectedCounterPath)) {
			// Disable and clear the minimum items as the countedByCombo has a blank value
			if (XSwt.isEnabled(textMinItems)){
				// Disabling clears the text, and re-enabling below restores it from the model.
				XSwt.disable(textMinItems);
				XSwt.setText(textMinItems, "");
			}
			return Status.OK_STATUS;
		}
		
		if (!XSwt.isEnabled(textMinItems)){
			XSwt.enable(textMinItems);
			initTextMinItemsValue(arrayField);
		}
		
		// Free text is accepted only if it exactly matches one of the combo's items.
		if (XSwt.indexOf(countedByCombo, selectedCounterPath) == -1) {
			msg = PgmIntXlat.error("EAP_COUNTER_PATH_INVALID");
			status = new Status(IStatus.ERROR, ProgramInterfacePlugin.PLUGIN_ID, msg);
			XSwt.showErrorFieldDecoration(cd_countedBy, msg);
		}

		// Bail out if an error has been reported
		if (!status.isOK()) {
			return status;
		}

		// Continue validating contents of the Minimum Items text
		String minItemsText = XSwt.getTrimText(textMinItems);
		Integer minItems = null;

		try {
			// Blank or non-numeric text throws NumberFormatException and is reported with the same
			// message as a negative value.
			minItems = Integer.parseInt(minItemsText);
			if (minItems.intValue() < 0) {
				msg = PgmIntXlat.error("EAP_MINITEMS_NOT_AN_INTEGER");
				status = new Status(IStatus.ERROR, ProgramInterfacePlugin.PLUGIN_ID, msg);
				XSwt.showErrorFieldDecoration(cd_textMinItems, msg);
			}
		} catch (NumberFormatException e) {
			msg = PgmIntXlat.error("EAP_MINITEMS_NOT_AN_INTEGER");
			status = new Status(IStatus.ERROR, ProgramInterfacePlugin.PLUGIN_ID, msg);
			XSwt.showErrorFieldDecoration(cd_textMinItems, msg);
		}

		// Bail out if an error has been reported
		if (!status.isOK()) {
			return status;
		}

		// A max occurs of zero means it is taken from the ODO object,
		// therefore we need to get the real value of the ODO object
		Integer maxOccurs = arrayField.getMaxOccurs();
		// A max of zero is replaced by the maximum of the depends-on object when that object
		// resolves to a Number.
		if (maxOccurs != null && maxOccurs.equals(0)) {

			FieldType odoObject = counterVisitor.getFieldFromPath(arrayField.getDependsOnPath());

			if (odoObject != null) {
				Object maxOccursObj = JSONConversionUtil.getMinOrMaxValue(odoObject, false);
				if (maxOccursObj instanceof Number) {
					maxOccurs = ((Number) maxOccursObj).intValue();
				}
			}
		}

		// maxOccurs is unboxed here, so a null getMaxOccurs would throw.
		if (minItems.intValue() > maxOccurs.intValue()) {
			msg = PgmIntXlat.error("EAP_MINITEMS_TOO_LARGE", new Object[] { maxOccurs });
			status = new Status(IStatus.ERROR, ProgramInterfacePlugin.PLUGIN_ID, msg);
			XSwt.showErrorFieldDecoration(cd_textMinItems, msg);
		}

		return status;
	}

	/**
	 * Reset the control decorators in the composite
	 */
	@Override
	public void resetControlDecorators() {

		XSwt.hideFieldDecoration(cd_countedBy);
		XSwt.hideFieldDecoration(cd_textMinItems);
	}

	/*
	 * Inner Class This inner class is required to display proposals in the
	 * combo
	 */
	private class FieldProposalProvider implements IContentProposalProvider {

		/**
		 * Get the Array Count Proposals
		 */
		public IContentProposal[] getProposals(String text, int textLen) {

			// Take leading and trailing blanks out of the text value if present
			text = StringUtils.trimToEmpty(text);

			// The proposal list has prefix matches first and then contains matches; both are
			// case-insensitive and there are no duplicates.
			List<IContentProposal> proposals = new ArrayList<IContentProposal>();

			// After trimming, blank text proposes every combo item.
			if (StringUtils.isEmpty(text)) {
				// If the text is empty then provide the complete list
				for (String item : countedByCombo.getItems()) {
					proposals.add(new ContentProposal(item));
				}
			} else {
				List<String> proposedItems = new ArrayList<String>();

				// Perform a start text match of the text entered with the
				// method parameter
				for (String item : countedByCombo.getItems()) {

					if (StringUtils.startsWithIgnoreCase(item, text)) {
						proposals.add(new ContentProposal(item));
						proposedItems.add(item);
					}
				}

				// Perform a contains text match of fields which haven't
				// already been added
				for (String item : countedByCombo.getItems()) {
					if (!proposedItems.contains(item)) {

						if (StringUtils.containsIgnoreCase(item, text)) {
							proposals.add(new ContentProposal(item));
						}
					}
				}
			}

			return proposals.toArray(new IContentProposal[proposals.size()]);
		}
	}	

	@Override
	public void okPressed() {
		// This copies the edited values into the controller; the original path is passed as well
		// so the controller sees the change.
		FieldType arrayField = fieldNode.getField();
		
		String origCounterPath = arrayField.getCounterPath();
		String newCounterPath = XSwt.getTrimText(countedByCombo);

		fieldEditCtrl.setOrigCounterPath(origCounterPath);
		fieldEditCtrl.setNewCounterPath(newCounterPath);

		// getFieldFromPath is called even for a blank or unknown path.
		fieldEditCtrl.setOrigCounterField(counterVisitor.getFieldFromPath(origCounterPath));
		fieldEditCtrl.setNewCounterField(counterVisitor.getFieldFromPath(newCounterPath));

		String minimumItems = XSwt.getTrimText(textMinItems);
		try {
			// Minimum Items is set only when the text parses; a blank, disabled field leaves the
			// controller's value unchanged.
			fieldEditCtrl.setMinimumItems(Integer.valueOf(minimumItems));
		} catch (NumberFormatException e) {
			// Do nothing
		}		
	}
	
	@Override
	public List<Control> getControlsToAlignVertically() {
		// The order matches the order of the rows in the grid.
		List<Control> controls = new ArrayList<Control>();
		controls.add(countedByCombo);
		controls.add(textMinItems);
		return controls;
	}
}

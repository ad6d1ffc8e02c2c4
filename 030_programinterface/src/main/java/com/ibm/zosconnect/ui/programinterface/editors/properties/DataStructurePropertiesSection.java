/*
 * Shows a read-only summary of a selected TranDataStructureModel in a tabbed property sheet. It
 * gives the original name, the current name and the remarks. createControls builds the widgets
 * once, and setInput keeps the first selected element and fills them. refresh then refills them
 * from that stored node, so createControls must come first. Null model values are turned into
 * empty text, and a missing original name is replaced by the current one.
 */
package com.ibm.zosconnect.ui.programinterface.editors.properties;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Displays the properties for a {@link TranDataStructureModel}
 * object which is selected in the {@link TransactionEditorPage page}.
 */
public class DataStructurePropertiesSection extends AbstractPropertySection {

	/**
	 * Copyright statement
	 */
	public static final String COPYRIGHT = 
		"Licensed Material - Property of Example Vendor. 5655-CEE " +
	    "(C) Copyright Example Vendor 2015, 2017. All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with Example Vendor"; 

	private Composite compContents;
	private Label labelOriginalName;
	private Label labelNewFieldName;
	private Label labelRemarks;
	private Text textOriginalName;
	private Text textNewFieldName;
	private Text textRemarks;
	private TabbedPropertySheetPage page;
	private TabbedPropertySheetWidgetFactory factory;
	/**
	 * Stored by setInput and read again by each refresh through setValues.
	 */
	private TranDataStructureModel selectedDSNode;

	/**
	 * The default constructor
	 */
	public DataStructurePropertiesSection() {
	}

	/**
	 * As in the container section, each label spans 1 of the 10 grid columns and its value spans
	 * the other 9.
	 */
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		page = aTabbedPropertySheetPage;
		factory = getWidgetFactory();
		compContents = factory.createFlatFormComposite(parent);
		GridLayout layout = new GridLayout(10, false);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.widthHint = 500;
		compContents.setLayout(layout);
		compContents.setData(data);

		// Original field name
		labelOriginalName = factory.createLabel(compContents, "", SWT.NONE);
		labelOriginalName.setText(PgmIntXlat.getLabel().getString("EDS_ORIGINAL_NAME") + PgmIntXlat.getColon().getString("COLON"));
		GridData gd_labelOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelOriginalName.setLayoutData(gd_labelOriginalName);
		
		textOriginalName = factory.createText(compContents, "", SWT.READ_ONLY);
		GridData gd_textOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		textOriginalName.setLayoutData(gd_textOriginalName);
		textOriginalName.setEnabled(false);

		// New field name
		labelNewFieldName = factory.createLabel(compContents, "", SWT.NONE);
		labelNewFieldName.setText(PgmIntXlat.getLabel().getString("EC_RENAME")
				+ PgmIntXlat.getColon().getString("COLON"));
		GridData gd_labelFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelNewFieldName.setLayoutData(gd_labelFieldName);
		textNewFieldName = factory.createText(compContents, "", SWT.READ_ONLY);
		GridData gd_textFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		textNewFieldName.setLayoutData(gd_textFieldName);
		textNewFieldName.setEnabled(false);

		// Remarks
		labelRemarks = factory.createLabel(compContents, "", SWT.NONE);
		labelRemarks.setText(PgmIntXlat.getLabel().getString("EM_REMARKS") + PgmIntXlat.getColon().getString("COLON"));
		GridData gd_labelRemarks = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		labelRemarks.setLayoutData(gd_labelRemarks);
		// Multi-line with wrapping and a vertical scroll bar, so long remarks scroll inside a
		// fixed-height box rather than growing the section.
		textRemarks = factory.createText(compContents, "", SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		GridData gd_textRemarks = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		gd_textRemarks.widthHint = 800;
		// The height is five times the text's font height, so about five lines are visible. With a
		// 15-pixel font this gives a 75-pixel hint.
		gd_textRemarks.heightHint = XSwt.getFontHeight(textRemarks) * 5;
		textRemarks.setLayoutData(gd_textRemarks);
		textRemarks.setEnabled(false);

	}

	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Any selection that is not structured fails here with an assertion error, before the
		// cast.
		Assert.isTrue(selection instanceof IStructuredSelection);
		// The cast requires the first element to be a TranDataStructureModel. An empty selection
		// stores null.
		selectedDSNode = (TranDataStructureModel) ((IStructuredSelection) selection)
				.getFirstElement();
		setValues();
	}

	/**
	 * Every value starts as an empty string. When the stored node is null the instanceof test
	 * fails, and all three boxes are cleared rather than throwing.
	 */
	private void setValues() {
		String originalName = "";
		String fieldName = "";
		String remarks = "";
		if (selectedDSNode instanceof TranDataStructureModel) {
			TranDataStructureModel fieldNode = selectedDSNode;
			originalName = fieldNode.getField().getOriginalName();
			fieldName = fieldNode.getField().getName();
			remarks = fieldNode.getField().getRemarks();
		}
		// For example, an original name of null with a current name of ACCT shows ACCT in both
		// boxes.
		if (originalName == null) { // fall back to the current name
			originalName = fieldName;
		}
		textOriginalName.setText(originalName);
		// A null current name or null remarks show as empty text rather than being passed to
		// setText.
		textNewFieldName.setText(fieldName == null? "" : fieldName);
		textRemarks.setText(remarks == null? "" : remarks);
	}

	/**
	 * Refills the boxes from the stored node so changes made elsewhere appear. layout(true) makes
	 * the composite measure the new text sizes again.
	 */
	public void refresh() {
		super.refresh();
		setValues();
		compContents.layout(true);
	}

}

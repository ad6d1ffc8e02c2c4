/*
 * Shows a read-only summary of a selected TranSegmentModel in a tabbed property sheet.
 * createControls builds the widgets once on a 10-column grid. setInput stores the first selected
 * element and fills the widgets, and refresh fills them again from the same stored node.
 * createControls must run before setInput or refresh, because setValues writes into widgets it
 * creates. The stored selectedContainerNode is the only state the two fill paths share.
 */
package com.ibm.zosconnect.ui.programinterface.editors.properties;

import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.CicsContainerType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Displays the properties for a {@link TranSegmentModel}
 * object which is selected in the {@link TransactionEditorPage page}.
 */
public class ContainerPropertiesSection extends AbstractPropertySection {

	/**
	 * Copyright statement
	 */
	public static final String COPYRIGHT = 
		"Licensed Material - Property of Example Vendor. 5655-CEE " +
	    "(C) Copyright Example Vendor 2015, 2017. All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with Example Vendor"; 

	private Composite compContents;
	private Label labelContainerName;
	private Label labelRename;
	private Label labelContainerType;
	private Text textContainerName;
	private Text textRename;
	private CCombo comboContainerType;
	private Button buttonRequired;
	private TabbedPropertySheetPage page;
	private TabbedPropertySheetWidgetFactory factory;
	/**
	 * Set in setInput and read by every later setValues call, including those from refresh.
	 */
	private TranSegmentModel selectedContainerNode;
	/**
	 * The literal texts written into the type combo. The combo is given no item list, so these are
	 * the only values it shows.
	 */
	private static final String CHAR = "CHAR";
	private static final String BIT = "BIT";

	/**
	 * The default constructor
	 */
	public ContainerPropertiesSection() {
	}

	/**
	 * Each row fills the grid's 10 columns: a label takes 1 column and its value takes 9, and the
	 * check box spans all 10 alone.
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

		// container name
		labelContainerName = factory.createLabel(compContents, "", SWT.NONE);
		labelContainerName.setText(PgmIntXlat.getLabel().getString("EC_CONTAINERNAME") + PgmIntXlat.getColon().getString("COLON"));
		GridData gd_labelOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelContainerName.setLayoutData(gd_labelOriginalName);
		
		textContainerName = factory.createText(compContents, "", SWT.READ_ONLY);
		GridData gd_textOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		gd_textOriginalName.widthHint = 800;
		textContainerName.setLayoutData(gd_textOriginalName);
		// Marked read-only and also disabled, so the name cannot be focused or edited from this
		// section.
		textContainerName.setEnabled(false);

		// Renamed container name
		labelRename = factory.createLabel(compContents, "", SWT.NONE);
		labelRename.setText(PgmIntXlat.getLabel().getString("EC_RENAME")
				+ PgmIntXlat.getColon().getString("COLON"));
		GridData gd_labelFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelRename.setLayoutData(gd_labelFieldName);
		textRename = factory.createText(compContents, "", SWT.READ_ONLY);
		GridData gd_textFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		textRename.setLayoutData(gd_textFieldName);
		textRename.setEnabled(false);

		// Container type
		labelContainerType = factory.createLabel(compContents, "", SWT.NONE);
		labelContainerType.setText(PgmIntXlat.getLabel().getString("EC_TYPE") + PgmIntXlat.getColon().getString("COLON"));
		GridData gd_fieldValueTypeLabel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelContainerType.setLayoutData(gd_fieldValueTypeLabel);
		comboContainerType = factory.createCCombo(compContents, SWT.BORDER | SWT.READ_ONLY);
		GridData gd_fieldValueTypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		comboContainerType.setLayoutData(gd_fieldValueTypeCombo);
		// Disabled like the texts, so the type can only be seen here, not changed.
		comboContainerType.setEnabled(false);

		// Container required
		buttonRequired = factory.createButton(compContents, "", SWT.CHECK );
		buttonRequired.setText(PgmIntXlat.getLabel().getString("EC_REQUIRED"));
		GridData gd_buttonRequired = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 10, 1);
		buttonRequired.setLayoutData(gd_buttonRequired);
	}

	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Fails with an assertion error if the sheet passes anything other than a structured
		// selection.
		Assert.isTrue(selection instanceof IStructuredSelection);
		// The first element is cast without a check, so it must be a TranSegmentModel. An empty
		// selection stores null, and the following setValues then throws when it calls getSegment.
		selectedContainerNode = (TranSegmentModel) ((IStructuredSelection) selection)
				.getFirstElement();
		setValues();
	}

	private void setValues() {
		// name holds the renamed value and may be null, which shows as an empty box. The original
		// name is passed to setText unchanged, so it must not be null.
		String rename = selectedContainerNode.getSegment().getName();
		String containerName = selectedContainerNode.getSegment().getOriginalName();
		CicsContainerType containerType = selectedContainerNode.getSegment().getContainerType();
		YesnoType containerRequired = selectedContainerNode.getSegment().getRequired();
		textContainerName.setText(containerName);
		textRename.setText(rename == null? "" : rename);
		// Anything other than CHAR, including a null type, is shown as BIT.
		if (containerType == CicsContainerType.CHAR) {
			comboContainerType.setText(CHAR);
		} else {
			comboContainerType.setText(BIT);
		}
		// Only Y ticks the box. N or a missing value leaves it unticked, so a reused section never
		// keeps the previous node's state.
		if (containerRequired == YesnoType.Y) {
			buttonRequired.setSelection(true);
		}else {
			buttonRequired.setSelection(false);
		}
	}

	/**
	 * Re-reads the stored node so edits made elsewhere show up. layout(true) drops cached sizes so
	 * that longer or shorter texts are measured again.
	 */
	public void refresh() {
		super.refresh();
		setValues();
		compContents.layout(true);
	}

}

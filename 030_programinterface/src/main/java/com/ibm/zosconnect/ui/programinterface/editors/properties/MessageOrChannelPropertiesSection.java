/*
 * A read-only tabbed property sheet section for a selected message or channel node, showing only
 * its name and its remarks. createControls builds a label and value pair for each of these in a
 * ten-column grid and must run before any values are set. setInput takes the first element of the
 * selection as the TranMessageModel and fills both boxes. refresh fills them again from that same
 * object and relays the composite.
 */
package com.ibm.zosconnect.ui.programinterface.editors.properties;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranMessageModel;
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

public class MessageOrChannelPropertiesSection extends AbstractPropertySection {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private Composite compContents;
	private Label labelChannelName; 
	private Label labelRemarks;
	private Text textChannelName;
	private Text textRemarks;

	private TabbedPropertySheetPage page;
	private TabbedPropertySheetWidgetFactory factory;
	/**
	 * Assigned in setInput and read by setValues; it stays null until the first selection arrives.
	 */
	private TranMessageModel selectedMessageNode;

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);

		page = aTabbedPropertySheetPage;
		factory = getWidgetFactory();
		
		// Place the controls into a flat form composite
		compContents = factory.createFlatFormComposite(parent);
		// Each row is one label spanning one column plus one value spanning nine, for ten columns
		// in all.
		GridLayout layout = new GridLayout(10, false);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.widthHint = 500;
		
		compContents.setLayout(layout);
		compContents.setData(data);
		// Create composite layout
		
		labelChannelName = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		// The name row uses the connection name caption for both message and channel nodes.
		labelChannelName.setText(PgmIntXlat.getLabel().getString("GCW_CONNECTION_NAME") + PgmIntXlat.getColon().getString("COLON"));  //$NON-NLS-1$ //$NON-NLS-2$
		GridData gd_labelOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelChannelName.setLayoutData(gd_labelOriginalName);
		textChannelName = factory.createText(compContents, "", SWT.READ_ONLY); //$NON-NLS-1$
		GridData gd_textOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		textChannelName.setLayoutData(gd_textOriginalName);
		// The name box cannot be typed into and is also disabled, so it only displays the value.
		textChannelName.setEnabled(false);
		
		labelRemarks = factory.createLabel(compContents, "", SWT.NONE); //$NON-NLS-1$
		labelRemarks.setText(PgmIntXlat.getLabel().getString("EM_REMARKS") + PgmIntXlat.getColon().getString("COLON"));  //$NON-NLS-1$//$NON-NLS-2$
		GridData gd_labelRemarks = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		labelRemarks.setLayoutData(gd_labelRemarks);
		textRemarks = factory.createText(compContents, "", SWT.MULTI | SWT.V_SCROLL | SWT.READ_ONLY | SWT.WRAP); //$NON-NLS-1$
		GridData gd_textRemarks = new GridData(SWT.FILL, SWT.CENTER, true, false, 9, 1);
		gd_textRemarks.widthHint = 800;
		// Sized for five lines of text, for example 5 * 15 = 75 pixels at a 15-pixel font.
		gd_textRemarks.heightHint = 5 * XSwt.getFontHeight(textRemarks);
		textRemarks.setLayoutData(gd_textRemarks);
		textRemarks.setEnabled(false);
		
	}// createControls()

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Fails the assertion for a selection that is not structured; the cast that follows
		// assumes its first element is a TranMessageModel.
		Assert.isTrue(selection instanceof IStructuredSelection);
		selectedMessageNode = (TranMessageModel) ((IStructuredSelection) selection)
				.getFirstElement();

		setValues();
	}

	/**
	 * Update all the values shown in the controls
	 */
	private void setValues() {
		// Both the name and the remarks are read from the message held inside the node's wrapped
		// message, two getMessage calls down.
		String channelName = selectedMessageNode.getMessage().getMessage().getName();
		String remarks = selectedMessageNode.getMessage().getMessage().getRemarks();
		textChannelName.setText(channelName);
		// Null remarks show as an empty box, because SWT Text does not accept null.
		textRemarks.setText(remarks == null ? "" : remarks); //$NON-NLS-1$
	}// setValues()

	@Override
	public void refresh() {
		super.refresh();
		setValues();
		// Forces a fresh layout so the composite re-measures the changed texts and does not reuse
		// stale cached sizes.
		compContents.layout(true);
	}
}

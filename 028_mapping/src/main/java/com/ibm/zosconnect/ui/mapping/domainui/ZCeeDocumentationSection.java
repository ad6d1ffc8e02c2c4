/*
 * Adds a filter to the three documentation text fields inherited from DocumentationSection:
 * txtDesc, txtDocu and txtRef. Each field gets its own VerifyListener2, built on that field's
 * parent, which passes inserted text through Xml10Validator.removeInvalidChar. The listeners
 * rewrite the event text instead of cancelling the edit.
 */
package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.xml.ui.properties.DocumentationSection;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class ZCeeDocumentationSection extends DocumentationSection {

	/**
	 * Static COPYRIGHT string for the class
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2023. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override 
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		// Runs first so the inherited text fields are in place before listeners are attached to
		// them.
		super.createControls(parent, aTabbedPropertySheetPage);
		// Strip characters that are not valid in XML 1.0 from every text field
		txtDesc.addVerifyListener(new VerifyListener2(txtDesc.getParent())
		{
			@Override
			public void verifyText(VerifyEvent e, Control control) throws Exception
			{
				String text = e.text;
				text = Xml10Validator.removeInvalidChar(text, false);
				// Assigning e.text changes what SWT inserts in place of the typed or pasted text.
				e.text = text;
			}
		});
		txtDocu.addVerifyListener(new VerifyListener2(txtDocu.getParent())
		{
			@Override
			public void verifyText(VerifyEvent e, Control control) throws Exception
			{
				String text = e.text;
				text = Xml10Validator.removeInvalidChar(text, false);
				e.text = text;
			}
		});
		txtRef.addVerifyListener(new VerifyListener2(txtRef.getParent())
		{
			@Override
			public void verifyText(VerifyEvent e, Control control) throws Exception
			{
				String text = e.text;
				text = Xml10Validator.removeInvalidChar(text, false);
				e.text = text;
			}
		});
	}
}

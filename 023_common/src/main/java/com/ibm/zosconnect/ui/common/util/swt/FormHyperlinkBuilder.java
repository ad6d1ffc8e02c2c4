/*
 * Fluent builder for a forms-toolkit Hyperlink. Setters store the text, tooltip and href; build
 * creates the link through the toolkit, applies grid data, the optional values and the inherited
 * common attributes, then adds the XSwt tab traverse listener. Each build makes a new widget and a
 * new GridData from the current values.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class FormHyperlinkBuilder extends AbstractFormControlBuilder<Hyperlink> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2018. "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String text;
	private String toolTipText;
	private String href;

	public FormHyperlinkBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormHyperlinkBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormHyperlinkBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	public FormHyperlinkBuilder href(String href) {
		this.href = href;
		return this;
	}

	@Override
	public Hyperlink build(Composite parent) {
		// A null text becomes the empty string, so a builder with no text still yields a valid
		// link with no label.
		Hyperlink control = getToolkit().createHyperlink(parent, this.text != null ? this.text : "", this.getStyle());
		
		GridData gridData = this.getGridDataBuilder().build();
		control.setLayoutData(gridData);

		if (null != this.toolTipText) {
			control.setToolTipText(this.toolTipText);
		}
		if (null != this.href) {
			// setHref only stores the object on the link, where hyperlink listeners can read it
			// back; the link does not navigate anywhere by itself.
			control.setHref(this.href);
		}
		setCommonAttrs(control, this);
		
		XSwt.addTabTraverseListener(control);

		return control;
	}

}

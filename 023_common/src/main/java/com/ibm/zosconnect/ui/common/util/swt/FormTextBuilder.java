/*
 * Fluent builder for a forms-toolkit Text field. Setters store the initial text, tooltip and an
 * editable flag; build creates the field through the toolkit, then applies grid data, the optional
 * values, the inherited common attributes and the XSwt tab traverse listener.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormTextBuilder extends AbstractFormControlBuilder<Text> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2018. "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String text;
	private String toolTipText;
	private Boolean editable;

	public FormTextBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormTextBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormTextBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	public FormTextBuilder editable(Boolean editable) {
		this.editable = editable;
		return this;
	}

	@Override
	public Text build(Composite parent) {
		// A null text is passed as the empty string, so a builder with no text yields an empty
		// field.
		Text control = getToolkit().createText(parent, this.text == null ? "" : this.text, this.getStyle());
		
		GridData gridData = this.getGridDataBuilder().build();
		control.setLayoutData(gridData);

		if (null != this.toolTipText) {
			control.setToolTipText(this.toolTipText);
		}
		if (null != this.editable) {
			// Null leaves editability to the style bits, such as SWT.READ_ONLY, while an explicit
			// value overrides them.
			control.setEditable(this.editable);
		}
		
		setCommonAttrs(control, this);
		
		XSwt.addTabTraverseListener(control);

		return control;
	}

}

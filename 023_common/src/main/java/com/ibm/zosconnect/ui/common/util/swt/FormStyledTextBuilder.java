/*
 * Fluent builder for a StyledText widget on a forms toolkit page. Setters store the text, tooltip
 * and margins, and two variants fall back to a default when the given string is blank. build
 * creates the widget and applies grid data, margins, text and tooltip. It then adapts the widget
 * to the toolkit, applies the inherited common attributes and adds the XSwt tab traverse listener.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormStyledTextBuilder extends AbstractFormControlBuilder<StyledText> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2018. "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String text;
	private String toolTipText;
	private Integer leftMargin;
	private Integer rightMargin;

	public FormStyledTextBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormStyledTextBuilder text(String text) {
		this.text = text;
		return this;
	}
	
	/**
	 * StringUtils.isNotBlank rejects null, empty and whitespace-only strings, so text("  ", "n/a")
	 * stores "n/a". The default itself is stored as given, even when it is null.
	 */
	public FormStyledTextBuilder text(String text, String defaultText) {
		if (StringUtils.isNotBlank(text)) {
			this.text = text;
		} else {
			this.text = defaultText;
		}
		return this;
	}

	public FormStyledTextBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	public FormStyledTextBuilder toolTipText(String toolTipText, String defaultToolTipText) {
		if (StringUtils.isNotBlank(toolTipText)) {
			this.toolTipText = toolTipText;
		} else {
			this.toolTipText = defaultToolTipText;
		}
		return this;
	}
	
	/**
	 * The int is boxed so that a null field still means "never set", and in that case build leaves
	 * StyledText's own margin.
	 */
	public FormStyledTextBuilder leftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
		return this;
	}
	
	public FormStyledTextBuilder rightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
		return this;
	}

	@Override
	public StyledText build(Composite parent) {
		// The widget is made with plain new, not a toolkit factory, which is why adapt is called
		// further down to give it toolkit colours and focus and keyboard tracking.
		StyledText control = new StyledText(parent, this.getStyle());
		
		GridData gridData = this.getGridDataBuilder().build();
		control.setLayoutData(gridData);
		
		if (null != this.leftMargin) {
			control.setLeftMargin(this.leftMargin);
		}
		
		if (null != this.rightMargin) {
			control.setRightMargin(this.rightMargin);
		}
		
		if (null != this.text) {
			control.setText(this.text);
		}

		if (null != this.toolTipText) {
			control.setToolTipText(this.toolTipText);
		}
		getToolkit().adapt(control, true, true);
		setCommonAttrs(control, this);
		
		XSwt.addTabTraverseListener(control);
		
		return control;
	}

}

/*
 * Fluent builder that creates an SWT Group, gives it a grid layout for its own children and grid
 * data for its place in the parent, sets an optional title and tooltip, and adapts it to the form
 * toolkit. Setters only store values and nothing touches a widget until build, so one builder can
 * produce several groups.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormGroupBuilder extends AbstractFormControlBuilder<Group> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2018. "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String text;
	private String toolTipText;

	public FormGroupBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormGroupBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormGroupBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	@Override
	public Group build(Composite parent) {
		// The group is made with plain new rather than a toolkit factory, so the adapt call below
		// is what gives it toolkit colours and focus and keyboard tracking.
		Group control = new Group(parent, getStyle());
		GridLayout gridLayout = this.getGridLayoutBuilder().build();
		control.setLayout(gridLayout);
		GridData gridData = this.getGridDataBuilder().build();
		control.setLayoutData(gridData);

		if (null != this.text) {
			control.setText(this.text);
		}
		if (null != this.toolTipText) {
			control.setToolTipText(this.toolTipText);
		}
		getToolkit().adapt(control, true, true);
		setCommonAttrs(control, this);

		return control;
	}

}

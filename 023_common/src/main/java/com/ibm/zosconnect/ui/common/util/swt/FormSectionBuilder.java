/*
 * Fluent builder for a forms-toolkit Section, the collapsible titled panel. Setters store the
 * title, tooltip, expanded state and two vertical spacings. build creates the section, applies
 * grid data and forces both spacings to zero, then overlays each value that was set before
 * applying the inherited common attributes.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class FormSectionBuilder extends AbstractFormControlBuilder<Section> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2018. "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String text;
	private String toolTipText;
	/**
	 * Boxed types let null mean "not set", so build can tell an explicit false or 0 apart from a
	 * value that was never touched.
	 */
	private Boolean expanded;
	private Integer clientVerticalSpacing;
	private Integer descriptionVerticalSpacing;

	public FormSectionBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormSectionBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormSectionBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	public FormSectionBuilder expanded(Boolean expanded) {
		this.expanded = expanded;
		return this;
	}

	public FormSectionBuilder clientVerticalSpacing(Integer clientVerticalSpacing) {
		this.clientVerticalSpacing = clientVerticalSpacing;
		return this;
	}

	public FormSectionBuilder descriptionVerticalSpacing(Integer descriptionVerticalSpacing) {
		this.descriptionVerticalSpacing = descriptionVerticalSpacing;
		return this;
	}

	@Override
	public Section build(Composite parent) {
		Section control = getToolkit().createSection(parent, this.getStyle());
		
		GridData gridData = this.getGridDataBuilder().build();
		control.setLayoutData(gridData);

		// Default to 0; values given to the builder override this below.
		control.clientVerticalSpacing = 0;
		control.descriptionVerticalSpacing = 0;
		
		if (null != this.text) {
			control.setText(this.text);
		}
		if (null != this.toolTipText) {
			control.setToolTipText(this.toolTipText);
		}
		if (null != this.expanded) {
			// If no value was set, the section keeps the expanded state its style bits give it.
			control.setExpanded(this.expanded);
		}
		// Example: clientVerticalSpacing(6) with no description spacing yields 6 and 0. With
		// neither value set, both are 0 rather than the Section's own defaults.
		if (null != this.clientVerticalSpacing) {
			control.clientVerticalSpacing = this.clientVerticalSpacing;
		}
		if (null != this.descriptionVerticalSpacing) {
			control.descriptionVerticalSpacing = this.descriptionVerticalSpacing;
		}
		
		setCommonAttrs(control, this);

		return control;
	}

}

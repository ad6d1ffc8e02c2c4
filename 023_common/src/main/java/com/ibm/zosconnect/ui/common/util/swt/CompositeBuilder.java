/*
 * Builds a plain Composite. Unlike the button and combo builders, it gives the composite a
 * GridLayout from the inherited layout settings, as well as GridData for its own place in the
 * parent.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CompositeBuilder extends AbstractControlBuilder<Composite> {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Null leaves the composite's background mode unchanged; otherwise one of SWT's INHERIT_*
	 * values is expected.
	 */
	private Integer backgroundMode;
	
	public CompositeBuilder backgroundMode(Integer style) {
		this.backgroundMode = style;
		return this;
	}
	
	@Override
	public Composite build(Composite parent) {
		Composite control = new Composite(parent, getStyle());
		GridLayout gridLayout = getGridLayoutBuilder().build();
		control.setLayout(gridLayout);
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		if (backgroundMode != null)
			control.setBackgroundMode(backgroundMode);
		setCommonAttrs(control, this);
		return control;
	}

}

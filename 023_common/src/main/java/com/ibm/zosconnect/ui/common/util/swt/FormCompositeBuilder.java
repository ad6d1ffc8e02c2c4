/*
 * Follows the same steps as CompositeBuilder, except that the Composite comes from the form
 * toolkit's createComposite. The GridLayout, GridData, optional background mode, shared attributes
 * and listeners are then applied in that order.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormCompositeBuilder extends AbstractFormControlBuilder<Composite> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private Integer backgroundMode;
	
	public FormCompositeBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormCompositeBuilder backgroundMode(Integer backgroundMode) {
		this.backgroundMode = backgroundMode;
		return this;
	}
	
	@Override
	public Composite build(Composite parent) {
		// getToolkit() must be non-null at this point, set by the constructor or by setToolkit;
		// otherwise the build fails with a NullPointerException.
		Composite composite = getToolkit().createComposite(parent, getStyle());
		GridLayout gridLayout = getGridLayoutBuilder().build();
		composite.setLayout(gridLayout);
		GridData gridData = getGridDataBuilder().build();
		composite.setLayoutData(gridData);
		// Null keeps whatever background mode the composite has after creation.
		if (backgroundMode != null)
			composite.setBackgroundMode(backgroundMode);
		setCommonAttrs(composite, this);
		return composite;
	}

}

/*
 * Builds an SWT ScrolledComposite from chained settings. build applies a grid layout and grid
 * data, both taken from the base builder. It then applies the background mode when given, followed
 * by the shared attributes.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A convenience class to construct SWT ScrolledComposites.
 *
 */
public class ScrolledCompositeBuilder extends AbstractControlBuilder<ScrolledComposite> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * A null value leaves the composite's background mode as created. Otherwise the value is
	 * passed unchanged to setBackgroundMode.
	 */
	private Integer backgroundMode;

	public ScrolledCompositeBuilder backgroundMode(Integer backgroundMode) {
		this.backgroundMode = backgroundMode;
		return this;
	}

    @Override
    public ScrolledComposite build(Composite parent) {
		ScrolledComposite control = new ScrolledComposite(parent, getStyle());

    	// This builder also installs a layout from the base builder's grid layout builder, unlike
    	// the label and text builders.
    	GridLayout gridLayout = getGridLayoutBuilder().build();
        control.setLayout(gridLayout);

		GridData gridData = getGridDataBuilder().build();
        control.setLayoutData(gridData);
        if (backgroundMode != null) {
        	control.setBackgroundMode(backgroundMode);
        }

        setCommonAttrs(control, this);

        return control;
    }
}

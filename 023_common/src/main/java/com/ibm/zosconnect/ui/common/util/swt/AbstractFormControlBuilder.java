/*
 * Adds a FormToolkit that form subclasses use to create their controls. The toolkit must be
 * non-null when build runs; it is given to the constructor and can be replaced later through
 * setToolkit.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractFormControlBuilder<T> extends AbstractControlBuilder<T> {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private FormToolkit toolkit;
	
	public AbstractFormControlBuilder(FormToolkit toolkit) {
		this.toolkit = toolkit;
	}

	public FormToolkit getToolkit() {
		return toolkit;
	}
	public void setToolkit(FormToolkit toolkit) {
		this.toolkit = toolkit;
	}
	
}

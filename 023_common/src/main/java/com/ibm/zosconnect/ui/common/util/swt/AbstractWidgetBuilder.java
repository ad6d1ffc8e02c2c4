/*
 * Minimal builder base for widgets whose parent is any Widget rather than a Composite. It holds
 * only style bits and an enabled flag, which subclasses read in build(parent).
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.swt.widgets.Widget;

public abstract class AbstractWidgetBuilder<T> {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	//default style is 0
	private Integer style = 0;
	/**
	 * Defaults to TRUE, whereas AbstractControlBuilder starts with null, meaning "leave
	 * unchanged".
	 */
	private Boolean enabled = Boolean.TRUE;
	
	public AbstractWidgetBuilder<T> style(Integer style) {
		this.style = style;
		return this;
	}

	public AbstractWidgetBuilder<T> enabled(Boolean enabled) {
		this.enabled = enabled;
		return this;
	}
	
	public Integer getStyle() {
		return style;
	}
	
	public Boolean getEnabled() {
		return enabled;
	}
	
	public abstract T build(Widget parent);
}

/*
 * SWT composite that remembers which MethodValues entry it was built for, so code holding the
 * widget can ask for that method through getType.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodValues;

import org.eclipse.swt.widgets.Composite;

public class ZosConnectApiMethodComposite extends Composite {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Set only in the constructor; there is no setter.
	 */
	private MethodValues type;

	public ZosConnectApiMethodComposite(MethodValues type, Composite parent, int style) {
		super(parent, style);
		this.type = type;
	}

	public MethodValues getType() {
		return type;
	}

}

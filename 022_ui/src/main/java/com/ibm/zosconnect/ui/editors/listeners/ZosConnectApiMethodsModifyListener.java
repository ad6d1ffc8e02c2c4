/*
 * Callback contract for changes in a methods composite; each call passes the composite and the
 * MethodValues entry concerned.
 */
package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.ui.editors.ZosConnectApiMethodsComposite;

public interface ZosConnectApiMethodsModifyListener {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Receives both the composite and the specific method affected.
	 */
	public void modify(ZosConnectApiMethodsComposite methodsComposite, MethodValues method);
}

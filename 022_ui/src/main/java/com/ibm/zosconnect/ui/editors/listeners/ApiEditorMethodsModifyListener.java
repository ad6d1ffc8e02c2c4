/*
 * Declares one callback, modify, which receives the ApiEditorMethodsComposite where a change
 * occurred together with the MethodValues entry it concerns.
 */
package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.ui.editors.ApiEditorMethodsComposite;

public interface ApiEditorMethodsModifyListener {
    
	public static final String COPYRIGHT = 
			"Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
    public void modify(ApiEditorMethodsComposite composite, MethodValues method);

}

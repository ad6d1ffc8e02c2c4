/*
 * Answers Eclipse expression property tests for tree nodes: "isServicesFolder" holds when the
 * receiver is a ZosConnectServicesFolder, and "isServiceNode" holds when it is a
 * ZosConnectServiceNode.
 */
package com.ibm.zosconnect.ui.service.property.testers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.model.ZosConnectServicesFolder;

import org.eclipse.core.expressions.PropertyTester;

public class ServerViewPropertyTester extends PropertyTester {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public boolean test (Object receiver, String property,
			               Object[] args, Object expectedValue) {
		
		// Any other property name, or a receiver of another type, leaves this false; args and
		// expectedValue are never consulted.
		boolean retVal = false;
		try {
			if ("isServicesFolder".equals(property)) {
				if (receiver instanceof ZosConnectServicesFolder) {
					retVal = true;
				}
			} else if ("isServiceNode".equals(property)) {
				if (receiver instanceof ZosConnectServiceNode) {
					retVal = true;
				}
			}			
		} catch (Exception e){
			// A failure is logged and shown in an error dialog rather than thrown, so the caller
			// still gets a boolean.
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		return retVal;
	}
}

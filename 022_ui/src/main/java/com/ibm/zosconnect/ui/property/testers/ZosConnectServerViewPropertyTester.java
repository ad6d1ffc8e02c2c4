/*
 * Answers the Eclipse expression framework's property tests for the server view, where each
 * supported property name is a type check on the receiver, such as whether it is a server node, a
 * services or APIs folder, or a single service or API node. The args and expected value are
 * ignored, and an unrecognised property name yields false.
 */
package com.ibm.zosconnect.ui.property.testers;

import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectApisFolder;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.model.ZosConnectServicesFolder;

import org.eclipse.core.expressions.PropertyTester;

public class ZosConnectServerViewPropertyTester extends PropertyTester {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean retVal = false;
		try {
			// ZosConnectServer Node
			if ("isZosConnectServerNode".equals(property)) {
				if (receiver instanceof ZosConnectServerNode) {
					retVal = true;
				}
			// Services Folder
			} else if ("isServicesFolder".equals(property)) {
				if (receiver instanceof ZosConnectServicesFolder) {
					retVal = true;
				}
			// APIs Folder
			} else if ("isApisFolder".equals(property)) {
				if (receiver instanceof ZosConnectApisFolder) {
					retVal = true;
				}
			// Service node
			} else if ("isServiceNode".equals(property)) {
				if (receiver instanceof ZosConnectServiceNode) {
					retVal = true;
				}
			// API node
			} else if ("isApiNode".equals(property)) {
				if (receiver instanceof ZosConnectApiNode) {
					retVal = true;
				}
			} 
		} catch (Exception e) {
			ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e);
		}
		return retVal;
	}

}

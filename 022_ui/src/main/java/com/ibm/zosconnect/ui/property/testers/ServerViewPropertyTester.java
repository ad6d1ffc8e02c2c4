/*
 * Answers server navigator properties by a type check on the single receiver.
 * isZosConnectServerNode, isServicesFolder, isApisFolder, isServiceNode and isApiNode each succeed
 * only when the receiver is an instance of the matching model class. Unknown properties yield
 * false, and args and expectedValue are ignored.
 */
package com.ibm.zosconnect.ui.property.testers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectApisFolder;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.model.ZosConnectServicesFolder;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Tests properties of segments of the z/OS Connect server navigator to see if they can be clicked on.
 */
public class ServerViewPropertyTester extends PropertyTester {

    public static final String COPYRIGHT = 
    		"Licensed Material - Property of IBM. 5655-CEE (C) " +
    		"Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with IBM Corp.";
    
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    	
    	boolean retVal = false;
    	try {
	        // receiver will be an array of list
	
	        if ("isZosConnectServerNode".equals(property)) {
	        	// instanceof is false for null, so a null receiver fails every property.
	        	if (receiver instanceof ZosConnectServerNode)
	        		retVal = true;
	        } else if ("isServicesFolder".equals(property)) {
	        	if (receiver instanceof ZosConnectServicesFolder)
	        		retVal = true;
	        } else if ("isApisFolder".equals(property)) {
	        	if (receiver instanceof ZosConnectApisFolder)
	        		retVal = true;
	        } else if ("isServiceNode".equals(property)) {
	        	if (receiver instanceof ZosConnectServiceNode)
	        		retVal = true;
	        } else if ("isApiNode".equals(property)) {
	        	if (receiver instanceof ZosConnectApiNode)
	        		retVal = true;
	        }
    	} catch (Exception e) {
    		// The try holds only string comparisons and type checks; any exception is logged and
    		// also shown in an error dialog, then false is returned.
    		ZCeeUILogger.error(e);
    		ZCeeErrorDialog.openError(e);
    	}
    	return retVal;
    }
}

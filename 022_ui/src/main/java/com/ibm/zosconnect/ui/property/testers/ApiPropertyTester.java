/*
 * Answers isZosConnectApiProjectNature for a selection list. It takes the project of the last
 * IProject or IResource in the list and returns true only if that project's description lists the
 * z/OS Connect API project nature id. Any other property, a selection with no project, or any
 * failure yields false.
 */
package com.ibm.zosconnect.ui.property.testers;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;

/**
 * A property tester for API based action extensions
 */
public class ApiPropertyTester extends PropertyTester {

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
	
	        if ("isZosConnectApiProjectNature".equals(property)) {
	            IProject project = null;
	            // The cast assumes the receiver is a List; any other receiver throws
	            // ClassCastException, which the catch logs before false is returned.
	            @SuppressWarnings("rawtypes")
	            List receiverList = (List) receiver;
	
	            // Take the project of the last selected project or resource

	        	for (int i = 0; i < receiverList.size(); i++) {
	        		Object element = receiverList.get(i);
	        		if (element instanceof IProject) {
	        			project = (IProject) element;
	        		} else if (element instanceof IResource) {
	        			IResource resource = (IResource) element;
	        			project = resource.getProject();
	        		}
	        	}
	        	if (project != null) {
	        		// Enable only if that project has the API nature.
		            IProjectDescription projectDescription = project.getDescription();
		            
		            String[] projectNatures = projectDescription.getNatureIds();
		            
		            for (int i = 0; i < projectNatures.length; i++) {
		            	String currNature = projectNatures[i];
		            	if ("com.ibm.zosconnect.ui.projects.ZosConnectApiProjectNature".equals(currNature))
		            		return true;
		            }
	        	}
	        }
    	} catch (Throwable e) {
    		ZCeeUILogger.error(e);
    	}
    	// retVal is never set to true; a match returns directly from inside the loop.
    	return retVal;
    }
}

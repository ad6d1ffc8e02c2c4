package com.ibm.zosconnect.ui.property.testers;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

/**
 * A property tester for service or service.properties based action extensions
 */
public class ServiceOrServicePropertiesTester extends PropertyTester {

    public static final String COPYRIGHT = 
    		"Licensed Material - Property of IBM. 5655-CEE (C) " +
    		"Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with IBM Corp.";
    
    /**
     * Same rules as ApiOrPackagePropertyTester, but with the service project nature and the file
     * service.properties.
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        try {
            // receiver will be an array of list

            if ("isServiceOrServiceProperties".equals(property)) {
                if (receiver instanceof List<?>) {
                    @SuppressWarnings("unchecked")
                    Iterator<Object> iterator = ((List<Object>) receiver).iterator();
                    List<IProject> projects = new ArrayList<IProject>();
                    List<IFile> files = new ArrayList<IFile>();
                    while (iterator.hasNext()) {
                    	Object currReceiver = iterator.next();
                    	if (currReceiver instanceof IProject) {
                    		IProject currProject = (IProject) currReceiver;
                    		projects.add(currProject);
                    	} else if (currReceiver instanceof IFile) {
                    		IFile currFile = (IFile) currReceiver;
                    		// Files in non-service projects are not collected, but their project
                    		// still makes the project loop return false.
                    		IProject currProject = currFile.getProject();
                    		projects.add(currProject);
                    		if (isServiceProject(currProject)) {
                    			files.add(currFile);
                    		}
                    	}
                    }
                    // The selection held nothing usable, such as an evaluation from the toolbar,
                    // so false is returned.
                    if (projects.isEmpty() && files.isEmpty()) {
                    	// no nodes in the received list, you must be in the toolbar
                    	return false;
                    }
                    for (IProject currProject : projects) {
                    	if (!isServiceProject(currProject)) {
                    		// if it isn't a service project, then it can't be 
                    		// a service navigator project folder
                    		return false;
                    	}
                    }
                    for (IFile currFile : files) {
                    	if (!"service.properties".equals(currFile.getName())) {
                    		// if it isn't the service.properties, then it can't be
                    		// a service project navigator file
                    		return false;
                    	}
                    }
                    return true;
                }
            }
        } catch (Throwable e) {
            ZCeeUILogger.error(e);
        }
        return false;
    }

    /**
     * Check whether a given IProject is a service project.
     * 
     * @param proj
     *            The project to check.
     * @return True if proj is a service project, false otherwise (including
     *         closed/invalid projects).
     * @throws CoreException
     */
    private boolean isServiceProject(IProject proj) throws CoreException {
        // Closed or null projects count as not service projects, which avoids the CoreException
        // getDescription throws for them.
        if (proj != null && proj.isOpen()) {
            IProjectDescription projectDescription = proj.getDescription();
            String[] natureIds = projectDescription.getNatureIds();
            for (String currNature : natureIds) {
                if ("com.ibm.zosconnect.ui.projects.ServiceProjectNature".equals(currNature)) {
                    return true;
                }
            }
        }
        return false;
    }
    
}

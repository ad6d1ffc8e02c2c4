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
 * A property tester for API or package.xml file based action extensions
 */
public class ApiOrPackagePropertyTester extends PropertyTester {

    public static final String COPYRIGHT = 
    		"Licensed Material - Property of IBM. 5655-CEE (C) " +
    		"Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with IBM Corp.";

    /**
     * Passes only if the selection is non-empty and every selected project, and the project of
     * every selected file, has the API nature, and every such file is named package.xml. Any other
     * property or receiver gives false.
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        try {
            // receiver will be an array of list

            if ("isApiOrPackage".equals(property)) {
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
                    		// The file's project goes into the project list too, so a file in a
                    		// non-API project fails the project loop later even though the file
                    		// itself is not checked.
                    		IProject currProject = currFile.getProject();
                    		projects.add(currProject);
                    		if (isApiProject(currProject)) {
                    			files.add(currFile);
                    		}
                    	}
                    }
                    // Other selected kinds, such as folders, are ignored, so a selection holding
                    // only those also returns false here.
                    if (projects.isEmpty() && files.isEmpty()) {
                    	// no nodes in the received list, you must be in the toolbar
                    	return false;
                    }
                    for (IProject currProject : projects) {
                    	if (!isApiProject(currProject)) {
                    		// if it isn't an api project, then it can't be 
                    		// an api navigator project folder
                    		return false;
                    	}
                    }
                    for (IFile currFile : files) {
                    	if (!"package.xml".equals(currFile.getName())) {
                    		// if it isn't the package.xml, then it can't be
                    		// an api project navigator file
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
     * Check whether a given IProject is an api project.
     * 
     * @param proj
     *            The project to check.
     * @return True if proj is an api project, false otherwise (including
     *         closed/invalid projects).
     * @throws CoreException
     */
    private boolean isApiProject(IProject proj) throws CoreException {
        // A closed project's description cannot be read, so it counts as not an API project
        // instead of throwing.
        if (proj != null && proj.isOpen()) {
            IProjectDescription projectDescription = proj.getDescription();
            String[] natureIds = projectDescription.getNatureIds();
            for (String currNature : natureIds) {
                if ("com.ibm.zosconnect.ui.projects.ZosConnectApiProjectNature".equals(currNature)) {
                    return true;
                }
            }
        }
        return false;
    }
    
}
